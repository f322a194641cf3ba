/*
 * Gives fragments short methods that open activities, start services and send broadcasts through
 * IntentUtil, always passing the host activity as the context. jumpActivityForResult is the
 * exception: it builds the Intent itself and starts it from the fragment.
 */
package com.lordalia.stvgamesdk.plugin.framework.ui.fragment;

import android.app.Activity;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

import com.lordalia.stvgamesdk.plugin.framework.utils.IntentUtil;

public abstract class CIntentUtilFragment extends BLoggerFragment {

    public void jumpActivity(Class<? extends Activity> cls, Bundle data) {
        IntentUtil.jumpActivity(getActivity(), cls, data);
    }

    public void jumpActivity(ComponentName componentName, Bundle data) {
        IntentUtil.jumpActivity(getActivity(), componentName, data);
    }

    public void jumpActivity(String action, Bundle data) {
        IntentUtil.jumpActivity(getActivity(), action, data);
    }

    public void jumpActivity(String packageName, String className, Bundle data) {
        IntentUtil.jumpActivity(getActivity(), packageName, className, data);
    }

    /**
     * The Intent is started from the fragment, not through IntentUtil, so the result goes to this
     * fragment's onActivityResult under requestCode; a null bundle simply adds no extras.
     */
    public void jumpActivityForResult(Activity activity, Class<? extends Activity> cls, Bundle data, int requestCode) {
        Intent it = new Intent(getContext(), cls);
        if (data != null) it.putExtras(data);
        startActivityForResult(it, requestCode);
    }

    public void startService(Class<? extends Service> cls, Bundle data) {
        IntentUtil.startService(getActivity(), cls, data);
    }

    public void sendBroadcast(String action, Bundle data) {
        IntentUtil.sendBroadcast(getActivity(), action, data);
    }

    /**
     * extra and data are passed on as given; how they are used depends on IntentUtil.
     */
    public void sendOrderedBroadcast(String action, String extra, Bundle data) {
        IntentUtil.sendOrderedBroadcast(getActivity(), action, extra, data);
    }

}
