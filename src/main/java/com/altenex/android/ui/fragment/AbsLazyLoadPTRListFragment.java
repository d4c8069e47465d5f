/*
 * Adds a one-shot load guard to the pull-to-refresh list. onLoad calls autoLoad only while the
 * flag is set and then clears it, and resetLoadState sets it again. The flag is saved in the
 * instance-state bundle, so a recreated fragment that had already loaded does not load again on
 * its next onLoad.
 */
package com.altenex.android.ui.fragment;

import android.os.Bundle;

public abstract class AbsLazyLoadPTRListFragment extends AbsPullDownToRefreshListFragment {
    /**
     * 懒加载标志
     */
    private boolean mLazyHolder = true;

    public void onLoad() {
        if (mLazyHolder) {
            mLazyHolder = false;

            autoLoad();
        }
    }

    /**
     * 重置懒加载标志，下次调用onLoad()时会重新加载
     */
    public void resetLoadState() {
        mLazyHolder = true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            // Falls back to true when the key is missing, so a bundle without the entry still
            // allows the first load.
            mLazyHolder = savedInstanceState.getBoolean(EXTRA_LAZY_HOLDER, true);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putBoolean(EXTRA_LAZY_HOLDER, mLazyHolder);
    }

    private static final String EXTRA_LAZY_HOLDER = "EXTRA_LAZZY_HOLDER";
}
