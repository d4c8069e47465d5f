/*
 * Hosts a WebView that loads a URI given in the fragment arguments, with JavaScript enabled and a
 * wide viewport. The URI is read in onViewCreated, from the arguments first and otherwise from the
 * saved state. The JavaScript interface and the created-view callback are applied there too, so
 * both setters must be called before the view is created to take effect. Links are kept in the
 * WebView or handed to other apps.
 */
package com.altenex.android.ui.fragment;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.altenex.android.R;

public class SimpleWebFragment extends BaseFragment {

    private static final String EXTRA_URI = "URI";
    
    private OnWebViewCreatedCallback mCallback;
    private WebView mWebView;
    private String mUri;
    private Object mJavaScriptInterface;
    private String mJsName;
    
    /**
     * The URI is stored under EXTRA_URI, where restoreArgs finds it in onViewCreated.
     */
    public static SimpleWebFragment newInstance(String uri) {
        SimpleWebFragment fragment = new SimpleWebFragment();
        Bundle args = new Bundle();
        args.putString(EXTRA_URI, uri);
        fragment.setArguments(args);
        return fragment;
    }
    
    @Override
    protected int getFragmentLayoutRes() {
        return R.layout.fragment_simple_web;
    }
    
    @SuppressLint("SetJavaScriptEnabled") @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mWebView = (WebView) findViewById(R.id.webview);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (TextUtils.isEmpty(url)) {
                    return super.shouldOverrideUrlLoading(view, url);
                }
                // URLs starting with "http", https included, stay in this WebView. Other schemes
                // go to an ACTION_VIEW activity; when no app handles them, the page stays as it is.
                if (url.startsWith("http")) {
                    view.loadUrl(url);
                } else {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                    }
                }
                // true stops the WebView's own handling, because the URL has already been loaded
                // or passed to another app.
                return true;
            }
        });
        // The saved state is read only when the arguments hold no URI.
        if (!restoreArgs(getArguments())) {
            restoreArgs(savedInstanceState);
        }
        // Both an object and a non-empty name are needed; with either missing, no interface is
        // added.
        if (mJavaScriptInterface != null && !TextUtils.isEmpty(mJsName)) {
            mWebView.addJavascriptInterface(mJavaScriptInterface, mJsName);
        }
        // The callback runs before loadUrl, so it can configure the WebView before the first page
        // loads.
        if (mCallback != null) {
            mCallback.onWebViewCreated(mWebView);
        }
        loadUrl();
    }
    
    /**
     * Overridable so a subclass can change how the page is loaded.
     */
    protected void loadUrl() {
        mWebView.loadUrl(mUri);
    }
    
    public void setInjectJavaScriptInterface(Object object, String name) {
        mJavaScriptInterface = object;
        mJsName = name;
    }

    @Override
    protected boolean restoreArgs(Bundle args) {
        // Returns true only when the bundle holds the URI; otherwise the base class decides.
        if (args != null && args.containsKey(EXTRA_URI)) {
            mUri = args.getString(EXTRA_URI);
            return true;
        } else {
            return super.restoreArgs(args);
        }
    }
    
    public void setOnWebViewCreatedCallback(OnWebViewCreatedCallback callback) {
        mCallback = callback;
    }

    public interface OnWebViewCreatedCallback {
        public void onWebViewCreated(WebView webView);
    }
}
