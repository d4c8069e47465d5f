/*
 * Shows a new-version notice as a dialog that cannot be cancelled, hosted in its own activity.
 * start adds FLAG_ACTIVITY_NEW_TASK, so a context that is not an activity can launch it. The
 * NewVersion travels as a serializable extra, and without it the activity finishes at once.
 * "Update now" opens the version's url in a viewing app, and "later" is offered only when the
 * update is not forced.
 */
package com.altenex.android.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.altenex.android.R;
import com.altenex.android.bean.NewVersion;
import com.altenex.android.type.UpdateType;
import com.veltarex.framework.android.utils.ContextUtil;
import com.veltarex.framework.android.widget.DialogBuilder;

public class NewVersionDialogActivity extends BaseActivity {

	private static final String EXTRA_DATA = "data";

	public static void start(Context context, NewVersion data) {
		Bundle bundle = new Bundle();
		bundle.putSerializable(EXTRA_DATA, data);
		ContextUtil.startActivity(context, NewVersionDialogActivity.class, bundle, Intent.FLAG_ACTIVITY_NEW_TASK);
	}

	NewVersion mData;
	Dialog mNewVersionDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Intent extras are tried first, then saved state; the activity closes when neither holds
		// a non-null NewVersion.
		if (!restoreExtras(getIntent()) && !restoreExtras(savedInstanceState)) {
			finish();
		} else {
			DialogBuilder builder = new DialogBuilder(this).setTitle(R.string.dialog_title_new_version).setCustomView(R.layout.widget_dialog_sample_content)
					.setPositiveButton(R.string.dialog_btn_update_now, new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							linkToDownloadUrl();
						}
					});
			// A forced update gets no negative button, and with the dialog not cancellable the
			// update button is the only way out.
			if (mData.type != UpdateType.force)
				builder.setNegativeButton(R.string.dialog_btn_update_later, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});
			// The message goes into the text1 view of the custom content layout before the dialog
			// is built, filled with the version and description.
			TextView msg = (TextView) builder.getDialogFrame().findViewById(android.R.id.text1);
			msg.setText(getString(R.string.format_dialog_msg_new_version, mData.version, mData.desc));
			mNewVersionDialog = builder.build();
			mNewVersionDialog.setCancelable(false);
			mNewVersionDialog.show();
		}
	}

	@Override
	protected boolean restoreExtras(Bundle savedInstanceState) {
		if ((savedInstanceState != null) && (savedInstanceState.containsKey(EXTRA_DATA))) {
			mData = (NewVersion) savedInstanceState.getSerializable(EXTRA_DATA);
			if (mData != null) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The activity is not finished here, so a forced update still shows its dialog when the user
	 * comes back.
	 */
	private void linkToDownloadUrl() {
		Intent downloadIntent = new Intent(Intent.ACTION_VIEW);
		downloadIntent.setData(Uri.parse(mData.url));
		startActivity(downloadIntent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismissing the dialog with its activity keeps the window from leaking.
		if (mNewVersionDialog != null)
			mNewVersionDialog.dismiss();
		mNewVersionDialog = null;
	}
}
