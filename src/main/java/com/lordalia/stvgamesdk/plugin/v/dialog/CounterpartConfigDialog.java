/*
 * Configuration dialog for a hang-up task that keeps ConfirmDialog's click dispatch but inflates
 * its own layout: three YSpinner pickers, a count field and a switch. show() starts the presenter
 * stored under "presenter_get_hang_up_config". Its HangUpInformation arrives in onGetConfigData,
 * which fills the mode and chapter spinners and then the checkpoint spinner for chapter 0. Later
 * selections read the same data back through the presenter's getData() to change the checkpoint
 * list or its visibility, and each of these lookups returns early while no data is held.
 */
package com.lordalia.stvgamesdk.plugin.v.dialog;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.ad.UMEvent;
import com.lordalia.stvgamesdk.plugin.framework.framework.mvp.p.BasePresenter;
import com.lordalia.stvgamesdk.plugin.framework.ui.dialog.DialogConfig;
import com.lordalia.stvgamesdk.plugin.m.model.CheckPoint;
import com.lordalia.stvgamesdk.plugin.m.model.HangUpInformation;
import com.lordalia.stvgamesdk.plugin.m.model.HangUpTaskModel;
import com.lordalia.stvgamesdk.plugin.m.model.MapInformation;
import com.lordalia.stvgamesdk.plugin.p.GetHangUpInformationPresenter;
import com.lordalia.stvgamesdk.plugin.utils.DensityUtil;
import com.lordalia.stvgamesdk.plugin.utils.DisplayHelper;
import com.lordalia.stvgamesdk.plugin.utils.SelectorUtil;
import com.lordalia.stvgamesdk.plugin.v.Interface.IHangUpConfigView;
import com.lordalia.stvgamesdk.plugin.widgets.SwitchButton;
import com.lordalia.stvgamesdk.plugin.widgets.YSpinner;
import com.lordalia.stvgamesdk.plugin.windows.UserCenterDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CounterpartConfigDialog extends ConfirmDialog implements IHangUpConfigView, YSpinner.OnItemSelectedListener {
    private TextView mTxtTitle;
    private TextView mTxtCheckpoint;
    private YSpinner mSpinnerCounterpart;
    private YSpinner mSpinnerChapter;
    private YSpinner mSpinnerCheckPoint;
    private EditText mEtCount;
    private SwitchButton mSwitchAutoPlant;
    private Button mBtnStartHangup;
    private HangUpTaskModel mHangUpMode;
    private MapInformation mMapInformation;
    private boolean isStart = false;
    /**
     * Time in milliseconds at which show() last ran.
     */
    private long startAutoDialog;

    public CounterpartConfigDialog(Context context) {
        super(context);
    }

    public HangUpTaskModel getHangUpMode() {
        return mHangUpMode;
    }

    public void setHangUpMode(HangUpTaskModel hangUpMode) {
        this.mHangUpMode = hangUpMode;
    }

    public MapInformation getMapInformation() {
        return mMapInformation;
    }

    public void setMapInformation(MapInformation mapInformation) {
        this.mMapInformation = mapInformation;
    }

    @Override
    public Map<String, BasePresenter> createPresenters() {
        Map<String, BasePresenter> map = new HashMap<>();
        GetHangUpInformationPresenter getHangUpInformationPresenter = new GetHangUpInformationPresenter(this);
        // This key must match the one that show(), onItemSelected and getPoints use to look the
        // presenter up.
        map.put("presenter_get_hang_up_config", getHangUpInformationPresenter);
        return map;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public View onCreateView(LayoutInflater inflater) {
        // This layout is inflated in place of ConfirmDialog's, and super.onCreateView is not
        // called.
        View mView = inflater.inflate(R.layout.dialog_counterpart_config, null);
        mTxtTitle = (TextView) mView.findViewById(R.id.txt_counterpart_config_title);
        mTxtCheckpoint = (TextView) mView.findViewById(R.id.txt_checkpoint);
        mSpinnerCounterpart = (YSpinner) mView.findViewById(R.id.spinner_counterpart);
        mSpinnerChapter = (YSpinner) mView.findViewById(R.id.spinner_chapter);
        mSpinnerCheckPoint = (YSpinner) mView.findViewById(R.id.spinner_checkpoint);
        mEtCount = (EditText) mView.findViewById(R.id.et_count);
        mSwitchAutoPlant = (SwitchButton) mView.findViewById(R.id.switch_auto_plant);
        mBtnStartHangup = (Button) mView.findViewById(R.id.btn_start_hang_up);
        mSpinnerCounterpart.setOnItemSelectedListener(this);
        mSpinnerChapter.setOnItemSelectedListener(this);
        mSpinnerCheckPoint.setOnItemSelectedListener(this);
        // The start button goes through onClick, which hands the click to ConfirmDialog's id
        // switch.
        mBtnStartHangup.setOnClickListener(this);
        mEtCount.setBackgroundDrawable(getBgSelector(inflater.getContext()));
        return mView;
    }

    public static StateListDrawable getBgSelector(Context mContext) {
        StateListDrawable selector = new StateListDrawable();

        // The corner radius scales with the first value of the real screen size and is truncated
        // to int: for 1920, 1920 × 0.00625 = 12.
        final int corner = (int) (DisplayHelper.getRealScreenSize(mContext)[0] * .00625f);
        // The pressed, focused-not-pressed and default states all get the same arguments.
        // StateListDrawable picks the first state set that matches, so the empty default set must
        // stay last.
        selector.addState(new int[]{android.R.attr.state_pressed}, SelectorUtil.getDrawable(corner, Color.parseColor("#33575A60"), 1, Color.parseColor("#66FFFFFF")));
        selector.addState(new int[]{-android.R.attr.state_pressed, android.R.attr.state_focused}, SelectorUtil.getDrawable(corner, Color.parseColor("#33575A60"), 1, Color.parseColor("#66FFFFFF")));
        // The empty state [] represents the default state
        selector.addState(new int[]{}, SelectorUtil.getDrawable(corner, Color.parseColor("#33575A60"), 1, Color.parseColor("#66FFFFFF")));

        return selector;
    }

    @Override
    public void onClick(View v) {
        // Only passes the click to ConfirmDialog.onClick.
        super.onClick(v);
    }

    /**
     * Sends the seconds elapsed since UserCenterDialog.startAutoFight under either a TV or a
     * mobile event name, chosen by DensityUtil.isTvOption, and then also under the combined event.
     * The int cast applies to the millisecond difference before the division, so 65,432 ms becomes
     * 65.
     */
    private void UMSendEvent() {
        if (DensityUtil.isTvOption(getContext())) {
            UMEvent.onEvent(getContext(), "duplicate_hang_up_tvstaytime", (int) (System.currentTimeMillis() - UserCenterDialog.startAutoFight) / 1000);
        } else {
            UMEvent.onEvent(getContext(), "duplicate_hang_up_mstaytime", (int) (System.currentTimeMillis() - UserCenterDialog.startAutoFight) / 1000);
        }
        UMEvent.onEvent(getContext(), "duplicate_hang_up_staytime", (int) (System.currentTimeMillis() - UserCenterDialog.startAutoFight) / 1000);
    }

    @Override
    public void show() {
        super.show();
        // The timestamp is taken after super.show(), and the configuration is fetched again on
        // every show.
        startAutoDialog = System.currentTimeMillis();
        getPresenter("presenter_get_hang_up_config").start();

    }

    @Override
    public DialogConfig onCreateDialogConfig() {
        DialogConfig config = new DialogConfig();
        config.setGravity(Gravity.CENTER);
        // Unlike ConfirmDialog, sizing uses setBaseHeight(true) with width factor 1.12 and height
        // factor 0.73.
        config.setBaseHeight(true);
        config.setWidthPercentRelativeScreen(1.12f);
        config.setHeightPercentRelativeScreen(0.73f);
        config.setFullScreen(false);
        config.setCancelableOutside(true);
        config.setCancelable(true);
        return config;
    }

    @Override
    public void onGetConfigData(HangUpInformation data) {
        // A null result leaves all spinners untouched. getPoints(0) seeds the checkpoint spinner
        // from the first chapter; if getCheckPoints() is empty, get(0) throws
        // IndexOutOfBoundsException.
        if (data != null) {
            List<String> counterparts = data.getCounterpartMode();
            List<String> chapters = data.getChapters();
            mSpinnerCounterpart.setData(counterparts);
            mSpinnerChapter.setData(chapters);
            getPoints(0);
        }
    }

    @Override
    public void onItemSelected(YSpinner spinner, int position, long id) {
        // Mode spinner: the checkpoint picker and its label appear only when the mode equals the
        // literal below, and are otherwise removed from layout with GONE. The position indexes the
        // same list that was passed to setData.
        if (spinner == mSpinnerCounterpart) {
            GetHangUpInformationPresenter presenter = (GetHangUpInformationPresenter) getPresenter("presenter_get_hang_up_config");
            HangUpInformation config = presenter.getData();
            if (config == null) return;
            List<String> counterparts = config.getCounterpartMode();
            String counterpart = counterparts.get(position);
            if (counterpart.equals("单人副本")) {
                mSpinnerCheckPoint.setVisibility(View.VISIBLE);
                mTxtCheckpoint.setVisibility(View.VISIBLE);
            } else {
                mSpinnerCheckPoint.setVisibility(View.GONE);
                mTxtCheckpoint.setVisibility(View.GONE);
            }
        } else if (spinner == mSpinnerChapter) {
            // Chapter spinner: the position is used as an index into getCheckPoints(), so that
            // list has to line up one-to-one with getChapters().
            GetHangUpInformationPresenter presenter = (GetHangUpInformationPresenter) getPresenter("presenter_get_hang_up_config");
            HangUpInformation config = presenter.getData();
            if (config == null) return;
            CheckPoint cp = config.getCheckPoints().get(position);
            List<String> points = cp.getCheckPoint();
            mSpinnerCheckPoint.setData(points);
        } else {
            // Any other spinner, namely the checkpoint one, reloads the checkpoints for the
            // currently selected chapter.
            int chapterPosition = mSpinnerChapter.getSelectedItemPosition();
            getPoints(chapterPosition);
        }
    }

    /**
     * Same lookup as the chapter branch, but taking an explicit chapter index; it changes nothing
     * until the presenter holds data.
     */
    private void getPoints(int chapterPosition) {
        GetHangUpInformationPresenter presenter = (GetHangUpInformationPresenter) getPresenter("presenter_get_hang_up_config");
        HangUpInformation config = presenter.getData();
        if (config == null) return;
        CheckPoint cp = config.getCheckPoints().get(chapterPosition);
        List<String> points = cp.getCheckPoint();
        mSpinnerCheckPoint.setData(points);
    }

    @Override
    public void showStateSwitcher(int type) {

    }

}
