/*
 * Singleton that snapshots the default display's metrics once, from the context given to the first
 * getInstance call, and uses them to convert between dip and pixels. Later calls return that same
 * snapshot whatever context they pass. getStatusBarHeight is static and does not use the snapshot.
 */
package com.veltarex.framework.android.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.veltarex.framework.android.R;

import java.lang.reflect.Field;

public class ScreenSizeUtil {

	private DisplayMetrics mMetrics;
	private static ScreenSizeUtil mInstance;

	private ScreenSizeUtil() {
		mMetrics = new DisplayMetrics();
	}

	private ScreenSizeUtil(Context context) {
		mMetrics = new DisplayMetrics();
		WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		manager.getDefaultDisplay().getMetrics(mMetrics);
	}

	public static ScreenSizeUtil getInstance(Context context) {
		if (mInstance == null) {
			synchronized (ScreenSizeUtil.class) {
				if (mInstance == null) {
					mInstance = new ScreenSizeUtil(context);
				}
			}
		}
		return mInstance;
	}

	public int getScreenWidth() {
		return mMetrics.widthPixels;
	}

	public int getScreenHeight() {
		return mMetrics.heightPixels;
	}

	public int getScreenDensityDpi() {
		return mMetrics.densityDpi;
	}

	public float getScreenDensity() {
		return mMetrics.density;
	}

	public int dip2px(float dipValue) {
		// Adding 0.5 before truncating rounds positive values to the nearest integer: at density
		// 3.0, 10.2 dip gives 30.6 + 0.5 = 31.1, so 31.
		return (int) (getScreenDensity() * dipValue + 0.5f);
	}

	public int dip2px(Resources res, int dipRes) {
		// getDimension already scales by the density, so it is only rounded here.
		return (int) (res.getDimension(dipRes) + 0.5f);
	}

	public int px2dip(float pxValue) {
		// This is the inverse conversion with the same rounding: 45 px at density 3.0 gives 15.
		return (int) (pxValue / getScreenDensity() + 0.5f);
	}


	/**
	 * 获取系统状态栏的高度
	 * @param res context资源   
	 * @return 高度值
	 */
	public static int getStatusBarHeight(Resources res) {
		int height;
		try {
			// Finds the platform's internal status bar dimension id by reflection. Any failure
			// along the way falls back to the app's own status_bar_height resource.
			Class<?> clazz = Class.forName("com.android.internal.R$dimen");
			Object object = clazz.newInstance();
			Field heightField = clazz.getField("status_bar_height");
			int hid = Integer.parseInt(heightField.get(object).toString());
			height = res.getDimensionPixelSize(hid);
		} catch (Exception e) {
			height = res.getDimensionPixelOffset(R.dimen.status_bar_height);
		}
		return height;
	}
}
