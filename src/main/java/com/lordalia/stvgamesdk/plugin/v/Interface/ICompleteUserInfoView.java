package com.lordalia.stvgamesdk.plugin.v.Interface;

import com.lordalia.stvgamesdk.plugin.framework.framework.mvp.v.IMvpView;

import java.util.List;

/**
 * The complete-user-info screen; receives the blood type and education choices.
 */
public interface ICompleteUserInfoView extends IMvpView {
    void onLoadedSpinnerData(List<String> bloodTypes, List<String> eduLevels);
}
