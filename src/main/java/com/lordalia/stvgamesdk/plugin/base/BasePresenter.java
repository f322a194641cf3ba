/*
 * Base presenter that holds its view only through a weak reference, plus a direct reference to the
 * owning dialog.
 */
package com.lordalia.stvgamesdk.plugin.base;

import java.lang.ref.WeakReference;

public class BasePresenter<T> {
    private WeakReference<T> mViewRef;
    protected BaseMvpDialog mvpDialog;

    public void attachView(T t) {
        mViewRef = new WeakReference<>(t);
    }

    public BasePresenter(BaseMvpDialog mvpDialog) {
        this.mvpDialog = mvpDialog;
    }

    protected T getView() {
        // Null before attachView, after detachView, or once the view has been garbage-collected.
        return mViewRef != null ? mViewRef.get() : null;
    }

    public boolean isViewAttach() {
        return getView() != null ;
    }

    protected void detachView() {
        if (mViewRef != null) {
            mViewRef.clear();
            mViewRef = null;
        }
    }
}
