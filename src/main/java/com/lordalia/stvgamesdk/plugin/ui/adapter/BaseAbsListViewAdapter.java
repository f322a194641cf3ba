/*
 * Feeds a list view from an internal list of items. Each new row view gets its own holder, and
 * when the list view recycles that row the holder is found again through the row's tag. Every
 * getView call then refreshes the holder with the item at that position.
 */
package com.lordalia.stvgamesdk.plugin.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lordalia.stvgamesdk.plugin.ui.holder.BaseAbsListViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter over a list of T whose rows are BaseAbsListViewHolders (kept as the row's tag).
 */
public abstract class BaseAbsListViewAdapter<T> extends BaseAdapter {
    protected final Context mContext;
    /**
     * The adapter owns this list, and addAll only appends to it, so the list view sees new items
     * only after notifyDataSetChanged is called.
     */
    protected final List<T> mData = new ArrayList<>();

    public BaseAbsListViewAdapter(Context context) {
        mContext = context;
    }

    /** Appends the items. */
    public void addAll(List<T> data) {
        mData.addAll(data);
    }

    public abstract BaseAbsListViewHolder<T> onCreateHolder(Context context, int viewType);

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public T getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow the current order rather than the items
        // themselves.
        return position;
    }

    @Override
    @SuppressWarnings("unchecked")
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseAbsListViewHolder<T> holder;
        if (convertView == null) {
            holder = onCreateHolder(mContext, getItemViewType(position));
            convertView = holder.getContentView();
        } else {
            // A recycled row still carries the holder that getContentView stored as its tag.
            holder = (BaseAbsListViewHolder<T>) convertView.getTag();
        }
        holder.onRefreshHolder(getItem(position));
        return convertView;
    }
}
