/*
 * Static wrappers around the Glide 3 request builder that load URLs, resource ids, local files and
 * in-memory bitmaps into ImageViews. Most variants ask for high priority and cache the transformed
 * result on disk (DiskCacheStrategy.RESULT). They differ in how the placeholder and error images
 * are set. The class keeps no state; each call starts an independent request bound to the given
 * context's lifecycle.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.io.ByteArrayOutputStream;
import java.io.File;

public class GlideUtils {

    /**
     * The Integer is loaded as an Android resource id, not a URL.
     */
    public static void loadLocalImage(Context context, Integer url, ImageView imageView) {
        Glide.with(context).load(url).diskCacheStrategy(DiskCacheStrategy.RESULT).priority(Priority.HIGH).into
                (imageView);
    }

    public static void loadImage(Context context, String url, ImageView imageView) {

        Glide.with(context).load(url).diskCacheStrategy(DiskCacheStrategy.RESULT).priority(Priority.HIGH).into(imageView);
    }

    /**
     * Any exception raised while starting the request is printed instead of reaching the caller.
     */
    public static void loadImage(Context context, String url, ImageView imageView, int placeholder) {
        try {
            Glide.with(context).load(url).
                    placeholder(placeholder)
                    .diskCacheStrategy(DiskCacheStrategy.RESULT).priority(Priority.HIGH)
                    .into(imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses a SimpleTarget instead of binding to the view, so the default and error images are set
     * by hand in the callbacks. A target built with no size requests the original image size
     * rather than the view's size.
     */
    public static void loadImage(Context context, String url, final ImageView imageView, final int
            defaultResourceId, final int errorResourceId) {
        Glide.with(context).load(url).diskCacheStrategy(DiskCacheStrategy.RESULT).priority(Priority.HIGH).into(new SimpleTarget<GlideDrawable>() {
            @Override
            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable>
                    glideAnimation) {
                imageView.setImageDrawable(resource);
            }

            @Override
            public void onLoadStarted(Drawable placeholder) {
                imageView.setImageResource(defaultResourceId);
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                imageView.setImageResource(errorResourceId);
            }
        });
    }

    /**
     * Same images as the callback version above, but Glide sets the placeholder and error itself
     * and sizes the load to the view.
     */
    public static void fitImg(Context context, String url, ImageView imageView, int defaultResourceId, int
            errorResourceId) {
        Glide.with(context).load(url)
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .priority(Priority.HIGH)
                .placeholder(defaultResourceId).error(errorResourceId).into(imageView);
    }

    /**
     * Loads a resource id with a placeholder and an error image.
     */
    public static void loadImage(Context context, int url, ImageView imageView, int placeholder, int error, boolean b) {

        Glide.with(context).load(url)
                .placeholder(placeholder)
                .error(error)
                .diskCacheStrategy(DiskCacheStrategy.RESULT).priority(Priority.HIGH)
                .into(imageView);
    }

    /**
     * Decodes to a Bitmap and hands it to the caller's target instead of a view.
     */
    public static void getImageBitmap(Context context, String uri, SimpleTarget<Bitmap> simpleTarget) {
        Glide.with(context).load(uri).asBitmap().into(simpleTarget);
    }

    public static void loadGif(Context context, String url, ImageView imageView, int error) {
        Glide.with(context).load(url).asGif().error(error).into(imageView);
    }

    public static void loadGif(Context context, int resId, ImageView imageView) {
        Glide.with(context).load(resId).asGif().diskCacheStrategy(DiskCacheStrategy.RESULT).into(imageView);
    }

    /**
     * 加载视频
     */
    public static void loadLocalVideo(Context context, String url, ImageView mImageView) {
        // The string is a local file path, turned into a file Uri before loading.
        Glide.with(context).
                load(Uri.fromFile(new File(url)))
                .into(mImageView);
    }

    /**
     * Re-encodes the bitmap as PNG bytes so Glide can load it. PNG is lossless, so the quality
     * value has no effect. dontAnimate turns off the crossfade.
     */
    public static void loadBitmap(Context context, Bitmap bitmap, ImageView imageView) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);//参数如果为100那么就不压缩
        byte[] bytes = bos.toByteArray();
        Glide.with(context).load(bytes).dontAnimate().into(imageView);

    }

    /**
     * Same byte conversion as above, with a placeholder and the default animation.
     */
    public static void loadBitmap(Context context, Bitmap bitmap, ImageView imageView, int placeholderId) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);//参数如果为100那么就不压缩
        byte[] bytes = bos.toByteArray();
        Glide.with(context).load(bytes).placeholder(placeholderId).into(imageView);

    }
}
