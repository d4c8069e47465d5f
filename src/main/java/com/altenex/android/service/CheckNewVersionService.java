/*
 * Checks once for a newer app version, then stops itself. The static checkNewVersion starts the
 * service with a silent flag in the extras. onCreate sends the request, and onStartCommand stores
 * the flag, which the callbacks read when they run. A valid new version opens
 * NewVersionDialogActivity; otherwise a non-silent check shows a "no new version" toast or the
 * default failure handling.
 */
package com.altenex.android.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.altenex.android.App;
import com.altenex.android.R;
import com.altenex.android.net.request.Request;
import com.altenex.android.net.response.CheckNewVersionResponse;
import com.altenex.android.ui.NewVersionDialogActivity;
import com.veltarex.framework.android.net.BaseResponseHandler;
import com.veltarex.framework.android.utils.ContextUtil;

import org.apache.http.Header;

/**
 * 检查新版本
 */
public class CheckNewVersionService extends Service {
	private static final String EXTRA_CHECK_SILENT = "check_slient";
	private boolean mCheckSilent;

	public CheckNewVersionService() {
	}

	public static void checkNewVersion(Context context, boolean silent) {
		// Only a check the user asked for shows the "checking" toast.
		if (!silent) {
			App.showShortToast(context
					.getString(R.string.info_check_new_version));
		}
		Bundle bd = new Bundle();
		bd.putBoolean(EXTRA_CHECK_SILENT, silent);
		ContextUtil.startService(context, CheckNewVersionService.class, bd);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// The request is sent once per service instance. A start while the service is still
		// running skips onCreate, so it sends no second request and only updates the silent flag.
		checkNewVersion();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {
			if (intent.hasExtra(EXTRA_CHECK_SILENT)) {
				mCheckSilent = intent.getBooleanExtra(EXTRA_CHECK_SILENT, false);
			}
		}
		return super.onStartCommand(intent, flags, startId);
	}

	private void checkNewVersion() {
		Request.checkNewVersion(this,
				new BaseResponseHandler<CheckNewVersionResponse>() {

					@Override
					public void onParseSuccess(CheckNewVersionResponse result,
							String responseBody) {
						if (result.isSuccess()
								&& result.getData() != null
								&& result.getData().validate()) {
							NewVersionDialogActivity.start(
									CheckNewVersionService.this, result.getData());
						} else if (!mCheckSilent) {
							App.showShortToast(getString(R.string.info_no_new_version));
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						// A silent check swallows failures by skipping the base handler.
						if (!mCheckSilent) {
							super.onFailure(statusCode, headers,
									responseString, throwable);
						}
					}

					@Override
					public void onFinish() {
						super.onFinish();
						// Stops the service after both success and failure, so the next
						// checkNewVersion creates a new instance and sends a new request.
						stopSelf();
					}

				});
	}

}
