/*
 * Keeps the parent's title bar setup and then attaches a left-button listener that finishes the
 * activity; attaching the listener is also what makes the left button visible.
 */
package com.altenex.android.ui;

import android.view.View;

import com.veltarex.framework.android.widget.view.SimpleTitleBar;

/**
 * 标题栏带返回按钮的Activity，点击返回离开当前界面
 */
public class BackableTitleBarActivity extends TitleBarActivity {

	@Override
	protected void onTitleBarCreated(SimpleTitleBar titleBar) {
		super.onTitleBarCreated(titleBar);
		titleBar.setOnLeftButtonClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
