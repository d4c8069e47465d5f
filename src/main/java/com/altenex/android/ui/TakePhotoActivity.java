/*
 * Abstract base that lets the user take a photo with a camera app or pick an image, shows a scaled
 * copy, and hands its bytes to the subclass's doUpload when upload is pressed. A capture is
 * written to a cache file whose uri is kept in saved state, because the activity may be recreated
 * while the camera is open. onActivityResult decodes the captured or picked image through
 * BitmapUtil.zoomBitmap and keeps it in mTargetBmp until the next decode or onDestroy.
 */
package com.altenex.android.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.altenex.android.App;
import com.altenex.android.R;
import com.altenex.android.utils.BitmapUtil;
import com.veltarex.framework.android.utils.StorageUtils;
import com.veltarex.framework.android.utils.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.Date;

public abstract class TakePhotoActivity extends BackableTitleBarActivity {

	private ImageView mDisplayImg;
	private Bitmap mTargetBmp;
	/**
	 * The two request codes tell camera results apart from picker results in onActivityResult.
	 */
	private static final int REQUEST_CODE_CAPTURE = 0xff1;
	private static final int REQUEST_CODE_PICK = 0xff2;
	private Uri mCaptureDestUri;
	private static final String EXTRA_CAPTURE_DEST_URI = "CAPTURE_DEST_URI";

	@Override
	protected void onCreate(Bundle savedInstance) {
		super.onCreate(savedInstance);
		setContentView(R.layout.activity_take_photo);
		mDisplayImg = (ImageView) findViewById(R.id.display_img);
		if (savedInstance != null) {
			mCaptureDestUri = savedInstance.getParcelable(EXTRA_CAPTURE_DEST_URI);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The camera may outlive this activity, so the capture file is kept for the new one.
		outState.putParcelable(EXTRA_CAPTURE_DEST_URI, mCaptureDestUri);
	}
	
	/**
	 * A null or empty uri clears the view; otherwise ImageLoader loads the image asynchronously.
	 */
	public void setDefaultImage(String uri) {
		if (!TextUtils.isEmpty(uri)) {
			ImageLoader.getInstance().displayImage(uri, mDisplayImg);
		} else {
			mDisplayImg.setImageBitmap(null);
		}
	}

	public void onCaptureBtnClick(View view) {
		doCapture();
	}

	public void onPickBtnClick(View view) {
		doPick();
	}

	/**
	 * Subclasses send the bytes wherever they need and decide what happens after.
	 */
	public abstract void doUpload(byte[] picData);

	private void doCapture() {
		File tmpFileDir = StorageUtils.getCacheDirectory(this, true);
		// The camera writes into this cache file, named down to the second. mCaptureDestUri has to
		// hold it until the result comes back, across a recreation too.
		mCaptureDestUri = Uri.fromFile(new File(tmpFileDir.getAbsolutePath(), StringUtil.formatDate("yyyyMMddHHmmss", new Date().getTime())));
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, mCaptureDestUri);
		startActivityForResult(intent, REQUEST_CODE_CAPTURE);
	}

	private void doPick() {
		Intent intent = new Intent();
		/* 开启Pictures画面Type设定为image */
		intent.setType("image/*");
		/* 使用Intent.ACTION_GET_CONTENT这个Action */
		intent.setAction(Intent.ACTION_GET_CONTENT);
		/* 取得相片后返回本画面 */
		startActivityForResult(intent, REQUEST_CODE_PICK);
	}

	@SuppressLint("NewApi")
	public void onUploadBtnClick(View view) {
		if (mTargetBmp == null) {
			App.showShortToast(getString(R.string.info_please_take_pic));
			return;
		}
		byte[] data = BitmapUtil.bitmapToByteArray(mTargetBmp);
		doUpload(data);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result that is not OK, from either request, deletes the last capture file if one was
		// set.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == REQUEST_CODE_CAPTURE) {
				zoomBitmap(mCaptureDestUri);
			} else if (requestCode == REQUEST_CODE_PICK) {
				if (data == null) // 表示用户点击选择但没有选择任何文件
					return;
				Uri selectedImage = data.getData();
				zoomBitmap(selectedImage);
			}
		} else {
			deleteCaptureFile();
		}
	}

	/**
	 * Only the path of the file uri is used, so this deletes the local cache file the camera wrote
	 * to.
	 */
	private void deleteCaptureFile() {
		if (mCaptureDestUri != null) {
			new File(mCaptureDestUri.getPath()).delete();
		}
	}

	private void zoomBitmap(Uri fileUri) {
		// When decoding fails the view and mTargetBmp are still set to null, so upload stays
		// refused until a later decode succeeds.
		Bitmap bmp = BitmapUtil.zoomBitmap(this, fileUri, 720);
		if (bmp == null) {
			App.showShortToast(getString(R.string.info_bitmap_decode_failed));
		}
		mDisplayImg.setImageBitmap(bmp);
		mTargetBmp = bmp;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// recycle frees the bitmap's pixel memory as soon as the screen goes away.
		if (mTargetBmp != null && !mTargetBmp.isRecycled())
			mTargetBmp.recycle();
		mTargetBmp = null;
	}

}
