/*
 * Ties a dialog's presenters to its lifecycle. The map from createPresenters is fetched once and
 * looked up by getPresenter. After each of the dialog's onCreate, onStart and onStop steps, the
 * same hook runs on every presenter in it. A null map turns lookups into null and the forwarding
 * into no-ops.
 */
package com.lordalia.stvgamesdk.plugin.framework.framework.mvp.v.dialog;

import android.content.Context;
import android.os.Bundle;

import com.lordalia.stvgamesdk.plugin.framework.framework.mvp.p.BasePresenter;
import com.lordalia.stvgamesdk.plugin.framework.framework.mvp.v.IMvpView;
import com.lordalia.stvgamesdk.plugin.framework.ui.dialog.ABaseDialog;

import java.util.Map;

/**
 * An {@link ABaseDialog} that owns named presenters (made at construction) and forwards its
 * create, start and stop to them.
 */
public abstract class BaseMvpDialog extends ABaseDialog implements IMvpView {
    private final Map<String, BasePresenter> mPresenters;

    public BaseMvpDialog(Context context) {
        super(context);
        // createPresenters runs before the subclass's field initializers and constructor body, so
        // it cannot rely on them.
        mPresenters = createPresenters();
    }

    /**
     * Keys name the presenters for {@link #getPresenter(String)}; null means none.
     */
    public abstract Map<String, BasePresenter> createPresenters();

    public BasePresenter getPresenter(String key) {
        return mPresenters == null ? null : mPresenters.get(key);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mPresenters != null) {
            // Presenters are called in the iteration order of the returned map.
            for (BasePresenter presenter : mPresenters.values()) {
                presenter.onCreate();
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mPresenters != null) {
            for (BasePresenter presenter : mPresenters.values()) {
                presenter.onStart();
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mPresenters != null) {
            for (BasePresenter presenter : mPresenters.values()) {
                presenter.onStop();
            }
        }
    }
}
