/*
 * A SwipeRefreshLayout whose canChildScrollUp check, which decides whether a downward drag scrolls
 * the content or pulls to refresh, asks a chosen view instead of the layout's default target.
 */
package com.altenex.android.widget;

import android.content.Context;
import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ListViewAutoScrollHelper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;

public class SwipeRefreshContainerLayout extends SwipeRefreshLayout {
    ListViewAutoScrollHelper mHelper;
    // 滚动view
    View mScrollUpView;
    public SwipeRefreshContainerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipeRefreshContainerLayout(Context context) {
        super(context);
    }

    public void setScrollUpView(View scrollUpView) {
        mScrollUpView = scrollUpView;
    }

    @Override
    public boolean canChildScrollUp() {
        if (mScrollUpView == null) {
            // The content, the last child (the layout adds its progress circle first), becomes
            // the fallback and is kept for later calls.
            mScrollUpView = getChildAt(getChildCount() - 1);
        }

        boolean canScroll = true;
        // Before Ice Cream Sandwich a list counts as scrolled when its first visible row is past
        // position 0 or its first row's top sits above the top padding, and an empty list cannot
        // scroll; other views use scrollY > 0.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            if (mScrollUpView instanceof AbsListView) {
                final AbsListView absListView = (AbsListView) mScrollUpView;
                canScroll = absListView.getChildCount() > 0
                        && (absListView.getFirstVisiblePosition() > 0
                        || absListView.getChildAt(0).getTop() < absListView.getPaddingTop());
            } else {
                canScroll = mScrollUpView.getScrollY() > 0;
            }
        } else {
            // Direction -1 asks about scrolling up; a false result lets the drag start a refresh.
            canScroll = ViewCompat.canScrollVertically(mScrollUpView, -1);
        }

        return canScroll;
    }

}
