/*
 * A login dialog signs a user in with an account and password and keeps a history of accounts that
 * signed in. The history is a map from account name to a value of the form "passwordHash_appName",
 * persisted with FileUtil and held in static fields shared by every instance. On each show,
 * initData reloads it, fills the newest account and masks its password as six dots, and xyLogin
 * then sends the stored hash instead of hashing the mask. A popup list, built on the first window
 * focus change, lets the user pick or delete saved accounts through a phone or a TV adapter.
 * Successful logins, from here or from the fast-login dialog, are reported to the LoginStatus and
 * close this dialog.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.ad.UMEvent;
import com.lordalia.stvgamesdk.plugin.bean.BindResultInfo_SMS;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.bean.LoginStatus;
import com.lordalia.stvgamesdk.plugin.business.UserLogin;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.utils.DensityUtil;
import com.lordalia.stvgamesdk.plugin.utils.FileUtil;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.LRULinkedHashMap;
import com.lordalia.stvgamesdk.plugin.utils.NetWorkUtil;
import com.lordalia.stvgamesdk.plugin.utils.StringUtils;
import com.lordalia.stvgamesdk.plugin.utils.SubjectManager;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.stvgamesdk.plugin.utils.Util;
import com.lordalia.stvgamesdk.plugin.utils.Utils;
import com.lordalia.stvgamesdk.plugin.widgets.PercentLinearLayout;
import com.lordalia.stvgamesdk.plugin.widgets.PercentRelativeLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * 一键注册登录
 */
@Deprecated
public class LoginByGuestWindow extends BaseDialog implements View.OnClickListener, View.OnFocusChangeListener, RegisterDialog.RegisterListener {

    private static final String TAG = "LoginByGuestWindow";
    /**
     * Tag put on the change-account and forget-password views, the two text-style controls.
     */
    private static final String TAG_TEXT = "TEXT";

    //首次加载历史账号时记录初始账号与游戏
    private static boolean flag = false;

    //历史登录账号
    private static List<String> accountList = new ArrayList<String>();
    //历史账号密码以及登录游戏(游玩SDK的游戏)
    private static LRULinkedHashMap<String, String> ctHashMap = new LRULinkedHashMap<String, String>(10);
    private TextView bt_change_account;
    //忘记密码
    private Button bt_forget_pwd;
    //小译登录
    private Button bt_login_xy;
    //一键注册
    private Button bt_register;
    //快捷登录
    private Button bt_fast_login;
    private ImageView iv_direction;
    //账号密码输入框
    private EditText et_account, et_pwd;
    private PopupWindow popupWindow;
    //历史登录账号列表
    private ListView listView;
    private View rootView;
    private PercentLinearLayout percentLinearLayout2;
    private TopBarLayout topBarLayout;

    private LoginStatus loginStatus;
    /**
     * Account and game of the newest history entry, captured by initData only while the static
     * flag is false; saveToLocal compares against them to skip an unchanged write.
     */
    private String oName;
    private String ocurentGame;
    //找回密码界面
    private FindPWDDialog findPWDDialog;
    private RegisterDialog registerDialog;
    private FastLoginDialog fastLoginDialog;

    /**
     * Returns the shared static map itself, so a caller holding it sees later puts and removes,
     * but not the new map that initData assigns on each reload.
     */
    public static LRULinkedHashMap<String, String> getCtHashMap() {
        return ctHashMap;
    }

    /**
     * loginStatus receives the result of every login attempt made through this dialog and its
     * fast-login child.
     */
    protected LoginByGuestWindow(Context context, View rootView, LoginStatus loginStatus) {
        super(context);
        this.rootView = rootView;
        this.loginStatus = loginStatus;
    }

