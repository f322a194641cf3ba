/*
 * Binds a phone number to the logged-in account in two steps: request an SMS code, then submit the
 * phone, the code and the account's cloud user name. This dialog is the click listener for both
 * buttons, and onClick routes by view id. The resend button leads to getPhCode, which calls
 * setBegainCount(true) before the request and setBegainCount(false) on every reply or error. The
 * OK button leads to bindPhone, which checks both fields and turns the server flag into a toast,
 * closing only on success. Focus listeners restyle the two text fields only when
 * DensityUtil.isPhone returns false.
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
import android.widget.TextView;

import com.lordalia.paylib.utils.LOG;
import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.BaseResult;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.bean.SendMessage;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.utils.DensityUtil;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.stvgamesdk.plugin.utils.Utils;
import com.lordalia.stvgamesdk.plugin.widgets.PercentRelativeLayout;
import com.lordalia.stvgamesdk.plugin.widgets.TimeButton;

import java.util.LinkedHashMap;

public class BindPhoneDialog extends BaseDialog implements View.OnClickListener {

    private static final String TAG = "BindPhoneDialog";
    private static LinkedHashMap<String, String> ctHashMap = new LinkedHashMap<>();
    private PercentRelativeLayout rl_bind_phone;
    private EditText et_phone, et_smscode;
    private Button btn_ok;
    private TextView tv_title;

    public BindPhoneDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public void initView(View view) {
        rl_bind_phone = view.findViewById(R.id.rl_bind_phone);
        et_phone = view.findViewById(R.id.et_phone);
        // Each field gets its own listener instance; the id check inside limits styling to these
        // two fields.
        et_phone.setOnFocusChangeListener(new MyOnFouceListener());
        et_smscode = view.findViewById(R.id.et_smscode);
        et_smscode.setOnFocusChangeListener(new MyOnFouceListener());
        btn_ok = view.findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(BindPhoneDialog.this);
        btn_re_getcode = view.findViewById(R.id.btn_re_getcode);
        btn_re_getcode.setOnClickListener(BindPhoneDialog.this);
        tv_title = view.findViewById(R.id.tv_title);
        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
            }
        });

    }

    @Override
    public void onClick(View view) {
        // Both buttons share this listener, so the view id decides whether to bind or to request a
        // code.
        int id = view.getId();
        if (id == R.id.btn_ok) {
            bindPhone();
        } else if (id == R.id.btn_re_getcode) {
            getPhCode();
        }
    }

    /**
     * Assigned in initView; getPhCode relies on initView having run first.
     */
    private TimeButton btn_re_getcode;

    private void getPhCode() {
        // A phone number that is empty after trimming returns silently, with no request and no
        // setBegainCount call.
        String phoneNo = this.et_phone.getText().toString().trim();
        if (TextUtils.isEmpty(phoneNo)) {
            return;
        }
        // Set before the asynchronous call; onError and both onResponse branches reset it to
        // false.
        this.btn_re_getcode.setBegainCount(true);
        Api.sendMessage(phoneNo, "bind", new JsonCallback<SendMessage>() {
            @Override
            public void onError(Exception e) {
                LOG.i("JsonCallback", "getPhoneCode onError:" + e.getMessage());
                BindPhoneDialog.this.btn_re_getcode.setBegainCount(false);
                ToastUtil.show(mContext, "网络异常,请稍后重试~");
            }

            @Override
            public void onResponse(SendMessage sendMessage) {
                // Any non-null reply counts as sent. On non-phone devices focus then moves to the
                // code field so the code can be typed next.
                if (sendMessage != null) {
                    if(!DensityUtil.isPhone(mContext)){
                        BindPhoneDialog.this.et_smscode.requestFocus();
                    }
                    BindPhoneDialog.this.btn_re_getcode.setBegainCount(false);
                } else {
                    BindPhoneDialog.this.btn_re_getcode.setBegainCount(false);
                    ToastUtil.show(mContext, "验证码获取失败");
                }
            }
        });
    }

    private void bindPhone() {
        // Assumes the launcher already holds a user login whose InitInfo is available; the chain
        // is not null-checked.
        InitInfo initInfo = Launcher.getInstance().getUserLogin().getInitInfo();
        String xyAccountName = initInfo.getXyCloudUserName();
        initInfo.getUserNickName();
        String phone = et_phone.getText().toString().trim();
        String smsCode = et_smscode.getText().toString().trim();

        // Both values are trimmed first, so input made only of spaces counts as empty.
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(smsCode)) {
            ToastUtil.show(mContext, "手机号和验证码不能为空");
            return;
        }
        LOG.i("tester", "xyAccountName:" + xyAccountName);
        String app = Utils.getAPPName(mContext);
        Api.phoneBind(xyAccountName, app, phone, smsCode, "", "", new JsonCallback<BaseResult>() {
            @Override
            public void onError(Exception e) {
                ToastUtil.show(mContext, "网络异常,请稍后重试~");
            }

            @Override
            public void onResponse(BaseResult baseResult) {
                if (baseResult != null) {
                    // Example: flag "SUCCESS" matches equalsIgnoreCase, shows the success toast
                    // and dismisses. Flags 407, 402, 403 and 408 each show their own toast and
                    // keep the dialog open. Any other flag, such as "500", shows nothing and
                    // leaves the dialog open.
                    String rspCode = baseResult.getFlag();
                        if (rspCode.equalsIgnoreCase("success")) {
                            ToastUtil.show(mContext, "绑定成功");
                        BindPhoneDialog.this.dismiss();
                        } else if (rspCode.equals("407")) {
                            ToastUtil.show(mContext, "该手机号已经被注册");
                        } else if (rspCode.equalsIgnoreCase("402")) {
                            ToastUtil.show(mContext, "验证码失效");
                        } else if (rspCode.equalsIgnoreCase("403")) {
                            ToastUtil.show(mContext, "验证码错误");
                        } else if (rspCode.equalsIgnoreCase("408")) {
                            ToastUtil.show(mContext, "该手机号已经被绑定");
                        }

                }
            }
        });
    }

    @Override
    public int getBackGroundColor() {
        // Parses to fully transparent ARGB, the same value as 0.
        return Color.parseColor("#00000000");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back key-down dismisses here, and the event still goes to super for default handling.
        if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_BACK)) {
            dismiss();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public int getLayout() {
        return R.layout.layout_bind_phone_dialog;
    }


    class MyOnFouceListener implements View.OnFocusChangeListener{
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Styling applies only to non-phone devices; on phones the listener returns at once.
            if(DensityUtil.isPhone(mContext))
                return;
            EditText view = null;
            if(v instanceof EditText) {
                view = (EditText) v;
            }
            if(view != null){
                int id = v.getId();
                if (id == R.id.et_phone || id == R.id.et_smscode) {
                    // Passes the current focus state so the field's style follows focus gain and
                    // loss.
                    setEditViewStyle(view, hasFocus);
                }
            }
        }
    }
}
