/*
 * Lists the daily work for one selected day and reloads when a DateSelectedEvent arrives on the
 * event bus. Each event stores the day's timestamp. When the calendar day changes, it also clears
 * the rows and sets the lazy-load flag again. It then calls autoLoad. A refresh checks the login,
 * queries the server for mTimestamp, and lets only the answer for the still-current day update the
 * list or end the refresh. The timestamp is kept in the saved state, so a recreated fragment asks
 * for the same day.
 */
package com.altenex.android.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.altenex.android.App;
import com.altenex.android.R;
import com.altenex.android.bean.DailyWork;
import com.altenex.android.event.DateSelectedEvent;
import com.altenex.android.net.request.Request;
import com.altenex.android.net.response.DailyWorkListResponse;
import com.altenex.android.type.WorkType;
import com.altenex.android.ui.LoginActivity;
import com.altenex.android.ui.StepsActivity;
import com.altenex.android.utils.UserManager;
import com.veltarex.framework.android.net.BaseResponseHandler;
import com.veltarex.framework.android.utils.ContextUtil;
import com.veltarex.framework.android.widget.AbsViewHolderAdapter;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Locale;

/**
 * 每日工作列表，显示所选日期的数据
 */
public class DailyWorkListFragment extends AbsLazyLoadPTRListFragment {
    private static final String EXTRA_KEY_WORK_TYPE = "WORK_TYPE";
    private static final String EXTRA_KEY_TIMESTAMP = "TIMESTAMP";
    WorkAdapter mAdapter;
    /**
     * Millisecond time of the selected day. It stays 0 until an event or a restored bundle sets
     * it.
     */
    long mTimestamp;

    @Deprecated
    public static DailyWorkListFragment newInstance(WorkType type) {
        Bundle args = new Bundle();
        args.putSerializable(EXTRA_KEY_WORK_TYPE, type);

        DailyWorkListFragment fragment = new DailyWorkListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // newInstance puts only the work type in the arguments, so a timestamp is read from them
        // only if some other caller added one. Otherwise the saved state is tried.
        if (!restoreArgs(getArguments())) {
            restoreArgs(savedInstanceState); // 与下二合一，只要有一个能用就用
        }
    }

    @Override
    protected boolean isAutoRegisterEventBus() {
        return true;
    }

    public void onEvent(DateSelectedEvent event) {
        // Days are compared as yyyy-MM-dd strings in the default time zone. So 09:00 and 17:30 on
        // the same day count as equal, and the rows and the flag are kept.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        long selectedTimestamp = event.item.date.getTime();
        if(!sdf.format(new Date(mTimestamp)).equals(sdf.format(new Date(selectedTimestamp)))) {
            mAdapter.clear();
            resetLoadState();
        }

        // autoLoad runs for every event, even for the same day, so selecting a date again still
        // triggers a refresh.
        mTimestamp = selectedTimestamp;
        autoLoad();
    }

    @Override
    protected boolean restoreArgs(Bundle args) {
        if (args != null && args.containsKey(EXTRA_KEY_TIMESTAMP)) {
            mTimestamp = args.getLong(EXTRA_KEY_TIMESTAMP, 0);
            return true;
        }
        return super.restoreArgs(args);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putLong(EXTRA_KEY_TIMESTAMP, mTimestamp);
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
    protected void onRefreshStart() {
        // Without a login, the fragment opens the login screen, finishes its activity and returns
        // before any request is sent.
        if(!UserManager.getInstance().isLogin()) {
            ContextUtil.startActivity(getActivity(), LoginActivity.class);
            getActivity().finish();
            return;
        }

        // An answer for a day that is no longer selected is dropped; the newer request ends the
        // refresh.
        final long timestamp = mTimestamp;
        Request.queryDailyWorkList(getActivity(), timestamp, new BaseResponseHandler<DailyWorkListResponse>() {
            @Override
            public void onParseSuccess(DailyWorkListResponse result, String responseBody) {
                if (timestamp != mTimestamp) {
                    return;
                }
                if (result.isSuccess()) {
                    mAdapter.update(result.getData());
                    // Moves the list back to the first row after new rows arrive.
                    mInternalList.setSelectionAfterHeaderView();
                } else {
                    // On a server-side failure the message is shown and the previous rows stay.
                    App.showShortToast(result.getMessage());
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (timestamp == mTimestamp) {
                    setRefreshEnd();
                }
            }
        });
    }

    class WorkAdapter extends AbsViewHolderAdapter<DailyWork> {
        public WorkAdapter() {
            super(DailyWorkListFragment.this.getActivity(), R.layout.item_list_work);
        }

        /**
         * Copies the incoming collection into a new ArrayList before passing it to the base
         * update. A null collection is passed on as null.
         */
        @Override
        public synchronized void update(Collection<? extends DailyWork> newData) {
            ArrayList<DailyWork> data = null;
            if (newData != null) {
                data = new ArrayList<DailyWork>(newData.size());
                for (DailyWork work : newData) {
                    data.add(work);
                }
            }
            super.update(data);
        }

        @Override
        protected void bindData(int pos, DailyWork itemData) {
            bindText(R.id.work_date, itemData.date);
            bindText(R.id.work_title, itemData.title);
            bindText(R.id.work_type, itemData.type.flag);
            // INVISIBLE keeps the marker's space, so row layouts line up whether or not the work
            // is finished.
            getViewFromHolder(R.id.work_finished).setVisibility(itemData.finished ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
