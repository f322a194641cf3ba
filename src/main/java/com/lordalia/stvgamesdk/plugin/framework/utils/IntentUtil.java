/*
 * Starts activities and services and sends broadcasts from any Context. Every activity start goes
 * through start, and every start and send adds the optional Bundle through withExtras.
 * getYGameHallIntent picks the TV or the phone hall package with DensityUtil.isTvOption and
 * returns that package's launch intent.
 */
package com.lordalia.stvgamesdk.plugin.framework.utils;

import android.app.Activity;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lordalia.stvgamesdk.plugin.framework.BaseApplication;
import com.lordalia.stvgamesdk.plugin.utils.DensityUtil;

/**
 * Starting activities and services and sending broadcasts, with optional extras.
 */
public class IntentUtil {

    /**
     * Explicit target: the activity class clz in this application.
     */
    public static void jumpActivity(Context context, Class<? extends Activity> clz, Bundle bundle) {
        start(context, new Intent(context, clz), bundle);
    }

    /**
     * Explicit target given as a ComponentName, which can name an activity in another application.
     */
    public static void jumpActivity(Context context, ComponentName cn, Bundle bundle) {
        start(context, new Intent().setComponent(cn), bundle);
    }

    /** uri is an intent action. */
    public static void jumpActivity(Context context, String uri, Bundle bundle) {
        start(context, new Intent(uri), bundle);
    }

    /**
     * Explicit target by package and class name, so the class need not be on this classpath.
     */
    public static void jumpActivity(Context context, String packageName, String clz, Bundle bundle) {
        start(context, new Intent().setClassName(packageName, clz), bundle);
    }

    public static void startService(Context context, Class<? extends Service> clz, Bundle bundle) {
        context.startService(withExtras(new Intent(context, clz), bundle));
    }

    public static void sendBroadcast(Context context, String action, Bundle extras) {
        context.sendBroadcast(withExtras(new Intent(action), extras));
    }

    public static void sendOrderedBroadcast(Context context, String action, String receiverPermission,
            Bundle extras) {
        // A null receiverPermission lets any receiver get the broadcast; receivers are called one
        // at a time in priority order.
        context.sendOrderedBroadcast(withExtras(new Intent(action), extras), receiverPermission);
    }

    /**
     * The launch intent of the game hall app (the TV or the phone package), or null when it is
     * not installed.
     */
    public static Intent getYGameHallIntent() {
        Context context = BaseApplication.getApplication();
        String pkg = DensityUtil.isTvOption(context) ? "com.lordalia.norlalor" : "com.xy51.norlalor";
        // getLaunchIntentForPackage gives null when the package is not installed or has no
        // launcher entry, so the null check covers both cases.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(pkg);
        if (intent != null) {
            // The intent may be started from a non-Activity context, such as the application,
            // which needs a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    /**
     * Android refuses an activity start from a non-Activity context, such as the application or a
     * service, unless FLAG_ACTIVITY_NEW_TASK is set; an Activity context keeps the current task.
     */
    private static void start(Context context, Intent intent, Bundle bundle) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(withExtras(intent, bundle));
    }

    /**
     * A null bundle adds nothing; the same intent is returned so calls can be chained.
     */
    private static Intent withExtras(Intent intent, Bundle bundle) {
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        return intent;
    }
}
