package com.lordalia.stvgamesdk.plugin.p;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.framework.framework.mvp.p.BasePresenter;
import com.lordalia.stvgamesdk.plugin.framework.utils.ResourceUtil;
import com.lordalia.stvgamesdk.plugin.m.model.CompleteUserInfoModel;
import com.lordalia.stvgamesdk.plugin.v.Interface.ICompleteUserInfoView;

import java.util.Arrays;

/**
 * Loads the blood-type and education-level option arrays from resources into a
 * `CompleteUserInfoModel` in `run`. `onRefreshUi` then hands both lists to the view to fill its
 * spinners. Each array is wrapped with `Arrays.asList`, so the lists are fixed-size views of the
 * resource arrays.
 */
public class CompleteUserInformationPresenter  extends BasePresenter<ICompleteUserInfoView, CompleteUserInfoModel> {

    public CompleteUserInformationPresenter(ICompleteUserInfoView view) {
        super(view);
    }


    @Override
    public void onPrepare() {
    }


    @Override
    public CompleteUserInfoModel run() {
        CompleteUserInfoModel model = new CompleteUserInfoModel();
        String[] blood = ResourceUtil.getStringArray(R.array.blood_type_array);
        String[] edu = ResourceUtil.getStringArray(R.array.edu_level_array);
        model.setBloodType(Arrays.asList(blood));
        model.setEduLevel(Arrays.asList(edu));
        return model;
    }

    @Override
    public void onProgressChange(int now, int max) {

    }

    @Override
    public void onRefreshUi(ICompleteUserInfoView view, CompleteUserInfoModel testCheck) {
        // Assumes `run` returned a model; a null result would throw here.
        view.onLoadedSpinnerData(testCheck.getBloodType(),testCheck.getEduLevel());
    }
}
