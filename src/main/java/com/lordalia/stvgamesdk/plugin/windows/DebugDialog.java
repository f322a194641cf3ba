/*
 * Fills a debug panel with three parts. A menu of sections shows each section's text from info()
 * when clicked. An app id and channel editor saves to preferences for the next start. A checkbox
 * writes the HTTP log switch straight to preferences under LogWindow.KEY_LOG_OPEN. models and the
 * menu titles are built in the same order, so a list position indexes models directly, and all
 * values are read only when the panel is built or a row is clicked.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.DebugModel;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.constant.PluginConstants;
import com.lordalia.stvgamesdk.plugin.utils.DatConfigManager;
import com.lordalia.stvgamesdk.plugin.utils.DisplayHelper;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Debug panel of the test host: user, plugin and device information, the app id and channel the
 * test host starts with next time (prefs initAppid / initChannel) and the HTTP log switch.
 */
public class DebugDialog extends BaseDialog {
    /**
     * Menu entries in display order: row i of the ListView maps to models.get(i).
     */
    private List<DebugModel> models;
    private TextView tvInfo;

    public DebugDialog(Context context) {
        super(context);
    }

    @Override
    public int getLayout() {
        return R.layout.layout_debug;
    }

    @Override
    public int getBackGroundColor() {
        // ARGB with alpha F0, so the backdrop is mostly opaque.
        return Color.parseColor("#F0101220");
    }

    @Override
    public void initView(View view) {
        // Created here, so initView starts from an empty list before the three addModel calls.
        models = new ArrayList<>();
        tvInfo = (TextView) view.findViewById(R.id.tv_info);
        addModel("用户信息", DebugModel.DebugType.USER_INFORMATION);
        addModel("插件信息", DebugModel.DebugType.PLUGIN_INFORMATION);
        addModel("设备信息", DebugModel.DebugType.DEVICE_INFORMATION);
        List<String> titles = new ArrayList<>();
        for (DebugModel m : models) {
            titles.add(m.getTitle());
        }
        ListView lvMenu = (ListView) view.findViewById(R.id.lv_menu);
        lvMenu.setAdapter(new ArrayAdapter<>(mContext, android.R.layout.simple_list_item_1, titles));
        lvMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                tvInfo.setText(info(models.get(position).getDebugType()));
            }
        });
        // The user section is shown before any click, matching the first menu row.
        tvInfo.setText(info(DebugModel.DebugType.USER_INFORMATION));

        final PreferenceUitl prefs = PreferenceUitl.getInstance(mContext);
        final EditText etAppId = (EditText) view.findViewById(R.id.et_appid);
        final EditText etChannel = (EditText) view.findViewById(R.id.et_channel);
        // Defaults used when nothing was saved are app id 0 and channel "test".
        etAppId.setText(String.valueOf(prefs.getInt("initAppid", 0)));
        etChannel.setText(prefs.getString("initChannel", "test"));
        Button btnSave = (Button) view.findViewById(R.id.btn_save);
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String appId = etAppId.getText().toString().trim();
                String channel = etChannel.getText().toString().trim();
                // The regex only guarantees digits. A value such as 9999999999 still overflows
                // int, and the parseInt catch turns that into the same message. Only 0 to
                // 2147483647 is saved, and leading zeros drop, so "007" is stored as 7.
                if (!appId.matches("\\d+") || TextUtils.isEmpty(channel)) {
                    ToastUtil.show(mContext, "appId须为数字，渠道不能为空");
                    return;
                }
                int id;
                try {
                    id = Integer.parseInt(appId);
                } catch (NumberFormatException e) {
                    ToastUtil.show(mContext, "appId须为数字，渠道不能为空");
                    return;
                }
                // Both keys are written only after both checks pass; the running session keeps its
                // current app id and channel.
                prefs.saveInt("initAppid", id);
                prefs.saveString("initChannel", channel);
                ToastUtil.show(mContext, "已保存，重启后生效");
            }
        });
        CheckBox cbLog = (CheckBox) view.findViewById(R.id.cb_log_open);
        cbLog.setChecked(LogWindow.isLogOpen(mContext));
        cbLog.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Written on each toggle; there is no separate save step for the log switch.
                prefs.saveBoolean(LogWindow.KEY_LOG_OPEN, isChecked);
            }
        });
    }

    private void addModel(String title, DebugModel.DebugType type) {
        DebugModel model = new DebugModel();
        model.setTitle(title);
        model.setDebugType(type);
        models.add(model);
    }

    /**
     * Builds a newline-separated block for one section, where each line is a label and a value
     * read at call time. A type with no case here gives an empty string.
     */
    private String info(DebugModel.DebugType type) {
        StringBuilder sb = new StringBuilder();
        switch (type) {
            case USER_INFORMATION:
                sb.append("账号: ").append(InitInfo.getXyCloudUsername(mContext)).append('\n');
                sb.append("userTk: ").append(InitInfo.getUserTk(mContext)).append('\n');
                break;
            case PLUGIN_INFORMATION:
                sb.append("SDK: ").append(PluginConstants.SDK_VERSION_NAME).append(" (")
                        .append(PluginConstants.SDK_VERSION_CODE).append(")\n");
                sb.append("appId: ").append(Launcher.mAppId).append('\n');
                sb.append("channel: ").append(Launcher.mChannel).append('\n');
                sb.append("domainType: ").append(DatConfigManager.getInstance().getDomainType()).append('\n');
                break;
            case DEVICE_INFORMATION:
                // The two entries are printed in index order joined by x, so {1920, 1080} gives
                // "screen: 1920x1080".
                int[] size = DisplayHelper.getRealScreenSize(mContext);
                sb.append("model: ").append(Build.MANUFACTURER).append(' ').append(Build.MODEL).append('\n');
                sb.append("Android: ").append(Build.VERSION.RELEASE).append(" (").append(Build.VERSION.SDK_INT).append(")\n");
                sb.append("screen: ").append(size[0]).append('x').append(size[1]).append('\n');
                break;
        }
        return sb.toString();
    }
}
