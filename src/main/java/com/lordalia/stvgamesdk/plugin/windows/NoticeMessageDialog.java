/*
 * Shows the user's system messages in a master-detail layout. Each show() fetches the list again.
 * The adapter renders titles, times and unread dots from the shared notices list, and selecting a
 * row fills the detail pane. Every request carries the app id and account from baseParams. A
 * message is marked read locally first and then reported; only a successful report sends the
 * broadcast.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.constant.ApiConstant;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.widgets.TvListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * System messages (NOTICE_MESSAGE_LIST): the list on the left, the selected message on the right.
 * Selecting an unread message reports it read (NOTICE_MESSAGE_REPORT) and sends the red-point
 * broadcast, so the user centre checks its unread count again.
 */
public class NoticeMessageDialog extends BaseDialog {
    private TvListView lvNotice;
    private TextView tvTitle, tvTime, tvContent, tvEmpty;
    /**
     * A single list shared by the adapter and select(); it is cleared and refilled in place, so
     * the adapter always reads the same object.
     */
    private List<Notice> notices;
    private NoticeAdapter adapter;

    public NoticeMessageDialog(Context context) {
        super(context);
    }

    @Override
    public int getLayout() {
        return R.layout.layout_notice_message;
    }

    @Override
    public int getBackGroundColor() {
        return Color.parseColor("#E6101220");
    }

    @Override
    public void initView(View view) {
        // Created before the adapter is set, so getCount works even before the first load.
        notices = new ArrayList<>();
        ScoreTopBarLayout topBar = (ScoreTopBarLayout) view.findViewById(R.id.top_back);
        topBar.setTitleAndAction("消息", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        lvNotice = (TvListView) view.findViewById(R.id.lv_notice);
        tvTitle = (TextView) view.findViewById(R.id.tv_notice_title);
        tvTime = (TextView) view.findViewById(R.id.tv_time);
        tvContent = (TextView) view.findViewById(R.id.tv_content);
        tvEmpty = (TextView) view.findViewById(R.id.tv_empty);
        adapter = new NoticeAdapter();
        lvNotice.setAdapter(adapter);
        // Both D-pad selection and click go to select, so moving the highlight on a TV opens a
        // message and marks it read.
        lvNotice.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                select(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        lvNotice.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                select(position);
            }
        });
    }

    @Override
    public void show() {
        super.show();
        loadNotices();
    }

    private Map<String, String> baseParams() {
        Map<String, String> params = new HashMap<>();
        params.put("appId", String.valueOf(Launcher.mAppId));
        params.put("xyAccount", InitInfo.getXyCloudUsername(mContext));
        return params;
    }

    private void loadNotices() {
        // The loading view is hidden in both callbacks, so it does not stay up after a failure.
        showLoadingView();
        Api.request(ApiConstant.NOTICE_MESSAGE_LIST, baseParams(), new JsonCallback<List<Notice>>() {
            @Override
            public void onResponse(List<Notice> list) {
                hideLoadingView();
                // Clearing first means a repeat load replaces the rows rather than appending to
                // them.
                notices.clear();
                notices.addAll(list);
                adapter.notifyDataSetChanged();
                // The empty text shows for an empty list and on error; a failed load leaves any
                // earlier rows in place.
                tvEmpty.setVisibility(notices.isEmpty() ? View.VISIBLE : View.GONE);
                if (!notices.isEmpty()) {
                    lvNotice.requestFocus();
                    lvNotice.setSelection(0);
                    // select(0) is called directly, so the first message shows and is marked read
                    // without waiting for a selection event.
                    select(0);
                }
            }

            @Override
            public void onError(Exception e) {
                hideLoadingView();
                tvEmpty.setVisibility(View.VISIBLE);
            }
        });
    }

    private void select(int position) {
        final Notice notice = notices.get(position);
        tvTitle.setText(notice.title);
        tvTime.setText(notice.publishTime);
        // Content is rendered as HTML; null becomes empty text.
        tvContent.setText(notice.content == null ? "" : Html.fromHtml(notice.content));
        // Anything other than Y, ignoring case, counts as unread, null included.
        if (!"Y".equalsIgnoreCase(notice.isRead)) {
            // The flag flips before the report returns, so the dot goes at once, and selecting
            // again sends no second report even if this one fails.
            notice.isRead = "Y";
            adapter.notifyDataSetChanged();
            Map<String, String> params = baseParams();
            params.put("id", notice.id);
            Api.request(ApiConstant.NOTICE_MESSAGE_REPORT, params, new JsonCallback<String>() {
                @Override
                public void onResponse(String s) {
                    // The broadcast goes out only on a successful report, so the user centre
                    // recounts unread messages.
                    mContext.sendBroadcast(new Intent(UserCenterDialog.ACTION_RED_POINT));
                }

                @Override
                public void onError(Exception e) {
                    // A failed report is only logged; the local read flag stays set.
                    LOG.e("NoticeMessageDialog", "read report failed: " + e.getMessage());
                }
            });
        }
    }

    private class NoticeAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return notices.size();
        }

        @Override
        public Notice getItem(int position) {
            return notices.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Positions serve as row ids.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The list reuses rows; each is inflated once and rebound below.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_notice_message_item, parent, false);
            }
            Notice notice = notices.get(position);
            ((TextView) convertView.findViewById(R.id.tv_item_title)).setText(notice.title);
            ((TextView) convertView.findViewById(R.id.tv_item_time)).setText(notice.publishTime);
            // INVISIBLE keeps the dot's space, so titles stay aligned whether a message is read or
            // not.
            convertView.findViewById(R.id.iv_red_point).setVisibility("Y".equalsIgnoreCase(notice.isRead) ? View.INVISIBLE : View.VISIBLE);
            return convertView;
        }
    }

    /** One system message. */
    private static class Notice {
        /**
         * Plain fields that the dialog reads and writes directly; isRead holds Y once a message is
         * read.
         */
        String id;
        String title;
        String content;
        String publishTime;
        String isRead;
    }
}
