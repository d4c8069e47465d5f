/*
 * Downloads an APK in a started service and hands it to the system installer. upgrade() packs the
 * URL into an intent, onStartCommand passes it to requestDownloadApk, and that method picks a
 * destination file and starts an async GET. Progress and a final completion are posted on EventBus
 * as DownloadProgressEvent, and a download dialog activity is opened when the request starts. The
 * service stops itself once the request finishes, whether it succeeded or failed.
 */
package com.veltarex.framework.android.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.veltarex.framework.android.BaseApp;
import com.veltarex.framework.android.R;
import com.veltarex.framework.android.event.DownloadProgressEvent;
import com.veltarex.framework.android.ui.DownloadDialogActiviy;
import com.veltarex.framework.android.utils.ContextUtil;
import com.veltarex.framework.android.utils.MD5Util;

import de.greenrobot.event.EventBus;

import java.io.File;

import org.apache.http.Header;

/**
 * 升级服务
 */
public class UpgradeService extends Service {
    public final String TAG = getClass().getSimpleName();
    private static final String EXTRA_DOWNLOAD_URL = "DOWNLOAD_URL";

    public static void upgrade(Context context, String url) {
        Bundle extras = new Bundle();
        extras.putString(EXTRA_DOWNLOAD_URL, url);
        ContextUtil.startService(context, UpgradeService.class, extras);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            String url = intent.getStringExtra(EXTRA_DOWNLOAD_URL);
            if (!TextUtils.isEmpty(url)) {
                requestDownloadApk(url);
            }
        }
        // If the process is killed, the service is not restarted, so an interrupted download is
        // not resumed.
        return START_NOT_STICKY;
    }

    public void requestDownloadApk(String downloadUri) {
        // The prefix check accepts both http and https; anything else is rejected with a toast.
        if (!downloadUri.startsWith("http")) {
            Log.e(BaseApp.LOG_TAG, "invalidate download uri  " + downloadUri);
            BaseApp.showShortToast(getString(R.string.info_download_fail));
            return;
        }
        // The name depends only on the package name and the URL, so downloading the same URL again
        // reuses and overwrites the same file.
        String fileName = String.format("%s_%s.apk", getPackageName(), MD5Util.encode16(downloadUri));
        File file = getDestinationFile(fileName);

        if (file == null) {
            return;
        }

        AsyncHttpClient client = new AsyncHttpClient();
        client.get(getApplicationContext(), downloadUri, null, new FileAsyncHttpResponseHandler(file) {
            @Override
            public void onStart() {
                super.onStart();
                // The service has no activity task of its own, so the dialog must be started in a
                // new task.
                ContextUtil.startActivity(UpgradeService.this, DownloadDialogActiviy.class, Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, File file) {
                onDownloadComplete(Uri.fromFile(file));
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
                BaseApp.debug("download failure REASON:" + (throwable == null ? "" : throwable.getMessage()));
                // Passing null makes onDownloadComplete show the failure toast instead of
                // launching the installer.
                onDownloadComplete(null);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // onFinish follows both success and failure, so subscribers always get a completed
                // 100/100 event and the service always stops.
                EventBus.getDefault().post(new DownloadProgressEvent(100, 100, true));
                stopSelf();
            }

            @Override
            public void onProgress(long bytesWritten, long totalSize) {
                super.onProgress(bytesWritten, totalSize);
                EventBus.getDefault().post(new DownloadProgressEvent(totalSize, bytesWritten, false));
            }
        });
    }

    private File getDestinationFile(String fileName) {
        File dir = null;
        File file = null;
        // Uses the public Downloads folder if it already exists; otherwise it falls back to the
        // app-specific external folder and creates it. Unmounted storage or a failed mkdirs leaves
        // dir null.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            if (!dir.exists()) {
                dir = getExternalFilesDir(null);
                if (!dir.exists()) {
                    if (!dir.mkdirs()) {
                        dir = null;
                    }
                }
            }
        }
        if (dir == null) {
            BaseApp.showShortToast(getString(R.string.info_sdcard_unfind));
            return file;
        }
        file = new File(dir, fileName);
        return file;
    }

    public void onDownloadComplete(Uri uri) {
        if (uri == null) {
            BaseApp.showShortToast(getString(R.string.info_download_fail));
            return;
        }
        // The installer is launched in a new task because it is started from a service context.
        Intent installIntent = new Intent(Intent.ACTION_VIEW);
        installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        installIntent.setDataAndType(uri, "application/vnd.android.package-archive");
        startActivity(installIntent);
    }
}
