/*
 * Sends requests through the shared HttpRequestClient or, when the debug switch is on, answers
 * them locally from asset files. Request writes an asset name into FAKE_RESPONSE_MAPPING and then
 * calls post. In debug mode, post drives the caller's handler through start, success or failure,
 * and finish by itself. The map and the switch are static, so all callers share them.
 */
package com.altenex.android.net;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Handler;

import com.altenex.android.App;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.veltarex.framework.android.net.HttpRequestClient;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;

public class HttpRestClient{

    /**
     * Read on every get and post, so changing it affects only calls made afterwards.
     */
    private static boolean DEBUG_RESPONSE = false;

    /**
     * Maps a full endpoint URL to an asset name under fake_response. A URL with no entry yields
     * the file name fake_response/null, which fails to open and is reported as a 404 failure.
     */
    public static HashMap<String, String> FAKE_RESPONSE_MAPPING = new HashMap<String, String>();

    static {
        FAKE_RESPONSE_MAPPING.put(API.QUERY_ACCOUNT_LIST, "queryAccountList");
        FAKE_RESPONSE_MAPPING.put(API.LOGIN, "login");
        FAKE_RESPONSE_MAPPING.put(API.QUERY_DAILY_WORK_LIST, "queryDailyWorkList");
        FAKE_RESPONSE_MAPPING.put(API.QUERY_NEWS_LIST, "queryMessageList");
        FAKE_RESPONSE_MAPPING.put(API.QUERY_WORK_DETAIL, "queryWorkDetail_undo");
        FAKE_RESPONSE_MAPPING.put(API.SUBMIT_PACKING_STEP, "submitPackingStepA");
        FAKE_RESPONSE_MAPPING.put(API.UPLOAD_PIC, "uploadPic");
        FAKE_RESPONSE_MAPPING.put(API.CHECK_NEW_VERSION, "checkNewVersion");


    }

    public static void setDebugResponse(final boolean debugResponse) {
        DEBUG_RESPONSE = debugResponse;
      }

    public static void get(Context context, final String url, RequestParams params,
            final AsyncHttpResponseHandler responseHandler) {
        // In debug mode a GET is served by the same fake path as a POST.
        if (DEBUG_RESPONSE) {
            post(context, url, params, responseHandler);
        } else {
            // The header is added to the shared default client, not only to this request.
            HttpRequestClient.getDefaultClient().addHeader("Content-Type", "application/json");
            HttpRequestClient.get(context, url, params, responseHandler);
        }
    }

    public static void post(final Context context, final String url, RequestParams params,
            final AsyncHttpResponseHandler responseHandler) {
        if (DEBUG_RESPONSE) {
            final AsyncHttpResponseHandler proxy = new HttpRequestClient.AsyncResponseHandlerWrapper(context,
                    responseHandler);
            try {
                // If the URL cannot be parsed, the request URI is left unset and the fake answer
                // still runs.
                proxy.setRequestURI(new URI(url));
            } catch (URISyntaxException e) {
                // ignore
            }
            proxy.sendStartMessage();
            // Answer from the bundled fake response asset after a short delay
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        String responseData = loadFakeResponseData(url);
                        proxy.sendSuccessMessage(200, null, responseData.getBytes());
                    } catch (Exception e) {
                        // Any failure to load, such as an unmapped URL or a missing asset, becomes
                        // a 404 with the exception message as the body.
                        proxy.sendFailureMessage(404, null, e.getMessage().getBytes(), e);
                    }

                    proxy.sendFinishMessage();
                }
            }, 2000);

        } else {
            HttpRequestClient.getDefaultClient().addHeader("Content-Type", "application/json");
            HttpRequestClient.post(context, url, params, responseHandler);
        }
    }

    private static String loadFakeResponseData(String url) throws IOException {
        // The bytes are decoded once at the end, so no character is split between two reads.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();

        InputStream in = App.getInstance().getAssets().open(getFakeResponseDataFileName(url), AssetManager.ACCESS_BUFFER);
        byte[] buffer = new byte[1024];
        int offset = -1;

        try {
            // read returns how many bytes it filled, so only that prefix of the buffer is copied;
            // -1 marks the end of the stream.
            while((offset = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, offset);
            }
        } finally {
            in.close();
        }

        return bytes.toString();
    }

    private static String getFakeResponseDataFileName(String url) {
        return "fake_response/"+FAKE_RESPONSE_MAPPING.get(url);
    }
}
