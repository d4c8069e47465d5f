/*
 * Flattens a map from indicator keys to lists of values into one list-view sequence, where each
 * key is followed by its values in the order set by the subclass's comparator. update() copies the
 * given map into mData, then rebuilds mInnerData and notifies the view. getView() asks the
 * subclass to classify each flattened element, then inflates and binds either the indicator layout
 * or the item layout.
 */
package com.veltarex.framework.android.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.TreeMap;

public abstract class IndicatorAdapter<K, T> extends BaseAdapter {
	/**
	 * Keys that the comparator treats as equal share one entry, so a later list replaces the
	 * earlier one during putAll.
	 */
	private TreeMap<K, List<T>> mData;
	/**
	 * Flattened rows, e.g. keys A→[x,y] and B→[z] give A, x, y, B, z; positions index into this
	 * list.
	 */
	private ArrayList<Object> mInnerData;
	private LayoutInflater mInflater;
	private int mItemLayoutRes;
	private int mIndicatorLayoutRes;

	public enum ViewType {
		INDICATOR, OTHER
	};

	public IndicatorAdapter(Context context, int itemLayoutRes, int indicatorLayoutRes) {
		super();
		mInflater = LayoutInflater.from(context);
		mItemLayoutRes = itemLayoutRes;
		mIndicatorLayoutRes = indicatorLayoutRes;
		mData = new TreeMap<K, List<T>>(createComparator());
		mInnerData = new ArrayList<Object>();
	}

	public void update(Map<K, List<T>> data) {
		// The live map from getData() may come back here; clearing it would empty both.
		if (data != mData) {
			mData.clear();
		}
		if (data == null) {
			// A null map is treated as empty so putAll cannot fail; the adapter then shows no
			// rows.
			data = new TreeMap<K, List<T>>();
		}
		mData.putAll(data);
		updateInnerData();
	}

	private void updateInnerData() {
		mInnerData.clear();
		Set<Entry<K, List<T>>> entrySet = mData.entrySet();
		for (Iterator<Entry<K, List<T>>> iterator = entrySet.iterator(); iterator.hasNext();) {
			Entry<K, List<T>> entry = iterator.next();
			List<T> value = entry.getValue();
			// With the default false, a key with a null or empty list gets no row at all; when
			// true, it shows as an indicator with nothing under it.
			if (displayIndicatorWhenNoValue() || (value != null && !value.isEmpty())) {
				mInnerData.add(entry.getKey());
				if (value != null) {
					mInnerData.addAll(value);
				}
			}
		}
		notifyDataSetChanged();
	}

	/**
	 * 当指示器下面没有元素时是否指示
	 */
	protected boolean displayIndicatorWhenNoValue() {
		return false;
	}

	/**
	 * Returns the live map; edits to it reach the list only on the next update(), which may be
	 * passed this same map.
	 */
	public Map<K, List<T>> getData() {
		return mData;
	}

	public boolean isEmpty() {
		return mInnerData.isEmpty();
	}

	public int getCount() {
		return mInnerData.size();
	}

	public Object getItem(int position) {
		return mInnerData.get(position);
	}

	public abstract Comparator<K> createComparator();

	
	public long getItemId(int position) {
		return position;
	}

	public int getItemViewType(int position) {
		return getItemViewType(position, getItem(position)).ordinal();
	}
	
	public abstract ViewType getItemViewType(int position, Object object);

	public int getViewTypeCount() {
		return ViewType.values().length;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// Maps the ordinal back to its enum, so the subclass must call keys INDICATOR and values
		// OTHER, or the casts below hand the wrong type to bind.
		ViewType viewType = ViewType.values()[getItemViewType(position)];
		if (viewType == ViewType.OTHER) {
			if (convertView == null) {
				// The list reuses convertView only within one view type, so inflating on null
				// alone keeps each layout with its type.
				convertView = mInflater.inflate(mItemLayoutRes, parent, false);
			}
			bindData(position, convertView, (T) getItem(position));
		} else {
			if (convertView == null) {
				convertView = mInflater.inflate(mIndicatorLayoutRes, parent, false);
			}
			bindIndicatorData(position, convertView, (K) getItem(position));
		}
		return convertView;
	}
	
	public <E extends View> E getViewFromHolder(View convertView, int id) {
		return ViewHolder.getView(convertView, id);
	}
	
	public static void bindText(View convertView, int id, CharSequence text) {
		View view = ViewHolder.getView(convertView, id);
		// A missing view or one that is not a TextView is skipped without error.
		if (view instanceof TextView) {
			((TextView) view).setText(text);
		}
	}

	protected abstract void bindData(int position, View convertView, T data);
	
	protected abstract void bindIndicatorData(int position,View convertView, K indicator);

}
