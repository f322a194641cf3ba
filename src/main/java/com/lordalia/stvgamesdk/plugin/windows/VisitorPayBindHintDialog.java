/*
 * Offers a guest player a set of binding choices (phone, account, QQ, WeChat) or the option to
 * keep playing as a guest. The layout is chosen by screen orientation. initView first forces the
 * entries visible through setShowItem, then hides WeChat and QQ based on configuration. The
 * account, QQ and WeChat entries open a binding dialog that receives this dialog as its completion
 * listener, so a finished binding calls onComplete and closes this hint. The guest button notifies
 * an optional BindOnClickListener and then closes the dialog. A single loading indicator is
 * created when first needed and reused after that.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.content.res.Configuration;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.login.LoginBindWeChatDialog;
import com.lordalia.stvgamesdk.plugin.login.portrait.RegisterBindPortraitDialog;
import com.lordalia.stvgamesdk.plugin.login.presenter.RegisterBindDialog;
import com.lordalia.stvgamesdk.plugin.utils.DatConfigManager;
import com.lordalia.stvgamesdk.plugin.utils.DeviceState;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.lordalia.stvgamesdk.plugin.utils.QQLoginHelper;
import com.lordalia.stvgamesdk.plugin.utils.RecordStatusUtil;
import com.lordalia.stvgamesdk.plugin.utils.SubjectManager;
import com.lordalia.stvgamesdk.plugin.widgets.PercentLinearLayout;
import com.lordalia.stvgamesdk.plugin.widgets.loginmoudle.LoginItemView;

import java.util.ArrayList;

public class VisitorPayBindHintDialog extends BaseDialog implements View.OnClickListener, LoginTvDialog.LoginCompleteListener {


    /**
     * Views that setShowItem switches from GONE to VISIBLE; a new list is built on each call.
     */
    private ArrayList<View> itemList;
    private LoginItemView login_xy_account;
    private LoginItemView login_qq;
    private PreferenceUitl preferenceUitl = PreferenceUitl.getInstance(getContext());

    private LoginItemView login_phone;
    private LoginItemView login_weichat;

    /**
     * 游客
     */
    private Button login_visitor_play;

    private LoadingView loadingView;
    private QQLoginHelper qqLoginHelper;
    /**
     * Read at the start of initView because setShowItem uses it to decide whether the QQ entry is
     * added to the list of views it reveals.
     */
    private boolean isExistQQSDK = false;
    /**
     * Kept in a field so that repeated phone clicks reuse one dialog instead of stacking new ones.
     */
    private UserReBindDialog userReBindDialog;
    private PercentLinearLayout visitor_bind_hint;

    public VisitorPayBindHintDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getLayout() {
        // Orientation is checked when the layout is requested, and any value other than portrait
        // falls through to the landscape layout.
        if (DeviceState.getOrientation(getContext()) == Configuration.ORIENTATION_PORTRAIT) {
            return R.layout.layout_login_visitor_bind_portrait_dialog;
        }
        return R.layout.layout_login_visitor_bind_dialog;
    }

    @Override
    public void initView(View view) {


        isExistQQSDK = RecordStatusUtil.getInstance().isExistQQSdk();
        login_visitor_play = (Button) view.findViewById(R.id.login_visitor_play);
        login_xy_account = (LoginItemView) view.findViewById(R.id.login_xy_account);
        login_qq = (LoginItemView) view.findViewById(R.id.login_qq);
        login_phone = (LoginItemView) view.findViewById(R.id.login_phone);
        login_weichat = (LoginItemView) view.findViewById(R.id.login_weichat);

        visitor_bind_hint = (PercentLinearLayout) view.findViewById(R.id.visitor_bind_hint);

        // Runs only after every view lookup, so the list holds the inflated views; a missing view
        // comes back null and showItem skips it.
        setShowItem();

        // This hide has to come after setShowItem, because showItem would otherwise make WeChat
        // visible again.
        if (SubjectManager.getInstance().isYouHao()) {
            login_weichat.setVisibility(View.GONE);
        }

        // The config flag has the final say on QQ visibility and overrides the SDK check in
        // setShowItem; for example, if the SDK is present but the flag is false, the entry is
        // first revealed and then set to GONE here.
        if (DatConfigManager.getInstance().isQqLogin()) {
            login_qq.setVisibility(View.VISIBLE);
        } else {
            login_qq.setVisibility(View.GONE);
        }

        login_visitor_play.setOnClickListener(this);
        login_xy_account.setOnClickListener(this);
        login_qq.setOnClickListener(this);
        login_phone.setOnClickListener(this);
        login_weichat.setOnClickListener(this);

        // Titles and icons are set here; the account entry takes its text and icon from
        // SubjectManager, and the others use fixed values.
        setBtn();

    }

    private void setBtn() {

        login_weichat.setIcon(R.drawable.login_menu_weichat);
        login_weichat.setTitle("微信");

        login_phone.setIcon(R.drawable.login_menu_phone);
        login_phone.setTitle("手机号");

        login_xy_account.setTitle(SubjectManager.getInstance().getAccountDesc());
        login_xy_account.setIcon(SubjectManager.getInstance().getLoginIcon());

        login_qq.setIcon(R.drawable.icon_qq);
        login_qq.setTitle("QQ");

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_xy_account:
                // Account binding has its own portrait dialog; both variants receive this as the
                // completion listener, so finishing either one dismisses this hint through
                // onComplete.
                if (DeviceState.getOrientation(getContext()) == Configuration.ORIENTATION_PORTRAIT) {
                    new RegisterBindPortraitDialog(getContext(), this).show();
                } else {
                    new RegisterBindDialog(getContext(), this).show();
                }
                break;
            case R.id.login_visitor_play:
                // The guest path works without a registered listener, and the dialog is dismissed
                // either way.
                if (listener != null) {
                    listener.bindCancle();
                }
                dismiss();
                break;
            case R.id.login_qq:
                loginBindQQ();
                break;
            case R.id.login_phone:
                // Created lazily with mContext and given no reference to this dialog, so this hint
                // stays open while it is shown.
                if (userReBindDialog == null) {
                    userReBindDialog = new UserReBindDialog(mContext);
                }
                if (!userReBindDialog.isShowing()) {
                    userReBindDialog.show();
                }

                break;
            case R.id.login_weichat:
                new LoginBindWeChatDialog(getContext(), this).show();
                break;
        }

    }


    /**
     * Builds the list of entries to reveal; QQ is included only when the QQ SDK check passed.
     */
    private void setShowItem() {

        itemList = new ArrayList<View>();
        itemList.add(login_phone);
        itemList.add(login_xy_account);
        if (isExistQQSDK) {
            itemList.add(login_qq);
        }

        itemList.add(login_weichat);
        itemList.add(login_visitor_play);
        itemList.add(visitor_bind_hint);

        for (int i = 0; i < itemList.size(); i++) {
            showItem(itemList.get(i));
        }
    }

    /**
     * 绑定  QQ
     */
    private void loginBindQQ() {
        new LoginBindQQDialog(getContext(), this).show();
    }

    @Override
    public void showLoadingView() {
        // Created once and reused; the showing check avoids calling show on a dialog that is
        // already up.
        if (loadingView == null) {
            loadingView = new LoadingView(mContext);
        }
        if (loadingView != null) {
            if (!loadingView.isShowing()) {
                loadingView.show();
            }
        }
    }

    @Override
    public void hideLoadingView() {
        if (loadingView != null && loadingView.isShowing()) {
            loadingView.dismiss();
        }
    }

    /**
     * 展示隐藏的 view
     */
    public void showItem(View item) {
        if (item == null) {
            return;
        }
        // Only GONE views are changed; INVISIBLE views are left as they are.
        if (item.getVisibility() == View.GONE) {
            item.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onComplete() {
        // Called by the binding dialogs that were given this as their listener, so a completed
        // binding also closes the hint.
        dismiss();
    }

    /**
     * Stays null until setBindOnClickListener is called, which is why onClick checks it before
     * use.
     */
    private BindOnClickListener listener;

    public static interface BindOnClickListener {
        void bindCancle();
    }

    public void setBindOnClickListener(BindOnClickListener bindOnClickListener) {
        listener = bindOnClickListener;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }
}
