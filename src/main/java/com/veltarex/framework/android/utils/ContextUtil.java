/*
 * Builds an explicit Intent for a component class, adds the extras when there are any, and starts
 * it as an activity, an activity for result, or a service. The shorter startActivity overloads
 * pass null extras and zero flags, and every start path goes through buildIntent.
 */
package com.veltarex.framework.android.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * 启动Activity和Service的工具类
 */
public class ContextUtil {

    public static void startActivity(Context context, Class<?> clazz) {
        startActivity(context, clazz, null, 0);
    }

    public static void startActivity(Context context, Class<?> clazz, Bundle extras) {
        startActivity(context, clazz, extras, 0);
    }

    public static void startActivity(Context context, Class<?> clazz, int flags) {
        startActivity(context, clazz, null, flags);
    }

    public static void startActivity(Context context, Class<?> clazz, Bundle extras, int flags) {
        // A flags value of 0 adds nothing, so the intent's flags stay as built.
        context.startActivity(buildIntent(context, clazz, extras).addFlags(flags));
    }

    public static void startActivityForResult(Activity activity, Class<?> clazz, int requestCode, Bundle extras) {
        activity.startActivityForResult(buildIntent(activity, clazz, extras), requestCode);
    }

    public static void startService(Context context, Class<?> clazz, Bundle extras) {
        context.startService(buildIntent(context, clazz, extras));
    }

    private static Intent buildIntent(Context context, Class<?> clazz, Bundle extras) {
        Intent intent = new Intent(context, clazz);
        // A null Bundle is skipped, so callers without extras can pass null.
        if (extras != null) {
            intent.putExtras(extras);
        }
        return intent;
    }
}
