/*
 * A Gallery that fades and shrinks each child by how far its centre sits from the gallery's
 * centre. calculateOffsetOfCenter turns that distance into a factor in [-1, 1], and a replaceable
 * evaluator maps the factor to alpha, scale and scale pivot. Before Honeycomb the result is
 * applied as a static matrix transformation in getChildStaticTransformation. From Honeycomb on,
 * drawChild sets the child's alpha, pivot and scale properties before drawing. Flinging is turned
 * off.
 */
package com.altenex.android.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;

/**
 * 按子View相对中心的偏移对其做透明度和缩放变换的Gallery，3.0之前使用静态变换，3.0之后使用View属性
 * <p>
 * 支持范例：<br>
 * <gallery
 * android:layout_width="fill_parent"
 * android:layout_height="fill_parent"
 * android:spacing="-80px"
 * android:layout_marginTop="10dp"
 * android:unselectedAlpha="1" />
 * </p>
 */
public class GalleryFlow extends Gallery {

    public interface TransformationsFactorEvaluator{
        public Pair<Float, Float> scalePivotEvaluate(View child, float offsetFactor);
        public float alphaEvaluate(float offsetFactor);
        public float scaleEvaluate(float offsetFactor);
    }
    
    /**
     * Decided once per process; it both enables static transformations and picks which of the two
     * drawing paths runs.
     */
    private static final boolean SDK_BEFORE_HONEYCOMB = (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB);
    /**
     * Default: at offset 0 the child is opaque and full size, and at ±1 it is transparent and
     * scaled to nothing, pivoting on the child's bottom-right corner.
     */
    private TransformationsFactorEvaluator mEvaluator = new TransformationsFactorEvaluator() {
        
        @Override
        public float scaleEvaluate(float offsetFactor) {
            return 1.0f - Math.abs(offsetFactor);
        }
        
        @Override
        public Pair<Float, Float> scalePivotEvaluate(View child, float offsetFactor) {
            return new Pair<Float, Float>(child.getMeasuredWidth() / 1.0f, child.getMeasuredHeight() / 1.0f);
        }
        
        @Override
        public float alphaEvaluate(float offsetFactor) {
            return 1.0f - Math.abs(offsetFactor);
        }
    };

    public GalleryFlow(Context context) {
        this(context, null);
    }

    public GalleryFlow(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GalleryFlow(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        setStaticTransformationsEnabled(SDK_BEFORE_HONEYCOMB);
    }

    private int getCenterOfCoverflow() {
        // Middle of the area inside the padding, in this view's coordinates; for example, width
        // 500 with 20px padding on each side gives 230 + 20 = 250.
        return ((getWidth() - getPaddingLeft() - getPaddingRight()) >> 1) + getPaddingLeft();
    }

    private int getCenterOfView(View view) {
        return view.getLeft() + (view.getWidth() >> 1);
    }

    @Override
    protected boolean getChildStaticTransformation(View child, Transformation t) {
        if (SDK_BEFORE_HONEYCOMB) { // Android 3.0之前（Widget）
            t.clear();
            t.setTransformationType(Transformation.TYPE_MATRIX);

            // 计算偏移百分比
            transformViewItem(child, t, calculateOffsetOfCenter(child));

            // Returning true tells the framework to apply t when drawing this child.
            return true;
        }
        return false;
    }

    /**
     * 计算子View中心相对控件中心的偏移比例，限制在[-1, 1]之间
     * 
     * @param view
     *            子View
     * @return 偏移比例
     */
    protected float calculateOffsetOfCenter(View view) {
        float centerOfCoverflow = getCenterOfCoverflow();
        int centerOfView = getCenterOfView(view);
        // Example: with the centre at 240, a child centred at 420 gives (420 - 240) / 240 = 0.75,
        // so the default evaluator draws it at alpha 0.25 and scale 0.25. Children more than one
        // half-width away are clamped to ±1.
        return Math.max(Math.min((centerOfView - centerOfCoverflow) / centerOfCoverflow, 1.0f), -1.0f);
    }

    /**
     * 重新计算偏移比例
     * 
     * @param factor
     *            原按中心处理比例
     * @return 处理后的比例
     */
    public float calculateOffsetFactor(float factor) {
        // 原样返回
        return factor;
    }

    public void setTransformationsFactorEvaluator(TransformationsFactorEvaluator evaluator){
        mEvaluator = evaluator;
    }
    
    /**
     * 处理每一个子View的转换
     * 
     * @param child
     *            要转换的View
     * @param t
     *            Transformation
     * @param offsetFactor
     *            偏移百分比
     */
    public void transformViewItem(View child, Transformation t, float offsetFactor) {
        // With no evaluator the matrix stays as cleared, so the child draws untransformed.
        if(mEvaluator != null){
            t.setAlpha(mEvaluator.alphaEvaluate(offsetFactor));
            
            float scaleFactor = mEvaluator.scaleEvaluate(offsetFactor);
            Pair<Float, Float> pivot = mEvaluator.scalePivotEvaluate(child, offsetFactor);
            t.getMatrix().setScale(scaleFactor, scaleFactor, pivot.first, pivot.second);
        }
    }

    @SuppressLint("NewApi")
    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        // These View properties exist only from Honeycomb on, which the guard and the NewApi
        // suppression account for.
        if (!SDK_BEFORE_HONEYCOMB) { // Android 3.0之后（Widget）
            // 计算偏移比例
            float offsetFactor = calculateOffsetOfCenter(child);

            if(mEvaluator != null){
                child.setAlpha(mEvaluator.alphaEvaluate(offsetFactor));
                
                float scaleFactor = mEvaluator.scaleEvaluate(offsetFactor);
                Pair<Float, Float> pivot = mEvaluator.scalePivotEvaluate(child, offsetFactor);
                child.setPivotX(pivot.first);
                child.setPivotY(pivot.second);
                child.setScaleX(scaleFactor);
                // The Y scale copies the X scale just set, so both axes use the same factor.
                child.setScaleY(child.getScaleX());
            }
        }

        return super.drawChild(canvas, child, drawingTime);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
         // Returning false without calling super skips the Gallery's fling scroll, so the items do
         // not keep moving after a swipe is released.
         return false;
    }
}
