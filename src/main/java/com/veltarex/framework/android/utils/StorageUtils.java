/*
 * Passes the cache directory lookup straight through to the Universal Image Loader utility of the
 * same name.
 */
package com.veltarex.framework.android.utils;

import android.content.Context;

import java.io.File;

/**
 * 缓存目录，由Universal Image Loader的同名方法提供
 */
public class StorageUtils {

    public static File getCacheDirectory(Context context, boolean preferExternal) {
        return com.nostra13.universalimageloader.utils.StorageUtils.getCacheDirectory(context, preferExternal);
    }
}
