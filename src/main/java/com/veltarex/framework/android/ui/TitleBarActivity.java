/*
 * Wraps every content view in a vertical LinearLayout whose first child is a SimpleTitleBar. The
 * int and single-view setContentView overloads funnel into the two-argument one. That overload
 * builds the wrapper, lets subclasses set up the bar through onTitleBarCreated, and then installs
 * the wrapper.
 */
package com.veltarex.framework.android.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.LinearLayout;

import com.veltarex.framework.android.R;
import com.veltarex.framework.android.utils.ScreenSizeUtil;
import com.veltarex.framework.android.widget.view.SimpleTitleBar;

public class TitleBarActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstance) {
		super.onCreate(savedInstance);
		// This must run before any setContentView call, because Android rejects window features
		// requested after content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}
	
	@Override
	public void setContentView(int layoutResID) {
		// The layout is inflated with no parent, so its root's own size attributes are dropped and
		// the next overload supplies MATCH_PARENT.
		setContentView(getLayoutInflater().inflate(layoutResID, null));
	}
	
	@Override
	public void setContentView(View view) {
		setContentView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}
	
	@Override
	public void setContentView(View view, LayoutParams params) {
		LinearLayout rootLayout = new LinearLayout(this);
		rootLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		rootLayout.setOrientation(LinearLayout.VERTICAL);
		mTitleBar = new SimpleTitleBar(this);
		mContentView = rootLayout;
		int titlebarHeight = getResources().getDimensionPixelSize(R.dimen.titlebar_default_height);
		// Example: a titlebar dimension of 144 px and a status bar of 72 px give a 216 px bar with
		// 72 px of top padding, keeping its contents below the status bar.
		if (isSupportTranslucentStatus() && !isFullScreen()) {
			int statusBarHeight = ScreenSizeUtil.getStatusBarHeight(getResources());
			mTitleBar.setPadding(0, statusBarHeight, 0, 0);
			titlebarHeight += mTitleBar.getPaddingTop();
		}
		rootLayout.addView(mTitleBar, 0, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, titlebarHeight));
		LinearLayout.LayoutParams viewParams = new LinearLayout.LayoutParams(params);
		// Weight 1 lets the view take all the height left under the fixed-height bar.
		viewParams.weight = 1;
		rootLayout.addView(view, viewParams);
		// The hook runs before the wrapper is attached to the window.
		onTitleBarCreated(mTitleBar);
		super.setContentView(rootLayout);
	}
	
	/**
	 * Returns the wrapping LinearLayout, not the view passed to setContentView, and null before
	 * any setContentView call.
	 */
	public View getContentView() {
		return mContentView;
	}
	
	protected void onTitleBarCreated(SimpleTitleBar titleBar) {
		
	}
	
	private SimpleTitleBar mTitleBar;
	
	public SimpleTitleBar getTitleBar() {
		return mTitleBar; 
	}
	
	private View mContentView;
}
