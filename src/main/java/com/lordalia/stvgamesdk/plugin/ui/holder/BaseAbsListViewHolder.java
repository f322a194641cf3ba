package com.lordalia.stvgamesdk.plugin.ui.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

/**
 * Row holder of a BaseAbsListViewAdapter: builds the row view once, then refreshes it per item.
 */
public abstract class BaseAbsListViewHolder<T> {
    protected final Context mContext;
    private View mContentView;

    public BaseAbsListViewHolder(Context context) {
        mContext = context;
    }

    public abstract View onCreateView(LayoutInflater inflater);

    public abstract void onRefreshHolder(T data);

    /** The row view, built on the first call. */
    public View getContentView() {
        if (mContentView == null) {
            mContentView = onCreateView(LayoutInflater.from(mContext));
            mContentView.setTag(this);
        }
        return mContentView;
    }
}
