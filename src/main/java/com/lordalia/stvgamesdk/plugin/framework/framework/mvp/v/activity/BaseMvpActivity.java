/*
 * Activity base that owns a name-to-presenter map, built once by the subclass in onCreate, and
 * forwards every lifecycle callback to each presenter after the superclass call. Presenters are
 * notified in the map's iteration order, so their order depends on the Map implementation the
 * subclass returns. A null map means there are no presenters, and every forward is skipped. The
 * same map object is kept, so entries the subclass adds to it later also receive the later
 * callbacks.
 */
package com.lordalia.stvgamesdk.plugin.framework.framework.mvp.v.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.lordalia.stvgamesdk.plugin.framework.framework.mvp.p.BasePresenter;
import com.lordalia.stvgamesdk.plugin.framework.framework.mvp.v.IMvpView;
import com.lordalia.stvgamesdk.plugin.framework.ui.activity.KLayoutActivity;

import java.util.Map;

public abstract class BaseMvpActivity extends KLayoutActivity implements IMvpView {
    private Map<String, BasePresenter> mPresenters;

    @Override  protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // createPresenters runs after super.onCreate, so the subclass can use whatever the
        // superclass set up while building presenters.
        Map<String, BasePresenter> presenters = createPresenters();
        if (presenters != null) {
            mPresenters = presenters;
            for (Map.Entry<String, BasePresenter> stringBasePresenterEntry : mPresenters.entrySet()) {
                // Unlike the other callbacks there is no size check here; an empty map simply
                // loops zero times.
                stringBasePresenterEntry.getValue().onCreate();
            }
        }
    }

    @Override  protected void onStart() {
        super.onStart();
        // The null check covers a subclass that returned null; the size check only avoids an empty
        // loop.
        if (mPresenters != null && mPresenters.size() > 0) {
            for (Map.Entry<String, BasePresenter> stringBasePresenterEntry : mPresenters.entrySet()) {
                stringBasePresenterEntry.getValue().onStart();
            }
        }
    }

    @Override protected void onResume() {
        super.onResume();
        if (mPresenters != null && mPresenters.size() > 0) {
            for (Map.Entry<String, BasePresenter> stringBasePresenterEntry : mPresenters.entrySet()) {
                stringBasePresenterEntry.getValue().onResume();
            }
        }
    }

    @Override protected void onPause() {
        super.onPause();
        if (mPresenters != null && mPresenters.size() > 0) {
            for (Map.Entry<String, BasePresenter> stringBasePresenterEntry : mPresenters.entrySet()) {
                stringBasePresenterEntry.getValue().onPause();
            }
        }
    }

    @Override protected void onStop() {
        super.onStop();
        if (mPresenters != null && mPresenters.size() > 0) {
            for (Map.Entry<String, BasePresenter> stringBasePresenterEntry : mPresenters.entrySet()) {
                stringBasePresenterEntry.getValue().onStop();
            }
        }
    }

    @Override protected void onRestart() {
        super.onRestart();
        if (mPresenters != null && mPresenters.size() > 0) {
            for (Map.Entry<String, BasePresenter> stringBasePresenterEntry : mPresenters.entrySet()) {
                stringBasePresenterEntry.getValue().onRestart();
            }
        }
    }

    @Override protected void onDestroy() {
        // As in every callback here, the superclass runs first and the presenters second.
        super.onDestroy();
        if (mPresenters != null && mPresenters.size() > 0) {
            for (Map.Entry<String, BasePresenter> stringBasePresenterEntry : mPresenters.entrySet()) {
                stringBasePresenterEntry.getValue().onDestroy();
            }
        }
    }

    @Override public void showStateSwitcher(int stateSwitcher) {
        //子类如果真的需要做一些什么事，就override
    }

    /**
     * Called once from onCreate; this class reads only the map's values, never its keys.
     */
    public abstract Map<String, BasePresenter> createPresenters();
}
