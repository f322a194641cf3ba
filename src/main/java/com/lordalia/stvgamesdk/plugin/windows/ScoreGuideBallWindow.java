/*
 * Shows a guide ball that, when tapped or confirmed with an OK key, opens the user center and
 * closes itself. Whether the guide has been seen is kept as a boolean preference under
 * SHOW_SCORE_GUIDE. isShowScoreGuide reads it with false as the default, and setShowScoreGuide
 * only ever writes true.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.lordalia.stvgamesdk.plugin.widgets.PercentRelativeLayout;

/**
 * 引导 小球
 */
public class ScoreGuideBallWindow extends BaseDialog {
    private PercentRelativeLayout roo_view;
    private ImageView iv_ball;
    private static final String SHOW_SCORE_GUIDE = "ShowScoreGuide";

    public ScoreGuideBallWindow(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getLayout() {
        return R.layout.layout_guide_ball;
    }

    @Override
    public void initView(View view) {
         roo_view=view.findViewById(R.id.roo_view);
        iv_ball = view.findViewById(R.id.iv_ball);
        iv_ball.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                next();
            }
        });


    }


    public static boolean isShowScoreGuide() {
       return PreferenceUitl.getInstance(Launcher.activity).getBoolean(SHOW_SCORE_GUIDE, false);
    }

    public static void setShowScoreGuide() {
         PreferenceUitl.getInstance(Launcher.activity).saveBoolean(SHOW_SCORE_GUIDE,true);
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        if (isOkCode(keyCode)) {
            next();
        }
        // The key event is passed to super whether or not it was an OK key.
        return super.onKeyDown(keyCode, event);
    }

    private void next() {
        // The user center is opened before this window is dismissed, using the Launcher's context
        // rather than this dialog's.
        UserCenterDialog.showUserCenter( Launcher.getInstance().getContext());
        dismiss();
    }

    @Override
    public int getBackGroundColor() {
        // 0 as an ARGB color value is fully transparent.
        return 0;
    }
}
