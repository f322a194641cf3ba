/*
 * Shows a dialog listing the point changes the server returns for the user's token. The score text
 * comes from the caller at construction, while the list is fetched on every show through
 * Api.request. The result is fed to DetailAdapter, which reads the same details list, so the list
 * is changed first and notifyDataSetChanged called after.
 */
package com.lordalia.stvgamesdk.plugin.scoremoudle;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.constant.ApiConstant;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.windows.BaseDialog;
import com.lordalia.stvgamesdk.plugin.windows.ScoreTopBarLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The user's points and how they were earned and spent (GET_SCORE_DETAIL), newest first.
 */
public class ScoreDetailDialog extends BaseDialog {
    private List<Detail> details;
    private TextView tvScore, tvEmpty;
    private ListView lvDetail;
    private DetailAdapter adapter;

    public ScoreDetailDialog(Context context, String score) {
        super(context);
        // tvScore is only assigned in initView, so this needs initView to have run inside
        // super(context).
        tvScore.setText(context.getString(R.string.my_score, score));
    }

    @Override
    public int getLayout() {
        return R.layout.layout_score_detail;
    }

    @Override
    public int getBackGroundColor() {
        return Color.parseColor("#E6101220");
    }

    @Override
    public void initView(View view) {
        details = new ArrayList<>();
        ScoreTopBarLayout topBar = (ScoreTopBarLayout) view.findViewById(R.id.top_back);
        topBar.setTitleAndAction("积分明细", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tvScore = (TextView) view.findViewById(R.id.tv_score);
        tvEmpty = (TextView) view.findViewById(R.id.tv_empty);
        lvDetail = (ListView) view.findViewById(R.id.lv_detail);
        adapter = new DetailAdapter();
        lvDetail.setAdapter(adapter);
    }

    @Override
    public void show() {
        super.show();
        Map<String, String> params = new HashMap<>();
        params.put("userTk", InitInfo.getUserTk(mContext));
        Api.request(ApiConstant.GET_SCORE_DETAIL, params, new JsonCallback<List<Detail>>() {
            @Override
            public void onResponse(List<Detail> list) {
                // Clearing before adding makes a reopened dialog replace the rows instead of
                // appending a second copy.
                details.clear();
                details.addAll(list);
                adapter.notifyDataSetChanged();
                // An empty answer shows the empty text; any rows hide it.
                tvEmpty.setVisibility(details.isEmpty() ? View.VISIBLE : View.GONE);
                // Focus moves to the list so the rows can be scrolled with keys.
                lvDetail.requestFocus();
            }

            @Override
            public void onError(Exception e) {
                // Hidden on failure so a failed load is not read as having no records; the toast
                // says the load failed.
                tvEmpty.setVisibility(View.GONE);
                Toast.makeText(mContext, "积分明细加载失败，请稍后重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private class DetailAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return details.size();
        }

        @Override
        public Detail getItem(int position) {
            return details.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, since rows carry no id of their own.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates only when the ListView offers no recycled row; every text of a reused row
            // is overwritten below, so no old values remain.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_score_detail_item, parent, false);
            }
            // Positive amounts get a plus sign and negatives keep the minus of the int, so 10
            // shows +10, -5 shows -5 and 0 shows 0.
            Detail d = details.get(position);
            ((TextView) convertView.findViewById(R.id.tv_desc)).setText(d.description);
            ((TextView) convertView.findViewById(R.id.tv_time)).setText(d.createTime);
            ((TextView) convertView.findViewById(R.id.tv_score)).setText((d.integral > 0 ? "+" : "") + d.integral);
            return convertView;
        }
    }

    /** One change of the points. */
    private static class Detail {
        String description;
        String createTime;
        int integral;
    }
}
