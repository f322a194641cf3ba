/*
 * Collects the permissions the context does not hold yet and asks for them in one system request.
 * The request is made only when some are missing and the context is an Activity; the answer then
 * arrives in that Activity's onRequestPermissionsResult under requestCode.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Run-time permissions.
 */
public class PermissionUtils {

    /** Asks for those of the permissions not granted yet (context must be an Activity to ask). */
    public static void checkAndRequestMorePermissions(Context context, String[] permissions, int requestCode) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        // An empty request is never sent. A non-Activity context gets the check only, and the
        // caller gets no sign of what was missing.
        if (!missing.isEmpty() && context instanceof Activity) {
            ActivityCompat.requestPermissions((Activity) context, missing.toArray(new String[0]), requestCode);
        }
    }
}
