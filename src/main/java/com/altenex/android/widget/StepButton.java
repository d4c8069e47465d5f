/*
 * A view group that inflates a layout holding a Button, takes exactly the measured size of its
 * first child and places that child at its top-left corner; StepGroup reaches the button through
 * getInternalButton.
 */
package com.altenex.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.altenex.android.R;

public class StepButton extends ViewGroup {
    private Button mInternalBtn;
    public StepButton(Context context) {
        this(context, null);
    }

    public StepButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StepButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        inflate(context,R.layout.widget_step_btn, this);
        mInternalBtn = (Button) findViewById(R.id.step_internal_btn);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Only the first child is positioned; any later children are measured but never laid out.
        if (getChildCount() > 0) {
            View child = getChildAt(0);
            final int w = child.getMeasuredWidth();
            final int h = child.getMeasuredHeight();
            child.layout(0, 0, w, h);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(widthMeasureSpec, heightMeasureSpec);

        int measureWidth = 0;
        int measureHeight = 0;

        // With no children the group measures zero by zero; the size adds no padding and takes
        // nothing from the parent's spec beyond what the child measured.
        if (getChildCount()>0) {
            final View child = getChildAt(0);
            measureWidth = child.getMeasuredWidth();
            measureHeight = child.getMeasuredHeight();
        }

        setMeasuredDimension(measureWidth, measureHeight);
    }

    public Button getInternalButton() {
        return mInternalBtn;
    }
}
