/*
 * When the framework title bar is created, sets the app's title-bar colour and the activity's
 * current title on it, and routes later title updates to that bar.
 */
package com.altenex.android.ui;

import com.altenex.android.R;
import com.veltarex.framework.android.widget.view.SimpleTitleBar;

public class TitleBarActivity extends com.veltarex.framework.android.ui.TitleBarActivity {

	@Override
	protected void onTitleBarCreated(SimpleTitleBar titleBar) {
		super.onTitleBarCreated(titleBar);
		titleBar.setBackgroundColor(getResources().getColor(R.color.titlebar_bg));
		updateTitle(getTitle().toString());
	}

	@Override
	protected void updateTitle(String title) {
		getTitleBar().setTitle(title);
	}

}