    /**
     * Binds the views and listeners; the data fill is deferred to the show listener so that every
     * show reloads the stored history.
     */
    @Override
    public void initView(View view) {
        percentLinearLayout2 = (PercentLinearLayout) view.findViewById(R.id.percentLinearLayout2);
        bt_change_account = (TextView) view.findViewById(R.id.bt_change_account);
        bt_change_account.setTag(TAG_TEXT);
        bt_change_account.setClickable(true);
        bt_change_account.setFocusable(true);
        bt_change_account.setOnClickListener(this);
        // These focus listeners swap text colours so the control that holds D-pad focus is visible
        // on non-touch screens.
        bt_change_account.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    bt_change_account.setTextColor(Color.parseColor("#6fb538"));
                } else {
                    bt_change_account.setTextColor(Color.parseColor("#999999"));
                }
            }
        });
        bt_forget_pwd = (Button) view.findViewById(R.id.bt_forget_pwd);
        bt_forget_pwd.setTag(TAG_TEXT);
        bt_forget_pwd.setFocusable(true);
        bt_forget_pwd.setOnClickListener(this);
        bt_forget_pwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    bt_forget_pwd.setTextColor(Color.parseColor("#6fb538"));
                } else {
                    bt_forget_pwd.setTextColor(Color.parseColor("#999999"));
                }
            }
        });
        iv_direction = (ImageView) view.findViewById(R.id.iv_direction);
        et_account = (EditText) view.findViewById(R.id.et_account);
        et_pwd = (EditText) view.findViewById(R.id.et_pwd);

        et_account.addTextChangedListener(new AccountWatcher());

        bt_login_xy = (Button) view.findViewById(R.id.bt_login_xy);
        bt_login_xy.setOnClickListener(this);

        bt_register = (Button) view.findViewById(R.id.bt_register);
        bt_register.setOnClickListener(this);
        bt_register.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    bt_register.setTextColor(Color.parseColor("#ffffff"));
                } else {
                    bt_register.setTextColor(Color.parseColor("#999999"));
                }
            }
        });

        bt_fast_login = (Button) view.findViewById(R.id.bt_fast_login);
        bt_fast_login.setOnClickListener(this);
        bt_fast_login.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    bt_fast_login.setTextColor(Color.parseColor("#ffffff"));
                } else {
                    bt_fast_login.setTextColor(Color.parseColor("#999999"));
                }
            }
        });

        //设置bt_login_xy的焦点移动方向
        bt_login_xy.setNextFocusDownId(bt_fast_login.getId());
        bt_login_xy.setNextFocusLeftId(bt_fast_login.getId());
        bt_login_xy.setNextFocusRightId(bt_forget_pwd.getId());

        topBarLayout = (TopBarLayout) view.findViewById(R.id.rl_title);
        // The close action in the top bar only dismisses the dialog and reports nothing to
        // loginStatus.
        topBarLayout.setTitleAndAction(SubjectManager.getInstance().getAccountDesc() + "登录", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // On non-phone devices, once both fields are already filled from history, focus jumps to
        // the login button so one press signs in.
        this.setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                onUMEventStart();
                initData();
                if (!DensityUtil.isPhone(mContext)) {
                    String name = et_account.getText().toString().trim();
                    String password = et_pwd.getText().toString().trim();
                    if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(password)) {
                        bt_login_xy.requestFocus();
                    }
                }
            }
        });
        // Nulling popupWindow makes initPopWindow rebuild the list the next time the dialog gains
        // window focus.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                popupWindow = null;
                onUMEventEnd();
            }
        });
    }

    /**
     * The map read from file replaces the static map; the keys become accountList and are
     * reversed, so the last key in map order is shown first. Example: keys a, b, c give the list
     * c, b, a and fill the account field with c.
     */
    private void initData() {
        ctHashMap = getInfoFromLocal();
        if (ctHashMap != null && ctHashMap.size() > 0) {
            accountList = Arrays.asList(ctHashMap.keySet().toArray(new String[]{}));
            if (accountList.isEmpty()) {
                if (!flag) {
                    flag = true;
                }
                iv_direction.setVisibility(View.INVISIBLE);
                return;
            }

            Collections.reverse(accountList);
            if (!StringUtils.isEmpty(accountList.get(0))) {
                // A stored value "H_G" splits into the hash H at index 0 and the game name G at
                // index 1.
                String[] split = ctHashMap.get(accountList.get(0)).split("_");
                String pwd = split[0];
                if (!flag) {
                    oName = accountList.get(0);
                    ocurentGame = split[1];
                    flag = true;
                }
                String currentName = accountList.get(0);

                String curentGame = split[1];

                et_account.setText(currentName);

                if (!TextUtils.isEmpty(pwd)) {
                    // The six-dot mask stands in for the stored hash; xyLogin recognises it and
                    // sends the hash from the map.
                    et_pwd.setText("......");
                    et_pwd.setSelection(et_pwd.getText().toString().length());
                }

                LOG.e(TAG, " --- initDate --- currentName:" + currentName
                        + ",curentGame:" + curentGame);
            }

            bt_change_account.setVisibility(View.VISIBLE);
            iv_direction.setVisibility(View.VISIBLE);
        } else {
            // With no stored map, accountList becomes null, so both adapters count zero rows and
            // showPopWindow shows the no-accounts toast.
            if (accountList != null && !accountList.isEmpty()) {
                accountList = null;
            }
            bt_change_account.setVisibility(View.INVISIBLE);
            iv_direction.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public int getBackGroundColor() {
        // Fully transparent, so only the inflated layout is visible.
        return Color.parseColor("#00000000");
    }

    @Override
    public int getLayout() {
        return R.layout.layout_login_guest_new;
    }

    /**
     * Dispatches by view id; only the register button logs an analytics event before acting.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_change_account://选择账号列表
                showPopWindow();
                break;
            case R.id.bt_forget_pwd://找回密码
                showFindPWDDialog();
                break;
            case R.id.bt_login_xy://登录小译云账号
                xyLogin();
                break;
            case R.id.bt_register://注册
                UMEvent.onEvent(mContext, "GUEST_LOGIN_guest_btn_clicked");
                showRegisterDialog();
                break;
            case R.id.bt_fast_login://快捷登录
                showFastLoginDialog();
                break;

            default:
                break;
        }
    }

    /**
     * A second tap while the dialog is still showing is ignored; otherwise a fresh dialog is
     * created each time.
     */
    private void showFindPWDDialog() {
        if (findPWDDialog != null && findPWDDialog.isShowing()) {
            return;
        }
        findPWDDialog = new FindPWDDialog(mContext);
        findPWDDialog.show();
    }

    /**
     * This dialog is the register listener, so a finished registration lands in onRegisterCompeled
     * and is added to the history.
     */
    private void showRegisterDialog() {
        if (registerDialog != null && registerDialog.isShowing()) {
            return;
        }
        registerDialog = new RegisterDialog(mContext);
        registerDialog.setRegisterListener(this);
        registerDialog.show();
    }

    /**
     * Checks the network before opening. Only a successful fast login is forwarded and closes this
     * dialog; a failed one leaves it open and tells loginStatus nothing.
     */
    private void showFastLoginDialog() {
        if (!NetWorkUtil.isNetworkConnected(mContext)) {
            ToastUtil.show(mContext, "网络异常,请检查网络");
            return;
        }
        if (fastLoginDialog != null && fastLoginDialog.isShowing()) {
            return;
        }

        fastLoginDialog = new FastLoginDialog(mContext, new LoginStatus() {
            @Override
            public void onComplete(boolean loginSuc) {
                if (loginSuc) {
                    if (loginStatus != null) {
                        loginStatus.onComplete(loginSuc);
                    }
                    dismiss();
                }
            }
        });
        fastLoginDialog.show();
    }

    /**
     * Logs a selection event when the view with the guest-login id gains focus; every other view
     * is ignored.
     */
    @Override
    public void onFocusChange(View view, boolean hasFocu) {
        if (hasFocu) {
            switch (view.getId()) {
                case R.id.btn_guest_login:
                    UMEvent.onEvent(mContext, "GUEST_LOGIN_guest_btn_selected");
                    break;
            }
        }
    }

    /**
     * Checks run in order: network, empty account, empty password, then the account format that
     * Util.isAccountLegal accepts (the toast asks for 6 to 20 digits or letters). The first that
     * fails shows a toast and returns before the loading view appears.
     */
    private void xyLogin() {
        if (!NetWorkUtil.isNetworkConnected(mContext)) {
            ToastUtil.show(mContext, "网络异常,请检查网络");
            return;
        }
        final String account = et_account.getText().toString().trim();
        String pwd2 = et_pwd.getText().toString().trim();
        if (TextUtils.isEmpty(account)) {
            ToastUtil.show(mContext, "账号不能为空");
            return;
        }

        if (TextUtils.isEmpty(pwd2)) {
            ToastUtil.show(mContext, "密码不能为空");
            return;
        }
        if (!Util.isAccountLegal(account)) {
            ToastUtil.show(mContext, "请输入6-20位数字或字母");
            return;
        }
        showLoadingView();
        LOG.i("jdoe", "ctHashMap:" + ctHashMap.keySet().toString());
        final String pwdMd5;
        // A password field that still holds the mask, for an account in the history, reuses the
        // stored hash. Example: the entry "abc123" -> "H_G" sends H. Any other text is MD5-hashed
        // before sending.
        if (pwd2.contains("......") && ctHashMap.containsKey(account)) {
            String[] split = ctHashMap.get(account).split("_");
            pwdMd5 = split[0];
        } else {
            pwdMd5 = Util.md5(pwd2);
        }
        InitInfo initInfo = Launcher.getInstance().getInitInfo();
        Api.xyPWDLogin(Launcher.mAppName, account, pwdMd5, "" + initInfo.getVMacNum(), "common", new Api.ApiCallback<BindResultInfo_SMS>() {

            @Override
            public void onError(Exception ex) {
                ex.printStackTrace();
                if (loginStatus != null) {
                    loginStatus.onComplete(false);
                }
                hideLoadingView();
                ToastUtil.show(mContext, "服务器正忙，请稍后重试...");
            }

            @Override
            public void onResponse(BindResultInfo_SMS response) {
                hideLoadingView();
                // A response with no flag hides the loading view but reports nothing to
                // loginStatus.
                if (response.getFlag() == null) {
                    return;
                }
                dealResponse(account, pwdMd5, response);
            }
        });
    }

    /**
     * Only the flag "success" counts as a login. The user names and the auto-login account are
     * stored first, then loginStatus is told, then the history saves "hash_appName" for this
     * account, and the dialog closes. Any other flag reports failure and keeps the dialog open.
     */
    private void dealResponse(String account, String pwdMd5, BindResultInfo_SMS response) {
        if (response.getFlag().equals("success")) {
            UserLogin.setXYAccountName(response.getXyCloudUserName());
            UserLogin.setUserNickName(response.getUserNickName());
            InitInfo.saveAotuLoginname(mContext, account);
            if (loginStatus != null)
                loginStatus.onComplete(true);
            saveToLocal(account, pwdMd5 + "_" + Utils.getAPPName(mContext), Utils.getAPPName(mContext));
            dismiss();
            LOG.i("登陆成功！", "");
        } else {
            if (loginStatus != null) {
                loginStatus.onComplete(false);
            }
            ToastUtil.show(mContext, "账号密码不匹配");
        }
    }

    /**
     * dismiss after the default back handling also runs the dismiss listener, which ends the
     * analytics session.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        dismiss();
    }


    /**
     * Ignores a result with an empty account or hash. Otherwise it saves the new account under the
     * current app name and reloads, so the account field shows it at once.
     */
    @Override
    public void onRegisterCompeled(String account, String pwdMd5) {
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(pwdMd5)) {
            return;
        }
        saveToLocal(account, pwdMd5 + "_" + Utils.getAPPName(mContext),
                Utils.getAPPName(mContext));
        initData();
    }

    /**
     * Runs on window focus, because percentLinearLayout2 has no width before layout, and that
     * width sizes the popup. It returns early while both the popup and the list exist; initData
     * runs first so the adapters read fresh data.
     */
    private void initPopWindow() {
        LOG.e(TAG, " --- Register initPopWindow  1 ---");
        if (popupWindow != null && listView != null) {
            return;
        }
        LOG.e(TAG, " --- Register initPopWindow  2 ---");
        initData();
        listView = new ListView(mContext);
        listView.setDivider(new ColorDrawable(Color.parseColor("#999999")));
        listView.setDividerHeight(1);
        listView.setBackgroundColor(Color.parseColor("#999999"));
        listView.setPadding(1, 1, 1, 1);
        listView.setItemsCanFocus(true);
        listView.setFocusable(true);
        listView.setFocusableInTouchMode(true);

        // Phones use the compact row with a delete area; other devices use rows with focusable
        // select and delete buttons.
        if (DensityUtil.isPhone(mContext)) {
            phAdater = new PhAdater();
            listView.setAdapter(phAdater);
        } else {
            tvAdater = new TVAdater();
            listView.setAdapter(tvAdater);
        }

        // Choosing a row fills the account, shows the mask only if a hash is stored, and records
        // the row's game as the current game.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LOG.i(TAG, " Register onItemClick position:" + position);

                String account = accountList.get(position);
                if (TextUtils.isEmpty(account)) {
                    return;
                }
                String[] split = ctHashMap.get(account).split("_");
                String pwd = split[0];
                ocurentGame = split[1];
                et_account.setText(account);
                if (!TextUtils.isEmpty(pwd)) {
                    et_pwd.setText("......");
                } else {
                    et_pwd.setText("");
                }
                hidePopWindow();
            }
        });
        int width = percentLinearLayout2.getWidth();
        // A focusable popup takes key input so D-pad navigation moves through the list. The
        // transparent background, together with outside-touchable, lets a touch outside the list
        // close it.
        popupWindow = new PopupWindow(listView,
                width, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        // 设置popwindow
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(R.style.windowAnimal);
    }

    /**
     * Shows nothing unless saved accounts exist and the popup is built and hidden. Below Android N
     * it drops down from the account field; from N on it is placed at the field's bottom edge in
     * screen coordinates. Example: a field at y=300 and 80 px tall puts the popup at y=380, x=0.
     */
    private void showPopWindow() {
        if (accountList == null || accountList.size() <= 0) {
            ToastUtil.show(mContext, "您目前暂无其他账号");
            return;
        }
        if (popupWindow != null && !popupWindow.isShowing()) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                LOG.i(TAG, "Build.VERSION.SDK_INT < 24");
                popupWindow.showAsDropDown(et_account);
            } else {
                int[] location = new int[2];
                et_account.getLocationOnScreen(location);
                popupWindow.showAtLocation(et_account, 0, 0, location[1] + et_account.getHeight());
            }
            if (listView != null) {
                listView.requestFocus();
            }
        }
    }

    private void hidePopWindow() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * Each window focus change reaches initPopWindow, but only the first after the popup is
     * cleared builds a new one.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        LOG.e(TAG, " ---  onWindowFocusChange  ---");
        initPopWindow();
    }

    /**
     * Binds a TV row: the account with its last game. The select button copies the entry into the
     * fields like a list click, and delete goes through the confirm dialog.
     */
    private void bindViewHolder(ViewHolder viewHolder, int position) {
        final String account = accountList.get(position);
        if (TextUtils.isEmpty(account)) {
            return;
        }
        String[] split = ctHashMap.get(account).split("_");
        String gameStr = split[1];
        viewHolder.tv_phnum.setText(account);
        viewHolder.bt_ok.setFocusable(true);
        viewHolder.bt_delete.setFocusable(true);
        viewHolder.tv_gamename.setText(gameStr);
        viewHolder.bt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_account.setText(account);
                String[] split = ctHashMap.get(account).split("_");
                String pwd = split[0];
                ocurentGame = split[1];
                if (!TextUtils.isEmpty(pwd)) {
                    et_pwd.setText("......");
                } else {
                    et_pwd.setText("");
                }
                hidePopWindow();
            }
        });

        viewHolder.bt_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteConfirm(account, tvAdater);

            }
        });
    }


    /**
     * Reads the static accountList at call time, so notifyDataSetChanged after initData reflects a
     * reassigned or nulled list.
     */
    private class TVAdater extends BaseAdapter {

        @Override
        public int getCount() {
            return accountList == null ? 0 : accountList.size();
        }

        @Override
        public String getItem(int position) {
            return accountList == null || accountList.size() == 0 ? null : accountList
                    .get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(
                        R.layout.layout_phnum_choose_item, parent, false);

                holder = new ViewHolder();
                holder.tv_gamename = (TextView) convertView.findViewById(R.id.tv_gamename);
                holder.tv_phnum = (TextView) convertView.findViewById(R.id.tv_phnum);
                holder.bt_delete = (Button) convertView.findViewById(R.id.bt_delete);
                holder.bt_ok = (Button) convertView.findViewById(R.id.bt_ok);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            bindViewHolder(holder, position);
            return convertView;
        }

    }


    /**
     * Binds a phone row with the account and a "recent login : game" label; selecting the row
     * itself is handled by the list's item click.
     */
    private void bindViewHolder(PHViewHolder viewHolder, int position) {
        final String account = accountList.get(position);
        if (TextUtils.isEmpty(account)) {
            return;
        }
        String[] split = ctHashMap.get(account).split("_");
        String gameStr = split[1];
        viewHolder.tv_phnum.setText(account);
        viewHolder.tv_gamename.setText("最近登陆 : " + gameStr);
        viewHolder.rl_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteConfirm(account, phAdater);
            }
        });
    }

    /**
     * The confirm action deletes and persists first, then reloads and refreshes the given adapter,
     * and closes the popup when no accounts are left.
     */
    private void deleteConfirm(final String phnum, final BaseAdapter baseAdapter) {
        final MyAlertDialog alertDialog = MyAlertDialog.getInstance(mContext);
        alertDialog.setAlertMes("您确定要删除账号" + phnum + " 吗？");

        alertDialog.setPositiveButton(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                deleteFromLocal(phnum);
                initData();

                baseAdapter.notifyDataSetChanged();
                if (accountList == null || accountList.size() <= 0) {
                    hidePopWindow();
                }
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }


    /**
     * Same data contract as TVAdater, with the phone row layout and PHViewHolder.
     */
    private class PhAdater extends BaseAdapter {

        @Override
        public int getCount() {
            return accountList == null ? 0 : accountList.size();
        }

        @Override
        public String getItem(int position) {
            return accountList == null || accountList.size() == 0 ? null : accountList
                    .get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            PHViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(
                        R.layout.layout_phnum_choose_item_ph, parent, false);

                holder = new PHViewHolder();
                holder.tv_gamename = (TextView) convertView.findViewById(R.id.tv_gamename);
                holder.tv_phnum = (TextView) convertView.findViewById(R.id.tv_phnum);
                holder.rl_delete = (PercentRelativeLayout) convertView.findViewById(R.id.rl_delete);
                holder.rl_root = (PercentRelativeLayout) convertView.findViewById(R.id.rl_root);
                convertView.setTag(holder);
            } else {
                holder = (PHViewHolder) convertView.getTag();
            }
            bindViewHolder(holder, position);
            return convertView;
        }

    }

    /**
     * Cached phone row views; rl_delete takes the delete tap.
     */
    private class PHViewHolder {

        private PercentRelativeLayout rl_delete, rl_root;
        private TextView tv_gamename, tv_phnum;
    }

    /**
     * Cached TV row views; bt_ok selects the entry and bt_delete removes it.
     */
    private class ViewHolder {
        private TextView tv_gamename, tv_phnum;
        private Button bt_ok, bt_delete;
    }

    /**
     * Clearing the account field also clears the password, so the mask is not left behind once the
     * account text is empty.
     */
    private class AccountWatcher implements TextWatcher {

        @Override
        public void afterTextChanged(Editable editable) {

            String account = et_account.getText().toString().trim();

            if (TextUtils.isEmpty(account)) {
                et_pwd.setText("");
            }

        }


        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1,
                                      int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1,
                                  int i2) {

        }

    }


    /**
     * Skips the write only when the account is the remembered one, the game matches the remembered
     * game and the stored value is equal. Otherwise the entry is removed and re-put so it moves to
     * the end of the map, then the whole map is written to the account file. Example: "abc",
     * "H_G", "G" with the same remembered values and "H_G" already stored writes nothing.
     */
    private void saveToLocal(String name, String pwd, String gamestr) {
        LOG.i(TAG, "Register save ==== name:" + name + ",gamestr:" + gamestr);

        if (ctHashMap.containsKey(name) && name.equalsIgnoreCase(oName) && ocurentGame.equalsIgnoreCase(gamestr)
                && pwd.equals(ctHashMap.get(name))) {
            return;
        } else {
            if (ctHashMap.containsKey(name)) {
                ctHashMap.remove(name);
            }

            ctHashMap.put(name, pwd); // 更新记住的游戏
        }

        FileUtil.saveObjectToFile(mContext, ctHashMap, FileUtil.ACCOUNT_FILE_NAME);

    }

    /**
     * Returns whatever object FileUtil reads from the account file; initData treats a null or
     * empty result as no history.
     */
    private LRULinkedHashMap<String, String> getInfoFromLocal() {
        return FileUtil.getObjectFromFile(mContext, FileUtil.ACCOUNT_FILE_NAME);

    }

    /**
     * Removes the entry if it is present, and writes the map back to the account file in either
     * case.
     */
    private void deleteFromLocal(String name) {
        if (ctHashMap.containsKey(name)) {
            ctHashMap.remove(name);
        }
        FileUtil.saveObjectToFile(mContext, ctHashMap, FileUtil.ACCOUNT_FILE_NAME);
    }


    /**
     * Only the adapter matching the device type is created in initPopWindow; each bindViewHolder
     * passes its own adapter to deleteConfirm.
     */
    private PhAdater phAdater;
    private TVAdater tvAdater;
}
