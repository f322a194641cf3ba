/*
 * Shows a game-guide dialog filled from a network request, for a limited number of displays.
 * showHandbook builds the window only while the stored show count is below 3. The constructor
 * starts the request, and the dialog is shown only from a successful response whose guidance has a
 * non-empty title. Each show raises the count under key showTimes and schedules an automatic
 * dismiss after 15 seconds; back or an OK key closes it sooner.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.GameGuideResult;
import com.lordalia.stvgamesdk.plugin.framework.utils.StringUtil;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.utils.DisplayHelper;
import com.lordalia.stvgamesdk.plugin.utils.GlideUtils;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.lordalia.stvgamesdk.plugin.utils.SelectorUtil;
import com.lordalia.stvgamesdk.plugin.widgets.PercentLinearLayout;

public class GameHandbookWindow extends BaseDialog {
    private static String[] channels = {
            "migu_norlalor",
            "migu",
    };

    private static final String SHOW_TIMES = "showTimes";
    private PercentLinearLayout ll_box;
    private TextView tv_game_name;
    private TextView tv_desc;
    private ImageView iv_image;

    /**
     * Constructing the window is enough, because the request started in the constructor calls
     * show() itself. With a count of 2 the window is built and, once shown, the count becomes 3,
     * so later calls do nothing.
     */
    public static void showHandbook(Context context) {
        if (getShowTimes(context) < 3) {
            new GameHandbookWindow(context);
        }
    }

    public GameHandbookWindow(@NonNull Context context) {
        super(context);
        gameGuideDescription();
    }

    @Override
    public void initView(View view) {
        ll_box = (PercentLinearLayout) view.findViewById(R.id.ll_box);
        int radius = DisplayHelper.getInstance(view.getContext()).getSizeByMinWidth(20);
        ll_box.setBackgroundDrawable(SelectorUtil.getDrawable(radius, Color.parseColor("#3A3C59")));
        tv_game_name = (TextView) view.findViewById(R.id.tv_game_name);
        tv_desc = (TextView) view.findViewById(R.id.tv_desc);
        iv_image = (ImageView) view.findViewById(R.id.iv_image);

        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                setShowTimes(getContext());
                // Closes the dialog 15 seconds (15 * 1000 ms) after it appears.
                ll_box.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismiss();
                    }
                }, 15 * 1000);
            }
        });
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
            }
        });
    }

    /**
     * Read-modify-write of the stored counter. It runs only from the show listener, so a failed
     * request, which never shows the dialog, is never counted.
     */
    public static void setShowTimes(Context context) {
        int count = getShowTimes(context);
        count++;
        PreferenceUitl.getInstance(context).saveInt(SHOW_TIMES, count);
    }

    public static int getShowTimes(Context context) {
        return PreferenceUitl.getInstance(context).getInt(SHOW_TIMES, 0);
    }

    @Override
    public void onBackPressed() {
        dismiss();
    }

    @Override
    public boolean onKeyUp(int keyCode, @NonNull KeyEvent event) {
        LOG.i("GameHandbookWindow", "onKeyUp:" + keyCode);
        if (isOkCode(keyCode)) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                dismiss();
            }
        }
        return true;
    }

    private void gameGuideDescription() {
        Api.gameGuideDescription(String.valueOf(Launcher.mAppId), Launcher.mChannel, new JsonCallback<GameGuideResult>() {
            @Override
            public void onError(Exception e) {
                // On failure the error is only logged and the dialog stays hidden.
                LOG.i("JsonCallback", "获取引导失败，显示默认:" + e.toString());
            }

            @Override
            public void onResponse(GameGuideResult response) {
                LOG.i("JsonCallback", "获取引导成功");
                // A missing guidance block or an empty title returns here before show(), so the
                // dialog never appears. The view fields stay null until initView assigns them,
                // hence the null checks below.
                if (response.appGuidance == null) return;
                if (StringUtil.isEmpty(response.appGuidance.title)) return;
                if (tv_game_name != null && response.appGuidance.title != null) {
                    tv_game_name.setText(response.appGuidance.title);
                }

                if (tv_desc != null && response.appGuidance.description != null) {
                    tv_desc.setText(response.appGuidance.description);
                }

                if (iv_image != null && response.appGuidance.imageUrl != null) {
                    GlideUtils.loadImage(mContext, response.appGuidance.imageUrl, iv_image);
                }
                show();
            }

        });
    }

    /**
     * Accepts gamepad A, D-pad center and Enter as confirm keys.
     */
    @Override
    protected boolean isOkCode(int keyCode) {
        return keyCode == KeyEvent.KEYCODE_BUTTON_A || keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER;
    }

    @Override
    public int getLayout() {
        return R.layout.layout_game_handbook;
    }
}
