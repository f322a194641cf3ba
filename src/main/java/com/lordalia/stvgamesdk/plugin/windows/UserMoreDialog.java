/*
 * Shows a grid of games fetched with GET_AD each time the dialog is shown, and opens
 * GameQrCodeDialog for the game picked. The games list is shared by the request callback, the
 * adapter and the click listener. The callback replaces its contents and notifies the adapter,
 * which reads each name and icon from it by position.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.GameInfo;
import com.lordalia.stvgamesdk.plugin.constant.ApiConstant;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.utils.GlideUtils;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * More games of the hall (GET_AD): icon and name of each; OK opens the game's download QR code.
 */
public class UserMoreDialog extends BaseDialog {
    private List<GameInfo> games;
    private GridView gvGames;
    private GameAdapter adapter;

    public UserMoreDialog(Context context) {
        super(context);
    }

    @Override
    public int getLayout() {
        return R.layout.layout_user_more_games;
    }

    @Override
    public int getBackGroundColor() {
        return Color.parseColor("#E6101220");
    }

    @Override
    public void initView(View view) {
        // Created in initView, so show must not run before initView; the list object is kept and
        // only its contents change.
        games = new ArrayList<>();
        ScoreTopBarLayout topBar = (ScoreTopBarLayout) view.findViewById(R.id.top_back);
        topBar.setTitleAndAction("更多游戏", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        gvGames = (GridView) view.findViewById(R.id.gv_games);
        adapter = new GameAdapter();
        gvGames.setAdapter(adapter);
        gvGames.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The position indexes games directly, since the adapter's rows map one-to-one
                // onto the list.
                new GameQrCodeDialog(mContext, games.get(position)).show();
            }
        });
    }

    @Override
    public void show() {
        super.show();
        Map<String, String> params = new HashMap<>();
        // The request names the app and channel from Launcher's static fields.
        params.put("appId", String.valueOf(Launcher.mAppId));
        params.put("channel", Launcher.mChannel);
        Api.request(ApiConstant.GET_AD, params, new JsonCallback<List<GameInfo>>() {
            @Override
            public void onResponse(List<GameInfo> list) {
                // Each reply replaces the previous games rather than adding to them, so showing
                // the dialog again does not duplicate entries.
                games.clear();
                games.addAll(list);
                adapter.notifyDataSetChanged();
                // Focus goes to the grid once it has data, so a remote can select a game right
                // away.
                gvGames.requestFocus();
            }

            @Override
            public void onError(Exception e) {
                // On failure the previous contents stay as they were and only the error message is
                // shown.
                ToastUtil.show(mContext, e.getMessage());
            }
        });
    }

    private class GameAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return games.size();
        }

        @Override
        public GameInfo getItem(int position) {
            return games.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position serves as the id; the adapter does not declare stable ids.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a row only when no recycled view is offered; a recycled view is refilled
            // below with this position's name and icon.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_more_game_item, parent, false);
            }
            GameInfo game = games.get(position);
            ((TextView) convertView.findViewById(R.id.tv_name)).setText(game.getGameName());
            GlideUtils.loadImage(mContext, game.getGameIcon(), (ImageView) convertView.findViewById(R.id.iv_icon));
            return convertView;
        }
    }
}
