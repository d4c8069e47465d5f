/*
 * Specializes the photo screen so the chosen picture is uploaded for one work item, container and
 * picture type, and then returned to the caller. buildIntent and start put the same four extras in
 * place: the first gives back an Intent built on the application context, the second launches for
 * a result. Any earlier picture uri is shown through setDefaultImage. On server success the
 * activity finishes with RESULT_OK and the string from the response under EXTRA_IMG_LOCAL_URI.
 */
package com.altenex.android.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.altenex.android.App;
import com.altenex.android.net.request.Request;
import com.altenex.android.net.response.UploadPicResponse;
import com.altenex.android.type.PicType;
import com.veltarex.framework.android.net.BaseResponseHandler;
import com.veltarex.framework.android.utils.ContextUtil;

public class TakeAndUploadPicActivity extends TakePhotoActivity {

	private static final String EXTRA_WORK_ID = "WORK_ID";
	private static final String EXTRA_CONTAINER_ID = "CONTAINER_ID";
	private static final String EXTRA_PIC_TYPE = "PIC_TYPE";
	private static final String EXTRA_PIC_URI = "PIC_URI";

	/**
	 * Public result key that callers read in onActivityResult; it holds the string the upload
	 * response returned.
	 */
	public static final String EXTRA_IMG_LOCAL_URI = "IMG_LOCAL_URI";

	public static Intent buildIntent(String workId, String containerId, PicType type, String picUri) {
		Intent intent = new Intent();
		intent.setClass(App.getInstance(), TakeAndUploadPicActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString(EXTRA_WORK_ID, workId);
		bundle.putString(EXTRA_CONTAINER_ID, containerId);
		bundle.putSerializable(EXTRA_PIC_TYPE, type);
		bundle.putString(EXTRA_PIC_URI, picUri);
		intent.putExtras(bundle);
		return intent;
	}
	
	public static void start(Activity activity, int requestCode, String workId, String containerId, PicType type, String picUri) {
		Bundle bundle = new Bundle();
		bundle.putString(EXTRA_WORK_ID, workId);
		bundle.putString(EXTRA_CONTAINER_ID, containerId);
		bundle.putSerializable(EXTRA_PIC_TYPE, type);
		bundle.putString(EXTRA_PIC_URI, picUri);
		ContextUtil.startActivityForResult(activity, TakeAndUploadPicActivity.class, requestCode, bundle);
	}

	private String mWorkId;
	private String mContainerId;
	private PicType mPicType;
	private String mPicUri;

	@Override
	protected void onCreate(Bundle savedInstance) {
		super.onCreate(savedInstance);
		// Launch extras win; saved state is consulted only when the intent lacks the work-id key.
		if (!restoreExtras(getIntent())) {
			restoreExtras(savedInstance);
		}
		// Runs after super.onCreate, because the base class sets up the image view there.
		setDefaultImage(mPicUri);
	}

	@Override
	protected boolean restoreExtras(Bundle savedInstanceState) {
		// The presence of the work id decides success; the other three values are read along with
		// it and may be null.
		if ((savedInstanceState != null) && (savedInstanceState.containsKey(EXTRA_WORK_ID))) {
			mWorkId = savedInstanceState.getString(EXTRA_WORK_ID);
			mContainerId = savedInstanceState.getString(EXTRA_CONTAINER_ID);
			mPicType = (PicType) savedInstanceState.getSerializable(EXTRA_PIC_TYPE);
			mPicUri = savedInstanceState.getString(EXTRA_PIC_URI);
			return true;
		}
		return super.restoreExtras(savedInstanceState);
	}

	@Override
	public void doUpload(byte[] picData) {
		Request.uploadPic(this, mWorkId, mContainerId, mPicType, picData, new BaseResponseHandler<UploadPicResponse>() {

			@Override
			public void onParseSuccess(UploadPicResponse result, String responseBody) {
				if (result.isSuccess()) {
					onUploadSuccess(result.getData());
				} else {
					App.showShortToast(result.getMessage());
				}
			}
		});
	}

	private void onUploadSuccess(String url) {
		Intent data = new Intent();
		data.putExtra(EXTRA_IMG_LOCAL_URI, url);
		setResult(Activity.RESULT_OK, data);
		finish();
	}
}
