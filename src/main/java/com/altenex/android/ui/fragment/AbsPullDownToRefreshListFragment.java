/*
 * Base for list screens wrapped in a pull-down-to-refresh layout. onViewCreated puts the
 * subclass's inner layout into the refresh layout, finds its ListView, lets the subclass adjust
 * it, then installs the subclass's adapter and restores saved rows. A pull or autoLoad reaches
 * onRefresh, which shows the indicator, disables pulling and calls onRefreshStart. The subclass
 * must call setRefreshEnd when its load is done, or pulling stays disabled. The adapter's data is
 * written to the saved-state bundle and put back when the view is recreated.
 */
package com.altenex.android.ui.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.altenex.android.R;
import com.altenex.android.widget.PullDownToRefreshLayout;
import com.veltarex.framework.android.widget.AbsViewHolderAdapter;

import java.io.Serializable;
import java.util.List;

/**
 * 下拉刷新列表的抽象类。<br/>
 * 使用时请注意刷新结束后要调用setRefreshEnd()
 */
public abstract class AbsPullDownToRefreshListFragment extends com.veltarex.framework.android.ui.fragment.BaseFragment
        implements SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener {

    protected PullDownToRefreshLayout mPTR;
    protected ListView mInternalList;
    private AbsViewHolderAdapter<Serializable> mListAdapter;

    @Override
    protected int getFragmentLayoutRes() {
        return R.layout.fragment_base_ptr_list;
    }

    /**
     * 重写此，返回刷新布局内部的布局资源.<br/>
     * 默认为WidgetBaseList, 如果重写了，请注意其id.
     *
     * @return
     *
     * @see com.altenex.android.R.layout.widget_base_list
     */
    int getRefreshInternalViewRes() {
        return R.layout.widget_base_list;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mPTR = (PullDownToRefreshLayout) findViewById(R.id.base_ptr);
        mPTR.setOnRefreshListener(this);
        mPTR.setRefreshInternalView(getRefreshInternalViewRes());
        // The layout from getRefreshInternalViewRes must contain a ListView with id list, or the
        // cast or the listener call that follows fails.
        View internalView = mPTR.getRefreshInternalView();
        mInternalList = (ListView) internalView.findViewById(R.id.list);
        mPTR.setRefreshScrollUpView(mInternalList);

        mInternalList.setOnItemClickListener(this);

        // init listView
        onListViewCreated(mInternalList);
        // onListViewCreated has already run, so subclasses can set up the list before it gets an
        // empty view and an adapter.
        mInternalList.setEmptyView(internalView.findViewById(R.id.list_empty_view));
        // The wildcard adapter type is cast to a Serializable element type so that update and
        // getData can be called on it in the save and restore steps.
        mInternalList.setAdapter(
                mListAdapter = (AbsViewHolderAdapter<Serializable>) createAdapter());

        if (savedInstanceState != null) {
            List<Serializable> data = (List<Serializable>) savedInstanceState
                    .getSerializable(EXTRA_LIST_DATA);
            mListAdapter.update(data);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // The cast holds only if the adapter's data collection is itself a serializable type.
        outState.putSerializable(EXTRA_LIST_DATA, (Serializable) mListAdapter.getData());
    }

    /**
     * 列表创建后、设置适配器前回调, 有需要的可以重写此方法.
     *
     * @param listView
     */
    protected void onListViewCreated(ListView listView) {
    }

    /**
     * 创建并返回可用的且未设置Adapter的适配器.
     *
     * @return
     */
    protected abstract AbsViewHolderAdapter<? extends Serializable> createAdapter();

    /**
     * 此方法被触发时处于刷新状态(MutedRefreshing= true, IsPullDownEnable=false). <br/>
     * 在实现的时候注意. <br/>
     * 到结束时调用{{{#setRefreshEnd()}}} <br/>
     */
    protected abstract void onRefreshStart();

    /**
     * 设置为刷新状态(刷新指示器横杠 + 静音刷新), 对应{{{#autoLoad()}}}
     */
    @Override
    public void onRefresh() {
        mPTR.setRefreshing(true);
        mPTR.setPullDownEnabled(false);
        onRefreshStart();
    }

    /**
     * 自动加载数据
     */
    protected void autoLoad() {
        // Posting makes the refresh run after the current callback returns, so this can be called
        // while the view is still being set up.
        mPTR.post(new Runnable() {
            @Override
            public void run() {
                onRefresh();
            }
        });
    }

    /**
     * 设置PTR结束状态(静音刷新，跳回原位). <br/>
     * 对应{{{#autoLoad())}}}
     */
    protected void setRefreshEnd() {
        // Undoes both changes made in onRefresh. Without this call, no further pull can start.
        mPTR.setRefreshing(false);
        mPTR.setPullDownEnabled(true);
    }

    private static final String EXTRA_LIST_DATA = "EXTRA_LIST_DATA";
}
