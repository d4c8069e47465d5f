/*
 * A ListView that asks a listener for the next page when the user scrolls to the last data row.
 * onScroll checks two flags before counting rows. A loading flag is set just before the listener
 * is called and is cleared by setLoadMoreFinished. A no-more-data flag is set by setNoMoreData.
 * Only when both are clear and the last row shows is another page considered, and it is requested
 * only when the data row count is a whole multiple of the page size; the footer text switches
 * between loading and no-more-data to match. Callers must call setLoadMoreFinished after each
 * load, or no further request is made.
 */
package com.altenex.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.altenex.android.App;
import com.altenex.android.R;

import java.util.concurrent.atomic.AtomicBoolean;

public class AutoLoadMoreListView extends ListView implements AbsListView.OnScrollListener {
    public interface OnLoadMoreListener {
        public void onLoadMore();
    }

    /**
     * Page size; a data row count that is a multiple of it is taken to mean more pages may follow.
     */
    private int mMaxItemCountPerLoad = 20;

    // 底部控件
    private View mFooterView;

    private AtomicBoolean mIsLoadingState;

    private AtomicBoolean mNoMoreData;

    private OnLoadMoreListener mLoadMoreListener;

    public AutoLoadMoreListView(Context context) {
        this(context, null);
    }

    public AutoLoadMoreListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoLoadMoreListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // init load more view
        mFooterView = inflate(getContext(), R.layout.widget_list_footer_load_more, null);
        mFooterView.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Added as a non-selectable footer, so it is counted by getFooterViewsCount and subtracted
        // out of the totals in getValidateItemTotalCount.
        addFooterView(mFooterView, null, false);

        mIsLoadingState = new AtomicBoolean(false);
        mNoMoreData = new AtomicBoolean(false);
        // Must come after both flags are created, as it writes to mIsLoadingState.
        setLoadMoreFinished();
        setOnScrollListener(this);

        // The footer starts with no spinner and the no-more-data text until a scroll finds a full
        // page.
        updateFooterViewState(false);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        // 滚动到底部  
        App.debug("###########", "@@@ firstVisibleItem=" + firstVisibleItem + "  |visibleItemCount="
                + visibleItemCount + "  |totalItemCount=" + totalItemCount);
        // These checks run on every scroll callback; the first two guards stop a second request
        // while one is pending or after the end was reported.
        if (!mIsLoadingState.get()) {
            if (!mNoMoreData.get()) {
                if (isLastItemVisible(firstVisibleItem, visibleItemCount, totalItemCount)) {
                    boolean isExpectCount = judgedHasMoreDataAndUpdateFooterViewState(totalItemCount);
                    if (isExpectCount) {
                        onLoadMore();
                    }
                }
            }
        }
    }

    private boolean judgedHasMoreDataAndUpdateFooterViewState(int totalItemCount) {
        boolean isExpectCount = false;
        totalItemCount = getValidateItemTotalCount(totalItemCount);
        if (totalItemCount > 0) {
            // Example: 40 data rows plus the footer give totalItemCount 41, trimmed to 40; 40 % 20
            // == 0, so loading starts. With 35 rows, 35 % 20 == 15, so the footer shows
            // no-more-data and nothing is requested. An empty list never loads.
            isExpectCount = totalItemCount % mMaxItemCountPerLoad == 0;
        }
        updateFooterViewState(isExpectCount);
        return isExpectCount;
    }

    private void updateFooterViewState(boolean hasMoreData) {
        if (hasMoreData) {
            mFooterView.findViewById(R.id.load_more_progress).setVisibility(View.VISIBLE);
            ((TextView) mFooterView.findViewById(R.id.load_more_info_text))
                    .setText(R.string.text_loading_more_data);
        } else {
            mFooterView.findViewById(R.id.load_more_progress).setVisibility(View.GONE);
            ((TextView) mFooterView.findViewById(R.id.load_more_info_text))
                    .setText(R.string.text_no_more_data);
        }
    }

    private boolean isLastItemVisible(int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        boolean result = false;
        totalItemCount = getValidateItemTotalCount(totalItemCount);
        if (totalItemCount > 0) {
            // Example: no header, one footer and 20 rows give totalItemCount 21, trimmed to 20;
            // with first 15 and 6 visible, 21 >= 20, so the end counts as reached.
            result = firstVisibleItem + visibleItemCount >= totalItemCount;
        }
        return result;
    }

    private int getValidateItemTotalCount(int totalItemCount) {
        totalItemCount -= (getHeaderViewsCount() + getFooterViewsCount());
        return totalItemCount;
    }

    public void setMaxItemCountPerLoad(int maxNum) {
        // Clamped to at least 1 so the modulo in judgedHasMoreDataAndUpdateFooterViewState never
        // divides by zero.
        this.mMaxItemCountPerLoad = Math.max(maxNum, 1);
    }

    private synchronized void onLoadMore() {
        App.debug("$$$$$$$ OK");
        // Set before the listener runs, so scroll callbacks fired while it works do not start
        // another load.
        mIsLoadingState.set(true);
        if (mLoadMoreListener != null) {
            mLoadMoreListener.onLoadMore();
        }
    }

    public void setNoMoreData() {
        mNoMoreData.set(true);
        updateFooterViewState(false);
    }

    public void setLoadMoreFinished() {
        resetLoadMoreState();
    }

    private void resetLoadMoreState() {
        // reset state
        mIsLoadingState.set(false);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener l) {
        mLoadMoreListener = l;
    }
}
