/*
 * Drives a phone-number login page: the user enters an 11-digit number, shown grouped 3-4-4 with
 * spaces, then either requests an SMS code or logs in. On start it loads a saved map from a local
 * file, keyed by number, with values of the form pwd_appName. If the prefilled number has a saved
 * pwd, the code field is filled with the "...." marker, and login then goes through the password
 * API instead of the SMS one. A successful response updates the user state, reports completion to
 * LoginStatusManager and writes the number and pwd back to the file. The BaseDialog given to the
 * three-argument constructor shows and hides the loading view around each request, and both login
 * and getVerifyCode call it.
 */
package com.lordalia.stvgamesdk.plugin.widgets.loginmoudle;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.ad.UMEvent;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.bean.LoginResult;
import com.lordalia.stvgamesdk.plugin.bean.SendMessage;
import com.lordalia.stvgamesdk.plugin.business.UserLogin;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.utils.DatConfigManager;
import com.lordalia.stvgamesdk.plugin.utils.DensityUtil;
import com.lordalia.stvgamesdk.plugin.utils.FileUtil;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.LRULinkedHashMap;
import com.lordalia.stvgamesdk.plugin.utils.PhoneFormatCheckUtils;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.lordalia.stvgamesdk.plugin.utils.StringUtils;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.stvgamesdk.plugin.utils.Util;
import com.lordalia.stvgamesdk.plugin.utils.Utils;
import com.lordalia.stvgamesdk.plugin.widgets.CountDownButton;
import com.lordalia.stvgamesdk.plugin.widgets.base.BaseFragmentLayout;
import com.lordalia.stvgamesdk.plugin.windows.BaseDialog;
import com.lordalia.stvgamesdk.plugin.windows.ScoreTopBarLayout;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LoginByPhoneLayout extends BaseFragmentLayout implements View.OnClickListener {

    private static final String TAG = "LoginByPhoneLayout";
    /**
     * login compares the code field to this value, ignoring case, to choose password login.
     */
    private static final String STR_TEMP = "....";// 密码登陆的标志
    private BaseDialog dialog;
    private Button btuLoginPhone;
    private Context mContext;
    private EditText etPhoneNumber;
    private EditText etVerifyCode;
    private CountDownButton tvGetVerifyCode;

    private String code_iden;

    /**
     * Holds saved numbers mapped to pwd_appName strings. initDate replaces it with the file
     * contents, and creates an empty one with the same size argument when the file gives null.
     */
    private LRULinkedHashMap<String, String> ctHashMap = new LRULinkedHashMap<String, String>(10);
    /**
     * Static, so the number and app name loaded by the latest initDate are shared across
     * instances. saveToLocal compares against them to skip a rewrite.
     */
    private static String oName;
    private static String ocurentGame;
    private List<String> phnumList;
    /**
     * number is the formatted number of the last login or code request; pwd is the value sent with
     * it and saved on success.
     */
    private String number, pwd;
    /**
     * Set once the phone field gains focus and cleared in finish. The phone watcher only moves
     * focus to the get-code button while it is set.
     */
    private boolean isFocusCome;

    public LoginByPhoneLayout(Context mContext, AttributeSet attrs,
                              int defStyleAttr) {
        super(mContext, attrs, defStyleAttr);
    }

    /**
     * Only this constructor, and the dialog one that calls it, inflates the layout and runs
     * initView; the two AttributeSet constructors leave the view fields null.
     */
    public LoginByPhoneLayout(Context paramContext) {
        this(paramContext, null);
        this.mContext = paramContext;
        View localView = View.inflate(getContext(), R.layout.layout_login_by_phone, null);
        addView(localView);
        initView(localView);
    }

    public LoginByPhoneLayout(Context paramContext, BaseDialog dialog, boolean show) {
        this(paramContext);
        this.dialog = dialog;
    }

    // 初始化UI控件
    private void initView(View paramView) {
        etPhoneNumber = (EditText) paramView.findViewById(R.id.et_phone_number);
        etVerifyCode = (EditText) paramView.findViewById(R.id.et_verify_code);
        btuLoginPhone = (Button) paramView.findViewById(R.id.btu_login_phone);
        tvGetVerifyCode = (CountDownButton) paramView.findViewById(R.id.tv_login_get_verify_code);
        // The countdown length is in milliseconds, 60 seconds, and it is started after a code has
        // been sent.
        tvGetVerifyCode.init(60 * 1000);
        tvGetVerifyCode.setFocusable(true);

        ScoreTopBarLayout translucentTopTitleButLayout = (ScoreTopBarLayout) paramView.findViewById(R.id.tv_login_by_phone_tips);


        btuLoginPhone.setOnClickListener(this);
        tvGetVerifyCode.setOnClickListener(this);
        translucentTopTitleButLayout.setTitleAndAction("", new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (LoginStatusManager.getInstance().getLoginStatus() != null) {
                    LoginStatusManager.getInstance().getLoginStatus().onComplete(false);
                }
            }
        });
        // Runs after the watchers are attached, so a restored number such as 138 1234 5678 passes
        // through PhoneNumberWathcer with count 13 and makes the get-code button focusable.
        initDate();
        etPhoneNumber.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    isFocusCome = true;
                }
            }
        });
    }

    @Override
    public void onShow() {
        super.onShow();
        //当设备不是手机时如电视时，取消验证码的下一焦点,让其下移
        if (!DensityUtil.isPhone(getContext())) {
            etVerifyCode.setNextFocusDownId(btuLoginPhone.getId());
        }

    }


    public LoginByPhoneLayout(Context paramContext, AttributeSet paramAttributeSet) {
        this(paramContext, paramAttributeSet, 0);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btu_login_phone) {// 登陆
            login();

        } else if (id == R.id.tv_login_get_verify_code) {// 获取验证码
            getVerifyCode();
        }
    }

    private void initDate() {
        etPhoneNumber.addTextChangedListener(new PhoneNumberWathcer());
        etVerifyCode.addTextChangedListener(new IdenCodeWatcher());
        LOG.e(TAG, " --- initDate ---");
        ctHashMap = getInfoFromLocal();
        if (ctHashMap != null && ctHashMap.size() > 0) {
            // The keys are copied into a list and reversed, so the last key in the map's iteration
            // order becomes the number to prefill.
            phnumList = Arrays.asList(ctHashMap.keySet().toArray(new String[0]));
            Collections.reverse(phnumList);
            if (!StringUtils.isEmpty(phnumList.get(0))) {
                oName = phnumList.get(0);
                // A saved value abc_game splits into pwd abc and ocurentGame game; a value saved
                // as _game gives an empty pwd.
                String[] content = ctHashMap.get(oName).split("_");
                pwd = content[0];
                ocurentGame = content[1];
                // Needs a key of at least 11 chars: 13812345678 becomes 138 1234 5678, and the
                // cursor is placed at its end.
                String display = String.format("%s %s %s", oName.substring(0, 3), oName.substring(3, 7), oName.substring(7, 11));
                etPhoneNumber.setText(display);
                etPhoneNumber.setSelection(display.length());
                if (!TextUtils.isEmpty(pwd)) {
                    // A saved pwd fills the code field with the marker, so a plain login press
                    // takes the password path.
                    etVerifyCode.setInputType(129);
                    etVerifyCode.setText(STR_TEMP);
                } else {
                    etVerifyCode.setInputType(146);
                }
                LOG.e(TAG, " --- initDate --- oName:" + oName + ",ocurentGame:" + ocurentGame);
            }
        } else {
            // 本地没有保存记录时使用空表
            if (ctHashMap == null) {
                ctHashMap = new LRULinkedHashMap<String, String>(10);
            }
            // With no record, the code field starts empty and login will use the SMS path.
            etVerifyCode.setInputType(146);
            etVerifyCode.setText("");
        }
    }

    private LRULinkedHashMap<String, String> getInfoFromLocal() {
        // initDate copes with a null result here.
        return FileUtil.getObjectFromFile(mContext, FileUtil.PHACCOUNT_FILE_NAME);
    }

    private void login() {
        UMEvent.onEvent(mContext, "SMSLOGIN_login_btn_clicked");
        String phoneText = etPhoneNumber.getText().toString().trim();
        code_iden = etVerifyCode.getText().toString().trim();
        // Both fields must be non-empty before the number is checked, and each failure shows a
        // toast and stops.
        if (TextUtils.isEmpty(phoneText)) {
            ToastUtil.show(Launcher.activity, "手机号不能为空");
            return;
        } else if (TextUtils.isEmpty(code_iden)) {
            ToastUtil.show(Launcher.activity, "验证码不能为空");
            return;
        }
        // The entered text still has the display spaces; the formatPhoneNum result is what gets
        // checked, sent and used as the map key.
        number = PhoneFormatCheckUtils.formatPhoneNum(phoneText);
        if (!PhoneFormatCheckUtils.isPhoneLegal(number)) {
            ToastUtil.show(mContext, "请输入正确的手机号");
            return;
        }
        // A new number gets a fresh random pwd: md5 of an 11-char session code. Otherwise pwd
        // is the one saved for that number.
        if (!ctHashMap.containsKey(number)) {//当存在key为number时，不再重新生成pwd，初始化为本地保存的pwd
            pwd = Util.md5(Util.genSessCode(11));
        } else {
            pwd = ctHashMap.get(number).split("_")[0];
        }
        // Only the exact marker, in any case, selects password login. After getVerifyCode clears
        // the field, any typed code goes the SMS way.
        boolean isPWDLogin = code_iden.equalsIgnoreCase(STR_TEMP);// 是否为密码登陆
        // The number is stored in preferences before the request, whether or not the login then
        // succeeds.
        PreferenceUitl.getInstance(mContext).saveString("LoginSmsWindowNumber", number);
        InitInfo init = Launcher.getInstance().getInitInfo();
        LOG.i(TAG, " ------ isPWDLogin:" + isPWDLogin);
        // Each callback below hides the loading view again, on error and on response alike.
        dialog.showLoadingView();
        if (isPWDLogin) {// 密码登陆的方式
            LOG.i(TAG, " ------ isPWDLogin true number ===> " + number);
            // Password login sends the number, the saved pwd and the init info's VMacNum as text.
            Api.xyPasswordLogin(number, pwd, init.getVMacNum() + "", "phone", new JsonCallback<LoginResult>() {

                @Override
                public void onError(Exception paramException) {
                    dialog.hideLoadingView();
                    paramException.printStackTrace();
                    ToastUtil.show(Launcher.activity, "服务器正忙，请稍后重试...");
                }

                @Override
                public void onResponse(LoginResult response) {
                    dialog.hideLoadingView();

                    LOG.i("JsonCallback", "密码登录 ---  currentThread:" + Thread.currentThread().getName());
                    dealResponse(response);
                }
            });
        } else {// 手机短信登陆的方式
            LOG.i(TAG, " ------ isPWDLogin false number ===> " + number);

            // SMS login sends pwd as well, the same value dealResponse later saves for this
            // number.
            Map<String, String> map = new HashMap<String, String>();
            map.put("phone", number);
            map.put("code", code_iden);
            map.put("appName", DatConfigManager.getInstance().getAppName());
            map.put("password", pwd);
            map.put("uuidInt", init.getUuidInt() + "");

            Api.messageLogin(map, new JsonCallback<LoginResult>() {

                @Override
                public void onError(Exception e) {
                    e.printStackTrace();
                    dialog.hideLoadingView();
                    ToastUtil.show(Launcher.activity, "服务器正忙，请稍后重试...");
                }

                @Override
                public void onResponse(LoginResult response) {
                    dialog.hideLoadingView();
                    dealResponse(response);
                }
            });

        }

    }

    private void dealResponse(LoginResult response) {
        // A null response counts as a failed login and leaves the saved map unchanged.
        if (response != null) {
            UserLogin.setXYAccountName(response.getXyAccount());
            UserLogin.setUserNickName(response.getGameNickName());
            // 保存用户信息
            InitInfo.saveAotuLoginname(mContext, response.getGameNickName());// 本地存储用户账号记录
            // The local record is written only after the completion callback has run.
            Launcher.getInstance().callNativeLogin(response);
            if (LoginStatusManager.getInstance().getLoginStatus() != null) {
                LoginStatusManager.getInstance().getLoginStatus().onComplete(true);
            }
            // 保存pwd到本地文件
            String content = pwd + "_" + Utils.getAPPName(mContext);
            saveToLocal(number, content, Utils.getAPPName(mContext));
            LOG.i("登陆成功", "");
        } else {
            ToastUtil.show(mContext, "登录异常");
            return;
        }
    }

    private void saveToLocal(String number, String content, String pckName) {
        LOG.i(TAG, "save ==== name:" + number + ",gamestr:" + pckName);
        // Nothing is written when the number and app both match the record loaded in initDate,
        // since pwd was taken from that same record.
        if (ctHashMap.containsKey(number) && number.equalsIgnoreCase(oName)
                && ocurentGame.equalsIgnoreCase(pckName)) {
            return;
        }
        // Removing before putting adds the number afresh instead of updating it in place, and then
        // the whole map is written to the file.
        if (ctHashMap.containsKey(number)) {
            ctHashMap.remove(number);
        }
        ctHashMap.put(number, content);
        FileUtil.saveObjectToFile(mContext, ctHashMap, FileUtil.PHACCOUNT_FILE_NAME);
    }

    // 获取验证码
    private void getVerifyCode() {
        UMEvent.onEvent(mContext, "SMSLOGIN_code_btn_clicked");
        String phoneText = etPhoneNumber.getText().toString().trim();
        if (TextUtils.isEmpty(phoneText)) {
            ToastUtil.show(mContext, "手机号不能为空");
            return;
        }
        // Stored in number, the same field that login uses later.
        number = PhoneFormatCheckUtils.formatPhoneNum(phoneText);
        if (!PhoneFormatCheckUtils.isPhoneLegal(number)) {
            ToastUtil.show(mContext, "请输入正确的手机号");
            return;
        }
        // Clearing the field drops any "...." marker, so a login after a code request goes through
        // SMS.
        etVerifyCode.setInputType(146);// 重置输入类型
        etVerifyCode.setText("");// 重置内容

        dialog.showLoadingView();
        Api.sendMessage(number, "login", new JsonCallback<SendMessage>() {

            @Override
            public void onError(Exception paramException) {
                LOG.i("JsonCallback", "getPhoneCode onError:" + paramException.getMessage());
                ToastUtil.show(mContext, "网络异常,请稍后重试~");
                dialog.hideLoadingView();
            }

            @Override
            public void onResponse(SendMessage response) {
                dialog.hideLoadingView();
                // On a null response the countdown is not started, and a toast is shown instead.
                if (response != null) {
                    LOG.i("JsonCallback", "获取验证码处理： ---  currentThread:" + Thread.currentThread().getName());
                    // 验证码获取焦点
                    etVerifyCode.setFocusable(true);
                    etVerifyCode.requestFocus();

                    tvGetVerifyCode.start();// 启动倒计时
                } else {
                    ToastUtil.show(mContext, "验证码获取失败");
                }
            }
        });

    }

    @Override
    public View getFirstFocusView() {
        return etPhoneNumber;
    }

    @Override
    public View focusSearch(View paramView, int paramInt) {
        // Pressing down from the get-code button goes to the login button.
        if (paramView == tvGetVerifyCode && paramInt == View.FOCUS_DOWN) {
            return btuLoginPhone;
        }
        return super.focusSearch(paramView, paramInt);
    }

    @Override
    public boolean needNextFocusView(View paramView, int paramInt) {
        // Left from any of the three main controls asks for a next focus view; the get-code button
        // is not included.
        if (paramInt == View.FOCUS_LEFT
                && (paramView == etPhoneNumber || paramView == etVerifyCode || paramView == btuLoginPhone)) {
            return true;
        } else
            return false;
    }

    @Override
    public void finish() {
        // Clearing the flag means that on a later show the phone field must gain focus again
        // before the watcher moves focus.
        super.finish();
        isFocusCome = false;
    }

    private class IdenCodeWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence paramCharSequence,
                                      int paramInt1, int paramInt2, int paramInt3) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            LOG.e(TAG,
                    "onTextChanged s  ：" + s.toString() + " ,count:" + count + "  ,before:" + before + "  ,start:"
                            + start);
            s.length();
        }

        @Override
        public void afterTextChanged(Editable paramEditable) {
            // Keeps the cursor at the end after each change, including changes made by setText.
            etVerifyCode.setSelection(etVerifyCode.getText().toString().length());// 将光标移至文字末尾
        }
    }

    private class PhoneNumberWathcer implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence paramCharSequence,
                                      int paramInt1, int paramInt2, int paramInt3) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            LOG.e(TAG,
                    "onTextChanged s  ：" + s.toString() + " ,count:" + count + "  ,before:" + before + "  ,start:"
                            + start);
            int length = s.toString().length();
            // Typing a fourth digit into 138 gives 1381, which is rewritten as 138 1; typing into
            // 138 1234 gives 138 12345, which becomes 138 1234 5. The setText call re-enters this
            // method with count equal to the whole new length, so these branches do not fire
            // again.
            if (count == 1 && length == 4) { //当count为1且长度为4时，代表插入空格
                String a = s.subSequence(0, 3).toString();
                String b = s.subSequence( 3, length).toString();
                String display = String.format("%s %s", a, b);
                etPhoneNumber.setText(display);
            } else if (count == 1 && length == 9) { //当count为1且长度为9时，代表插入空格
                String a = s.subSequence(0, 8).toString();
                String b = s.subSequence( 8, length).toString();
                String display = String.format("%s %s", a, b);
                etPhoneNumber.setText(display);
            }

            // The get-code button is focusable only once the number reaches the full 13-char
            // display form.
            boolean focusable = s.length() < 13 ? false : true;
            tvGetVerifyCode.setFocusable(focusable);
            // count is 13 when the whole display text is set at once, as initDate does. Focus then
            // jumps to the get-code button, but only if the phone field has had focus.
            if (count == 13 && isFocusCome) {
                tvGetVerifyCode.requestFocus();
            }
        }

        @Override
        public void afterTextChanged(Editable paramEditable) {
            etPhoneNumber.setSelection(etPhoneNumber.getText().toString().length());// 将光标移至文字末尾
            // Emptying the number clears the code field and resets its input type, which drops any
            // saved-pwd marker.
            if (etPhoneNumber.getText().toString().length() == 0) {// 当为空时清空密码框
                etVerifyCode.setInputType(146);
                etVerifyCode.setText("");
            }
        }

    }

}
