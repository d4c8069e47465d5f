package com.altenex.android.ui.fragment;

import android.os.Bundle;

public abstract class AbsLazyLoadPTRListFragment extends AbsPullDownToRefreshListFragment {
    /**
     * 懒加载标志
     */
    private boolean mLazzyHolder = true;

    /**
     * Loads only once until resetLoadState() is called. The flag is cleared before autoLoad(), so
     * repeated calls, for example from the pager's setPrimaryItem, do nothing.
     */
    public void onLoad() {
        if (mLazzyHolder) {
            mLazzyHolder = false;

            autoLoad();
        }
    }

    /**
     * 重置懒加载标志，下次调用onLoad()时会重新加载
     */
    public void resetLoadState() {
        mLazzyHolder = true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            // Restoring the flag keeps a fragment that already loaded from loading again after it
            // is recreated. A missing key defaults to true.
            mLazzyHolder = savedInstanceState.getBoolean(EXTRA_LAZZY_HOLDER, true);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putBoolean(EXTRA_LAZZY_HOLDER, mLazzyHolder);
    }

    private static final String EXTRA_LAZZY_HOLDER = "EXTRA_LAZZY_HOLDER";
}
