/*
 * Lets activities lower in the hierarchy start activities and services and send broadcasts by
 * forwarding each call to IntentUtil with this activity as the context, adding no logic of its
 * own. The four jumpActivity overloads differ only in how the target is named: by class, by
 * component, by uri string, or by package and class name.
 */
package com.lordalia.stvgamesdk.plugin.framework.ui.activity;

import android.app.Activity;
import android.app.Service;
import android.content.ComponentName;
import android.os.Bundle;

import com.lordalia.stvgamesdk.plugin.framework.utils.IntentUtil;

public abstract class CIntentUtilActivity extends BLoggerActivity {

  public void jumpActivity(Class<? extends Activity> clz, Bundle bundle) {
    IntentUtil.jumpActivity(this, clz, bundle);
  }

  public void jumpActivity(ComponentName cn, Bundle bundle) {
    IntentUtil.jumpActivity(this, cn, bundle);
  }

  public void jumpActivity(String uri, Bundle bundle) {
    IntentUtil.jumpActivity(this, uri, bundle);
  }

  public void jumpActivity(String packageName, String clz, Bundle bundle) {
    IntentUtil.jumpActivity(this, packageName, clz, bundle);
  }

  public void startService(Class<? extends Service> clz, Bundle bundle) {
    IntentUtil.startService(this, clz, bundle);
  }

  public void sendBroadcast(String action, Bundle extras) {
    IntentUtil.sendBroadcast(this, action, extras);
  }

  public void sendOrderedBroadcast(String action, String receiverPermission, Bundle extras) {
    IntentUtil.sendOrderedBroadcast(this, action, receiverPermission, extras);
  }
}
