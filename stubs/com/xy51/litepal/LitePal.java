/*
 * Stand-in for the relocated LitePal database library (com.xy51.litepal), which no registry serves
 * under this package: only initialize is called, and it keeps the application context.
 */
package com.xy51.litepal;

import android.content.Context;

public class LitePal {
    private static Context context;

    public static void initialize(Context ctx) {
        context = ctx.getApplicationContext();
    }
}
