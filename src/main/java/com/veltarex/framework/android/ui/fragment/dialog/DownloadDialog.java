/*
 * Non-cancelable progress dialog fed by DownloadProgressEvent posts on the default EventBus while
 * it is started. onCreateDialog builds the frame and caches the progress bar and text view.
 * onEvent updates them, or dismisses the dialog on completion, and onDismiss then finishes the
 * host activity.
 */
package com.veltarex.framework.android.ui.fragment.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.veltarex.framework.android.R;
import com.veltarex.framework.android.event.DownloadProgressEvent;
import com.veltarex.framework.android.widget.DialogBuilder;

import de.greenrobot.event.EventBus;

public class DownloadDialog extends BaseDialogFragment {
	
	/**
	 * The progress bar's maximum; onEvent scales current/total into this range.
	 */
	private static final int MAX_PROGRESS = 100;

	public static DialogFragment show(FragmentManager fm) {
		DialogFragment dialog = new DownloadDialog();
		dialog.show(fm, null);
		return dialog;
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		DialogBuilder builder = new DialogBuilder(getActivity())
				.setTitle(R.string.dialog_title_download)
				.setCustomView(R.layout.dialog_fragment_download);
		initDialogFrame(builder.getDialogFrame());
		return builder.build();
	}
	
	ProgressBar mDownloadProgress;
	TextView mProgressText;
	
	private void initDialogFrame(View dialogFrame) {
		mDownloadProgress = (ProgressBar) dialogFrame.findViewById(R.id.download_progressbar);
		mProgressText = (TextView) dialogFrame.findViewById(R.id.progress_text);
		mDownloadProgress.setMax(MAX_PROGRESS);
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// The back key and outside touches cannot close it, so it closes on completion events
		// rather than on user cancel.
		setCancelable(false);
		// The dialog is registered only between onStart and onStop, so events posted while it is
		// stopped are missed.
		EventBus.getDefault().register(this);
	}
	
	public void onEvent(DownloadProgressEvent event) {
		if (event.isComplete) {
			dismiss();
		} else {
			// Example: 1536 of 3072 bytes gives 50, with text built from "1KB" and "3KB". A total
			// of 0 is divided as 1. 3200 of 3072 gives 104, which is over the maximum, so the
			// completed text shows and the bar keeps its last value.
			int progress = (int) (((float)event.current / Math.max(event.total, 1)) * MAX_PROGRESS);
			if (progress <= mDownloadProgress.getMax()) {
				mDownloadProgress.setProgress(progress);
				mProgressText.setText(getString(R.string.format_progress_text, convertByteToKByte(event.current), convertByteToKByte(event.total)));
			} else {
				mProgressText.setText(R.string.text_download_complete);
			}
		}
	}
	
	private String convertByteToKByte(long bytes) {
		// Integer division truncates: 1023 gives "1023B" and 1536 gives "1KB".
		return bytes < 1024 ? (bytes + "B") : (bytes / 1024) + "KB";
	}
	
	@Override
	public void onStop() {
		super.onStop();
		EventBus.getDefault().unregister(this);
	}
	
	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		Activity activity = getActivity();
		// Finishing the host here is what closes DownloadDialogActiviy. The null check covers a
		// dialog that is already detached.
		if (activity != null && !activity.isFinishing()) {
			activity.finish();
		}
	}
}
