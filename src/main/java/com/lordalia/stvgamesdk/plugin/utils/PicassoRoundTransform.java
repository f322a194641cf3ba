/*
 * A Picasso transformation that redraws each loaded bitmap onto a new ARGB_8888 bitmap of the same
 * size. It draws a rounded rectangle filled by a shader of the source, so everything outside the
 * corners is transparent.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

/**
 * Picasso transformation that rounds the corners of an image by a radius in pixels.
 */
public class PicassoRoundTransform implements Transformation {
    private final int radius;

    public PicassoRoundTransform(int radius) {
        this.radius = radius;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        Bitmap out = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        new Canvas(out).drawRoundRect(new RectF(0, 0, source.getWidth(), source.getHeight()), radius, radius, paint);
        // Picasso expects a transformation that returns a new bitmap to recycle the source, and
        // the shader has already drawn it.
        source.recycle();
        return out;
    }

    @Override
    public String key() {
        // The key includes the radius, so Picasso's cache keeps images of different radii apart.
        return "round" + radius;
    }
}
