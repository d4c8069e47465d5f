/*
 * Item click listener that either forwards clicks unchanged to a plain listener or splits them
 * between header and normal callbacks, depending on which constructor was used.
 */
package com.veltarex.framework.android.widget;

import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;

/**
 * <pre>
 *     1. 解决集合中Item 和 HeaderView的点击事件兼容问题
 *     2. 普通Item点击事件的位置从0开始, 已经减去了Header数量.
 * </pre>
 */
public class HeaderAdapterViewItemClickWrapper implements AdapterView.OnItemClickListener {

	public interface OnHeaderAdapterViewItemClick {
		public void onHeaderItemClick(AdapterView<?> parent, View view, int position, long id);

		public void onNormalItemClick(AdapterView<?> parent, View view, int position, long id);
	}

	AdapterView.OnItemClickListener mNormalItemClickListener;
	OnHeaderAdapterViewItemClick mHeaderItemClickListener;

	public HeaderAdapterViewItemClickWrapper(AdapterView.OnItemClickListener l) {
		mNormalItemClickListener = l;
	}

	public HeaderAdapterViewItemClickWrapper(OnHeaderAdapterViewItemClick l) {
		mHeaderItemClickListener = l;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		if (mNormalItemClickListener != null) {
			mNormalItemClickListener.onItemClick(parent, view, position, id);
		}

		if (mHeaderItemClickListener != null) {

			final Adapter adapter = parent.getAdapter();
			// Adapters that are not a HeaderViewListAdapter count as having no headers, so every
			// click goes to onNormalItemClick.
			int headerCount = 0;

			if (adapter instanceof HeaderViewListAdapter) {
				headerCount = ((HeaderViewListAdapter) adapter).getHeadersCount();
			}

			// With 2 headers, position 1 gives -1 and reaches onHeaderItemClick with the raw
			// position 1, while position 5 reaches onNormalItemClick as 3. The id is passed
			// through unchanged.
			final int realPosition = position - headerCount;

			if (realPosition < 0) {
				mHeaderItemClickListener.onHeaderItemClick(parent, view, position, id);
			} else {
				mHeaderItemClickListener.onNormalItemClick(parent, view, realPosition, id);
			}
		}
	}
}
