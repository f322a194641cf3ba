/*
 * Shows a dialog listing ways to bind a visitor account: the subject's account registration, QQ,
 * phone and WeChat. Each option opens a child dialog, chosen by orientation where both forms
 * exist, and passes this dialog as its LoginCompleteListener. A completed bind therefore dismisses
 * this one through onComplete. Which options appear is settled in initView: every listed view is
 * first made visible, then WeChat is hidden when isYouHao is true and QQ is shown or hidden by a
 * config flag.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.login.LoginBindWeChatDialog;
import com.lordalia.stvgamesdk.plugin.login.portrait.RegisterBindPortraitDialog;
import com.lordalia.stvgamesdk.plugin.login.presenter.RegisterBindDialog;
import com.lordalia.stvgamesdk.plugin.utils.DatConfigManager;
import com.lordalia.stvgamesdk.plugin.utils.DeviceState;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.lordalia.stvgamesdk.plugin.utils.RecordStatusUtil;
import com.lordalia.stvgamesdk.plugin.utils.SubjectManager;
import com.lordalia.stvgamesdk.plugin.widgets.PercentRelativeLayout;
import com.lordalia.stvgamesdk.plugin.widgets.loginmoudle.LoginItemView;

import java.util.ArrayList;

public class LoginVisitorBindDialog extends BaseDialog implements View.OnClickListener, LoginTvDialog.LoginCompleteListener {
    private LoginItemView login_xy_account, login_qq, login_phone, login_weichat;
    private LoadingView loadingView;
    private PreferenceUitl preferenceUitl;
    private TextView tv_qq_group_hint, tv_account_bind_hint;
    private ImageView xy_logo, visitor_bind_line;
    /**
     * Read in initView; it only decides whether the QQ row is added to itemList.
     */
    private boolean isExistQQSDK = false;
    private PercentRelativeLayout visitor_bind_title;
    private ArrayList<View> itemList;
    /**
     * Created on the first phone tap and reused afterwards, so repeated taps never open a second
     * copy.
     */
    private UserReBindDialog userReBindDialog;

    public LoginVisitorBindDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getLayout() {
        if (DeviceState.getOrientation(getContext()) == Configuration.ORIENTATION_PORTRAIT) {
            return R.layout.layout_login_visitor_bind_portrait_dialog;
        } else {
            return R.layout.layout_login_visitor_bind_dialog;
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void initView(View view) {
        // This must be read before setShowItem, which uses it to build the item list.
        isExistQQSDK = RecordStatusUtil.getInstance().isExistQQSdk();
        visitor_bind_title = (PercentRelativeLayout) view.findViewById(R.id.visitor_bind_title);
        visitor_bind_line = (ImageView) view.findViewById(R.id.visitor_bind_line);

        login_xy_account = (LoginItemView) view.findViewById(R.id.login_xy_account);
        login_qq = (LoginItemView) view.findViewById(R.id.login_qq);
        login_phone = (LoginItemView) view.findViewById(R.id.login_phone);
        login_weichat = (LoginItemView) view.findViewById(R.id.login_weichat);
        tv_qq_group_hint = (TextView) view.findViewById(R.id.tv_qq_group_hint);
        tv_account_bind_hint = (TextView) view.findViewById(R.id.tv_account_bind_hint);
        tv_account_bind_hint.setText(SubjectManager.getInstance().getLoginTips());
        xy_logo = (ImageView) view.findViewById(R.id.xy_logo);
        xy_logo.setImageResource(SubjectManager.getInstance().getXyLogo());

        login_xy_account.setOnClickListener(this);
        login_qq.setOnClickListener(this);
        login_phone.setOnClickListener(this);
        login_weichat.setOnClickListener(this);

        // These two hints are set GONE here, but setShowItem below makes every listed view
        // visible, including these, so they end up shown.
        tv_qq_group_hint.setVisibility(View.GONE);
        tv_account_bind_hint.setVisibility(View.GONE);
        // setShowItem runs before the WeChat and QQ checks so that those checks have the final
        // say.
        setShowItem();
        setBtn();
        if (SubjectManager.getInstance().isYouHao()) {
            login_weichat.setVisibility(View.GONE);
        }
        // The config flag alone decides whether the QQ row is visible, overriding the QQ SDK check
        // in setShowItem.
        if(DatConfigManager.getInstance().isQqLogin()){
            login_qq.setVisibility(View.VISIBLE);
        }else {
            login_qq.setVisibility(View.GONE);
        }
    }

    private void setShowItem() {
        // The list is rebuilt on each call. showItem changes only views that are GONE, so views
        // already visible or INVISIBLE keep their state.
        itemList = new ArrayList<>();
        itemList.add(login_phone);
        itemList.add(login_xy_account);
        if (isExistQQSDK) itemList.add(login_qq);
        itemList.add(login_weichat);
        itemList.add(visitor_bind_title);
        itemList.add(visitor_bind_line);
        itemList.add(tv_qq_group_hint);
        itemList.add(tv_account_bind_hint);
        for (int i = 0; i < itemList.size(); i++) {
            showItem(itemList.get(i));
        }
    }

    private void setBtn() {
        login_weichat.setIcon(R.drawable.login_menu_weichat);
        login_weichat.setTitle("微信");
        login_phone.setIcon(R.drawable.login_menu_phone);
        login_phone.setTitle("手机号");
        // The account row's title and icon come from SubjectManager, so they change with the
        // current subject.
        login_xy_account.setTitle(SubjectManager.getInstance().getAccountDesc());
        login_xy_account.setIcon(SubjectManager.getInstance().getLoginIcon());
        login_qq.setIcon(R.drawable.icon_qq);
        login_qq.setTitle("QQ");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_xy_account:
                if (DeviceState.getOrientation(getContext()) == Configuration.ORIENTATION_PORTRAIT) {
                    // Passing this as the listener means a finished registration bind closes this
                    // dialog as well.
                    new RegisterBindPortraitDialog(getContext(), this).show();
                } else {
                    new RegisterBindDialog(getContext(), this).show();
                }
                break;
            case R.id.login_qq:
                loginBindQQ();
                break;
            case R.id.login_phone:
                if (userReBindDialog == null) userReBindDialog = new UserReBindDialog(mContext, this);
                if (!userReBindDialog.isShowing()) userReBindDialog.show();

                break;
            case R.id.login_weichat:
                new LoginBindWeChatDialog(getContext(), this).show();
                break;


        }
    }

    /**
     * 绑定QQ
     */
    private void loginBindQQ() {
        // The preference instance is stored in the field before the QQ bind dialog opens with this
        // as its listener.
        preferenceUitl = PreferenceUitl.getInstance(getContext());
        new LoginBindQQDialog(getContext(), this).show();
    }

    @Override
    public void showLoadingView() {
        if (loadingView == null) {
            loadingView = new LoadingView(mContext);
        }
        if (!loadingView.isShowing()) loadingView.show();
    }

    @Override
    public void hideLoadingView() {
        if (loadingView != null && loadingView.isShowing()) loadingView.dismiss();
    }

    public void showItem(View v) {
        // Null views are skipped, and only views that are GONE are made visible.
        if (v != null && v.getVisibility() == View.GONE) {
            v.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onComplete() {
        // Called by any child bind dialog on completion, so a finished bind closes this dialog.
        dismiss();
    }

    @Override
    public void onBackPressed() {
        // After the base back handling, dismiss is called explicitly.
        super.onBackPressed();
        dismiss();
    }
}
