package com.veltarex.framework.android.utils;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 软键盘显示/隐藏的工具类
 */
public class KeyboardUtil {

	/**
	 * Request the soft input panel to hide
	 */
	public static void hide(EditText targetView) {
		InputMethodManager ims = getInputMethodService(targetView);
		// HIDE_IMPLICIT_ONLY closes the keyboard only when the user did not open it explicitly.
		ims.hideSoftInputFromWindow(targetView.getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY);
	}

	/**
	 * Request the soft input panel to show
	 */
	public static void show(EditText targetView) {
		InputMethodManager ims = getInputMethodService(targetView);
		// The request is marked implicit, so hide() with HIDE_IMPLICIT_ONLY can close it again.
		ims.showSoftInput(targetView, InputMethodManager.SHOW_IMPLICIT);
	}

	/**
	 * Return the service used to control the keyboard
	 */
	public static InputMethodManager getInputMethodService(EditText targetView) {
		// The view must be attached to a context.
		return (InputMethodManager) (targetView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE));
	}
}
