/*
 * Lets the signed-in user enter or change a QQ number for their account and send it to the server.
 * The layout is chosen by screen orientation. initView wires the buttons and both top bars to
 * close the dialog and reads the account name once. Each time the dialog shows, it fills the side
 * panel from the cached user info and asks the server for the current profile, putting any stored
 * QQ into the field. submit checks the input, sends it with the other profile fields blank, and
 * closes on success.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.bean.UCUserInfo;
import com.lordalia.stvgamesdk.plugin.bean.UserInfoModule;
import com.lordalia.stvgamesdk.plugin.minemoudle.MineLeftLayout;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.utils.DeviceState;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 用户添加 - QQ
 */
public class UserAddQQDialog extends BaseDialog {
    private EditText etQQ;
    private Button btn_cancle;
    private Button btn_ok;
    private MineLeftLayout mineLayout;
    private String xyCloudUsername;
    private int radii;

    public UserAddQQDialog(@NonNull Context context) {
        super(context);

    }

    @Override
    public int getLayout() {
        // Portrait gets the portrait layout; every other orientation gets the other one.
        if (DeviceState.getOrientation(getContext()) == Configuration.ORIENTATION_PORTRAIT) {
            return R.layout.layout_add_qq_protrait;
        }
        return R.layout.layout_add_qq_n;
    }

    @Override
    public void initView(View layout) {
        // One hundredth of the first entry of baseRealScreenSize, truncated to an int by the cast.
        radii = (int) (baseRealScreenSize[0] * 0.01f);
        etQQ = layout.findViewById(R.id.et_qq);
        btn_cancle = layout.findViewById(R.id.btn_cancle);
        btn_ok = layout.findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        btn_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mineLayout = layout.findViewById(R.id.rl_mine_left_layout);
        ScoreTopBarLayout topBar = layout.findViewById(R.id.top_back);

        topBar.setTitleAndAction("添加QQ", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Read once here. onShow, the ID label and submit all use this copy, so a change to the
        // stored name after initView is not seen.
        xyCloudUsername = InitInfo.getXyCloudUsername(mContext);
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                UCUserInfo userInfo = UCUserInfo.getUcUserInfo(mContext);
                // Cached info updates the panel only when it exists and has a nickname; otherwise
                // the layout's defaults remain.
                if (userInfo != null && !TextUtils.isEmpty(userInfo.getNickName())) {
                    mineLayout.setTvNickname(userInfo.getNickName());
                    mineLayout.setIvUserIcon(userInfo.getHeadPortrait());
                }
                // Runs on every show, so reopening the dialog refetches the profile and overwrites
                // whatever the field held.
                getUserInfo(xyCloudUsername);

            }

        });
        mineLayout.setTvUserId(String.format("ID:  %s", xyCloudUsername));
        // The side panel has its own top bar, and it gets the same title and closing action as
        // top_back.
        mineLayout.getTopBarLayout().setTitleAndAction("添加QQ", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void getUserInfo(String xyCloudUsername) {
        Api.getUserInfo(xyCloudUsername, new JsonCallback<UserInfoModule>() {
            @Override
            public void onError(Exception e) {
                // A failed fetch only shows the exception message; the field keeps its current
                // text.
                ToastUtil.show(mContext, e.getMessage());
            }

            @Override
            public void onResponse(UserInfoModule response) {
                LOG.CC("QQD response : " + response);
                // A flag of "0" marks success. Any other flag, or a null response, leaves the
                // field as it was.
                if (response != null && "0".equals(response.getFlag())) {
                    etQQ.setText(response.getQq());
                    // Moves the cursor to the end of the loaded number, so typing continues after
                    // it.
                    etQQ.setSelection(response.getQq().length());
                }
            }
        });
    }

    @Override
    public int getBackGroundColor() {
        return Color.parseColor("#00000000");
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // dismiss runs when the back key goes down, and the key event is still passed on to the
        // superclass.
        if (event.getAction() == KeyEvent.ACTION_DOWN)
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                dismiss();
            }
        return super.onKeyDown(keyCode, event);

    }

    private void submit() {
        // Trimming first means input of only spaces counts as empty; for example, "  12345 " is
        // sent as "12345".
        String qq = etQQ.getText().toString().trim();
        if (TextUtils.isEmpty(qq)) {
            ToastUtil.show(mContext, "QQ不能为空");
            return;
        }
        // Apart from the account and the QQ number, the other profile fields are sent as empty
        // strings.
        Map<String, String> parames = new HashMap<>();
        parames.put("xyAccount", xyCloudUsername);
        parames.put("phone", "");
        parames.put("qq", qq);
        parames.put("bloodType", "");
        parames.put("profession", "");
        parames.put("educationBackground", "");

        Api.submitUserInfo(parames, new JsonCallback<UserInfoModule>() {
            @Override
            public void onError(Exception e) {
                // A network or parse error shows the failure toast and keeps the dialog open.
                ToastUtil.getInstance(mContext).showToast("添加失败", false);
            }

            @Override
            public void onResponse(UserInfoModule response) {
                // A null body or any flag other than "0" counts as failure. The dialog stays open
                // so the user can try again.
                if (response == null || !"0".equals(response.getFlag())) {
                    ToastUtil.getInstance(mContext).showToast("添加失败", false);
                    return;
                }
                ToastUtil.getInstance(mContext).showToast("添加成功", true);
                dismiss();
            }
        });
    }
}
