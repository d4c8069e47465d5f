/*
 * A FrameLayout that inflates a fixed title bar layout and offers setters for its title, its left
 * button and its first right image button. The left button appears only once a click listener is
 * set. The right button appears when its image is set and can be hidden again.
 */
package com.veltarex.framework.android.widget.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.veltarex.framework.android.R;

/**
 * 标题栏：左侧返回按钮、标题、右侧图片按钮
 */
public class SimpleTitleBar extends FrameLayout {

    private final View mLeftBtn;
    private final TextView mTitle;
    private final ImageButton mRightFirstBtn;

    public SimpleTitleBar(Context context) {
        super(context);
        inflate(context, R.layout.widget_simple_titlebar, this);
        mLeftBtn = findViewById(R.id.titlebar_left_btn);
        mTitle = (TextView) findViewById(R.id.titlebar_title);
        // All three ids must exist in the inflated layout, and the casts expect a TextView and an
        // ImageButton.
        mRightFirstBtn = (ImageButton) findViewById(R.id.titlebar_right_first_btn);
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    /**
     * 显示左侧按钮并设置其点击事件
     */
    public void setOnLeftButtonClickListener(View.OnClickListener l) {
        mLeftBtn.setVisibility(VISIBLE);
        mLeftBtn.setOnClickListener(l);
    }

    public void hideRightButton() {
        mRightFirstBtn.setVisibility(GONE);
    }

    /**
     * Returns this so that a call such as setOnRightFirstButtonClickListener can be chained after
     * it.
     */
    public SimpleTitleBar setRightFirstImageButton(int image, int background) {
        mRightFirstBtn.setImageResource(image);
        mRightFirstBtn.setBackgroundResource(background);
        mRightFirstBtn.setVisibility(VISIBLE);
        return this;
    }

    public void setOnRightFirstButtonClickListener(View.OnClickListener l) {
        mRightFirstBtn.setOnClickListener(l);
    }
}
