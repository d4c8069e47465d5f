/*
 * A BaseAdapter over an internal list that inflates one row layout, reusing recycled rows, and
 * calls bindData for each row. Before calling bindData, getView stores the row being bound in
 * mBindingView, so getViewFromHolder and bindText act on the right row only while bindData runs.
 * Child lookups go through ViewHolder, which caches them in the row's tag. update replaces the
 * list, append adds to it, and both notify the view.
 */
package com.veltarex.framework.android.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 每行一个布局的适配器，子类在 {@link #bindData(int, Object)} 中通过 bindText/getViewFromHolder 绑定正在绑定的那一行
 */
public abstract class AbsViewHolderAdapter<T> extends BaseAdapter {

    private final LayoutInflater mInflater;
    private final int mItemLayoutRes;
    private final ArrayList<T> mData = new ArrayList<T>();
    /**
     * Meaningful only during bindData; at any other time it holds the last row that was bound.
     */
    private View mBindingView;

    public AbsViewHolderAdapter(Context context, int itemLayoutRes) {
        mInflater = LayoutInflater.from(context);
        mItemLayoutRes = itemLayoutRes;
    }

    public AbsViewHolderAdapter(Context context, List<T> data, int itemLayoutRes) {
        this(context, itemLayoutRes);
        // Copies the given items, so later changes to the caller's list do not reach the adapter.
        mData.addAll(data);
    }

    /**
     * null清空列表
     */
    public synchronized void update(Collection<? extends T> data) {
        mData.clear();
        append(data);
    }

    public synchronized void append(Collection<? extends T> data) {
        if (data != null) {
            mData.addAll(data);
        }
        // Notifies even when data is null, so update(null) and clear() empty the visible list.
        notifyDataSetChanged();
    }

    public void clear() {
        update(null);
    }

    public ArrayList<T> getData() {
        // Returns the live list; after changing it directly, call notifyDataSetChanged for the
        // view to show the change.
        return mData;
    }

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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(mItemLayoutRes, parent, false);
        }
        mBindingView = convertView;
        bindData(position, getItem(position));
        return convertView;
    }

    protected abstract void bindData(int pos, T itemData);

    protected View getViewFromHolder(int id) {
        return ViewHolder.getView(mBindingView, id);
    }

    protected void bindText(int id, CharSequence text) {
        ((TextView) getViewFromHolder(id)).setText(text);
    }

    protected void bindText(int id, int textRes) {
        ((TextView) getViewFromHolder(id)).setText(textRes);
    }
}
