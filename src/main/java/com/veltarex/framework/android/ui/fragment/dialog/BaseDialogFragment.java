/*
 * Base for dialog fragments, supplying a restoreArgs hook, text helpers that forward to
 * BaseActivity, and image cleanup when the view is destroyed. The root to clean is whatever view
 * was last passed to findViewById(View, int).
 */
package com.veltarex.framework.android.ui.fragment.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.veltarex.framework.android.ui.BaseActivity;

public class BaseDialogFragment extends DialogFragment {
	
	boolean restoreArgs(Bundle args) {
		return false;
	}
	
	public <T extends View> T findViewById(View view, int id) {
		// Each call overwrites the root, so the last view passed is the one cleared in
		// onDestroyView. If the method is never called, the root stays null and cleanup does
		// nothing.
		mRootView = view;
		return (T) view.findViewById(id);
	}
	
	private View mRootView;
	@Override
	public void onDestroyView() {
		BaseActivity.releaseViewImageRes(mRootView);
		super.onDestroyView();
	}
	
	protected static boolean isTextEmpty(TextView textView, int errorStringRes) {
		return BaseActivity.isTextEmpty(textView, errorStringRes);
	}
	
	public static boolean isTextEmpty(TextView textView) {
		return BaseActivity.isTextEmpty(textView);
	}
	
	public static String getText(TextView textView) {
		return BaseActivity.getText(textView);
	}
	
	public static void setEditTextValueAndSelection(EditText editText, String value) {
		BaseActivity.setEditTextValueAndSelection(editText, value);
	}
}
