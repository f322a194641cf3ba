/*
 * A menu row in the user center that binds a CenterItemModel into its child views and turns focus
 * or press into a selected state on those children. The layout is chosen by screen orientation at
 * construction. setCenterItemModel fills the views. For the COUNTERPART_HANGUP type it also builds
 * a local broadcast receiver that drives the progress bar, and attach and detach register and
 * unregister that receiver. Red point visibility comes from the static ucRedPoint and map fields
 * of FloatMenuBtnWindow and, for the messageBox tag, from MessageQueryUtils.
 */
package com.lordalia.stvgamesdk.plugin.widgets;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lordalia.paylib.utils.LOG;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.UCRedPoint;
import com.lordalia.stvgamesdk.plugin.framework.utils.Logger;
import com.lordalia.stvgamesdk.plugin.home.CenterItemModel;
import com.lordalia.stvgamesdk.plugin.home.CenterItemType;
import com.lordalia.stvgamesdk.plugin.utils.DeviceState;
import com.lordalia.stvgamesdk.plugin.utils.MessageQueryUtils;
import com.lordalia.stvgamesdk.plugin.utils.UpdateRedPointUtils;
import com.lordalia.stvgamesdk.plugin.windows.FloatMenuBtnWindow;

public class UserCenterItemView extends PercentRelativeLayout {

    private static final String TAG = "UserCenterItemView";
    private TextView tv_desc, tv_title, tv_right_desc, tv_arrow,tv_game_dec;
    private ImageView iv_menu_icon, iv_red_point,iv_game_icon,iv_hot;
    private Context mContext;
    private View root;
    private PercentLinearLayout root_View, ll_right;
    private CenterItemModel centerItemModel;
    private ProgressBar mProgressBar;
    private BroadcastReceiver mDownloadReceiver;
    private IntentFilter mDownloadFilter;
    /**
     * True only between a register call and the next unregister call, so the same receiver is
     * never registered twice and an unregistered one is never passed to unregisterReceiver.
     */
    private boolean mDownloadReceiverRegistered;

    public UserCenterItemView(Context context) {
        this(context, null);
    }

