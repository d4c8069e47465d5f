/*
 * Fragment pager adapter backed by a list; each item is passed to the subclass's getItem(position,
 * data) to build its page. update and append change the list and notify the pager.
 */
package com.veltarex.framework.android.widget;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 一个实现{@linkplain FragmentStatePagerAdapter}的基类, 实现创建Fragment注入数据的自动化
 * <p>
 * <font color='red'><br/> 注意:
 * <br/>
 * <br/> 1. 不要忘了按照getPageTitle(... position)的position传入具体的title.
 *
 * @param <T>
 */
public abstract class AbsFragmentStatePagerAdapter<T> extends FragmentStatePagerAdapter {
	private List<T> mData;

	public AbsFragmentStatePagerAdapter(FragmentManager fm) {
		this(fm, new ArrayList<T>());
	}

	public AbsFragmentStatePagerAdapter(FragmentManager fm, List<T> data) {
		super(fm);
		// The list is kept by reference, so update clears the caller's own list.
		this.mData = data;
	}

	public List<T> getData() {
		return mData;
	}

	public synchronized void update(Collection<? extends T> newData) {
		mData.clear();
		if (newData != null) {
			mData.addAll(newData);
		}
		notifyDataSetChanged();
	}

	public synchronized void append(Collection<? extends T> appendData) {
		// Null or empty input changes nothing and sends no notification.
		if (appendData == null || appendData.isEmpty()) {
			return;
		}
		mData.addAll(appendData);
		notifyDataSetChanged();
	}

	@Override
	public Fragment getItem(int pos) {
		return getItem(pos, mData.get(pos));
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public int getItemPosition(Object object) {
		// This is always POSITION_NONE, so every notifyDataSetChanged makes the pager drop and
		// recreate all fragments from the current data.
		return POSITION_NONE;
	}

	/**
	 * 该方法已经自动化了对{@linkplain #getItemPosition(Object)}的处理
	 */
	protected abstract Fragment getItem(int position, T pagerData);
}
