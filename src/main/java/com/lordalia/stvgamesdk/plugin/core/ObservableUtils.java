/*
 * One shared instance keeps a single Observer attached to at most one host Observable at a time.
 * Each update turns its argument into a name and optional data, builds a fresh event for that name
 * on the notifying thread, and posts only the event's run to the main looper.
 */
package com.lordalia.stvgamesdk.plugin.core;

import android.os.Handler;
import android.os.Looper;

import com.lordalia.stvgamesdk.plugin.business.ObservableEvent;
import com.lordalia.stvgamesdk.plugin.business.StvPayEvent;
import com.lordalia.stvgamesdk.plugin.business.UserLoginEvent;
import com.lordalia.stvgamesdk.plugin.business.UserLogoutBySdkEvent;
import com.lordalia.stvgamesdk.plugin.utils.LOG;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Observable;
import java.util.Observer;

/**
 * Listens to the host's event Observable. Each notification names a plug-in event, which then runs
 * on the main thread: the argument is the event's NAME ("userLogin", "UserLogoutBySdkEvent"), or JSON
 * {"name": ..., "data": ...} for an event that takes data (the pay order of "stvPay").
 */
public class ObservableUtils {
    private static final String TAG = "ObservableUtils";
    private static final ObservableUtils INSTANCE = new ObservableUtils();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Observable eventObservable;
    /**
     * Kept as one fixed object so setEventObservable can detach exactly this observer from the
     * previous Observable.
     */
    private final Observer observer = new Observer() {
        @Override
        public void update(Observable o, Object arg) {
            dispatch(arg);
        }
    };

    public static ObservableUtils getInstance() {
        return INSTANCE;
    }

    /**
     * @param host not used; the host passes null
     */
    public void setEventObservable(Object host, Observable observable) {
        // Detaching first stops a replaced Observable from still reaching dispatch; passing null
        // only detaches.
        if (eventObservable != null) {
            eventObservable.deleteObserver(observer);
        }
        eventObservable = observable;
        if (observable != null) {
            observable.addObserver(observer);
        }
    }

    private void dispatch(Object arg) {
        // A null argument becomes the text "null" here and is then handled like any other text.
        String text = String.valueOf(arg);
        String name;
        String data = null;
        try {
            // A plain event name is not a JSON object, so it raises JSONException and the catch
            // uses the whole text as the name.
            JSONObject json = new JSONObject(text);
            // A JSON object without "name" yields the empty string as the name.
            name = json.optString("name");
            // The has check keeps data null when the key is missing, so setData is skipped instead
            // of receiving ""; a nested object or number arrives as its JSON text.
            data = json.has("data") ? json.optString("data") : null;
        } catch (JSONException e) {
            name = text;
        }
        final ObservableEvent event = create(name);
        if (event == null) {
            LOG.i(TAG, "unknown host event: " + text);
            return;
        }
        if (data != null) {
            event.setData(data);
        }
        // Only run is posted, so it executes on the main thread after update has returned, in the
        // order notifications arrived.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                event.run();
            }
        });
    }

    /**
     * Each call builds a new event, so no state carries over between notifications; a name with no
     * match returns null and dispatch logs and drops it.
     */
    private static ObservableEvent create(String name) {
        if (UserLoginEvent.NAME.equals(name)) {
            return new UserLoginEvent();
        }
        if (UserLogoutBySdkEvent.NAME.equals(name)) {
            return new UserLogoutBySdkEvent();
        }
        if (StvPayEvent.NAME.equals(name)) {
            return new StvPayEvent();
        }
        return null;
    }
}
