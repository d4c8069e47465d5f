/*
 * A frame that inflates a swipe-to-refresh layout and a hint text view, then hosts caller content
 * inside the swipe layout. It registers itself as the inner layout's refresh listener and relays
 * each refresh to the listener most recently set here, so that listener can be set or replaced at
 * any time. Colors, refreshing state and the enabled flag pass straight to the inner layout.
 * setRefreshScrollUpView picks the view whose scroll position decides whether a pull starts a
 * refresh.
 */
package com.altenex.android.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.altenex.android.R;

public class PullDownToRefreshLayout extends FrameLayout implements SwipeRefreshLayout.OnRefreshListener {
    private SwipeRefreshContainerLayout mSwipeRefreshLayout;
    private TextView mHintText;
    private SwipeRefreshLayout.OnRefreshListener mRefreshListener;
    // 刷新内容view
    private View mInternalView;

    public PullDownToRefreshLayout(Context context) {
        this(context, null);
    }

    public PullDownToRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @SuppressLint("ClickableViewAccessibility")
    public PullDownToRefreshLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflate(context, R.layout.widget_pull_down_to_refresh_layout, this);
        mSwipeRefreshLayout = (SwipeRefreshContainerLayout) findViewById(R.id.refresh_layout);
        mHintText = (TextView) findViewById(R.id.refresh_hint_text);

        // This is registered before any caller listener exists; onRefresh null-checks, so a pull
        // before setOnRefreshListener reaches no listener.
        mSwipeRefreshLayout.setOnRefreshListener(this);

        // default color sheme
        setColorSchemeResources(R.color.swipe_progressbar_color_scheme_1, R.color.swipe_progressbar_color_scheme_2,
                R.color.swipe_progressbar_color_scheme_3, R.color.swipe_progressbar_color_scheme_4);
    }

    public SwipeRefreshLayout getSwipeRefreshLayout() {
        return mSwipeRefreshLayout;
    }

    public void setColorSchemeColors(int... colors) {
        mSwipeRefreshLayout.setColorSchemeColors(colors);
    }

    public void setColorSchemeResources(int... colorReses) {
        mSwipeRefreshLayout.setColorSchemeResources(colorReses);
    }

    public void setRefreshing(boolean refreshing) {
        mSwipeRefreshLayout.setRefreshing(refreshing);
    }

    public void setPullDownEnabled(boolean enabled) {
        mSwipeRefreshLayout.setEnabled(enabled);
    }

    public void setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    public void setRefreshInternalView(int layoutId) {
        // Inflates against this frame without attaching the view; the root's own layout params are
        // then replaced by the default ones, so its layout_width and layout_height are not used.
        View view = LayoutInflater.from(getContext()).inflate(layoutId, this, false);
        setRefreshInternalView(view);
    }

    public void setRefreshInternalView(View view) {
        final FrameLayout.LayoutParams DEFAULT = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        setRefreshInternalView(view, DEFAULT);
    }

    public void setRefreshInternalView(View view, FrameLayout.LayoutParams lp) {
        // Each call adds another child to the swipe layout, and only the newest is kept for
        // getRefreshInternalView.
        mSwipeRefreshLayout.addView(view, lp);
        mInternalView = view;
    }

    public void setRefreshScrollUpView(View view) {
        mSwipeRefreshLayout.setScrollUpView(view);
    }

    /**
     * The cast is unchecked, so a wrong T surfaces as a ClassCastException where the caller
     * assigns the result.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T getRefreshInternalView() {
        return (T) mInternalView;
    }

    public void setHintText(CharSequence text) {
        mHintText.setText(text);
    }

    public void setHintText(int resid) {
        mHintText.setText(resid);
    }


    @Override
    public void onRefresh() {
        if (mRefreshListener != null) {
            mRefreshListener.onRefresh();
        }
    }

}
