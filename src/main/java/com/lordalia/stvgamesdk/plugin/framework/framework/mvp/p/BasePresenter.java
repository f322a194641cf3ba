package com.lordalia.stvgamesdk.plugin.framework.framework.mvp.p;

import android.os.Handler;
import android.os.Looper;

import com.lordalia.stvgamesdk.plugin.framework.manager.thread.ThreadManager;

/**
 * Presenter of the async MVP: {@link #start()} calls onPrepare on the main thread, run on a worker
 * thread, keeps its result and hands it to onRefreshUi on the main thread. The lifecycle hooks are
 * forwarded by the owning activity or dialog.
 */
public abstract class BasePresenter<V, R> {
    private final V mView;
    private volatile R mData;
    protected Handler mMainHandler = new Handler(Looper.getMainLooper());

    public BasePresenter(V view) {
        mView = view;
    }

    public V getView() {
        return mView;
    }

    public R getData() {
        return mData;
    }

    public void start() {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                onPrepare();
                ThreadManager.getInstance().getWorkThreadPool().submit(new Runnable() {
                    @Override
                    public void run() {
                        final R data = BasePresenter.this.run();
                        mData = data;
                        mMainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                onRefreshUi(mView, data);
                            }
                        });
                    }
                });
            }
        });
    }

    public abstract void onPrepare();

    public abstract R run();

    public abstract void onRefreshUi(V view, R data);

    public abstract void onProgressChange(int now, int max);

    public void onCreate() {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onRestart() {
    }

    public void onDestroy() {
    }
}
