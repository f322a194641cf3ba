/*
 * Runs a three-question security dialog whose mode, held in currentType, picks the hint text, what
 * the confirm button does and which question list is fetched at construction. Set mode fetches
 * every available question, collects three picks with answers and opens a second instance in again
 * mode that shares the same picks list. Again mode has each answer re-entered and then submits the
 * set. The check modes fetch the account's saved questions and verify the answers. The change mode
 * turns itself into set mode once the answers are verified. RxBus EventQuestion messages,
 * subscribed in show() and dropped in dismiss(), relay picks between the items and close dialogs
 * when a set succeeds.
 */
package com.lordalia.stvgamesdk.plugin.secretquestion;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.bean.QuestionBean;
import com.lordalia.stvgamesdk.plugin.bean.UserSecretQuestion;
import com.lordalia.stvgamesdk.plugin.event.RxBus;
import com.lordalia.stvgamesdk.plugin.event.bean.EventQuestion;
import com.lordalia.stvgamesdk.plugin.login.RetrievePasswordStep4Dialog;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.stvgamesdk.plugin.windows.BaseDialog;
import com.lordalia.stvgamesdk.plugin.windows.ScoreTopBarLayout;
import com.lordalia.stvgamesdk.plugin.windows.StatusHintDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

import rx.Subscription;
import rx.functions.Action1;

public class UserSecretQuestionDialog extends BaseDialog {
    //first set
    public static final int TYPE_SET = 0;
    public static final int TYPE_AGAIN = 1;
    //retrieve password check
    public static final int TYPE_CHECK_FIND = 2;
    public static final int TYPE_CHECK_MODIFY = 3;
    //account info change
    public static final int TYPE_CHANGE = 4;


    /**
     * Read by the button listener when it is clicked, not when it is attached, so the reassignment
     * in the change flow reroutes the same listener.
     */
    private int currentType=TYPE_SET;


    private UserSecretQuestionItem layoutQuestion1, layoutQuestion2, layoutQuestion3;

    private TextView tvOk, tvHint;

    /**
     * In set mode this is filled by checkAndAdd; in again mode it is the very list object of the
     * dialog that opened it, not a copy.
     */
    private List<QuestionBean> selectQuestion;
    /**
     * Non-empty only after a successful check or when handed over by setPToken; a non-empty value
     * makes userSetProtect send an update with this token instead of the user token.
     */
    private String pToken;


    //first set
    public static final String hintSetText="为了更好地保护您的帐号安全，建议您填写以下密保问题和答案，请尽量填写真实信息。（如未绑定手机号，在修改密码时将需要验证密保问题）\n" +
            "注：我们不会泄露您的任何隐私信息";
    //secret question again
    public static final String hintAgainText="请再次填写您刚设置的密保问题答案";
    //retrieve password check
    public static final String hintCheckText="请填写您预留的密保问题答案";
    private Subscription subscription;
    /**
     * Account name sent with both the fetch of the saved questions and the answer check; the
     * two-argument constructor fills it from InitInfo.getXyCloudUsername.
     */
    private String xyAccount;

    public UserSecretQuestionDialog(@NonNull Context context, int type) {
        this(context, type, InitInfo.getXyCloudUsername(Launcher.activity));
    }

    public UserSecretQuestionDialog(@NonNull Context context) {
        this(context, TYPE_SET);
    }

    /**
     * init, initListener and initData dereference the views found in initView, so those must
     * already be bound when super(context) returns.
     */
    public UserSecretQuestionDialog(@NonNull Context context, int type, String nick) {
        super(context);
        this.currentType=type;
        this.xyAccount=nick;
        init();
        initListener();
        initData();
    }

    public void setSelectQuestion(List<QuestionBean> selectQuestion) {
        // A null list or one with fewer than three entries is ignored and leaves any earlier list
        // in place.
        if(selectQuestion==null||selectQuestion.size()<3){
            return;
        }
        this.selectQuestion = selectQuestion;
        if(currentType==TYPE_AGAIN){
            // The shuffle reorders the caller's list in place, so with picks [A, B, C] item 1 may
            // show C and item 2 A, and the opener's list ends in that same order. Only the first
            // three entries are shown.
            Collections.shuffle(this.selectQuestion);
            layoutQuestion1.setQuestionInfo(this.selectQuestion.get(0));
            layoutQuestion2.setQuestionInfo(this.selectQuestion.get(1));
            layoutQuestion3.setQuestionInfo(this.selectQuestion.get(2));
        }
    }

