/*
 * Shows a quick phone-login dialog with two rows: one for the last phone number used, read from
 * stored preferences, and one that opens the full phone-login dialog for a new number. Tapping the
 * last-number row while the agreement box is ticked sends the stored token to Api.autoLogin. On
 * success it notifies the launcher, the global login status and the listener, then closes. The
 * MENU key or a long press on that row exposes delete controls. Confirming a delete sets the
 * shared delete-cache flag and clears the stored token, which hides the row on later openings. The
 * layout and the follow-up phone-login dialog are chosen by screen orientation.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.bean.LoginResult;
import com.lordalia.stvgamesdk.plugin.login.LoginByPhoneDialog;
import com.lordalia.stvgamesdk.plugin.login.portrait.LoginByPhonePortraitDialog;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.utils.DeviceState;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.lordalia.stvgamesdk.plugin.utils.RecordStatusUtil;
import com.lordalia.stvgamesdk.plugin.utils.SubjectManager;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.stvgamesdk.plugin.widgets.loginmoudle.LoginPhoneItemView;
import com.lordalia.stvgamesdk.plugin.widgets.loginmoudle.LoginStatusManager;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginPhoneFastDialog extends BaseDialog implements View.OnClickListener, View.OnLongClickListener {
    private LoadingView loadingView;
    private LoginPhoneItemView login_phone_last_account, login_phone_number;
    private TextView btn_phone_delete, tv_account_desc, tv_user_agreement, tv_privacy, tv_company_name;
    private ImageView xy_logo;
    private CheckBox cb_agree_agreement;
    private ScoreTopBarLayout tv_login_by_phone_tips;
    /**
     * Replaced by a new hint dialog on each delete request, from either the delete button or the
     * long-press popup.
     */
    private DeletePhoneHintDialog deletePhoneHintDialog;
    private LoginTvDialog.LoginCompleteListener listener;
    /**
     * Stays null until the first long press on the last-account row; onBackPressed checks it
     * before dismissing.
     */
    private PopupWindow popupWindow;

    public LoginPhoneFastDialog(@NonNull Context context, LoginTvDialog.LoginCompleteListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public int getLayout() {
        // The portrait layout is the only one whose logo view initView looks up, so the two
        // orientation checks must stay in step.
        if (DeviceState.getOrientation(getContext()) == Configuration.ORIENTATION_PORTRAIT) {
            return R.layout.layout_login_phone_fast_poetrait_dialog;

        } else {
            return R.layout.layout_login_phone_fast_dialog;
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void initView(View view) {

        tv_login_by_phone_tips = (ScoreTopBarLayout) view.findViewById(R.id.tv_login_by_phone_tips);
        login_phone_last_account = (LoginPhoneItemView) view.findViewById(R.id.login_phone_last_account);
        login_phone_number = (LoginPhoneItemView) view.findViewById(R.id.login_phone_number);
        btn_phone_delete = (TextView) view.findViewById(R.id.btn_phone_delete);
        tv_user_agreement = (TextView) view.findViewById(R.id.tv_user_agreement);
        tv_account_desc = (TextView) view.findViewById(R.id.tv_account_desc);
        tv_account_desc.setText(SubjectManager.getInstance().getLoginTips());
        tv_privacy = (TextView) view.findViewById(R.id.tv_privacy);
        if (DeviceState.getOrientation(getContext()) == Configuration.ORIENTATION_PORTRAIT) {
            xy_logo = (ImageView) view.findViewById(R.id.xy_logo);
            xy_logo.setImageResource(SubjectManager.getInstance().getXyLogo());
        }
        tv_company_name = (TextView) view.findViewById(R.id.tv_company_name);
        // The user_privacy string resource is a format string filled with the subject name.
        tv_company_name.setText(String.format(view.getContext().getResources().getString(R.string.user_privacy), SubjectManager.getInstance().getSubjectName()));

        cb_agree_agreement = (CheckBox) view.findViewById(R.id.cb_agree_agreement);
        // This tick does not last: checkUserSelectedPrivacy at the end of initView replaces it
        // with the stored has_checked_privacy value, which defaults to unticked.
        cb_agree_agreement.setChecked(true);
        // This finds the same view as tv_login_by_phone_tips; it gets an empty title and an action
        // that closes this dialog.
        ScoreTopBarLayout topBarLayout = (ScoreTopBarLayout) view.findViewById(R.id.tv_login_by_phone_tips);
        topBarLayout.setTitleAndAction("", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginPhoneFastDialog.this.dismiss();
            }
        });
        btn_phone_delete.setOnClickListener(this);
        tv_user_agreement.setOnClickListener(this);
        tv_privacy.setOnClickListener(this);
        // The last-account row takes both a click (auto login) and a long click (delete popup).
        login_phone_last_account.setOnClickListener(this);
        login_phone_last_account.setOnLongClickListener(this);
        login_phone_number.setOnClickListener(this);
        login_phone_number.setTitle("登录新手机号");
        login_phone_number.setIcon(R.mipmap.icon_hint);
        login_phone_number.hideID();

        // The last-account row is filled or hidden before the checkbox state is restored from
        // preferences.
        lastPhoneAcctuont();
        checkUserSelectedPrivacy(view.getContext());
    }

    private void checkUserSelectedPrivacy(Context context) {
        boolean checked = PreferenceUitl.getInstance(context).getBoolean("has_checked_privacy", false);
        cb_agree_agreement.setChecked(checked);
    }

    private void lastPhoneAcctuont() {
        PreferenceUitl instance = PreferenceUitl.getInstance(getContext());
        // Three cached values are used: the last phone number, the name shown after "ID:", and a
        // JSON user-info string that supplies the avatar value.
        String cacheNumber = instance.getString("LoginSmsWindowNumber", null);
        String cacheID = PreferenceUitl.getInstance(getContext()).getString("aotuLoginName", null);
        String userCache = PreferenceUitl.getInstance(getContext()).getString("uc_cache_user_info", null);
        LOG.i("gxl", "lastPhoneAcctuont: " + userCache + "   cacheNumber = " + cacheNumber);

        String headPortrait = null;
        // If parsing throws a JSONException or NullPointerException, the trace is printed and
        // headPortrait stays null when it is passed to setIcon.
        try {
            JSONObject obj = new JSONObject(userCache);
            headPortrait = (String) obj.get("headPortrait");

        } catch (JSONException | NullPointerException e) {
            e.printStackTrace();
        }
        //默认显示上次登录的号码，删除过号码后隐藏
        if (cacheNumber == null || RecordStatusUtil.getInstance().isDeleteCache()) {
            // The delete flag is kept in the RecordStatusUtil singleton, so an earlier delete
            // keeps the row hidden even while a number is still cached.
            login_phone_last_account.setVisibility(View.GONE);
        } else {
            login_phone_last_account.setTitle(cacheNumber);
            login_phone_last_account.setGameID("ID:" + cacheID);
            login_phone_last_account.setIcon(headPortrait);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_phone_delete:
                // The delete button is hidden as soon as the hint dialog opens, whether or not the
                // user goes on to confirm.
                deletePhoneHintDialog = new DeletePhoneHintDialog(getContext());
                deletePhoneHintDialog.show();
                btn_phone_delete.setVisibility(View.GONE);
                deletePhoneHintDialog.setDeleteOnClickListener(new DeletePhoneHintDialog.DeleteOnClickListener() {
                    @Override
                    public void onCliclk() {
                        // Focus moves to the new-number row because the row that held it is now
                        // gone.
                        login_phone_last_account.setVisibility(View.GONE);
                        login_phone_number.setFocusable(true);
                        login_phone_number.requestFocus();
                        // After confirming, the delete flag is set and the stored token is
                        // cleared. On the next open, lastPhoneAcctuont then hides the row.
                        RecordStatusUtil.getInstance().setDeleteCache(true);
                        InitInfo.saveUserTk(getContext(), "");
                    }
                });
                break;
            case R.id.login_phone_last_account://自动登录
                // Auto login runs only when the agreement is ticked. Otherwise a toast asks the
                // user to accept it and nothing else happens.
                if (cb_agree_agreement.isChecked()) {
                    showLoadingView();
                    autoPhoneLogin();
                    break;
                } else {
                    com.lordalia.stvgamesdk.plugin.utils.ToastUtil.getInstance(mContext).makeText("请先同意用户协议");
                    break;
                }
            case R.id.login_phone_number:
                // The same completion listener is handed to the full phone-login dialog. This
                // dialog closes once that one is shown, so the login flow continues there.
                if (DeviceState.getOrientation(getContext()) == Configuration.ORIENTATION_PORTRAIT) {
                    LoginByPhonePortraitDialog dialog = new LoginByPhonePortraitDialog(getContext(), listener);
                    dialog.clearPhone();
                    dialog.show();
                } else {
                    LoginByPhoneDialog dialog = new LoginByPhoneDialog(getContext(), listener);
                    dialog.clearPhone();
                    dialog.show();
                }

                dismiss();
                break;
            case R.id.tv_privacy:
                new UserPrivacyDialog(getContext()).show();
                break;
            case R.id.tv_user_agreement:
                new UserAgreementDialog(getContext()).show();
                break;
        }
    }

    @Override
    public void showLoadingView() {
        // A single LoadingView is created lazily and reused, and show is skipped while it is
        // already visible, so repeated taps do not stack it.
        if (loadingView == null) {
            loadingView = new LoadingView(mContext);
        }
        if (!loadingView.isShowing()) loadingView.show();
    }

    @Override
    public void hideLoadingView() {
        // Does nothing if the loading view was never created or is already hidden.
        if (loadingView != null && loadingView.isShowing()) loadingView.dismiss();
    }

    private void autoPhoneLogin() {
        // After a confirmed delete, this token has already been overwritten through
        // InitInfo.saveUserTk.
        String token = InitInfo.getUserTk(mContext);
        LOG.i("gxl", "autoPhoneLogin");

        Api.autoLogin(token, new JsonCallback<LoginResult>() {
            @Override
            public void onError(Exception e) {
                // Errors are logged, the loading view is hidden and a toast is shown; this dialog stays open.
                LOG.i("JsonCallback", "onError: " + e.getMessage());
                hideLoadingView();
                ToastUtil.getInstance(mContext).makeText("登录失败，请重试");
            }

            @Override
            public void onResponse(final LoginResult loginResult) {
                // When the result is null nothing runs here, so the loading view stays shown and
                // this dialog stays open.
                if (loginResult != null) {
                    // The launcher gets the result first. The global login status and the listener
                    // are told next, and only then is the loading view hidden and the dialog
                    // closed.
                    Launcher.getInstance().callNativeLogin(loginResult);

                    if (LoginStatusManager.getInstance().getLoginStatus() != null)
                        LoginStatusManager.getInstance().getLoginStatus().onComplete(true);
                    if (listener != null) listener.onComplete();
                    hideLoadingView();
                    RecordStatusUtil.getInstance().setVisitor(true);
                    LoginPhoneFastDialog.this.dismiss();
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // MENU switches to delete mode. Both rows stop taking focus, so D-pad focus stays on the
        // newly visible delete button.
        if (keyCode == KeyEvent.KEYCODE_MENU) {//menu 是 82键
            login_phone_last_account.setFocusable(false);
            btn_phone_delete.setVisibility(View.VISIBLE);
            btn_phone_delete.requestFocus();
            btn_phone_delete.setFocusable(true);
            btn_phone_delete.setEnabled(true);
            btn_phone_delete.setClickable(true);
            btn_phone_delete.setTextColor(getContext().getResources().getColor(R.color.Black));
            login_phone_number.setFocusable(false);


        }
        // The key event still goes to the base dialog after delete mode is set up.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // When the window regains focus, for example after a child dialog closes, focus returns to
        // the last-account row and the new-number row becomes focusable again, undoing delete
        // mode's focus changes.
        if (hasFocus) {
            login_phone_last_account.setFocusable(true);
            login_phone_last_account.requestFocus();
            login_phone_number.setFocusable(true);

        }
    }


    @Override
    public void onBackPressed() {
        // The base handling runs first. The branches below then leave delete mode, close the
        // delete popup, or dismiss, checked in that order.
        super.onBackPressed();
        if (btn_phone_delete != null && btn_phone_delete.getVisibility() == View.VISIBLE) {
            btn_phone_delete.setVisibility(View.GONE);
            login_phone_last_account.setFocusable(true);
            login_phone_last_account.requestFocus();
            login_phone_number.setFocusable(true);
        } else if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            dismiss();
        }
    }

    @Override
    public boolean onLongClick(View v) {
        switch (v.getId()) {
            case R.id.login_phone_last_account:
                deleteCacheNamber();
                break;
        }
        // Returning true consumes the long press, so no click, and therefore no auto login,
        // follows it.
        return true;
    }

    private void deleteCacheNamber() {
        // Each long press builds a new popup and stores it in the field, so onBackPressed only
        // sees the latest one.
        View content = LayoutInflater.from(getContext()).inflate(R.layout.delete_popup_layout, null);
        popupWindow = new PopupWindow(getContext());
        popupWindow.setContentView(content);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView btn_delete = (TextView) content.findViewById(R.id.btn_delete);
        popupWindow.setOutsideTouchable(true);
        btn_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup closes right after the hint dialog opens; the delete itself happens
                // only when that dialog is confirmed.
                deletePhoneHintDialog = new DeletePhoneHintDialog(getContext());
                deletePhoneHintDialog.show();
                deletePhoneHintDialog.setDeleteOnClickListener(new DeletePhoneHintDialog.DeleteOnClickListener() {
                    @Override
                    public void onCliclk() {
                        login_phone_last_account.setVisibility(View.GONE);
                        login_phone_last_account.setFocusable(true);
                        RecordStatusUtil.getInstance().setDeleteCache(true);
                        // Unlike the delete-button path, this confirmation also asks the
                        // launcher's user login for init info before clearing the token.
                        Launcher.getInstance().getUserLogin().getInitInfo();
                        InitInfo.saveUserTk(getContext(), "");
                    }
                });
                popupWindow.dismiss();
            }
        });

        // Anchors the popup below the row, shifted 10 px right and 132 px up.
        popupWindow.showAsDropDown(login_phone_last_account, 10, -132);
    }
}
