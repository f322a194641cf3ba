/*
 * Loads the remembered accounts from a file, lists them newest first in a drop-down, and logs in
 * with a typed password or a remembered password hash. initData has to run first, because it
 * creates the accounts map that cachedPwd and a successful login use, and it fills accountList,
 * which the drop-down adapter shares. A successful login moves the account to the newest end of
 * the map, writes the map back to the file and tells the view. Every failure goes through failed,
 * which reaches the view only while it is attached.
 */
package com.lordalia.stvgamesdk.plugin.login.presenter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.base.BaseMvpDialog;
import com.lordalia.stvgamesdk.plugin.base.BasePresenter;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.bean.LoginResult;
import com.lordalia.stvgamesdk.plugin.business.UserLogin;
import com.lordalia.stvgamesdk.plugin.login.contract.LoginAccountContract;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.net.exception.ResultException;
import com.lordalia.stvgamesdk.plugin.utils.FileUtil;
import com.lordalia.stvgamesdk.plugin.utils.LRULinkedHashMap;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.stvgamesdk.plugin.utils.Util;
import com.lordalia.stvgamesdk.plugin.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Account login: the remembered accounts (newest last in the file, stored as "md5_appName"), the
 * drop-down to pick one, and the password login. "......" in the password box stands for the
 * remembered password of the account.
 */
public class LoginAccountPresenter extends BasePresenter<LoginAccountContract.View> {
    /**
     * Placeholder put in the password box when the account has a stored hash; login compares the
     * typed text with it to decide whether to reuse that hash.
     */
    private static final String CACHED_PWD = "......";
    /**
     * Account name to a "hash_appName" value, loaded from the account file; login removes and then
     * re-puts an account so it moves to the end before the map is saved.
     */
    private LRULinkedHashMap<String, String> accounts;
    /**
     * Account names, newest first. The drop-down adapter holds this same list, so initData clears
     * and refills it in place instead of replacing it.
     */
    private final List<String> accountList = new ArrayList<>();
    private PopupWindow popupWindow;

    public LoginAccountPresenter(BaseMvpDialog mvpDialog) {
        super(mvpDialog);
    }

    private Context context() {
        return mvpDialog.getContext();
    }

    /** Fills the form with the newest remembered account. */
    public void initData() {
        // null when no accounts have been saved yet; an empty map is used then.
        LRULinkedHashMap<String, String> saved = FileUtil.getObjectFromFile(context(), FileUtil.ACCOUNT_FILE_NAME);
        accounts = saved != null ? saved : new LRULinkedHashMap<String, String>(10);
        accountList.clear();
        accountList.addAll(accounts.keySet());
        // The map keeps the newest account last, so reversing puts it at index 0. For example,
        // keys [a, b, c] give [c, b, a], and the form shows c.
        Collections.reverse(accountList);
        LoginAccountContract.View view = getView();
        if (view == null) {
            return;
        }
        // With no remembered accounts the switch control is hidden and both boxes stay empty.
        if (accountList.isEmpty()) {
            view.goneChangeAccountView();
            return;
        }
        String latest = accountList.get(0);
        view.setAccount(latest);
        // The placeholder appears only when a hash is stored, so that login can send the hash
        // instead of hashing the dots.
        if (!TextUtils.isEmpty(cachedPwd(latest))) {
            view.setPassword(CACHED_PWD);
        }
        view.showChangeAccountView();
    }

    /**
     * Returns the stored hash: the part of the value before the first "_". For example, "abc_Game"
     * gives "abc". It is null when the account isn't remembered.
     */
    private String cachedPwd(String account) {
        String value = accounts.get(account);
        return value == null ? null : value.split("_")[0];
    }

    /** Builds the drop-down once, as wide as the given width. */
    public void initPopWindow(int width) {
        // The window is built once, and only after the anchor has a width above zero; later calls
        // keep the first window.
        if (popupWindow != null || width <= 0) {
            return;
        }
        ListView listView = new ListView(context());
        listView.setBackgroundColor(Color.parseColor("#999999"));
        // The adapter shows accountList itself, so refilling the list in initData changes what the
        // drop-down lists.
        listView.setAdapter(new ArrayAdapter<>(context(), android.R.layout.simple_list_item_1, accountList));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String account = accountList.get(position);
                // The view may be gone by the time of the click; the window is still dismissed.
                if (isViewAttach()) {
                    getView().setAccount(account);
                    // A remembered account gets the placeholder and any other account gets an
                    // empty box, so a password typed for the previous account doesn't stay.
                    getView().setPassword(TextUtils.isEmpty(cachedPwd(account)) ? "" : CACHED_PWD);
                }
                popupWindow.dismiss();
            }
        });
        // The window is focusable, so the list takes the touches. Together with the transparent
        // background and outside touches, a tap outside closes it.
        popupWindow = new PopupWindow(listView, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.windowAnimal);
    }

    public void showPopWindow(View anchor) {
        // An empty list shows a toast instead of an empty drop-down.
        if (accountList.isEmpty()) {
            ToastUtil.show(context(), "您目前暂无其他账号");
            return;
        }
        // Nothing shows until initPopWindow has built the window, and a second call while it is
        // showing does nothing.
        if (popupWindow != null && !popupWindow.isShowing()) {
            popupWindow.showAsDropDown(anchor);
        }
    }

    public void login(final String account, String pwd) {
        if (TextUtils.isEmpty(account)) {
            failed("账号不能为空");
            return;
        }
        if (TextUtils.isEmpty(pwd)) {
            failed("密码不能为空");
            return;
        }
        if (!Util.isAccountLegal(account)) {
            failed("请输入6-20位数字或字母");
            return;
        }
        // The stored hash is reused only when the box holds the placeholder and the account has a
        // hash; otherwise the typed text is hashed. So "......" typed for an unknown account is
        // hashed as it is.
        final String md5 = CACHED_PWD.equals(pwd) && cachedPwd(account) != null ? cachedPwd(account) : Util.md5(pwd);
        String vMacNum = String.valueOf(Launcher.getInstance().getInitInfo().getVMacNum());
        Api.xyPasswordLogin(account, md5, vMacNum, "common", new JsonCallback<LoginResult>() {
            @Override
            public void onResponse(LoginResult result) {
                UserLogin.setXYAccountName(result.getXyAccount());
                UserLogin.setUserNickName(result.getGameNickName());
                InitInfo.saveAotuLoginname(context(), account);
                Launcher.getInstance().callNativeLogin(result);
                // Removing before putting moves the account to the newest end before the map is
                // written to the file.
                accounts.remove(account);
                accounts.put(account, md5 + "_" + Utils.getAPPName(context()));
                FileUtil.saveObjectToFile(context(), accounts, FileUtil.ACCOUNT_FILE_NAME);
                if (isViewAttach()) {
                    getView().loginSuccess();
                }
            }

            @Override
            public void onError(Exception e) {
                // A ResultException carries the server's own message; any other failure gets a
                // generic busy text.
                failed(e instanceof ResultException ? e.getMessage() : "服务器正忙，请稍后重试...");
            }
        });
    }

    private void failed(String msg) {
        if (isViewAttach()) {
            getView().loginFailed(msg);
        }
    }
}
