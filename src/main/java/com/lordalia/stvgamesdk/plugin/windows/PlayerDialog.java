/*
 * Test window that plays a typed video address in a VideoView with a system MediaController. The
 * play button trims the input and refuses an empty one with a toast; otherwise it sets the URI and
 * starts playback. dismiss stops playback before closing.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.MediaController;
import android.widget.VideoView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;

/**
 * Test video player of the test host: plays the address typed in, with the system controls.
 */
public class PlayerDialog extends BaseDialog {
    private VideoView videoView;

    public PlayerDialog(Context context) {
        super(context);
    }

    @Override
    public int getLayout() {
        return R.layout.layout_player;
    }

    @Override
    public void initView(View view) {
        videoView = (VideoView) view.findViewById(R.id.video_view);
        // The controller supplies play, pause and seek controls for the view.
        videoView.setMediaController(new MediaController(mContext));
        final EditText etUrl = (EditText) view.findViewById(R.id.et_url);
        Button btnPlay = (Button) view.findViewById(R.id.btn_play);
        btnPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = etUrl.getText().toString().trim();
                if (TextUtils.isEmpty(url)) {
                    ToastUtil.show(mContext, "请输入视频地址");
                    return;
                }
                // Each press replaces the current source and starts it from the beginning.
                videoView.setVideoURI(Uri.parse(url));
                videoView.start();
            }
        });
    }

    @Override
    public void dismiss() {
        // Stopping first releases the player, so sound does not go on after the window closes.
        videoView.stopPlayback();
        super.dismiss();
    }
}
