/*
 * Collects an account and password, checks connectivity and the input locally, then sends a
 * registration request carrying the MD5 of the password. initView wires the OK button to
 * doRegister, both the close button and the back key to dismiss, and one shared focus listener to
 * the two edit fields. The API callback hides the loading view and maps the returned flag to a
 * toast. On success it passes the account and hashed password to the RegisterListener and
 * dismisses, so setRegisterListener is expected to be called before a successful reply arrives.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.bean.RegisterResult;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.utils.DensityUtil;
import com.lordalia.stvgamesdk.plugin.utils.NetWorkUtil;
import com.lordalia.stvgamesdk.plugin.utils.SelectorUtil;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.stvgamesdk.plugin.utils.Util;
import com.lordalia.stvgamesdk.plugin.widgets.PercentRelativeLayout;

public class RegisterDialog extends BaseDialog {
    /**
     * Tag applied to both edit fields in initView.
     */
    public static final String TAG_EDIT_TEXT = "tag_edit";
    private static final String TAG = "RegisterDialog";
    private EditText et_account;
    private EditText et_pwd;
    private Button bt_ok;
    private MyOnFouceListener myFocusListener;
    private PercentRelativeLayout rl_root;
    private Button ib_close;
    private RegisterListener registerListener;
    private EditText mCurrentFocus;

    public RegisterDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getLayout() {
        return R.layout.layout_register_dialog;
    }

    @Override
    public void initView(View contentView) {
        // One listener instance serves both edit fields; it tells them apart by view id.
        myFocusListener = new MyOnFouceListener();
        rl_root = (PercentRelativeLayout) contentView.findViewById(R.id.rl_root);
        et_account = (EditText) contentView.findViewById(R.id.et_account);
        et_pwd = (EditText) contentView.findViewById(R.id.et_pwd);
        bt_ok = (Button) contentView.findViewById(R.id.btn_ok);
        bt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doRegister();
            }
        });
        et_account.setTag(TAG_EDIT_TEXT);
        et_pwd.setTag(TAG_EDIT_TEXT);
        et_account.setOnFocusChangeListener(myFocusListener);
        et_pwd.setOnFocusChangeListener(myFocusListener);

        // Corner radius is 1% of baseRealScreenSize[0], truncated to int, e.g. 1920 gives 19. The
        // root panel and both fields share it so their corners match.
        int radius = (int) (baseRealScreenSize[0] * 0.01f);
        rl_root.setBackgroundDrawable(SelectorUtil.getDrawable(radius, Color.parseColor("#e6282834"), 1, Color.parseColor("#58585b")));
        // The account and password fields get identical drawables, so they look the same
        // regardless of focus until the focus listener restyles them.
        et_account.setBackgroundDrawable(SelectorUtil.getDrawable(radius, Color.parseColor("#3358585b"), 1, Color.parseColor("#33ffffff")));
        et_pwd.setBackgroundDrawable(SelectorUtil.getDrawable(radius, Color.parseColor("#3358585b"), 1, Color.parseColor("#33ffffff")));

        ib_close = (Button) contentView.findViewById(R.id.ib_close);
        ib_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Close-button visibility is decided on each show from DensityUtil.isPhone: visible on
        // phones, otherwise INVISIBLE, which keeps its layout space.
        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                if (DensityUtil.isPhone(mContext)) {
                    ib_close.setVisibility(View.VISIBLE);
                } else {
                    ib_close.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    /**
     * Checks run in order, and the first failure shows its toast and returns: network, empty
     * account, empty password, account format, password format. Only after all pass does the
     * request go out.
     */
    private void doRegister() {
        if (!NetWorkUtil.isNetworkConnected(mContext)) {
            ToastUtil.show(mContext, "网络异常,请检查网络");
            return;
        }

        // Both values are trimmed, so whitespace-only input counts as empty and surrounding spaces
        // are not sent.
        String account = et_account.getText().toString().trim();
        String pwd = et_pwd.getText().toString().trim();

        if (TextUtils.isEmpty(account)) {
            ToastUtil.show(mContext, "账号不能为空");
            return;
        }

        if (TextUtils.isEmpty(pwd)) {
            ToastUtil.show(mContext, "密码不能为空");
            return;
        }

        // The format rule lives in Util.isAccountLegal; the toast tells the user a 6-20 character
        // range, and the password check below uses 6-16.
        if (!Util.isAccountLegal(account)) {
            ToastUtil.show(mContext, " 请输入6-20位数字或字母");
            return;
        }

        if (!Util.isPWDLegal(pwd)) {
            ToastUtil.show(mContext, " 请输入6-16位数字或字母");
            return;
        }
        // Loading view is shown only once validation passes, and both callback paths hide it
        // first.
        showLoadingView();

        // Only the MD5 hash is sent, and that same hash, not the typed password, is what the
        // listener receives on success.
        final String pwdmd5 = Util.md5(pwd);
        InitInfo initInfo = Launcher.getInstance().getInitInfo();
        // Appending "" turns the number from InitInfo.getVMacNum into the string parameter the API
        // takes.
        Api.xyRegister(Launcher.mAppName, account, pwdmd5, initInfo.getVMacNum() + "", new Api.ApiCallback<RegisterResult>() {
            @Override
            public void onError(Exception e) {
                e.printStackTrace();

                hideLoadingView();

                ToastUtil.show(mContext, "未知错误");
            }

            @Override
            public void onResponse(RegisterResult result) {
                hideLoadingView();
                // A reply without a flag ends silently, leaving the dialog open with the loading
                // view already hidden.
                if (result.getFlag() == null) return;
                String flag = result.getFlag();
                // Flags not listed below show no message and leave the dialog open; several codes
                // share a toast.
                switch (flag) {
                    case "success":
                        ToastUtil.show(mContext, "注册成功");
                        // The listener is notified before dismiss, so it runs while the dialog is
                        // still showing.
                        registerListener.onRegisterCompeled(account, pwdmd5);
                        dismiss();
                        break;
                    case "1007":
                    case "1004":
                        ToastUtil.show(mContext, "账号已存在，请重新输入");
                        break;
                    case "1006":
                    case "1009":
                        ToastUtil.show(mContext, "注册失败");
                        break;
                    case "1001":
                        ToastUtil.show(mContext, "参数错误");
                        break;
                    case "1005":
                        ToastUtil.show(mContext, "应用名称错误");
                        break;
                    case "1008":
                        ToastUtil.show(mContext, "未知错误");
                        break;
                }
            }
        });

    }

    @Override
    public int getBackGroundColor() {
        return Color.parseColor("#00000000");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back dismisses on ACTION_DOWN, and the event is still passed to super afterwards.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    dismiss();
                    break;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    public RegisterListener getRegisterListener() {
        return registerListener;
    }

    public void setRegisterListener(RegisterListener registerListener) {
        this.registerListener = registerListener;
    }

    public interface RegisterListener {
        void onRegisterCompeled(String account, String pwd);
    }

    /**
     * Does nothing on phones. Otherwise it restyles only EditText views whose id is et_account or
     * et_pwd, passing the new focus state to setEditViewStyle.
     */
    class MyOnFouceListener implements View.OnFocusChangeListener {
        @Override
        public void onFocusChange(View view, boolean hasForce) {
            if (DensityUtil.isPhone(mContext)) return;
            EditText editText = null;
            if (view instanceof EditText) {
                editText = (EditText) view;
            }
            if (editText == null) return;
            int id = view.getId();
            if (id == R.id.et_account || id == R.id.et_pwd) {
                setEditViewStyle(editText, hasForce);
            }
        }
    }
}
