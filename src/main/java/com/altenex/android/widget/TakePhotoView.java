/*
 * A tappable photo slot that shows an image through the shared ImageLoader. When clicks are
 * enabled, a tap asks the OnTakePhotoListener to take a photo. When clicks are disabled, a tap
 * opens a full-screen preview of the current image. Each photo request gets a new code from a
 * counter shared by all instances, and onTakePhotoSuccess only displays a result whose code
 * matches the one this view issued last.
 */
package com.altenex.android.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.altenex.android.App;
import com.altenex.android.R;
import com.altenex.android.type.PicType;
import com.altenex.android.ui.ImageLookUpActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

public class TakePhotoView extends FrameLayout implements View.OnClickListener, OnTakePhotoCallback {

	/**
	 * The counter is shared by every instance, so requests from different views get different
	 * codes within one cycle. The initializer reads the field's default 0, so the first stored
	 * value is 240.
	 */
	private static int CURRENT_REQUEST_CODE = createNewRequestCode();

	private ImageView mDisplayPic;
	private String mContainerId;
	private PicType mPicType;
	private OnTakePhotoListener mTakePhotoListener;
	/**
	 * True means a tap starts a new photo request; false means a tap opens the preview. Each
	 * displayPic call sets it.
	 */
	private AtomicBoolean mClickable;

	private String mLocalPicUri;

	private int mOneShotRequestCode;

	public TakePhotoView(Context context) {
		this(context, null);
	}

	public TakePhotoView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TakePhotoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		inflate(context, R.layout.widget_take_pic, this);
		mDisplayPic = (ImageView) findViewById(R.id.display_pic);

		mClickable = new AtomicBoolean(true);

		setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		if (mClickable.get()) {
			if (mTakePhotoListener != null) {
				// A new code for each tap means a late result from an earlier request, or from
				// another view, fails the match in onTakePhotoSuccess.
				mOneShotRequestCode = createNewRequestCode();
				mTakePhotoListener.onTakePhoto(mContainerId, mPicType, mOneShotRequestCode, getLocalPicUri());
			}
		} else {
			try {
				// Uses the file ImageLoader already cached for this uri if there is one, and
				// otherwise parses the uri itself.
				File localCachedFilePath = ImageLoader.getInstance().getDiskCache().get(mLocalPicUri);
				if (localCachedFilePath != null && localCachedFilePath.exists()) {
					ImageLookUpActivity.start(getContext(), Uri.fromFile(localCachedFilePath));
				} else {
					ImageLookUpActivity.start(getContext(), Uri.parse(mLocalPicUri));
				}
			} catch (Exception e) {
				App.showShortToast(getContext().getString(R.string.info_image_uri_invalidate));
			}
		}
	}

	@Override
	public void setOnTakePhotoListener(OnTakePhotoListener listener) {
		mTakePhotoListener = listener;
	}

	public void setBaseInfo(String containerId, PicType picType) {
		mContainerId = containerId;
		mPicType = picType;
	}

	public void displayPic(String netPicUri) {
		displayPic(netPicUri, true);
	}

	public void displayPic(String netPicUri, boolean enableClick) {
		mClickable.set(enableClick);
		ImageLoader.getInstance().displayImage(netPicUri, mDisplayPic, mImageLoadingListener);
		// The uri is stored whether or not loading succeeds, so the preview and getLocalPicUri
		// follow the last requested image.
		mLocalPicUri = netPicUri;
	}

	@Override
	public void onTakePhotoSuccess(int requestCode, String localPicUri) {

		// A matching result is shown with clicks enabled, so the next tap starts a new photo
		// request.
		if (mOneShotRequestCode == requestCode) {
			displayPic(localPicUri);
		}
	}

	public String getLocalPicUri() {
		return mLocalPicUri;
	}

	/**
	 * A failed or cancelled load clears the bitmap. A completed load gets a white background, or a
	 * transparent one when the uri is empty.
	 */
	private ImageLoadingListener mImageLoadingListener = new ImageLoadingListener() {

		@Override
		public void onLoadingStarted(String imageUri, View view) {

		}

		@Override
		public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
			mDisplayPic.setImageBitmap(null);
		}

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			mDisplayPic.setBackgroundColor(TextUtils.isEmpty(imageUri) ? Color.TRANSPARENT : Color.WHITE);
		}

		@Override
		public void onLoadingCancelled(String imageUri, View view) {
			mDisplayPic.setImageBitmap(null);
		}
	};

	/**
	 * Advances the shared counter by 240 modulo 3855 and returns the new value: 240, 480 and so on
	 * up to 3840, then (3840 + 240) % 3855 = 225.
	 */
	private static int createNewRequestCode() {
		return CURRENT_REQUEST_CODE = (CURRENT_REQUEST_CODE + 240) % 3855;
	}

	/**
	 * requestCode is the value to pass back through onTakePhotoSuccess. currentLocalUri is null
	 * until displayPic has been called.
	 */
	public interface OnTakePhotoListener {
		public void onTakePhoto(String containerId, PicType picType, int requestCode, String currentLocalUri);
	}
}
