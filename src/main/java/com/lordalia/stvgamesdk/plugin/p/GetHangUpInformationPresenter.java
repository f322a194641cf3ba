package com.lordalia.stvgamesdk.plugin.p;

import com.lordalia.stvgamesdk.plugin.framework.framework.mvp.p.BasePresenter;
import com.lordalia.stvgamesdk.plugin.framework.utils.GsonUtil;
import com.lordalia.stvgamesdk.plugin.m.model.HangUpInformation;
import com.lordalia.stvgamesdk.plugin.utils.OnlineConfigHelper;
import com.lordalia.stvgamesdk.plugin.v.Interface.IHangUpConfigView;

/**
 * Fetches the online config value stored under `counterPartHangUp` and parses it as JSON into
 * `HangUpInformation` through the shared Gson helper. `onRefreshUi` passes that object to the
 * config view, and it may be null if parsing yields nothing. The view is skipped when it is null;
 * `onPrepare` and `onProgressChange` are empty.
 */
public class GetHangUpInformationPresenter extends BasePresenter<IHangUpConfigView, HangUpInformation> {


    public GetHangUpInformationPresenter(IHangUpConfigView view) {
        super(view);
    }

    @Override
    public void onPrepare() {

    }

    @Override
    public void onProgressChange(int now, int max) {

    }

    @Override
    public HangUpInformation run() {
        String string = OnlineConfigHelper.getInstance().getOnlineConfigParams("counterPartHangUp");
        HangUpInformation info = GsonUtil.getInstance().json2Model(string, HangUpInformation.class);
        return info;
    }

    @Override
    public void onRefreshUi(IHangUpConfigView view, HangUpInformation information) {
        if(view != null){
            view.onGetConfigData(information);
        }
    }
}
