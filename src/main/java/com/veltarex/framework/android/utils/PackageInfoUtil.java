/*
 * Reads this app's own versionName from the PackageManager and returns an empty string when the
 * lookup throws NameNotFoundException.
 */
package com.veltarex.framework.android.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 应用包信息
 */
public class PackageInfoUtil {

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
