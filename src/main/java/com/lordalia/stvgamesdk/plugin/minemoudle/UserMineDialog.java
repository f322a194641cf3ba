/*
 * Builds the profile dialog on BaseDialog's hooks. initView wires up the left column and the four
 * rows, and every time the dialog is shown it refills the profile from saved data. The QQ row and
 * the password row open their dialogs straight away. The secret-question row first asks the server
 * which questions the user has set, behind the loading view, and the answer decides which dialog
 * opens. No click listener is set on the phone row here, so that row only shows the bound number.
 */
package com.lordalia.stvgamesdk.plugin.minemoudle;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.bean.UCUserInfo;
import com.lordalia.stvgamesdk.plugin.bean.UserSecretQuestion;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.net.exception.ResultException;
import com.lordalia.stvgamesdk.plugin.secretquestion.HasSecretQuestionDialog;
import com.lordalia.stvgamesdk.plugin.secretquestion.UserSecretQuestionDialog;
import com.lordalia.stvgamesdk.plugin.widgets.UserMineItem;
import com.lordalia.stvgamesdk.plugin.windows.BaseDialog;
import com.lordalia.stvgamesdk.plugin.windows.UserAddQQDialog;

/**
 * The user's profile page (header of the user centre): avatar, nickname and id on the left; phone,
 * QQ, secret questions and password change on the right.
 */
public class UserMineDialog extends BaseDialog {
    private MineLeftLayout mineLayout;
    private UserMineItem itemPhone, itemQQ, itemSecret, itemPassword;

    /**
     * Each call builds a new dialog and shows it, so no state carries over from an earlier
     * opening.
     */
    public static void showMineCenter(Context context) {
        new UserMineDialog(context).show();
    }

    public UserMineDialog(Context context) {
        super(context);
    }

    @Override
    public int getLayout() {
        return R.layout.layout_user_mine;
    }

    @Override
    public int getBackGroundColor() {
        // The leading E6 is the alpha byte, 230 of 255, so the backdrop is about 90% opaque.
        return Color.parseColor("#E6101220");
    }

    @Override
    public void initView(View view) {
        mineLayout = (MineLeftLayout) view.findViewById(R.id.rl_mine_left_layout);
        // Sets the bar's title and makes its action dismiss this dialog.
        mineLayout.getTopBarLayout().setTitleAndAction("个人中心", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        itemPhone = (UserMineItem) view.findViewById(R.id.item_phone);
        itemQQ = (UserMineItem) view.findViewById(R.id.item_qq);
        itemSecret = (UserMineItem) view.findViewById(R.id.item_secret);
        itemPassword = (UserMineItem) view.findViewById(R.id.item_password);
        itemQQ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new UserAddQQDialog(mContext).show();
            }
        });
        itemSecret.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSecretQuestions();
            }
        });
        itemPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Changing the password does not open a form directly: it goes through the
                // secret-question dialog in its TYPE_CHECK_MODIFY mode.
                new UserSecretQuestionDialog(mContext, UserSecretQuestionDialog.TYPE_CHECK_MODIFY).show();
            }
        });
        // The profile is filled in onShow rather than in initView, so every show reads the user
        // info saved at that moment. Focus then moves to the QQ row, which makes it the first
        // focused row.
        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                fillProfile();
                itemQQ.requestFocus();
            }
        });
    }

    private void fillProfile() {
        // The ID line is set before the null check, so it is shown even when no user info is
        // saved.
        mineLayout.setTvUserId(String.format("ID:  %s", InitInfo.getXyCloudUsername(mContext)));
        UCUserInfo info = UCUserInfo.getUcUserInfo(mContext);
        // With no saved user info, the nickname, avatar and phone keep whatever the layout already
        // shows.
        if (info == null) {
            return;
        }
        mineLayout.setTvNickname(info.getNickName());
        mineLayout.setIvUserIcon(info.getHeadPortrait());
        // An empty or null phone number shows "未绑定" instead of leaving the row blank.
        itemPhone.setRightText(TextUtils.isEmpty(info.getPhone()) ? "未绑定" : info.getPhone());
    }

    /** Set questions can be changed; without any the user sets them now. */
    private void openSecretQuestions() {
        // The loading view is hidden on both callback paths, before any dialog opens or toast
        // appears.
        showLoadingView();
        Api.getUserProtectInfoList(InitInfo.getUserTk(mContext), InitInfo.getXyCloudUsername(mContext),
                new JsonCallback<UserSecretQuestion>() {
                    @Override
                    public void onResponse(UserSecretQuestion questions) {
                        hideLoadingView();
                        // An empty or null first question id is read as "no questions set", so the
                        // set dialog opens; any other value opens the dialog for questions that
                        // already exist.
                        if (TextUtils.isEmpty(questions.getQ1Id())) {
                            new UserSecretQuestionDialog(mContext, UserSecretQuestionDialog.TYPE_SET).show();
                        } else {
                            new HasSecretQuestionDialog(mContext).show();
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        hideLoadingView();
                        // A ResultException with code 404 also counts as "no questions set". Any
                        // other error only shows a toast and opens no dialog.
                        if (e instanceof ResultException && ((ResultException) e).getCode() == 404) {
                            new UserSecretQuestionDialog(mContext, UserSecretQuestionDialog.TYPE_SET).show();
                        } else {
                            Toast.makeText(mContext, "获取密保问题失败，请稍后重试", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
}
