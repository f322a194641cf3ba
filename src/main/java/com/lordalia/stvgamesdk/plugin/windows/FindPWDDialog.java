/*
 * Drives a multi-step password recovery dialog. The user enters an account, the server reports
 * whether it has a bound phone, and the user then picks either an SMS reset or a customer-service
 * panel. On the SMS path, getPhCode sends a code, checkSMSCode verifies it, and submmitNewPwd
 * sends the hashed new password, then stores it locally through saveToLocal. Every step first
 * hides all five panels with setDefaultViewStatus, then shows one. The steps pass data through the
 * static fields account, bindPhoneNumber and SMSCode, so each request needs the step before it to
 * have succeeded.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordalia.paylib.utils.LOG;
import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.BaseResult;
import com.lordalia.stvgamesdk.plugin.bean.RePWDResult;
import com.lordalia.stvgamesdk.plugin.bean.SendMessage;
import com.lordalia.stvgamesdk.plugin.bean.XYBindInfo;
import com.lordalia.stvgamesdk.plugin.framework.utils.BitmapUtil;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.utils.DatConfigManager;
import com.lordalia.stvgamesdk.plugin.utils.DensityUtil;
import com.lordalia.stvgamesdk.plugin.utils.FileUtil;
import com.lordalia.stvgamesdk.plugin.utils.LRULinkedHashMap;
import com.lordalia.stvgamesdk.plugin.utils.QQUtil;
import com.lordalia.stvgamesdk.plugin.utils.QRCodeUtil;
import com.lordalia.stvgamesdk.plugin.utils.SelectorUtil;
import com.lordalia.stvgamesdk.plugin.utils.StringUtils;
import com.lordalia.stvgamesdk.plugin.utils.SubjectManager;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.stvgamesdk.plugin.utils.Util;
import com.lordalia.stvgamesdk.plugin.utils.Utils;
import com.lordalia.stvgamesdk.plugin.widgets.PercentRelativeLayout;
import com.lordalia.stvgamesdk.plugin.widgets.TimeButton;

/**
 * 密码找回界面
 */
public class FindPWDDialog extends BaseDialog implements View.OnClickListener {
    /**
     * Declared but never read by the shown code; getPhCode logs under a literal tag instead.
     */
    private static final String TAG = "FindPWDDialog";
    /**
     * 确认账号界面
     */
    private PercentRelativeLayout rl_confirm_account;
    /**
     * 密码找回方式界面
     */
    private PercentRelativeLayout rl_find_pwd_way;

    /**
     * Clickable rows of the choice panel. MyOnFouceListener restyles them together with their
     * label and icon text views.
     */
    private PercentRelativeLayout rl_findby_phone, rl_findby_qq;

    private TextView tv_findby_phone, tv_findby_qq;

    private TextView tv_imag, tv_imag2;
    /**
     * qq形式找回密码
     */
    private PercentRelativeLayout rl_root_qq;
    /**
     * 手机号形式找回密码
     */
    private PercentRelativeLayout rl_root_phone;
    /**
     * 设置密码的内容
     */
    private PercentRelativeLayout rl_reset_pwd;
    /**
     * 确认账号输入框
     */
    private EditText et_account;
    private Button btn_next;
    /**
     * Show the service phone and QQ set in getService; on phones only, they become clickable
     * shortcuts handled in onClick.
     */
    private TextView tv_servise_phone, tv_servise_qq;
    /**
     * 二维码视图
     */
    private ImageView im_qq;
    /**
     * 文字信息
     */
    private TextView tv_dec;
    private EditText et_smscode;
    /**
     * Its count flag is set true before the SMS request and reset to false on every outcome of
     * that request.
     */
    private TimeButton btn_re_getcode;
    private Button btn_getcode_next;
    private EditText et_newpwd;
    private EditText et_re_newpwd;
    private Button ib_close;
    /**
     * 确认提交
     */
    private Button btn_ok;
    private TextView tv_title;
    /**
     * 用户输入的账号
     */
    private static String account = "";
    /**
     * 账号绑定的手机号
     */
    private static String bindPhoneNumber = "";
    /**
     * 短信验证码
     */
    private static String SMSCode = "";

