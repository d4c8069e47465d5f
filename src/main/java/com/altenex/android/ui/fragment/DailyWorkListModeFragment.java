/*
 * Paged list of daily work that reloads on pull-down and appends further pages as the list asks
 * for more. onListViewCreated wires the load-more list, caps each load at 20 items and starts the
 * first refresh. A refresh requests page 0 and replaces the rows, while onLoadMore requests the
 * next page and appends it. mCurrentPage advances only when a page loads successfully. onFinish
 * ends either the pull indicator or the load-more state, depending on the page requested.
 */
package com.altenex.android.ui.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.altenex.android.App;
import com.altenex.android.R;
import com.altenex.android.bean.DailyWork;
import com.altenex.android.net.request.Request;
import com.altenex.android.net.response.DailyWorkListResponse;
import com.altenex.android.ui.StepsActivity;
import com.altenex.android.widget.AutoLoadMoreListView;
import com.veltarex.framework.android.net.BaseResponseHandler;
import com.veltarex.framework.android.widget.AbsViewHolderAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;

public class DailyWorkListModeFragment extends AbsPullDownToRefreshListFragment
        implements AutoLoadMoreListView.OnLoadMoreListener {
    public static final String TAG = DailyWorkListModeFragment.class.getName();
    WorkAdapter mAdapter;
    AutoLoadMoreListView mAutoLoadListView;

    @Override
    int getRefreshInternalViewRes() {
        // This layout must place an AutoLoadMoreListView at id list, because onListViewCreated
        // casts the list to that type.
        return R.layout.widget_base_list_load_more;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        DailyWork data = mAdapter.getItem(position);
        StepsActivity.startActivity(getActivity(), data.type, data.id);
    }

    @Override
    protected AbsViewHolderAdapter<? extends Serializable> createAdapter() {
        return mAdapter = new WorkAdapter();
    }

    @Override
    protected void onListViewCreated(ListView listView) {
        super.onListViewCreated(listView);

        mAutoLoadListView = (AutoLoadMoreListView) listView;
        mAutoLoadListView.setOnLoadMoreListener(this);
        mAutoLoadListView.setMaxItemCountPerLoad(20);

        // autoLoad posts the refresh, so the request starts after onViewCreated has set the
        // adapter that the response writes into.
        autoLoad();
    }

    @Override
    protected void onRefreshStart() {
        // Page 0 marks a full reload. loadData uses it to choose update over append and to close
        // the pull indicator.
        loadData(0);
    }

    @Override
    public void onLoadMore() {
        // Requests the page after the last one loaded. For example, after page 0 this asks for
        // page 1, and asks for it again when that request fails.
        loadData(mCurrentPage + 1);
    }

    int mCurrentPage;
    private void loadData(final int page) {
        Request.queryDailyWorkListByPage(getActivity(), page,
                new BaseResponseHandler<DailyWorkListResponse>() {
                    @Override
                    public void onParseSuccess(DailyWorkListResponse result, String responseBody) {
                        if (result.isSuccess()) {
                            // A successful answer with null data still records the page and tells
                            // the list that there is no more data, keeping the current rows. A
                            // failed answer leaves mCurrentPage unchanged.
                            mCurrentPage = page;
                            if(result.getData() == null) {
                                mAutoLoadListView.setNoMoreData();
                            }else if (page == 0) {
                                mAdapter.update(result.getData());
                            } else {
                                mAdapter.append(result.getData());
                            }
                        } else {
                            App.showShortToast(result.getMessage());
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Page 0 came from a refresh, so it closes the pull state. Any other page
                        // closes the load-more state, even after a failure.
                        if (page == 0) {
                            setRefreshEnd();
                        } else {
                            mAutoLoadListView.setLoadMoreFinished();
                        }
                    }
                });
    }

    class WorkAdapter extends AbsViewHolderAdapter<DailyWork> {
        public WorkAdapter() {
            super(DailyWorkListModeFragment.this.getActivity(), R.layout.item_list_work_detail);
        }

        @Override
        public synchronized void update(Collection<? extends DailyWork> newData) {
            // This copy has no null check, so the collection passed in must not be null. loadData
            // tests getData for null before calling update.
            ArrayList<DailyWork> data = new ArrayList<DailyWork>(newData.size());
            for(DailyWork work : newData) {
                data.add(work);
            }
            super.update(data);
        }

        @Override
        protected void bindData(int pos, DailyWork itemData) {
            bindText(R.id.work_date, itemData.date);
            bindText(R.id.work_title, itemData.title);
            bindText(R.id.work_type, itemData.type.flag);
            getViewFromHolder(R.id.work_finished).setVisibility(itemData.finished ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
