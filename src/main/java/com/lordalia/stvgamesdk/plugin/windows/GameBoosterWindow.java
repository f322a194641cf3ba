/*
 * Builds a speed-adjust dialog around a SeekBar whose progress p stands for the speed p + 1.
 * initView wires up the views and listeners. Each time the dialog is shown, the show listener
 * picks between the slider panel and a QR panel, restores the last progress from preference key
 * speed_cache and syncs the checkbox with GameBoosterHelper's running status. Changes are
 * committed through pushProgress, which saves the raw progress and sends p + 1 to
 * GameBoosterHelper. It runs when a touch drag is released, when a D-pad left or right key is
 * released, and on each minus or add click that moves the value.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lordalia.paylib.utils.LOG;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.ad.NoticeManager;
import com.lordalia.stvgamesdk.plugin.cloud.comment.CloudUtil;
import com.lordalia.stvgamesdk.plugin.utils.DensityUtil;
import com.lordalia.stvgamesdk.plugin.utils.DisplayHelper;
import com.lordalia.stvgamesdk.plugin.utils.GameBoosterHelper;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.lordalia.stvgamesdk.plugin.utils.SelectorUtil;
import com.lordalia.stvgamesdk.plugin.widgets.PercentLinearLayout;
import com.lordalia.stvgamesdk.plugin.widgets.PercentRelativeLayout;
import com.lordalia.stvgamesdk.plugin.widgets.QrView;

public class GameBoosterWindow extends BaseDialog implements View.OnClickListener {
    private static final String TAG = GameHandbookWindow.class.getSimpleName();
    private SeekBar sb_speed_progress;
    private PercentLinearLayout rl_speed_box;
    private PercentRelativeLayout rl_outside;
    private TextView tv_speed;
    private QrView qr_view;
    private TextView tv_tips;
    private PercentLinearLayout qr_box_get_apk;
    private PercentRelativeLayout rl_seekbar;
    private ImageView seekbar_bg;
    private ImageView tv_minus;
    private ImageView tv_add;
    private CheckBox btn_switch;

    public GameBoosterWindow(@NonNull Context context) {
        super(context);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void initView(View view) {
        sb_speed_progress = (SeekBar) view.findViewById(R.id.sb_speed_progress);
        seekbar_bg = (ImageView) view.findViewById(R.id.seekbar_bg);
        tv_minus = (ImageView) view.findViewById(R.id.tv_minus);
        tv_add = (ImageView) view.findViewById(R.id.tv_add);
        tv_minus.setOnClickListener(this);
        tv_add.setOnClickListener(this);
        tv_tips = (TextView) view.findViewById(R.id.tv_tips);
        qr_box_get_apk = (PercentLinearLayout) view.findViewById(R.id.qr_box_get_apk);
        rl_seekbar = (PercentRelativeLayout) view.findViewById(R.id.rl_seekbar);
        btn_switch = (CheckBox) view.findViewById(R.id.btn_switch);

        // Both sizes are scaled by DisplayHelper from the screen's minimum width. The thumb bitmap
        // is seekH pixels square, and the bar's minimum height uses the smaller thumbPadding
        // value.
        int seekH = DisplayHelper.getInstance(view.getContext()).getSizeByMinWidth(54);
        int thumbPadding = DisplayHelper.getInstance(view.getContext()).getSizeByMinWidth(24);
        sb_speed_progress.setMinimumHeight(thumbPadding);
        sb_speed_progress.setThumb(getNewDrawable(R.drawable.icon_speed_thumb, seekH, seekH));

        qr_view = (QrView) view.findViewById(R.id.qr_view);
        rl_speed_box = (PercentLinearLayout) view.findViewById(R.id.rl_speed_box);
        int radius = DisplayHelper.getInstance(view.getContext()).getSizeByMinWidth(24);
        // The panel's corner radius is half of the scaled 24 value.
        rl_speed_box.setBackgroundDrawable(SelectorUtil.getDrawable(radius / 2, Color.parseColor("#3A3C59")));
        // Returning true consumes every touch on the speed box, so it is not passed up to parent
        // views.
        rl_speed_box.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
        rl_outside = (PercentRelativeLayout) view.findViewById(R.id.rl_outside);
        // Any touch that reaches the outer area dismisses the dialog. Returning false leaves the
        // event unconsumed.
        rl_outside.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                dismiss();
                return false;
            }
        });
        tv_speed = (TextView) view.findViewById(R.id.tv_speed);
        sb_speed_progress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Shows the one-based speed: progress 0 reads 1, and progress 3 reads 4. This runs
                // on every change, including setProgress calls from onShow and onClick, while
                // saving and pushing wait for a release.
                tv_speed.setText(String.valueOf(progress + 1));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Committing only when the finger lifts saves and sends one value per drag, not
                // one per intermediate step.
                pushProgress(seekBar.getProgress());
            }
        });
        // The SeekBar's own key handling moves the progress on D-pad left and right. This listener
        // commits the result when the key is released, and returning false keeps that default
        // handling in place.
        sb_speed_progress.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        LOG.i(TAG, "progress:按键抬起");
                        pushProgress(sb_speed_progress.getProgress());
                    }
                }
                return false;
            }
        });

        // Checked means the booster runs: it resumes, and the label changes to the checked-state
        // text. Unchecking pauses it and restores the other label.
        btn_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    btn_switch.setText("暂停");
                    GameBoosterHelper.getInstance().setResume();
                } else {
                    btn_switch.setText("开始");
                    GameBoosterHelper.getInstance().setPause();
                }
            }
        });

        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                // In the QR case the switch and slider are hidden and only the QR box is shown.
                if (CloudUtil.isStreamApp() && NoticeManager.getInstance().canShowQr()) {
                    btn_switch.setVisibility(View.GONE);
                    rl_seekbar.setVisibility(View.GONE);
                    qr_box_get_apk.setVisibility(View.VISIBLE);
                    qr_view.start(1);
                } else {
                    rl_seekbar.setVisibility(View.VISIBLE);
                    qr_box_get_apk.setVisibility(View.GONE);
                }

                // The default of 0 means a first show starts at speed 1.
                int savedSpeed = PreferenceUitl.getInstance(getContext()).getInt("speed_cache", 0);
                sb_speed_progress.setProgress(savedSpeed);

                // setChecked fires the checked-change listener above whenever the state actually
                // changes. So this step can also call setResume or setPause, matching the status
                // just read.
                if (GameBoosterHelper.getInstance().getGameBoosterStatus()) {
                    btn_switch.setChecked(true);
                    btn_switch.setText("暂停");
                } else {
                    btn_switch.setChecked(false);
                    btn_switch.setText("开始");
                }

                // The hint text depends on whether DensityUtil classifies the device as a phone: a
                // drag hint for phones, a remote-key hint otherwise.
                if (DensityUtil.isPhone(getContext())) {
                    tv_tips.setText("拖动滑块，调整游戏速度");
                } else {
                    tv_tips.setText("按遥控器左右键调节倍数");
                }
            }
        });

        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // Stops the QR view started in the show listener.
                qr_view.stop();
            }
        });
    }

    /**
     * Stores the raw zero-based progress, which the show listener later restores, and sends the
     * one-based speed. For example, progress 2 is saved as 2 and pushed as 3.
     */
    private void pushProgress(int progress) {
        LOG.i(TAG, "progress:" + progress);
        PreferenceUitl.getInstance(getContext()).saveInt("speed_cache", progress);
        GameBoosterHelper.getInstance().pushGameBooster(progress + 1);
    }

    @Override
    public void onBackPressed() {
        dismiss();
    }

    /**
     * Decodes a drawable resource and scales it with filtering to exactly width by height pixels.
     * initView uses it to build the seek thumb at a screen-scaled size.
     */
    public BitmapDrawable getNewDrawable(int resid, int width, int height) {
        Bitmap bitmap = BitmapFactory.decodeResource(getContext().getResources(), resid);
        bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
        BitmapDrawable drawable = new BitmapDrawable(getContext().getResources(), bitmap);
        // Bitmap without density info: scale to the screen density
        if (drawable.getBitmap().getDensity() == 0) {
            drawable.setTargetDensity(getContext().getResources().getDisplayMetrics());
        }
        return drawable;
    }

    @Override
    public int getLayout() {
        return R.layout.layout_game_booster;
    }

    @Override
    public void onClick(View view) {
        // Steps the progress by one within 0..max. At a bound the click does nothing and nothing
        // is pushed. With progress 0, minus is ignored; with progress 2 and max 5, add sets 3 and
        // pushes speed 4.
        int progress = sb_speed_progress.getProgress();
        int max = sb_speed_progress.getMax();
        if (view.getId() == R.id.tv_minus) {
            if (progress > 0) {
                progress -= 1;
                sb_speed_progress.setProgress(progress);
                pushProgress(progress);
            }
        } else if (view.getId() == R.id.tv_add) {
            if (progress < max) {
                progress += 1;
                sb_speed_progress.setProgress(progress);
                pushProgress(progress);
            }
        }
    }
}
