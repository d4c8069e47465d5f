/*
 * Maps each home navigation tab to the fragment class shown for it, and builds a fresh instance of
 * that class by reflection on each call.
 */
package com.altenex.android.type;

import com.altenex.android.ui.fragment.AbsHomeNavBaseFragment;
import com.altenex.android.ui.fragment.HomeNavConsoleFragment;
import com.altenex.android.ui.fragment.HomeNavMineFragment;
import com.altenex.android.ui.fragment.HomeNavMsgFragment;
import com.umeng.common.Log;

/**
 * 首页导航Fragment类型
 */
public enum HomeNavType {
    CONSOLE(HomeNavConsoleFragment.class),
    MSG(HomeNavMsgFragment.class),
    MINE(HomeNavMineFragment.class),
    /**
     * Has no fragment class, so createNavFragmentInstance always returns null for it.
     */
    UNKNOW(null);

    public Class<? extends AbsHomeNavBaseFragment> navFragmentClazz;

    HomeNavType(Class<? extends AbsHomeNavBaseFragment> clazz) {
        navFragmentClazz = clazz;
    }

    public AbsHomeNavBaseFragment createNavFragmentInstance() {
        AbsHomeNavBaseFragment fragment = null;
        try {
            // Any failure, such as a class without an accessible no-argument constructor, is
            // logged and leaves the result null, so callers must handle null.
            fragment = navFragmentClazz.newInstance();
        } catch (Exception e) {
            Log.e("HomeNavType", "createNavFragmentInstance", e);
        }
        return fragment;
    }
}
