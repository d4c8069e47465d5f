package com.altenex.android.ui.fragment;

/**
 * 首页展示的主体内容的基类
 */
public abstract class AbsHomeNavBaseFragment extends com.veltarex.framework.android.ui.fragment.BaseFragment {
}
