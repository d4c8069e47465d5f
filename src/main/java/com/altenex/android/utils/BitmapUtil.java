/*
 * Decodes images, shrinks them to a maximum width with the aspect ratio kept, and encodes bitmaps
 * as JPEG bytes. The Uri path samples the image while decoding to save memory. It then hands the
 * result to the width-based overload, which computes a scale factor and delegates to the float
 * overload for the exact resize.
 */
package com.altenex.android.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;

import com.altenex.android.App;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class BitmapUtil {
    private static final String LOG_TAG = "BitmapSizeUtil";

    private BitmapUtil() {
    }

    public static Bitmap zoomBitmap(Context context, Uri uri, int targetWidth) {
        Bitmap targetBmp = null;
        if (uri != null) {
            Bitmap sourceBmp = null;
            InputStream inputStream = null;
            try {
                ContentResolver contentResolver = context.getContentResolver();
                BitmapFactory.Options opt = new BitmapFactory.Options();
                opt.inJustDecodeBounds = true;
                // This first pass reads only the size. The stream is consumed by it, so it is
                // closed and a second stream is opened for the real decode.
                inputStream = contentResolver.openInputStream(uri);
                BitmapFactory.decodeStream(inputStream, null, opt);
                inputStream.close();
                int bmpWidth = opt.outWidth;
                // A non-positive target, or one wider than the image, means the full width is
                // kept.
                if (targetWidth <= 0 || bmpWidth < targetWidth) {
                    targetWidth = bmpWidth;
                }
                opt.inJustDecodeBounds = false;
                opt.inPurgeable = true;
                opt.inInputShareable = true;
                // Integer division gives a coarse reduction during decode. For example, a 4000 px
                // image with target 1080 gives 3, and the later scale brings the sampled bitmap
                // down to exactly 1080 px.
                opt.inSampleSize = bmpWidth / targetWidth;
                inputStream = contentResolver.openInputStream(uri);
                sourceBmp = BitmapFactory.decodeStream(inputStream, null, opt);
            } catch (Exception e) {
                App.error(e, LOG_TAG);
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        App.error(e, LOG_TAG);
                    }
                }
            }
            if (sourceBmp != null) {
                targetBmp = zoomBitmap(sourceBmp, targetWidth);
            }
        }
        return targetBmp;
    }

    /**
     * 对原始图形进行宽度等比例压缩到最大指定宽度，如果宽度小于等于目标宽度，则不进行操作
     *
     * @param srcBmp      原始图形
     * @param targetWidth 目标宽度
     * @return 压缩后的图形
     */
    public static Bitmap zoomBitmap(Bitmap srcBmp, int targetWidth) {
        Bitmap targetBmp;
        if (srcBmp == null || srcBmp.isRecycled()) {
            targetBmp = null;
        } else {
            // The factor is capped at 1, so images are only ever shrunk; for example, width 2000
            // with target 1080 gives 0.54.
            float factor = Math.min((float) targetWidth / srcBmp.getWidth(), 1);
            float diffFactor = factor - 1;
            if (diffFactor > 0.01) {
                targetBmp = srcBmp;
            } else {
                targetBmp = zoomBitmap(srcBmp, factor);
            }
        }
        return targetBmp;
    }

    /**
     * 对原始图形进行等比例缩放到目标倍数
     *
     * @param srcBmp 原始图形
     * @param scale  目标倍数
     * @return 缩放后的图形
     */
    private static Bitmap zoomBitmap(Bitmap srcBmp, float scale) {
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        // Sizes are truncated by the int cast: a 2000x1500 bitmap at 0.54 becomes 1080x810.
        // Filtering is on for smoother downscaling. A null or recycled source gives null.
        return srcBmp == null || srcBmp.isRecycled() ? null : Bitmap.createScaledBitmap(
                srcBmp, (int) (srcBmp.getWidth() * scale), (int) (srcBmp.getHeight() * scale), true);
    }

    /**
     * 将图像压缩为JPEG格式的字节数组
     *
     * @param bmp 图像信息
     * @return 字节数组，压缩失败时为null
     */
    public static byte[] bitmapToByteArray(Bitmap bmp) {
        ByteArrayOutputStream baos = null;
        try {
            baos = new ByteArrayOutputStream();
            // Quality 100 keeps the most detail. bmp must be non-null, and a false result from
            // compress yields null.
            if (bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos)) {
                return baos.toByteArray();
            }
        } finally {
            if (baos != null) {
                try {
                    baos.close();
                } catch (IOException e) {
                    App.error(e, LOG_TAG);
                }
            }
        }
        return null;
    }
}
