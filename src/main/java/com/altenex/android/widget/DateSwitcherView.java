/*
 * A GalleryFlow that draws its items unscaled and opaque and ignores all touches, so the user
 * cannot scroll the dates.
 */
package com.altenex.android.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;

public class DateSwitcherView extends GalleryFlow implements View.OnTouchListener {

    public DateSwitcherView(Context context) {
        this(context, null);
    }

    public DateSwitcherView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @SuppressLint("ClickableViewAccessibility")
    public DateSwitcherView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Scale and alpha are always 1, so the returned pivot has no visible effect and every
        // child draws at full size.
        setTransformationsFactorEvaluator(new TransformationsFactorEvaluator() {
            
            @Override
            public Pair<Float, Float> scalePivotEvaluate(View child, float offsetFactor) {
                return new Pair<Float, Float>(1.0f, 1.0f);
            }
            
            @Override
            public float scaleEvaluate(float offsetFactor) {
                return 1.0f;
            }
            
            @Override
            public float alphaEvaluate(float offsetFactor) {
                return 1.0f;
            }
        });
        setOnTouchListener(this);
    }

    /**
     * Returning true consumes each event before the Gallery's own touch handling, so the position
     * changes only through code.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // 消费触摸事件，锁定日期滚动
        return true;
    }
}
