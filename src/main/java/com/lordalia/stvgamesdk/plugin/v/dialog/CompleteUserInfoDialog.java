/*
 * Shows a profile form in a dialog and posts it to the server. On every show the presenter is
 * started, and the blood type and education choices come back through onLoadedSpinnerData. The
 * submit button gathers the fields together with the signed-in cloud account and sends them with
 * Api.submitUserInfo. A successful save shows a toast and closes the dialog; a failed request
 * shows a toast and keeps the form open.
 */
package com.lordalia.stvgamesdk.plugin.v.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.framework.framework.mvp.p.BasePresenter;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.p.CompleteUserInformationPresenter;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.stvgamesdk.plugin.v.Interface.ICompleteUserInfoView;
import com.lordalia.stvgamesdk.plugin.widgets.YSpinner;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Asks the user to complete the profile (QQ, blood type, occupation, education) and saves it. The
 * type tells where it was opened from (1: after the bind-phone tips); the form is the same.
 */
public class CompleteUserInfoDialog extends ConfirmDialog implements ICompleteUserInfoView {
    /**
     * createPresenters registers the presenter under this key and show() looks it up again with
     * it, so the two must match.
     */
    private static final String PRESENTER = "presenter_complete_user_info";
    private EditText etQQ;
    private EditText etProfession;
    private YSpinner spinnerBlood;
    private YSpinner spinnerEdu;

    public CompleteUserInfoDialog(Context context, int type) {
        super(context);
    }

    @Override
    public Map<String, BasePresenter> createPresenters() {
        Map<String, BasePresenter> map = new HashMap<>();
        map.put(PRESENTER, new CompleteUserInformationPresenter(this));
        return map;
    }

    @Override
    public View onCreateView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.layout_complete_user_info, null);
        etQQ = view.findViewById(R.id.et_complete_qq);
        etProfession = view.findViewById(R.id.et_complete_profession);
        spinnerBlood = view.findViewById(R.id.spinner_blood_type);
        spinnerEdu = view.findViewById(R.id.spinner_edu_level);
        // Both buttons report to this dialog's onClick, which tells them apart by view id.
        view.findViewById(R.id.btn_complete_submit).setOnClickListener(this);
        view.findViewById(R.id.btn_complete_cancel).setOnClickListener(this);
        return view;
    }

    @Override
    public void show() {
        super.show();
        // The presenter is started on every show, so reopening the dialog asks for the spinner
        // choices again.
        getPresenter(PRESENTER).start();
    }

    @Override
    public void onLoadedSpinnerData(List<String> bloodTypes, List<String> eduLevels) {
        spinnerBlood.setData(bloodTypes);
        spinnerEdu.setData(eduLevels);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_complete_submit) {
            submit();
        } else if (v.getId() == R.id.btn_complete_cancel) {
            dismiss();
        }
    }

    private void submit() {
        Map<String, String> params = new HashMap<>();
        // Text fields are trimmed, and an empty field is sent as an empty string rather than left
        // out; spinner values are sent exactly as getSelectedValue returns them.
        params.put("xyAccount", InitInfo.getXyCloudUsername(getContext()));
        params.put("qq", etQQ.getText().toString().trim());
        params.put("bloodType", spinnerBlood.getSelectedValue());
        params.put("profession", etProfession.getText().toString().trim());
        params.put("educationBackground", spinnerEdu.getSelectedValue());
        Api.submitUserInfo(params, new JsonCallback<String>() {
            @Override
            public void onResponse(String data) {
                // Only a successful save closes the dialog; onError keeps what was typed so the
                // user can press submit again.
                ToastUtil.show(getContext(), "资料已保存");
                dismiss();
            }

            @Override
            public void onError(Exception e) {
                ToastUtil.show(getContext(), "网络异常,请稍后重试~");
            }
        });
    }
}
