/*
 * A deprecated frame that repeats each offsetTopAndBottom shift applied to itself on an optional
 * target view, so the two move together.
 */
package com.altenex.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

@Deprecated
public class SwipeRefreshLayoutChildContainer extends FrameLayout {
    private View mTarget;
    public SwipeRefreshLayoutChildContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SwipeRefreshLayoutChildContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipeRefreshLayoutChildContainer(Context context) {
        super(context);
    }

    public void setTargetView(View target) {
        mTarget = target;
    }

    @Override
    public void offsetTopAndBottom(int offset) {
        super.offsetTopAndBottom(offset);
        // With no target set only this frame moves; the target receives the same relative offset,
        // not an absolute position.
        if (mTarget != null) {
            mTarget.offsetTopAndBottom(offset);
        }
    }
}
