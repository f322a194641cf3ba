package com.lordalia.stvgamesdk.plugin.utils;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import java.util.Map;

/**
 * Red point of a user-center row: shown while the server's latest value for the row's key is newer
 * than the value saved when the row was last clicked.
 */
public class UpdateRedPointUtils {
    private static UpdateRedPointUtils instance;
    private final Context mContext;

    private UpdateRedPointUtils(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized UpdateRedPointUtils getInstance(Context context) {
        if (instance == null) {
            instance = new UpdateRedPointUtils(context);
        }
        return instance;
    }

    public void updateRedPoint(ImageView dot, String key, Map<String, Integer> latest) {
        Integer value = latest == null ? null : latest.get(key);
        boolean newer = value != null && value > PreferenceUitl.getInstance(mContext).getInt(key, 0);
        dot.setVisibility(newer ? View.VISIBLE : View.INVISIBLE);
    }
}
