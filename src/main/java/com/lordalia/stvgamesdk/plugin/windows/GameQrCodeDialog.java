/*
 * Shows a game's QR code above a back button. On each show it loads the cached image
 * qr_<package>.jpg from the app's files directory if that file exists. Otherwise it generates the
 * bitmap from the game's marker picture and package name.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.GameInfo;
import com.lordalia.stvgamesdk.plugin.utils.QRCodeUtil;

import java.io.File;

public class GameQrCodeDialog extends BaseDialog {
    private final GameInfo gameInfo;
    private ImageView ivQrcode;

    public GameQrCodeDialog(@NonNull Context context, GameInfo gameInfo) {
        super(context);
        this.gameInfo = gameInfo;
    }

    @Override
    public void initView(View view) {
        ivQrcode = view.findViewById(R.id.iv_game_qr_code);
        Button btu_back = view.findViewById(R.id.btu_back);
        btu_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                // The file name is keyed by package name, so each game has its own cached image.
                String qrPath = mContext.getFilesDir() + File.separator + "qr_" + gameInfo.getPackageName() + ".jpg";
                File saveFile = new File(qrPath);
                if (saveFile.exists()) {
                    Picasso.with(mContext).load(saveFile).into(ivQrcode);
                } else {
                    Bitmap qrCodeBitmap = QRCodeUtil.generateQrCodeBitmap(mContext, gameInfo.getGameMarkerPic(), null, gameInfo.getPackageName());
                    ivQrcode.setImageBitmap(qrCodeBitmap);
                }

            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back dismisses the dialog on key down, and the event is still passed to the base
        // handling afterwards.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            dismiss();
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public int getLayout() {
        return R.layout.layout_game_qr_code;
    }
}
