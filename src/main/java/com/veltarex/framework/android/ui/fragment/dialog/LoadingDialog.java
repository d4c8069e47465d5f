/*
 * Loading dialog with one optional message, shown through showDialog under a fixed tag so that a
 * newer call replaces an existing dialog. The message travels in the arguments and is read back
 * with a fallback to saved state. When it is null or empty, R.string.text_loading is shown
 * instead.
 */
package com.veltarex.framework.android.ui.fragment.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.veltarex.framework.android.R;
import com.veltarex.framework.android.widget.DialogBuilder;

public class LoadingDialog extends BaseDialogFragment {
	
	private static final String EXTRA_LOADING_MSG = "LOADING_MSG";
	
	public static DialogFragment showDialog(FragmentManager fm, String loadingMsg) {
		synchronized (LoadingDialog.class) {
			DialogFragment dialog = (DialogFragment) fm.findFragmentByTag(TAG);
			if (dialog != null) {
				// commitAllowingStateLoss lets the removal go ahead even after the host has saved
				// its state.
				fm.beginTransaction().remove(dialog).commitAllowingStateLoss();
			}
			DialogFragment newDialog = new LoadingDialog();
			Bundle args = new Bundle();
			// A null message is still stored under the key, so restoreArgs finds the key and
			// returns true.
			args.putString(EXTRA_LOADING_MSG, loadingMsg);
			newDialog.setArguments(args);
			newDialog.show(fm, TAG);
			return newDialog;
		}
	}
	public static String TAG = "LoadingDialog";
		
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		DialogBuilder builder = new DialogBuilder(getActivity())
				.noTitle()
				.setCustomView(R.layout.dialog_fragment_loading);
		onCreatedDialogFrame(savedInstanceState, builder.getDialogFrame());
		return builder.build();
	}
	
	private String mLoadingMsg;
	private void onCreatedDialogFrame(Bundle savedInstanceState, View view) {
		// Example: showDialog(fm, null) leaves the key in the arguments with a null value.
		// restoreArgs then returns true, saved state is skipped, and the default text is shown.
		if (!restoreArgs(getArguments())) {
			restoreArgs(savedInstanceState);
		}
		
		mLoadingMsg = TextUtils.isEmpty(mLoadingMsg) ? getString(R.string.text_loading) : mLoadingMsg;
		((TextView)view.findViewById(R.id.dialog_loading_msg)).setText(mLoadingMsg);
	}
	
	@Override
	boolean restoreArgs(Bundle args) {
		if (args != null && args.containsKey(EXTRA_LOADING_MSG)) {
			mLoadingMsg = args.getString(EXTRA_LOADING_MSG);
			return true;
		} else {
			return super.restoreArgs(args);
		}
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The current message is saved so a recreated instance can read it from savedInstanceState
		// when its arguments lack the key.
		outState.putString(EXTRA_LOADING_MSG, mLoadingMsg);
	}
}
