/*
 * Inflates its own child layout into this percent-based layout and keeps four of the child views,
 * which the setters then fill. The top bar is handed out so the owning dialog can set the bar's
 * title and action.
 */
package com.lordalia.stvgamesdk.plugin.minemoudle;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.widgets.CircleImageView;
import com.lordalia.stvgamesdk.plugin.widgets.PercentRelativeLayout;
import com.lordalia.stvgamesdk.plugin.windows.ScoreTopBarLayout;

/**
 * Left column of the profile pages: top bar, avatar, nickname and user id.
 */
public class MineLeftLayout extends PercentRelativeLayout {
    private final ScoreTopBarLayout topBar;
    private final CircleImageView ivUserIcon;
    private final TextView tvNickname;
    private final TextView tvUserId;

    public MineLeftLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflation has to come before the findViewById calls, because the ids live in
        // layout_mine_left; without it every field would be null and the first setter call would
        // throw.
        LayoutInflater.from(context).inflate(R.layout.layout_mine_left, this);
        topBar = (ScoreTopBarLayout) findViewById(R.id.mine_top_bar);
        ivUserIcon = (CircleImageView) findViewById(R.id.iv_user_icon);
        tvNickname = (TextView) findViewById(R.id.tv_nickname);
        tvUserId = (TextView) findViewById(R.id.tv_user_id);
    }

    public void setTvNickname(String nickname) {
        tvNickname.setText(nickname);
    }

    /** The avatar from its URL; none keeps the default one. */
    public void setIvUserIcon(String url) {
        if (!TextUtils.isEmpty(url)) {
            // Glide gets the application context, so the load is not tied to an activity's
            // lifecycle. An empty or null URL skips the load, and whatever drawable the layout
            // gives the image view stays.
            Glide.with(getContext().getApplicationContext()).load(url).centerCrop().into(ivUserIcon);
        }
    }

    public void setTvUserId(String userId) {
        tvUserId.setText(userId);
    }

    /**
     * UserMineDialog uses this bar to set the page title and make the bar's action close the
     * dialog.
     */
    public ScoreTopBarLayout getTopBarLayout() {
        return topBar;
    }
}
