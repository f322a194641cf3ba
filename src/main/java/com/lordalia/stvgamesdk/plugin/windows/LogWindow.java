/*
 * Debug window that lists the log entries held by LogRuntime and shows one entry's URL and content
 * in a detail pane. initView takes the list once and builds a title for each row. Both clicking
 * and D-pad selection call showLog with the row position, which indexes that same list. The window
 * opens on the last entry. The check box writes a boolean preference that isLogOpen reads back,
 * defaulting to off.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.LogBean;
import com.lordalia.stvgamesdk.plugin.net.LogRuntime;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;

import java.util.ArrayList;
import java.util.List;

/**
 * Debug log window: the entries LogRuntime kept this run (HTTP exchanges, info panels), the chosen
 * one in full, and the switch that records HTTP logs (read when the SDK starts).
 */
public class LogWindow extends BaseDialog {
    /**
     * Package-visible preference key, shared by this window's switch and by isLogOpen.
     */
    static final String KEY_LOG_OPEN = "log_window_open";
    private List<LogBean> logs;
    private TextView tvDetail;

    /**
     * Builds and shows a new window; the dismiss listener lets the caller react when it closes.
     */
    public static void show(Context context, DialogInterface.OnDismissListener onDismiss) {
        LogWindow window = new LogWindow(context);
        window.setOnDismissListener(onDismiss);
        window.show();
    }

    /** Whether HTTP logs are recorded (switch in this window and in DebugDialog). */
    public static boolean isLogOpen(Context context) {
        return PreferenceUitl.getInstance(context).getBoolean(KEY_LOG_OPEN, false);
    }

    public LogWindow(Context context) {
        super(context);
    }

    @Override
    public int getLayout() {
        return R.layout.layout_log_window;
    }

    @Override
    public int getBackGroundColor() {
        return Color.parseColor("#F0101220");
    }

    @Override
    public void initView(View view) {
        // The list is read once here, and the row titles below are copied from it, so entries
        // added later do not appear until a new window is built.
        logs = LogRuntime.getInstance().getLogs();
        CheckBox cbLogOpen = (CheckBox) view.findViewById(R.id.cb_log_open);
        cbLogOpen.setChecked(isLogOpen(mContext));
        cbLogOpen.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PreferenceUitl.getInstance(mContext).saveBoolean(KEY_LOG_OPEN, isChecked);
            }
        });
        tvDetail = (TextView) view.findViewById(R.id.tv_detail);
        ListView lvLogs = (ListView) view.findViewById(R.id.lv_logs);
        List<String> titles = new ArrayList<>();
        for (LogBean log : logs) {
            // An entry without a title is listed by its URL; String.valueOf turns a null URL into
            // the text null.
            titles.add(log.getTitle() != null ? log.getTitle() : String.valueOf(log.getUrl()));
        }
        lvLogs.setAdapter(new ArrayAdapter<>(mContext, android.R.layout.simple_list_item_1, titles));
        AdapterView.OnItemClickListener open = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                showLog(position);
            }
        };
        lvLogs.setOnItemClickListener(open);
        // D-pad selection shows the entry as the highlight moves, without needing a click.
        lvLogs.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                showLog(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // Opens on the last entry; with no entries the detail pane keeps its layout text.
        if (!logs.isEmpty()) {
            showLog(logs.size() - 1);
        }
    }

    private void showLog(int position) {
        LogBean log = logs.get(position);
        // Example: URL u and content c show as u, a blank line, then c; a null URL also drops the
        // blank line, and a null content adds nothing.
        tvDetail.setText((log.getUrl() == null ? "" : log.getUrl() + "\n\n") + (log.getContent() == null ? "" : log.getContent()));
    }
}
