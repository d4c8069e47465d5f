/*
 * Application base class that stores itself in a static field and provides static toast and log
 * helpers. onCreate must run before these helpers are used, because it sets the instance and
 * creates the Handler that toasts are posted to. It also configures EventBus and the image loader.
 */
package com.veltarex.framework.android;

import android.app.Application;
import android.content.res.Resources;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.veltarex.framework.android.utils.ImageLoaderUtil;

import de.greenrobot.event.EventBus;

/**
 * <p>
 * 描述：app基类
 */
public class BaseApp extends Application {

	public static final String LOG_TAG = BaseApp.class.getPackage().getName();

	public static final boolean DEBUG = true;

	private static BaseApp sINSTANCE;

	private Handler mHandler;

	@Override
	public void onCreate() {
		super.onCreate();
		// The static helpers read sINSTANCE, so calling showToast before this line runs throws a
		// NullPointerException.
		sINSTANCE = this;

		// The Handler is created in onCreate on the main thread, so posted toasts run there even
		// when showToast is called from another thread.
		mHandler = new Handler();

		EventBus.getDefault().configureLogSubscriberExceptions(DEBUG);

		ImageLoaderUtil.initConfig(this);
	}

	public static BaseApp getInstance() {
		return sINSTANCE;
	}

	public static void showShortToast(Object msg) {
		showToast(msg, Toast.LENGTH_SHORT);
	}

	public static void showLongToast(Object msg) {
		showToast(msg, Toast.LENGTH_LONG);
	}

	public static void showToast(final Object msg, final int duration) {
		if (msg != null) {
			sINSTANCE.mHandler.post(new Runnable() {

				@Override
				public void run() {
					Object printMsg = null;
					// An Integer is treated as a string resource id. If the lookup fails, printMsg
					// stays null and the toast shows the text "null".
					if (msg instanceof Integer) {
						try {
							printMsg = sINSTANCE.getResources().getString((Integer) msg);
						} catch (Resources.NotFoundException e) {
						}
					} else
						printMsg = msg;

					Toast.makeText(sINSTANCE, String.valueOf(printMsg), duration).show();
				}
			});
		}
	}

	public static void debug(Object msg) {
		debug(null, msg);
	}

	public static void debug(String tag, Object msg) {
		Log.d(TextUtils.isEmpty(tag) ? LOG_TAG : tag, String.valueOf(msg));
	}

	/**
	 * Logs under the first tag when at least one is passed, and under LOG_TAG otherwise; any extra
	 * tags are ignored.
	 */
	public static void error(Throwable e, String... tag) {
		if (minLen(tag, 1))
			Log.e(tag[0], "", e);
		else
			Log.e(LOG_TAG, "", e);
	}

	private static boolean minLen(String[] s, int len) {
		return s != null && s.length >= len;
	}

}
