/*
 * Hosts only a DownloadDialog: onCreate hides the window title and shows the dialog, and the
 * dialog's onDismiss finishes this activity.
 */
package com.veltarex.framework.android.ui;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.Window;

import com.veltarex.framework.android.ui.fragment.dialog.DownloadDialog;

public class DownloadDialogActiviy extends FragmentActivity {
	
	DialogFragment mDialogFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mDialogFragment = DownloadDialog.show(getSupportFragmentManager());
	}
}