    public void setPToken(String pToken) {
        this.pToken = pToken;
    }

    @Override
    public int getLayout() {
        return R.layout.dialog_secret_question;
    }

    @Override
    public void initView(View rootView) {
        ScoreTopBarLayout rlTitle = rootView.findViewById(R.id.rl_title);
        rlTitle.setTitleAndAction("密保问题", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        layoutQuestion1 = rootView.findViewById(R.id.layout_question1);
        layoutQuestion2 = rootView.findViewById(R.id.layout_question2);
        layoutQuestion3 = rootView.findViewById(R.id.layout_question3);

        tvOk = rootView.findViewById(R.id.tv_ok);
        tvHint = rootView.findViewById(R.id.txt_hint);

        // Links each item to its neighbours below and above so editing can move 1 to 2 to 3 and
        // back.
        layoutQuestion1.editNextDownView(layoutQuestion2);
        layoutQuestion2.editNextDownView(layoutQuestion3);
        layoutQuestion2.editNextUpView(layoutQuestion1);
        layoutQuestion3.editNextUpView(layoutQuestion2);
    }

    private void init() {
        // Labels the items 1, 2 and 3 and passes the mode on, so each item can set up its own
        // input for this mode.
        initQuestion(1, layoutQuestion1);
        initQuestion(2, layoutQuestion2);
        initQuestion(3, layoutQuestion3);

        switch (currentType) {
            case TYPE_SET:
                tvHint.setText(hintSetText);
                layoutQuestion1.requestlayoutFocus();
                break;
            case TYPE_AGAIN:
                tvHint.setText(hintAgainText);
                tvOk.setText("提交");
                break;
            case TYPE_CHECK_FIND:
            case TYPE_CHECK_MODIFY:
            case TYPE_CHANGE:
                tvHint.setText(hintCheckText);
                break;
        }
        // Every mode except set gives focus to item 1 through requestEditLayoutFocus; set mode
        // uses requestlayoutFocus instead.
        if(currentType!=TYPE_SET){
            layoutQuestion1.requestEditLayoutFocus();
        }
    }

    private void initQuestion(int index, UserSecretQuestionItem item) {
        if (item == null) {
            return;
        }
        item.setTxtQuestion(index);
        item.setType(currentType);
    }

    private void initListener() {
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (currentType) {
                    case TYPE_SET:
                        setStepOne();
                        break;
                    case TYPE_AGAIN:
                        setStepTwo();
                        break;
                    case TYPE_CHECK_FIND:
                    case TYPE_CHECK_MODIFY:
                    case TYPE_CHANGE:
                        checkQuestion();
                        break;
                }
            }
        });
    }

    private void initData() {
        // Again mode fetches nothing; its questions arrive through setSelectQuestion after
        // construction.
        switch (currentType){
            case TYPE_SET:
                requestAllQuestionList();
                break;
            case TYPE_CHECK_FIND:
            case TYPE_CHECK_MODIFY:
            case TYPE_CHANGE:
                requestUserQuestionList();
                break;
        }
    }

    /**
     * request all question list , default display 3
     */
    private void requestAllQuestionList() {
        showLoadingView();
        Api.getProtectInfoList(new JsonCallback<List<QuestionBean>>() {
            @Override
            public void onError(Exception e) {
                // toast also hides the loading view, so each error path clears the spinner before
                // the dialog closes.
                toast(e.getMessage());
                dismiss();
            }

            @Override
            public void onResponse(List<QuestionBean> questionList) {
                if (questionList==null||questionList.isEmpty()){
                    toast("没有可选择的问题");
                    dismiss();
                    return;
                }
                // Each item receives the full list; coordination between the three picks travels
                // over RxBus, not through this method.
                layoutQuestion1.setQuestionData(questionList);
                layoutQuestion2.setQuestionData(questionList);
                layoutQuestion3.setQuestionData(questionList);
                hideLoadingView();
            }
        });
    }

    /**
     * get user 3 select questions
     */
    private void requestUserQuestionList() {
        showLoadingView();
        String userToken = InitInfo.getUserTk(Launcher.activity);
        // Retrieve-password checks send an empty token in place of the stored user token; every
        // other check mode sends the token.
        Api.getUserProtectInfoList(currentType==TYPE_CHECK_FIND?"":userToken, xyAccount, new JsonCallback<UserSecretQuestion>() {
            @Override
            public void onError(Exception e) {
                toast(e.getMessage());
                dismiss();
            }

            @Override
            public void onResponse(UserSecretQuestion response) {
                if(response==null){
                    toast("没有可选择的问题");
                    dismiss();
                    return;
                }
                hideLoadingView();
                // The response holds three flat id/text pairs, and each pair is repacked into a
                // QuestionBean for the item in the same position.
                QuestionBean question1 = new QuestionBean();
                question1.setqId(response.getQ1Id());
                question1.setQuestion(response.getQuestion1());
                layoutQuestion1.setQuestionInfo(question1);

                QuestionBean question2 = new QuestionBean();
                question2.setqId(response.getQ2Id());
                question2.setQuestion(response.getQuestion2());
                layoutQuestion2.setQuestionInfo(question2);

                QuestionBean question3 = new QuestionBean();
                question3.setqId(response.getQ3Id());
                question3.setQuestion(response.getQuestion3());
                layoutQuestion3.setQuestionInfo(question3);

            }
        });
    }

    private boolean checkAndAdd() {
        // Stops at the first item that reports not ok, leaving the list untouched.
        if (!layoutQuestion1.isOk()) {
            return false;
        }
        if (!layoutQuestion2.isOk()) {
            return false;
        }
        if (!layoutQuestion3.isOk()) {
            return false;
        }
        if (selectQuestion == null) {
            selectQuestion = new ArrayList<>();
        }
        // The list is cleared and refilled in item order, so repeated clicks never grow it past
        // three entries.
        selectQuestion.clear();
        selectQuestion.add(layoutQuestion1.getQuestionBean());
        selectQuestion.add(layoutQuestion2.getQuestionBean());
        selectQuestion.add(layoutQuestion3.getQuestionBean());

        return true;
    }

    private void setStepOne() {
        if(!checkAndAdd()){
            return;
        }
        // The new again-mode instance receives this dialog's picks and pToken; this dialog stays
        // open behind it.
        UserSecretQuestionDialog secretQuestionAgainDialog = new UserSecretQuestionDialog(mContext, UserSecretQuestionDialog.TYPE_AGAIN);
        secretQuestionAgainDialog.setSelectQuestion(selectQuestion);
        secretQuestionAgainDialog.setPToken(pToken);
        secretQuestionAgainDialog.show();
    }

    private void setStepTwo() {
        // Each answer is checked in order, and the submit happens only if all three pass.
        if (!layoutQuestion1.checkAnswer()) {
            return;
        }
        if (!layoutQuestion2.checkAnswer()) {
            return;
        }
        if (!layoutQuestion3.checkAnswer()) {
            return;
        }
        userSetProtect();
    }

    /**
     * 设置密保问题
     */
    private void userSetProtect() {
        if(selectQuestion==null|| selectQuestion.size()<3){
            toast("请选择问题");
            return;
        }

        showLoadingView();
        // In the change flow a successful check stores pToken and then hands it on through
        // setStepOne, so the submit from that chain becomes an update; a first-time set has no
        // pToken and sends the user token.
        final boolean isUpdate=!TextUtils.isEmpty(pToken);
        String userToken = InitInfo.getUserTk(Launcher.activity);
        Api.userSetProtectQuestion(isUpdate, isUpdate ?pToken:userToken,selectQuestion, new JsonCallback<String>() {
            @Override
            public void onError(Exception e) {
                isSetSuccess(false,e.getMessage());
            }

            @Override
            public void onResponse(String s) {
                // Which message is shown depends only on isUpdate; the response body is not read.
                isSetSuccess(true, isUpdate?"密保问题修改成功!":"如未绑定手机号，修改密码将需要验证密保问题!");
            }
        });
    }

    /**
     * 校验
     */
    private void checkQuestion(){
        if(!checkAndAdd()){
            return;
        }
        showLoadingView();
        String userToken = InitInfo.getUserTk(Launcher.activity);
        Api.userCheckProtectQuestion(xyAccount,currentType==TYPE_CHECK_FIND?"":userToken, selectQuestion, new JsonCallback<String>() {
            @Override
            public void onError(Exception e) {
                String msg = e.getMessage();
                // A failure with no message gets a fallback text, though isCheckFail replaces
                // every message that lacks the lockout marker anyway.
                if(TextUtils.isEmpty(msg)){
                    msg="验证错误";
                }
                isCheckFail(msg);
            }

            @Override
            public void onResponse(String data) {
                // Success needs a JSON object that has a pToken key; an empty body, a parse
                // exception and JSON without the key all end in the same failure call.
                if(TextUtils.isEmpty(data)){
                    isCheckFail("似乎出了点问题");
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    if(jsonObject.has("pToken")){
                        toast("验证成功");
                        pToken = jsonObject.getString("pToken");
                        switch (currentType){
                            case TYPE_CHECK_FIND://密保校验-找回密码
                            case TYPE_CHECK_MODIFY://密保校验-修改密码
                                RetrievePasswordStep4Dialog newDialog = new RetrievePasswordStep4Dialog(mContext);
                                newDialog.initData(xyAccount, pToken,currentType==TYPE_CHECK_FIND);
                                newDialog.show();
                                break;
                            case TYPE_CHANGE:
                                // The change flow reuses this dialog: after the mode becomes set,
                                // init resets the hint and focus and initData fetches the full
                                // question list. The listener then routes the next click to
                                // setStepOne with the pToken just stored.
                                currentType=TYPE_SET;
                                init();
                                initData();
                                break;
                        }
                        return;
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                isCheckFail("验证错误");
            }
        });
    }

    /**
     * 校验失败
     */
    private void isCheckFail(String msg) {
        hideLoadingView();
        boolean isDone=false;
        // Only a message containing the too-many-attempts marker is shown as it is and makes the
        // hint's click close this dialog; every other failure shows the standard answer prompt and
        // leaves the dialog open for another try.
        if(!TextUtils.isEmpty(msg)&&msg.contains("错误次数过多")){
            isDone=true;
        }

        String s=msg;
        if(!isDone){
            s= "请输入正确的密保答案";
        }
        // Copied into a final local so the anonymous click listener can read it.
        final boolean done=isDone;
        new StatusHintDialog.Builder()
                .icon(R.drawable.icon_failed_toast)
                .title("验证失败!")
                .desc(s)
                .build(mContext)
                .setClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(done){
                            dismiss();
                        }
                    }
                })
                .show();
    }

    /**
     *
     * @param isS false:失败 true:成功
     */
    private void isSetSuccess(final boolean isS, String msg){
        hideLoadingView();
        new StatusHintDialog.Builder()
                .icon(isS ? R.drawable.icon_done_toast : R.drawable.icon_failed_toast)
                .title("密保问题设置"+(isS ? "成功!" : "失败!"))
                .desc(msg)
                .build(mContext)
                .setClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A failed set only closes the hint. A success dismisses this dialog and
                        // posts a finish event, which the show() subscription of any dialog still
                        // listening handles by dismissing itself, the set-mode opener included.
                        if(isS) {
                            dismiss();
                            RxBus.getDefault().post(new EventQuestion(true));
                        }
                    }
                }).show();
    }

    private void toast(String msg){
        // With no context nothing is shown and the loading view also stays as it is.
        if(mContext==null){
            return;
        }
        ToastUtil.show(mContext,msg);
        hideLoadingView();
    }

    @Override
    public void show() {
        super.show();
        // Each show opens a fresh subscription that dismiss releases; a finish event closes the
        // dialog, and any other event passes its position and id to all three items.
        subscription = RxBus.getDefault().toObservable(EventQuestion.class).subscribe(new Action1<EventQuestion>() {
            @Override
            public void call(EventQuestion event) {
                if (event.isFinish()) {
                    dismiss();
                    return;
                }
                if (layoutQuestion1 != null) {
                    layoutQuestion1.setOtherSelectId(event.getPosition(), event.getId());
                }
                if (layoutQuestion2 != null) {
                    layoutQuestion2.setOtherSelectId(event.getPosition(), event.getId());
                }
                if (layoutQuestion3 != null) {
                    layoutQuestion3.setOtherSelectId(event.getPosition(), event.getId());
                }

            }
        });
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                // A back press closes this dialog only if no item's isShowPopupAndDismiss returns
                // true. The items are asked in order 1, 2, 3 and the first true one ends the
                // checks, so the press goes to super with the dialog still open.
                if (layoutQuestion1.isShowPopupAndDismiss()) {
                    return super.onKeyDown(keyCode, event);
                }
                if (layoutQuestion2.isShowPopupAndDismiss()) {
                    return super.onKeyDown(keyCode, event);
                }
                if (layoutQuestion3.isShowPopupAndDismiss()) {
                    return super.onKeyDown(keyCode, event);
                }
                dismiss();
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
