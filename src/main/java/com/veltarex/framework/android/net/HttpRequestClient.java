/*
 * Sends GET and POST requests through one shared AsyncHttpClient and wraps each caller's handler.
 * The wrapper posts a show-loading event on the default EventBus when a request starts and a
 * dismiss event when it finishes, and forwards every callback to the wrapped handler. A request
 * whose full URI string is in registerUnshowDialogAPIFilter skips the show event. The Context
 * passed to get or post tags the request, so cancelRequest(context) cancels all of that context's
 * requests together. The same Context travels in each event, so receivers can tell which screen
 * asked.
 */
package com.veltarex.framework.android.net;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.veltarex.framework.android.event.ShowOrDismissLoadingDialogEvent;

import org.apache.http.Header;

import java.net.URI;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import de.greenrobot.event.EventBus;

/**
 * 所有网络请求共用一个 {@link AsyncHttpClient}，请求期间通过 {@link ShowOrDismissLoadingDialogEvent} 显示LoadingDialog
 */
public class HttpRequestClient {

    /**
     * 不显示LoadingDialog的请求地址
     */
    public static final Set<String> registerUnshowDialogAPIFilter = Collections.synchronizedSet(new HashSet<String>());

    /**
     * Shared by every call, so its settings and any cancellation apply to all requests made
     * through this class.
     */
    private static final AsyncHttpClient sClient = new AsyncHttpClient();

    public static AsyncHttpClient getDefaultClient() {
        return sClient;
    }

    public static void get(Context context, String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        sClient.get(context, url, params, new AsyncResponseHandlerWrapper(context, responseHandler));
    }

    public static void post(Context context, String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        sClient.post(context, url, params, new AsyncResponseHandlerWrapper(context, responseHandler));
    }

    /**
     * true allows requests already running to be interrupted as well as dropped.
     */
    public static void cancelRequest(Context context) {
        sClient.cancelRequests(context, true);
    }

    /**
     * 把回调转交给被包装的handler，并在请求开始和结束时发出显示或关闭LoadingDialog的事件
     */
    public static class AsyncResponseHandlerWrapper extends AsyncHttpResponseHandler {
        private final Context mContext;
        private final AsyncHttpResponseHandler mHandler;

        public AsyncResponseHandlerWrapper(Context context, AsyncHttpResponseHandler handler) {
            mContext = context;
            mHandler = handler;
        }

        /**
         * The URI is stored in both handlers so that getRequestURI in onStart below, and in the
         * wrapped handler, can see it.
         */
        @Override
        public void setRequestURI(URI requestURI) {
            super.setRequestURI(requestURI);
            mHandler.setRequestURI(requestURI);
        }

        @Override
        public void onStart() {
            URI uri = getRequestURI();
            // A null URI counts as not filtered, so the dialog is shown. Matching is exact on the
            // whole URI string, query included.
            if (uri == null || !registerUnshowDialogAPIFilter.contains(uri.toString())) {
                postLoadingDialogEvent(true);
            }
            mHandler.onStart();
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            mHandler.onSuccess(statusCode, headers, responseBody);
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            mHandler.onFailure(statusCode, headers, responseBody, error);
        }

        @Override
        public void onProgress(long bytesWritten, long totalSize) {
            mHandler.onProgress(bytesWritten, totalSize);
        }

        @Override
        public void onRetry(int retryNo) {
            mHandler.onRetry(retryNo);
        }

        @Override
        public void onCancel() {
            mHandler.onCancel();
        }

        @Override
        public void onFinish() {
            // Dismiss is posted on every finish, including filtered URIs for which no show was
            // posted, and it is posted before the wrapped handler's own onFinish runs.
            postLoadingDialogEvent(false);
            mHandler.onFinish();
        }

        private void postLoadingDialogEvent(boolean isShow) {
            ShowOrDismissLoadingDialogEvent event = new ShowOrDismissLoadingDialogEvent();
            event.isShow = isShow;
            event.context = mContext;
            EventBus.getDefault().post(event);
        }
    }
}
