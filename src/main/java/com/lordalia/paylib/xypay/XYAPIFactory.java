/*
 * sendReq puts the order numbers, appId and caller package into the pay Intent. It then either
 * fails at once, or registers a one-shot result receiver on the application context before
 * starting the wallet screen.
 */
package com.lordalia.paylib.xypay;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Builds the coin pay API. A request opens the wallet app's pay screen (ACTION_PAY with the order
 * numbers); the wallet answers with an ACTION_PAY_RESULT broadcast carrying "result" and
 * "orderNo". Without a wallet app the user is told so and the request ends as failed (-1).
 */
public class XYAPIFactory {
    public static final String ACTION_PAY = "com.lordalia.paylib.xypay.action.PAY";
    public static final String ACTION_PAY_RESULT = "com.lordalia.paylib.xypay.action.PAY_RESULT";

    public static IXYAPI createXYAPI(Context context, String appId) {
        return new WalletApi(context, appId);
    }

    private static class WalletApi implements IXYAPI {
        private final Context context;
        private final String appId;

        WalletApi(Context context, String appId) {
            this.context = context;
            this.appId = appId;
        }

        @Override
        public boolean sendReq(final XYReq req) {
            Intent intent = new Intent(ACTION_PAY)
                    .putExtra("orderNo", req.getOrderNo())
                    .putExtra("exterOrderNo", req.getExterOrderNo())
                    .putExtra("appId", appId)
                    .putExtra("callerPackage", context.getPackageName());
            if (intent.resolveActivity(context.getPackageManager()) == null) {
                Toast.makeText(context, "未安装钱包应用，无法使用余额支付", Toast.LENGTH_LONG).show();
                // The failure callback is posted to the main looper, so it runs later on the main
                // thread. When sendReq is called on that thread, the caller sees false before the
                // -1 callback.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        req.getCallback().payCallback(-1, req.getOrderNo());
                    }
                });
                return false;
            }
            // The receiver lives on the application context, so it keeps listening after the
            // calling Activity finishes.
            final Context app = context.getApplicationContext();
            BroadcastReceiver receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context c, Intent data) {
                    // Results for other orders are ignored and leave the receiver registered for
                    // this one.
                    if (!req.getOrderNo().equals(data.getStringExtra("orderNo"))) {
                        return;
                    }
                    // Unregistering on the first matching result makes each request report once; a
                    // broadcast without a result extra reports -1.
                    app.unregisterReceiver(this);
                    req.getCallback().payCallback(data.getIntExtra("result", -1), req.getOrderNo());
                }
            };
            IntentFilter filter = new IntentFilter(ACTION_PAY_RESULT);
            // The flag constants exist from API 33; RECEIVER_EXPORTED lets the wallet app, another
            // package, deliver the broadcast.
            if (Build.VERSION.SDK_INT >= 33) {
                app.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
            } else {
                app.registerReceiver(receiver, filter);
            }
            // Starting an Activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            return true;
        }
    }
}
