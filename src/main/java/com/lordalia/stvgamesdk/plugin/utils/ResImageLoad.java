/*
 * Turns a drawable resource into PNG bytes by drawing it onto a bitmap of its intrinsic size. It
 * also shows a resource image in an ImageView through GlideUtils.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;

/**
 * Images of the plugin's own resources, for loaders that take bytes.
 */
public class ResImageLoad {
    private static final ResImageLoad INSTANCE = new ResImageLoad();

    public static ResImageLoad getInstance() {
        return INSTANCE;
    }

    /** The drawable drawn at its own size and encoded as PNG. */
    public byte[] getBitmapByteArray(Context context, int resId) {
        Drawable drawable = context.getResources().getDrawable(resId);
        // Drawables without an intrinsic size, such as plain colours, report -1, so each side is
        // raised to at least 1 pixel to keep createBitmap from throwing.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, drawable.getIntrinsicWidth()),
                Math.max(1, drawable.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        // The bytes are already in the stream, so the bitmap can be freed before returning.
        bitmap.recycle();
        return out.toByteArray();
    }

    public void displayImage(ImageView imageView, int resId) {
        GlideUtils.loadLocalImage(imageView.getContext(), resId, imageView);
    }
}
