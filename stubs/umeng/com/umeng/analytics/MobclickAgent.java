/*
 * All four calls ignore their arguments, null included.
 */
package com.umeng.analytics;

import android.content.Context;

/**
 * Stand-in for the umeng analytics SDK, which reports to a remote host. It records nothing and
 * reports nowhere; it only lets the app's page and session calls run.
 */
public class MobclickAgent {

    public static void onPageStart(String page) {
    }

    public static void onPageEnd(String page) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