    public UserCenterItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init();
    }

    private void init() {
        // Orientation is read once, here, so a view built in portrait keeps the portrait layout
        // and background after a rotation.
        if (DeviceState.getOrientation(mContext) == Configuration.ORIENTATION_PORTRAIT) {
            // With this as parent the layout is attached and inflate returns this, so root is the
            // view itself and the lookups below search its children.
            root = LayoutInflater.from(mContext).inflate(R.layout.layout_user_center_item_portrait, this);
            setBackgroundResource(R.drawable.selector_btn_user_center_menu_portrait);
        } else {
            root = LayoutInflater.from(mContext).inflate(R.layout.layout_user_center_item, this);
            setBackgroundResource(R.drawable.selector_btn_user_center_menu);
        }
        root_View = root.findViewById(R.id.root_View);
        iv_menu_icon = root.findViewById(R.id.iv_menu_icon);
        tv_title = root.findViewById(R.id.tv_title);
        tv_desc = root.findViewById(R.id.tv_desc);
        tv_arrow = root.findViewById(R.id.tv_arrow);
        tv_right_desc = root.findViewById(R.id.tv_right_desc);
        ll_right = root.findViewById(R.id.ll_right);
        iv_red_point = root.findViewById(R.id.iv_red_point);
        iv_game_icon = root.findViewById(R.id.iv_game_icon);
        iv_hot = root.findViewById(R.id.iv_hot);
        tv_game_dec = root.findViewById(R.id.tv_game_dec);
        mProgressBar = root.findViewById(R.id.u_center_item_progress_bar);
    }

    /**
     * The right description, recommendation text, recommendation image and hot icon are only
     * written when present, so binding a second model without them leaves the previous values and
     * visibility in place.
     */
    public void setCenterItemModel(CenterItemModel centerItemModel) {
        this.centerItemModel = centerItemModel;
        iv_menu_icon.setImageResource(centerItemModel.getIcon());
        tv_title.setText(centerItemModel.getTitle());
        tv_desc.setText(centerItemModel.getDesc());
        if (!TextUtils.isEmpty(centerItemModel.getRightDesc())) {
            tv_right_desc.setText(centerItemModel.getRightDesc());
        }
        if (!TextUtils.isEmpty(centerItemModel.getRecomm())) {
            tv_arrow.setVisibility(GONE);
            tv_game_dec.setVisibility(VISIBLE);
            tv_game_dec.setText(centerItemModel.getRecomm());
        }
        if (!TextUtils.isEmpty(centerItemModel.getRecommImg())) {
            iv_game_icon.setVisibility(VISIBLE);
            // Loading through the application context ties the Glide request to the application
            // rather than to an activity.
            Glide.with(getContext().getApplicationContext()).load(centerItemModel.getRecommImg()).centerCrop().into(iv_game_icon);
        }
        setOnClickListener(centerItemModel.getOnClickListener());
        // Only the COUNTERPART_HANGUP row listens for download broadcasts. Each call replaces any
        // earlier receiver, which stays registered only while the row is attached.
        unregisterDownloadReceiver();
        // Cleared after unregistering, so a model of any other type leaves no receiver for
        // onAttachedToWindow to register again.
        mDownloadReceiver = null;
        if (centerItemModel.getItemType() == CenterItemType.COUNTERPART_HANGUP) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("ACTION_stv_game_download_start");
            filter.addAction("ACTION_stv_game_download_end");
            filter.addAction("ACTION_stv_game_download_fail");
            filter.addAction("ACTION_stv_game_download_progress_change");
            mDownloadReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();
                    Logger.i("action: " + action);
                    if (action.equals("ACTION_stv_game_download_start")) {
                        mProgressBar.setVisibility(VISIBLE);
                    } else if (action.equals("ACTION_stv_game_download_end")) {
                        // the progress bar is left as it is when the download ends
                    } else if (action.equals("ACTION_stv_game_download_progress_change")) {
                        // getInt returns 0 when the key_progress extra is absent, which resets the
                        // bar to empty.
                        int progress = intent.getExtras().getInt("key_progress");
                        mProgressBar.setProgress(progress);
                    } else if (action.equals("ACTION_stv_game_download_fail")) {
                        mProgressBar.setVisibility(GONE);
                    }
                }
            };
            mDownloadFilter = filter;
            // Registers at once, whether or not the view is attached yet; the flag turns the later
            // onAttachedToWindow call into a no-op.
            registerDownloadReceiver();
        }
        // A resource id of 0 or less is read as no hot icon, and the previous image is kept.
        if (centerItemModel.getHotIcon() > 0) {
            Logger.i("设置hot图片");
            iv_hot.setImageResource(centerItemModel.getHotIcon());
        }
    }


    public void updateRightDesc(String text) {
        tv_right_desc.setText(text);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The receiver field is kept across a detach, so a view that is reattached listens again
        // without rebinding the model.
        registerDownloadReceiver();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        unregisterDownloadReceiver();
    }

    private void registerDownloadReceiver() {
        if (mDownloadReceiver != null && !mDownloadReceiverRegistered) {
            LocalBroadcastManager.getInstance(getContext()).registerReceiver(mDownloadReceiver, mDownloadFilter);
            mDownloadReceiverRegistered = true;
        }
    }

    /**
     * Only the registration is dropped here; mDownloadReceiver stays set so
     * registerDownloadReceiver can restore it.
     */
    private void unregisterDownloadReceiver() {
        if (mDownloadReceiverRegistered) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mDownloadReceiver);
            mDownloadReceiverRegistered = false;
        }
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        // Both hooks recompute from isFocused and isPressed rather than from their own argument,
        // so a row that loses focus while still pressed stays selected.
        setItemStatus();
    }

    @Override
    protected void dispatchSetPressed(boolean pressed) {
        super.dispatchSetPressed(pressed);
        setItemStatus();
    }

    /**
     * Copies the combined focus-or-press state to the selected flag of five children; the arrow,
     * game icon, hot icon and red point are left unchanged.
     */
    private void setItemStatus() {
        LOG.i(TAG, "isFocused:" + isFocused() + " isPressed:" + isPressed());
        if (isFocused() || isPressed()) {
            tv_desc.setSelected(true);
            tv_title.setSelected(true);
            tv_right_desc.setSelected(true);
            iv_menu_icon.setSelected(true);
            tv_game_dec.setSelected(true);
        } else {
            tv_desc.setSelected(false);
            tv_title.setSelected(false);
            tv_right_desc.setSelected(false);
            iv_menu_icon.setSelected(false);
            tv_game_dec.setSelected(false);
        }
    }

    /**
     * Runs in two stages. A messageBox row first takes its dot from MessageQueryUtils. Then, for
     * each server item not marked "N" (case ignored) whose main code matches the row tag, the
     * update is handed to UpdateRedPointUtils with the shared map. If two items match, that call
     * runs twice.
     */
    private void setRedPoint(UCRedPoint ucRedPoint, CenterItemModel mdl) {
        if (mdl.getTag() != null && mdl.getTag().equalsIgnoreCase("messageBox")) {
            if (MessageQueryUtils.getInstance(mContext.getApplicationContext()).isRedPointShow()) {
                // Only an INVISIBLE dot is turned on, so a dot that is GONE stays GONE.
                if (iv_red_point.getVisibility() == INVISIBLE) {
                    iv_red_point.setVisibility(VISIBLE);
                }
            } else {
                iv_red_point.setVisibility(INVISIBLE);
            }
        }
        // A missing server list ends here, after the messageBox check has already run.
        if (ucRedPoint == null)
            return;
        if (mdl.getTag() != null) {
            for (UCRedPoint.ItemsBean ite :
                    ucRedPoint.getItems()) {
                if ("N".equalsIgnoreCase(ite.getIsShow())) {
                    // hidden items are skipped
                } else {
                    if (ite.getMainCode().equalsIgnoreCase(mdl.getTag())) {
                        UpdateRedPointUtils.getInstance(mContext).updateRedPoint(iv_red_point, mdl.getTag(), FloatMenuBtnWindow.map);
                    }
                }
            }
        }

    }

    /**
     * Reads the static ucRedPoint at call time, so the row reflects whatever FloatMenuBtnWindow
     * last stored there.
     */
    public void updateRedPoint() {
        setRedPoint(FloatMenuBtnWindow.ucRedPoint, centerItemModel);
    }

    /**
     * INVISIBLE rather than GONE keeps the dot's space in the layout and lets showRedPoint and
     * setRedPoint turn it back on.
     */
    public void hideRedPoint() {
        if (iv_red_point.getVisibility() == VISIBLE) {
            iv_red_point.setVisibility(INVISIBLE);
        }
    }

    /**
     * Only the coupon, giftPackage and messageBox tags (case ignored) can show a dot this way, and
     * only a dot that is currently INVISIBLE changes.
     */
    public void showRedPoint() {
        if (centerItemModel != null && centerItemModel.getTag() != null && (centerItemModel.getTag().equalsIgnoreCase("coupon")
                || centerItemModel.getTag().equalsIgnoreCase("giftPackage")
                || centerItemModel.getTag().equalsIgnoreCase("messageBox"))) {
            if (iv_red_point != null && iv_red_point.getVisibility() == INVISIBLE)
                iv_red_point.setVisibility(VISIBLE);
        }
    }

}
