/*
 * FragmentPagerAdapter that appears endless once it has more than one real item. Subclasses map
 * large pager positions back to real ones with getRealPosition.
 */
package com.veltarex.framework.android.widget;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * <p/>
 * <pre>
 *     1. 伪循环的 FragmentPagerAdapter.
 *     2. 真实数据多于一条时, getCount() 返回 Integer.MAX_VALUE.
 *     3. 通过 getRealPosition(int) 换算出真实数据中的位置.
 * </pre>
 */
public abstract class FakeCirculatePagerAdapter extends FragmentPagerAdapter {

    public FakeCirculatePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * 真实数据多于一条时返回 Integer.MAX_VALUE, 否则返回真实数据长度
     */
    @Override
    public int getCount() {
        int count = getRealCount();
        if (count > 1) {
            count = Integer.MAX_VALUE;
        }
        return count;
    }

    public int getRealPosition(int position) {
        // The result is the position modulo the real count: with 3 items, position 7 maps to 1.
        return position % getRealCount();
    }

    /**
     * 返回真实循环的数据长度
     */
    public abstract int getRealCount();
}
