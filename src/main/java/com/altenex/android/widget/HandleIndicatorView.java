/*
 * An ImageView that, besides being moved, grows or shrinks its layout height by the total vertical
 * offset applied to it.
 */
package com.altenex.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

public class HandleIndicatorView extends ImageView {

	private int height = 0;
	private int mOffset = 0;

	public HandleIndicatorView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public HandleIndicatorView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HandleIndicatorView(Context context) {
		super(context);
	}

	@Override
	public void offsetTopAndBottom(int offset) {
		super.offsetTopAndBottom(offset);
		if (height == 0) {
			height = getMeasuredHeight();
		}
		mOffset += offset;
		ViewGroup.LayoutParams lp = getLayoutParams();
		// The height is the first nonzero measured height plus the sum of all offsets: measured
		// 40, then offsets +10 and -4, gives 46.
		lp.height = height + mOffset;
		setLayoutParams(lp);
	}

}
