/*
 * Second step of password recovery: offers recovery by the bound phone or by contacting support,
 * and opens the matching next screen when a row is clicked. The context-only constructor leaves
 * the layout empty; setRetrievePasswordByPhone must be called next, since it stores the account
 * data and inflates the content that initView then configures. Without a bound phone, the phone
 * row is hidden. Focus changes repaint the two rows and toggle the divider lines beside them so
 * that the focused row is highlighted.
 */
package com.lordalia.stvgamesdk.plugin.widgets.loginmoudle;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.utils.DensityUtil;
import com.lordalia.stvgamesdk.plugin.widgets.PercentRelativeLayout;
import com.lordalia.stvgamesdk.plugin.widgets.base.BaseFragmentLayout;
import com.lordalia.stvgamesdk.plugin.windows.ScoreTopBarLayout;

/**
 * 选择找回密码方式界面
 */

public class RetrievePasswordStep2Layout extends BaseFragmentLayout implements View.OnClickListener, View.OnFocusChangeListener {
    private static final String TAG = RetrievePasswordStep2Layout.class.getSimpleName();
    private Context context;
    private PercentRelativeLayout rlRetrievePasswordByNumberParentLayout;
    /**
     * Divider views: line1 is hidden while the phone row has focus and line2 while the support row
     * has it; both are shown again when focus leaves.
     */
    private View line1, line2;
    private PercentRelativeLayout rlRetrievePasswordByPersonParentLayout;

    // 判断该账号是否绑定手机号 true 绑定了， false 没有绑定
    private boolean retrievePasswordByPhone;

    // 渠道平台账号
    private String account;
    /**
     * Bound phone number from the step-1 response, handed to the phone recovery screen together
     * with the account.
     */
    private String phone;


    public RetrievePasswordStep2Layout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public RetrievePasswordStep2Layout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    /**
     * Only this constructor stores the context that onClick later uses to build the next screens;
     * the other two leave it null.
     */
    public RetrievePasswordStep2Layout(Context context) {
        this(context, null);
        this.context = context;
    }

    /**
     * 1、设置账号是否绑定手机号
     * 2、设置用户输入的账号
     */
    public void setRetrievePasswordByPhone(boolean retrievePasswordByPhone, String account, String phone) {
        this.retrievePasswordByPhone = retrievePasswordByPhone;
        this.account = account;
        this.phone = phone;

        // Inflating here rather than in the constructor lets initView read
        // retrievePasswordByPhone; a second call would add another copy of the content.
        View inflate = View.inflate(getContext(), R.layout.layout_retrieve_password_step_2, null);
        addView(inflate);
        initView(inflate);
    }

    private void initView(View inflate) {

        ScoreTopBarLayout tvTips = (ScoreTopBarLayout) inflate.findViewById(R.id.tv_retrieve_password_tips);

        tvTips.setTitleAndAction("", new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The top bar also gets this class as its click listener, but onClick has no case for its
        // id, so those clicks reach the default branch.
        tvTips.setOnClickListener(this);

        rlRetrievePasswordByNumberParentLayout = (PercentRelativeLayout) inflate.findViewById(R.id.rl_retrieve_password_by_number_parent_layout);
        rlRetrievePasswordByPersonParentLayout = (PercentRelativeLayout) inflate.findViewById(R.id.rl_retrieve_password_by_person_parent_layout);
        PercentRelativeLayout rlParentRoot = (PercentRelativeLayout) inflate.findViewById(R.id.rl_parent_root);

        line1 = (View) inflate.findViewById(R.id.register_password_step_2_line1);
        line2 = (View) inflate.findViewById(R.id.register_password_step_2_line2);

        rlRetrievePasswordByNumberParentLayout.setOnFocusChangeListener(this);
        rlRetrievePasswordByPersonParentLayout.setOnFocusChangeListener(this);

        // Without a bound phone the phone row is removed from the layout and down-focus on the
        // support row points back to itself, so pressing down keeps focus there; with a phone,
        // down moves from the support row to the phone row.
        if (!retrievePasswordByPhone) {
            rlRetrievePasswordByNumberParentLayout.setVisibility(View.GONE);
            // 第一次请求焦点的时候给谁
            rlRetrievePasswordByPersonParentLayout.setNextFocusDownId(rlRetrievePasswordByPersonParentLayout.getId());
        } else {
            rlRetrievePasswordByPersonParentLayout.setNextFocusDownId(rlRetrievePasswordByNumberParentLayout.getId());

        }

        rlRetrievePasswordByNumberParentLayout.setOnClickListener(this);
        rlRetrievePasswordByPersonParentLayout.setOnClickListener(this);

        // On phones, focus goes to the root so that neither row starts highlighted; otherwise both
        // rows become focusable in touch mode and the support row takes focus, which fires
        // onFocusChange and highlights it.
        if (DensityUtil.isPhone(getContext())) {
            // 非盒子用户 获取焦点父Layout
            rlParentRoot.setFocusable(true);
            rlParentRoot.setFocusableInTouchMode(true);
            rlParentRoot.requestFocus();
        } else {
            rlRetrievePasswordByNumberParentLayout.setFocusableInTouchMode(true);
            rlRetrievePasswordByPersonParentLayout.setFocusableInTouchMode(true);
            rlRetrievePasswordByPersonParentLayout.requestFocus();

        }
    }


    @Override
    public void onShow() {
        super.onShow();
        System.out.println("onShow()-------");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_retrieve_password_by_number_parent_layout:
                // Phone recovery receives both the account and the bound phone stored by
                // setRetrievePasswordByPhone.
                RetrievePasswordByPhoneLayout retrievePasswordByPhoneLayout = new RetrievePasswordByPhoneLayout(context);
                retrievePasswordByPhoneLayout.setNumber(account, phone);
                show(retrievePasswordByPhoneLayout);
                break;
            case R.id.rl_retrieve_password_by_person_parent_layout:
                show(new RetrievePasswordStep3Layout(context));
                break;
            default:
                break;
        }

    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
        return super.requestFocus(direction, previouslyFocusedRect);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Example: moving down from the support row to the phone row is reported as the support
        // row's loss first (last branch: both rows cleared, both lines shown), then the phone
        // row's gain (phone row highlighted, line1 hidden).
        if (v.getId() == R.id.rl_retrieve_password_by_number_parent_layout) {
            if (hasFocus) {
                rlRetrievePasswordByNumberParentLayout.setBackgroundResource(R.drawable.login_retrieve_password_type_item_bg);
                line1.setVisibility(View.GONE);
            } else {
                // Clearing both rows, not just this one, also removes any highlight left on the
                // other row.
                rlRetrievePasswordByPersonParentLayout.setBackgroundResource(android.R.color.transparent);
                rlRetrievePasswordByNumberParentLayout.setBackgroundResource(android.R.color.transparent);
                line2.setVisibility(View.VISIBLE);
                line1.setVisibility(View.VISIBLE);

            }
        } else if (v.getId() == R.id.rl_retrieve_password_by_person_parent_layout && hasFocus) {

            rlRetrievePasswordByPersonParentLayout.setBackgroundResource(R.drawable.login_retrieve_password_type_item_bg);
            line2.setVisibility(View.GONE);

        } else {
            // Reached when the support row loses focus, or for any other view registered here; it
            // resets both backgrounds and shows both lines.
            rlRetrievePasswordByPersonParentLayout.setBackgroundResource(android.R.color.transparent);
            rlRetrievePasswordByNumberParentLayout.setBackgroundResource(android.R.color.transparent);
            line2.setVisibility(View.VISIBLE);
            line1.setVisibility(View.VISIBLE);

        }

    }
}
