/*
 * Sets up the shared Universal Image Loader instance and turns image files or bitmaps into
 * downscaled JPEG bytes. initConfig must run before the cache-clearing methods or any other use of
 * ImageLoader.getInstance(), because those act on the instance it initialises. The String overload
 * of compressImgFile decodes a content Uri into a sampled bitmap and passes it to the Bitmap
 * overload, which scales it to the requested width and encodes it. Both overloads return an empty
 * array, not null, when nothing can be produced.
 */
package com.veltarex.framework.android.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;

import com.veltarex.framework.android.BaseApp;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.utils.L;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * 图片加载器工具类
 */
public class ImageLoaderUtil {

	/**
	 * Unused: ImageLoader logging is switched off separately below.
	 */
	private static final boolean DEBUG = false;

	/**
	 * 初始化 ImageLoader 的配置
	 */
	public static void initConfig(Context context) {

		// One color drawable is used as both the loading placeholder and the failure placeholder.
		Drawable transparentImgDrawable = new ColorDrawable(Color.parseColor("#11222222"));

		// These are the defaults for every display request that passes no options of its own: a
		// 500 ms fade-in, with memory and disk caching on.
		DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(transparentImgDrawable).showImageOnFail(transparentImgDrawable)
				.displayer(new FadeInBitmapDisplayer(500)).cacheInMemory(true).cacheOnDisk(true).build();


		// Three worker threads run just below normal priority. LIFO loads the most recently
		// requested image first, and the memory cache may use 13 percent of the memory available
		// to the app.
		ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(context).threadPoolSize(3).threadPriority(Thread.NORM_PRIORITY - 1)
				.tasksProcessingOrder(QueueProcessingType.LIFO).memoryCacheSizePercentage(13).defaultDisplayImageOptions(displayImageOptions);

		L.writeDebugLogs(false);
		L.writeLogs(false);


		ImageLoader.getInstance().init(builder.build());

	}

	public static void clearDiskCache() {
		ImageLoader.getInstance().clearDiskCache();
	}

	public static void clearMemoryCache() {
		ImageLoader.getInstance().clearMemoryCache();
	}

	/**
	 * 根据文件的Uri，和想要缩放的width，返回一个压缩后的图片数据byte[]
	 * 
	 * @param imgFileUri
	 *            : 文件path.
	 * @param width
	 *            : 缩放的width.
	 * @return 返回一个压缩后的图片数据byte[]
	 */
	public static byte[] compressImgFile(String imgFileUri, int width) {

		byte[] pbByte = new byte[0];
		if (!TextUtils.isEmpty(imgFileUri)) {

			Bitmap bmp = null;
			try {

				BitmapFactory.Options opt = new BitmapFactory.Options();
				// The first pass reads only the dimensions and allocates no pixel memory. It
				// consumes the stream, so the stream is reopened for the real decode.
				opt.inJustDecodeBounds = true;

				InputStream in = BaseApp.getInstance().getContentResolver().openInputStream(Uri.parse(imgFileUri));
				BitmapFactory.decodeStream(in, null, opt);
				in.close();
				int imgWidth = opt.outWidth;
				width = width <= 0 ? imgWidth : width;
				opt.inJustDecodeBounds = false;

				// This is integer division: for example 4000 / 1080 gives 3, which the decoder
				// rounds down to a power of two (2). The Bitmap overload then scales the result
				// exactly to 1080. When width was zero or less it now equals the image width, so
				// the ratio is 1.
				opt.inSampleSize = imgWidth / width;

				in = BaseApp.getInstance().getContentResolver().openInputStream(Uri.parse(imgFileUri));
				bmp = BitmapFactory.decodeStream(in, null, opt);
				in.close();

			} catch (IOException e) {
			}
			// If the file is missing or unreadable, bmp stays null and an empty array is returned.
			pbByte = compressImgFile(bmp, width);
		}
		return pbByte;
	}

	/**
	 * 根据已有的bmp，和想要缩放的width，返回一个压缩后的图片数据byte[]
	 * 
	 * @param srcBmp
	 *            : 缩放源图.
	 * @param width
	 *            : 缩放的width.
	 * @return 返回一个压缩后的图片数据byte[]
	 */
	public static byte[] compressImgFile(Bitmap srcBmp, int width) {
		byte[] pbByte = new byte[0];
		if (srcBmp != null && !srcBmp.isRecycled()) {
			try {
				// 缩放
				float scale = Math.min(((float) width / srcBmp.getWidth()), 1);
				Matrix m = new Matrix();
				m.postScale(scale, scale);
				Bitmap b = Bitmap.createBitmap(srcBmp, 0, 0, srcBmp.getWidth(), srcBmp.getHeight(), m, true);

				if (b != null) {

					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					// The image is encoded as JPEG at quality 100. On success the source bitmap is
					// recycled, so callers must not draw it afterwards.
					if (b.compress(Bitmap.CompressFormat.JPEG, 100, baos)) {
						pbByte = baos.toByteArray();
						baos.close();
						srcBmp.recycle();
					} else {
						b.recycle();
					}
				}
			} catch (FileNotFoundException e) {
			} catch (IOException e) {
			}
		}
		return pbByte;
	}
}
