/*
 * Tag, message and throwable pass through unchanged.
 */
package com.umeng.common;

/**
 * Stand-in for the umeng SDK's log helper: hands the message to Android's own log.
 */
public class Log {

    public static void e(String tag, String msg, Throwable tr) {
        android.util.Log.e(tag, msg, tr);
    }
}
