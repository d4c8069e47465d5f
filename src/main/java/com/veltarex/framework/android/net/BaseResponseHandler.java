/*
 * Turns a raw text response into a model of type T: non-200 statuses and parse failures go to
 * onFailure, which logs and toasts. Parsing runs on an AsyncTask background thread, and
 * onPostExecute delivers the result to onParseSuccess on the main thread. T is read by reflection
 * from the subclass's generic superclass, so callers must subclass directly, as in new
 * BaseResponseHandler<User>() {}.
 */
package com.veltarex.framework.android.net;

import android.os.AsyncTask;

import com.loopj.android.http.TextHttpResponseHandler;
import com.veltarex.framework.android.BaseApp;
import com.veltarex.framework.android.R;
import com.veltarex.framework.android.net.parser.BaseResponseParser;
import com.veltarex.framework.android.net.parser.ResponseParser;

import org.apache.http.Header;
import org.apache.http.ParseException;

import java.lang.reflect.Type;

/**
 * 处理网络请求返回的数据<p>
 */
public abstract class BaseResponseHandler<T> extends TextHttpResponseHandler implements ResponseHandler<T> {
    public static final String LOG_TAG = "ResponseHandler";

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        BaseApp.debug(LOG_TAG, "statusCode: " + statusCode + ", responseString:" + responseString + ", throwable" + (throwable == null ? "" : throwable
                .getMessage()));
        BaseApp.showShortToast(BaseApp.getInstance().getResources().getString(R.string.info_load_data_failure));
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
        // Only exactly 200 counts as success; 204 or other 2xx codes are routed to onFailure.
        if (statusCode == 200)
            parseResponseString(responseString);
        else
            onFailure(statusCode, headers, responseString, new Throwable("status not 200"));
    }

    private void parseResponseString(String responseString) {
        BaseApp.debug(getRequestURI().toString(), responseString);
        new AsyncTask<String, Void, T>() {
            // AsyncTask makes this field, written in doInBackground, visible in onPostExecute,
            // which uses it for the failure message or the success callback.
            String parseData;

            @Override
            protected T doInBackground(String... params) {
                T t = null;
                parseData = params[0];
                try {
                    ResponseParser<T> parser = getResponseParser();
                    // Reads the first type argument of the handler's direct superclass; if that
                    // superclass is not parameterized this throws, the exception is logged below,
                    // and the null result ends in onFailure.
                    Type type = BaseResponseParser.getGenericType(BaseResponseHandler.this.getClass());
                    t = parser.parse(parseData, type);
                } catch (Exception e) {
                    BaseApp.error(e, LOG_TAG);
                }
                return t;
            }

            @Override
            protected void onPostExecute(T t) {
                // A null result covers both a thrown exception and a parser that declined the
                // input, such as non-JSON text.
                if (t == null)
                    onFailure(200, null, "response string was " + parseData, new ParseException());
                else
                    onParseSuccess(t, parseData);
            }
        }.execute(responseString);
    }

    @Override
    public void onParseFailure(String errorCode, String errorMsg) {

    }

    @Override
    public ResponseParser<T> getResponseParser() {
        return new BaseResponseParser<T>();
    }
}