    /**
     * 客服手机号
     */
    private String phonenumber;
    /**
     * 客服QQ
     */
    private String qqNumber;

    public FindPWDDialog(@NonNull Context context) {
        super(context);
    }

    /**
     * Binds the views, registers the listeners, hides every panel and then shows only the account
     * panel. It also loads the service contact info, so that panel is ready before the user
     * reaches it.
     */
    @Override
    public void initView(View view) {
        //确认账号
        rl_confirm_account = (PercentRelativeLayout) view.findViewById(R.id.rl_confirm_account);
        //密码找回方式
        rl_find_pwd_way = (PercentRelativeLayout) view.findViewById(R.id.rl_find_pwd_way);
        rl_findby_phone = (PercentRelativeLayout) view.findViewById(R.id.rl_findby_phone);
        rl_findby_qq = (PercentRelativeLayout) view.findViewById(R.id.rl_findby_qq);
        rl_findby_phone.setOnClickListener(this);
        rl_findby_qq.setOnClickListener(this);
        rl_findby_phone.setOnFocusChangeListener(new MyOnFouceListener());
        rl_findby_qq.setOnFocusChangeListener(new MyOnFouceListener());

        tv_findby_phone = (TextView) view.findViewById(R.id.tv_findby_phone);
        tv_findby_qq = (TextView) view.findViewById(R.id.tv_findby_qq);

        tv_imag = (TextView) view.findViewById(R.id.tv_imag);
        tv_imag2 = (TextView) view.findViewById(R.id.tv_imag2);
        //qq形式找回密码
        rl_root_qq = (PercentRelativeLayout) view.findViewById(R.id.rl_root_qq);
        //手机号形式找回密码
        rl_root_phone = (PercentRelativeLayout) view.findViewById(R.id.rl_root_phone);
        //设置密码的内容
        rl_reset_pwd = (PercentRelativeLayout) view.findViewById(R.id.rl_reset_pwd);

        et_account = (EditText) view.findViewById(R.id.et_account);
        // The hint text gets its account description from SubjectManager at runtime instead of a
        // fixed string.
        et_account.setHint("请输入绑定手机号或" + SubjectManager.getInstance().getAccountDesc());
        btn_next = (Button) view.findViewById(R.id.btn_next);
        btn_next.setOnClickListener(this);
        et_account.setOnFocusChangeListener(new MyOnFouceListener());

        tv_servise_phone = (TextView) view.findViewById(R.id.tv_servise_phone);
        tv_servise_qq = (TextView) view.findViewById(R.id.tv_servise_qq);
        im_qq = (ImageView) view.findViewById(R.id.im_qq);
        tv_dec = (TextView) view.findViewById(R.id.tv_dec);


        et_smscode = (EditText) view.findViewById(R.id.et_smscode);
        btn_re_getcode = (TimeButton) view.findViewById(R.id.btn_re_getcode);
        btn_getcode_next = (Button) view.findViewById(R.id.btn_getcode_next);

        et_smscode.setOnFocusChangeListener(new MyOnFouceListener());

        btn_re_getcode.setOnClickListener(this);
        btn_getcode_next.setOnClickListener(this);

        et_newpwd = (EditText) view.findViewById(R.id.et_newpwd);
        et_newpwd.setOnFocusChangeListener(new MyOnFouceListener());
        et_re_newpwd = (EditText) view.findViewById(R.id.et_re_newpwd);
        et_re_newpwd.setOnFocusChangeListener(new MyOnFouceListener());

        btn_ok = (Button) view.findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(this);

        // The corner radius is 1% of baseRealScreenSize[0], truncated to int: 1920 gives 19.2,
        // which becomes 19.
        int cornerRadius = (int) (baseRealScreenSize[0] * 0.01f);
        // All four input boxes get the same rounded drawable, with translucent fill and stroke
        // colors (alpha 0x33, about 20% opaque).
        et_account.setBackgroundDrawable(SelectorUtil.getDrawable(cornerRadius, Color.parseColor("#3358585b"), 1, Color.parseColor("#33ffffff")));
        et_smscode.setBackgroundDrawable(SelectorUtil.getDrawable(cornerRadius, Color.parseColor("#3358585b"), 1, Color.parseColor("#33ffffff")));
        et_re_newpwd.setBackgroundDrawable(SelectorUtil.getDrawable(cornerRadius, Color.parseColor("#3358585b"), 1, Color.parseColor("#33ffffff")));
        et_newpwd.setBackgroundDrawable(SelectorUtil.getDrawable(cornerRadius, Color.parseColor("#3358585b"), 1, Color.parseColor("#33ffffff")));
        tv_title = (TextView) view.findViewById(R.id.tv_title);

        // The service texts only act as call and QQ shortcuts on phones; elsewhere they stay
        // display-only and onClick never receives them.
        if (DensityUtil.isPhone(mContext)) {
            tv_servise_qq.setClickable(true);
            tv_servise_qq.setOnClickListener(this);
            tv_servise_phone.setClickable(true);
            tv_servise_phone.setOnClickListener(this);
        }
        ib_close = (Button) view.findViewById(R.id.ib_close);

        ib_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Hides all panels before the account panel is shown, so the dialog always opens on the
        // account step whatever the layout's default visibility.
        setDefaultViewStatus();
        tv_title.setText("密码找回");
        rl_confirm_account.setVisibility(View.VISIBLE);

        // Visibility is decided when the dialog is shown: on phones the close button is visible;
        // elsewhere it stays INVISIBLE, still taking up its space.
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                if (DensityUtil.isPhone(mContext)) {
                    ib_close.setVisibility(View.VISIBLE);
                } else {
                    ib_close.setVisibility(View.INVISIBLE);
                }
            }
        });

        //获取客服电话
        getService();
    }

    @Override
    public int getLayout() {
        return R.layout.layout_find_pwd_dialog;
    }

    @Override
    public void onClick(View v) {
        // One handler serves every registered button and row, keyed by view id; the close button
        // has its own listener.
        switch (v.getId()) {
            // 下一步
            case R.id.btn_next:
                confirmAccount();
                break;
            case R.id.btn_getcode_next:
                //短信验证码校验
                checkSMSCode();
                break;
            case R.id.btn_re_getcode:
                //重新获取验证码 点击事件
                getPhCode();
                break;
            // Shows the SMS panel. The phone is masked with
            // StringUtils.getStarString3(bindPhoneNumber, 3, 4) before display, so the full number
            // never appears on screen.
            case R.id.rl_findby_phone:
                tv_title.setText("通过手机号找回");
                setDefaultViewStatus();
                //如果不是手机，就让获取验证码按钮获得焦点
                if (!DensityUtil.isPhone(mContext)) {
                    btn_re_getcode.requestFocus();
                }
                //默认绑定手机号显示中间四位为星号
                String starString = StringUtils.getStarString3(bindPhoneNumber, 3, 4);
                tv_dec.setText("您的账号已绑定：" + starString + "，点击获取验证码");

                rl_root_phone.setVisibility(View.VISIBLE);
                break;
            case R.id.rl_findby_qq:
                tv_title.setText("联系客服申诉找回");
                setDefaultViewStatus();
                rl_root_qq.setVisibility(View.VISIBLE);
                // The QR image is hidden on phones, which matches getService only generating it
                // when the device is not a phone.
                if (DensityUtil.isPhone(mContext)) {
                    im_qq.setVisibility(View.GONE);
                } else {
                    im_qq.setVisibility(View.VISIBLE);
                }

                break;
            case R.id.tv_servise_phone: // 打电话
                Util.callPhone(mContext, phonenumber);
                break;
            case R.id.tv_servise_qq: // 跳转客服QQ
                QQUtil.jumpToQQ(mContext, qqNumber);
                break;
            // 提交新密码
            case R.id.btn_ok:
                submmitNewPwd();
                break;
        }
    }

    /**
     * 提交两次输入的新密码
     */
    private void submmitNewPwd() {
        // Both entries are trimmed, so surrounding spaces are neither rejected nor kept in the
        // password.
        String newPwd = et_newpwd.getText().toString().trim();
        String reNewPwd = et_re_newpwd.getText().toString().trim();

        if (TextUtils.isEmpty(newPwd) || TextUtils.isEmpty(reNewPwd)) {
            ToastUtil.show(mContext, "密码不能为空");
            return;
        }
        // 校验密码格式
        if (!Util.isPWDLegal(newPwd) || !Util.isPWDLegal(reNewPwd)) {
            ToastUtil.show(mContext, " 请输入6-16位数字或字母");
            return;
        }
        // 两次密码需要一致
        if (!newPwd.equals(reNewPwd)) {
            ToastUtil.show(mContext, "两次密码不一致，请重新输入~");
            return;
        }

        // Only the MD5 of the new password is sent, together with the account, bound phone, app
        // name and the verified SMS code from the previous step.
        Api.setNewPWDByCode(account, bindPhoneNumber, Util.md5(newPwd), Launcher.mAppName, SMSCode, new JsonCallback<RePWDResult>() {
            @Override
            public void onResponse(RePWDResult response) {
                if (response != null) {
                    // Unlike checkSMSCode, only the flag "success" (any case) counts here; a null
                    // response produces no message at all.
                    if ("success".equalsIgnoreCase(response.getFlag())) { // 修改密码成功
                        // 重新保存用户的信息到文件中
                        String str = Util.md5(newPwd) + "_" + Utils.getAPPName(mContext);
                        saveToLocal(account, str);
                        ToastUtil.show(mContext, "设置成功");
                        dismiss();
                    } else {
                        // The server message is shown only when both the flag and the message are
                        // non-empty; otherwise a generic server error toast appears.
                        if (!TextUtils.isEmpty(response.getFlag()) && !TextUtils.isEmpty(response.getResultMessage())) {
                            ToastUtil.show(mContext, response.getResultMessage());
                        } else {
                            ToastUtil.show(mContext, "服务器内部异常");
                        }

                    }
                }
            }

            @Override
            public void onError(Exception e) {
                ToastUtil.show(mContext, "网络异常,请稍后重试~");
            }
        });
    }

    /**
     * 获取到的验证码确认正确
     * 进入重置密码界面
     */
    private void checkSMSCode() {
        // The trimmed code is stored in the static SMSCode before verification, so submmitNewPwd
        // later sends exactly the code that was checked.
        SMSCode = et_smscode.getText().toString().trim();
        if (TextUtils.isEmpty(SMSCode)) {
            ToastUtil.show(mContext, "短信验证码不能为空");
            return;
        }

        // The "reset" purpose string matches the one used by getPhCode, so the server checks a
        // code sent for password reset.
        Api.checkSmsCode(bindPhoneNumber, Launcher.mAppName, SMSCode, "reset", new JsonCallback<BaseResult>() {
            @Override
            public void onResponse(BaseResult response) {
                if (response != null) {
                    String flag = response.getFlag();
                    // Accepts either "success" or "200" as the flag, case-insensitively, then
                    // swaps the SMS panel for the new-password panel.
                    if (flag.equalsIgnoreCase("success") || flag.equalsIgnoreCase("200")) {
                        setDefaultViewStatus();
                        tv_title.setText("设置新密码");
                        rl_reset_pwd.setVisibility(View.VISIBLE);
                        if (!DensityUtil.isPhone(mContext)) {
                            et_newpwd.requestFocus();
                        }
                    } else {
                        ToastUtil.show(mContext, "验证码错误");
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                ToastUtil.show(mContext, "网络异常,请稍后重试~");
            }
        });

    }

    /**
     * 发送验证码
     */
    private void getPhCode() {
        // No request is sent without a bound phone, which confirmAccount sets only when the server
        // reports one exists.
        if (TextUtils.isEmpty(bindPhoneNumber)) {
            return;
        }
        btn_re_getcode.setBegainCount(true);
        Api.sendMessage(bindPhoneNumber, "reset", new JsonCallback<SendMessage>() {
            @Override
            public void onResponse(SendMessage response) {
                if (response != null) {
                    // After any non-null reply, focus moves to the code box on devices other than
                    // phones; a null reply shows a failure toast instead.
                    if (!DensityUtil.isPhone(mContext)) {
                        et_smscode.requestFocus();
                    }
                    btn_re_getcode.setBegainCount(false);
                } else {
                    btn_re_getcode.setBegainCount(false);
                    ToastUtil.show(mContext, "验证码获取失败");
                }
            }

            @Override
            public void onError(Exception e) {
                LOG.i("JsonCallback", "getPhoneCode onError:" + e.getMessage());
                btn_re_getcode.setBegainCount(false);
                ToastUtil.show(mContext, "网络异常,请稍后重试!");
            }
        });
    }

    /**
     * 确认账号
     */
    private void confirmAccount() {
        // Trimmed input is saved into the static account before it is validated, so later steps
        // send whatever was typed here.
        account = et_account.getText().toString().trim();
        if (!TextUtils.isEmpty(account)) {
            // Util.isAccountLegal runs locally first. Empty or invalid input shows the same
            // "account does not exist" toast as a server miss, without sending a request.
            if (Util.isAccountLegal(account)) {
                Api.isXYAccountExist(account, new JsonCallback<XYBindInfo>() {
                    @Override
                    public void onResponse(XYBindInfo response) {
                        if (response != null) {
                            // A success flag alone opens the way panel. isExist then decides
                            // whether the phone row is shown or only the service row is left.
                            if (response.getFlag().equals("success")) {
                                boolean isExist = response.isIsExist();
                                setDefaultViewStatus();
                                rl_find_pwd_way.setVisibility(View.VISIBLE);
                                if (isExist) {
                                    rl_findby_phone.setVisibility(View.VISIBLE);
                                    if (!DensityUtil.isPhone(mContext)) {
                                        rl_findby_phone.requestFocus();
                                    }
                                    // The phone number the server returns becomes the target of
                                    // getPhCode, checkSMSCode and the final reset request.
                                    bindPhoneNumber = response.getPhone();
                                } else {
                                    rl_findby_phone.setVisibility(View.GONE);
                                    if (!DensityUtil.isPhone(mContext)) {
                                        rl_findby_qq.requestFocus();
                                    }
                                }
                            } else {
                                ToastUtil.show(mContext, "账号不存在");
                            }
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        ToastUtil.show(mContext, "网络异常,请稍后重试~");
                    }
                });
            } else {
                ToastUtil.show(mContext, "账号不存在");
            }
        } else {
            ToastUtil.show(mContext, "账号不存在");
        }
    }

    /**
     * 焦点改变监听，非手机设备时切换控件样式
     */
    class MyOnFouceListener implements View.OnFocusChangeListener {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (DensityUtil.isPhone(mContext)) {
                return;
            }
            EditText editText = (v instanceof EditText) ? (EditText) v : null;
            //判断v是否是一个相对布局
            PercentRelativeLayout percentRelativeLayout = (v instanceof PercentRelativeLayout) ? (PercentRelativeLayout) v : null;

            if (editText != null) {
                int i = v.getId();
                // Only these four input boxes are restyled, through the inherited
                // setEditViewStyle.
                if (i == R.id.et_account || i == R.id.et_newpwd || i == R.id.et_re_newpwd || i == R.id.et_smscode) {
                    setEditViewStyle(editText, hasFocus);
                }
            } else if (percentRelativeLayout != null) {
                switch (v.getId()) {
                    case R.id.rl_findby_phone:
                        // Each row is restyled together with its own label and icon text, so the
                        // whole row highlights as one unit.
                        setRelativeStyle(tv_findby_phone, tv_imag, rl_findby_phone, hasFocus);
                        break;
                    case R.id.rl_findby_qq:
                        setRelativeStyle(tv_findby_qq, tv_imag2, rl_findby_qq, hasFocus);
                        break;
                }
            }


        }
    }

    /**
     * Hides all five panels. Each step calls this and then shows its own panel, so only one panel
     * is visible at a time.
     */
    private void setDefaultViewStatus() {
        rl_confirm_account.setVisibility(View.GONE);
        rl_find_pwd_way.setVisibility(View.GONE);
        rl_root_qq.setVisibility(View.GONE);
        rl_root_phone.setVisibility(View.GONE);
        rl_reset_pwd.setVisibility(View.GONE);
    }

    /**
     * The parameters shadow the fields of the same names; this method is used for both the phone
     * row and the QQ row, not just the phone one.
     */
    private void setRelativeStyle(TextView tv_findby_phone, TextView tv_imag, PercentRelativeLayout rl_findby_phone, boolean hasFocus) {
        if (hasFocus) {
            // When focused, the texts turn light green and the focused background drawable is
            // applied; otherwise they revert to near-white with the normal drawable.
            tv_findby_phone.setTextColor(Color.parseColor("#c2eda0"));
            tv_imag.setTextColor(Color.parseColor("#c2eda0"));
            rl_findby_phone.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.shap_et_sms_bg_plugin_focused));
        } else {
            tv_findby_phone.setTextColor(Color.parseColor("#f0f0f0"));
            tv_imag.setTextColor(Color.parseColor("#f0f0f0"));
            rl_findby_phone.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.shap_et_sms_bg_plugin_normal));
        }
    }

    @Override
    public int getBackGroundColor() {
        // Fully transparent (alpha 00), so the dialog window adds no background color of its own.
        return Color.parseColor("#00000000");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back on key-down dismisses the dialog, and the event is still passed to the superclass
        // afterwards.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            dismiss();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * 本地保存的账号信息
     */
    private static LRULinkedHashMap<String, String> ctHashMap = new LRULinkedHashMap<>(10);

    /**
     * 保存用户信息至本地
     */
    private void saveToLocal(String phoneNumber, String phonePwd) {
        //从本地获取hashMap
        if (LoginByGuestWindow.getCtHashMap() != null) {
            // Prefers the map already held by LoginByGuestWindow, so both keep working on the same
            // object; only without it is the file read.
            ctHashMap = LoginByGuestWindow.getCtHashMap();
        } else {
            ctHashMap = FileUtil.getObjectFromFile(mContext, FileUtil.ACCOUNT_FILE_NAME);
        }

        // Removing the key before put makes this a fresh insertion rather than an overwrite of the
        // existing entry. The whole map is then written back to the account file.
        if (ctHashMap.containsKey(phoneNumber)) {
            ctHashMap.remove(phoneNumber);
        }
        ctHashMap.put(phoneNumber, phonePwd);
        FileUtil.saveObjectToFile(mContext, ctHashMap, FileUtil.ACCOUNT_FILE_NAME);
    }

    /**
     * 获取客服电话
     * 与二维码图
     */
    private void getService() {
        // Both contacts come from DatConfigManager; onClick later uses them for the phone call and
        // QQ jump.
        phonenumber = DatConfigManager.getInstance().getServicePhoneNumber();
        qqNumber = DatConfigManager.getInstance().getServiceQQ();
        tv_servise_phone.setText(String.format("客服电话 : %s", phonenumber));
        // The QR code is generated only on non-phone devices, where the QQ panel shows im_qq.
        if (!DensityUtil.isPhone(mContext)) {
            showQRImage(DatConfigManager.getInstance().getServiceQQQr());
        }
        tv_servise_qq.setText(String.format("客服QQ : %s", qqNumber));
    }


    /**
     * 生成info二维码
     */
    public void showQRImage(String content) {
        try {
            // Empty content leaves the image view untouched. Any failure while building the logo
            // or QR bitmap is caught and printed, so the dialog still opens without the image.
            if (TextUtils.isEmpty(content)) {
                return;
            }
            //构造二维码图片的中间小图
            Bitmap logo = BitmapUtil.createBitmapFromResource(mContext, SubjectManager.getInstance().getQrCenterImg());
            Bitmap bitmap = QRCodeUtil.generateQrCodeBitmap(mContext, content, logo);
            im_qq.setImageBitmap(bitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
