/*
 * Reads, writes and clears string values in a named private SharedPreferences file. Writes use
 * commit, so they are saved synchronously before the method returns.
 */
package com.veltarex.framework.android.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences读写
 */
public class PreferenceUtil {

    public static String getString(Context context, String prefName, String key) {
        // Returns null for a key that has never been written.
        return getPreferences(context, prefName).getString(key, null);
    }

    public static void putString(Context context, String prefName, String key, String value) {
        getPreferences(context, prefName).edit().putString(key, value).commit();
    }

    public static void clearAll(Context context, String prefName) {
        getPreferences(context, prefName).edit().clear().commit();
    }

    private static SharedPreferences getPreferences(Context context, String prefName) {
        return context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
    }
}
