/*
 * Dialog base that creates its presenter in the constructor and attaches itself as that
 * presenter's view.
 */
package com.lordalia.stvgamesdk.plugin.base;

import android.content.Context;
import android.support.annotation.NonNull;

import com.lordalia.stvgamesdk.plugin.windows.BaseDialog;

public abstract class BaseMvpDialog<V, T extends BasePresenter<V>> extends BaseDialog {

    protected T presenter;

    public BaseMvpDialog(@NonNull Context context) {
        super(context);
        // Runs before subclass fields are initialized, so createPresenter must not read them; a
        // null presenter skips attachView.
        presenter = createPresenter();
        if (presenter != null) {
            presenter.attachView((V) this);
        }
    }

    protected abstract T createPresenter();

}
