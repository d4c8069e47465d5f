/*
 * Shows one image in a zoomable WebView. start passes the image Uri as an extra, and onCreate
 * restores it. onCreate then loads a bundled HTML page in a SimpleWebFragment and exposes a
 * JavaScript object named android_inject, whose getImageUrl returns that Uri as a string.
 */
package com.altenex.android.ui;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.altenex.android.R;
import com.altenex.android.ui.fragment.SimpleWebFragment;
import com.veltarex.framework.android.utils.ContextUtil;

public class ImageLookUpActivity extends BackableTitleBarActivity {

    /** 要显示的图片 Uri */
    private static final String EXTRA_IMAGE_URI = "URI";

    public static void start(Context context, Uri imageUri) {
        Bundle bd = new Bundle();
        bd.putParcelable(EXTRA_IMAGE_URI, imageUri);
        ContextUtil.startActivity(context, ImageLookUpActivity.class, bd);
    }

    private Uri mUri;

    @Override
    protected void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        setContentView(R.layout.activity_image_look_up);

        // Intent extras take priority; saved state is read only when restoreExtras on the intent
        // returns false.
        if (!restoreExtras(getIntent())) {
            restoreExtras(savedInstance);
        }

        SimpleWebFragment fragment = SimpleWebFragment.newInstance("file:///android_asset/www/image_look_up.html");
        fragment.setInjectJavaScriptInterface(
                new Object() {
                    // Page script can call this method. It reads mUri at call time, so a null mUri
                    // raises a NullPointerException.
                    @JavascriptInterface
                    public String getImageUrl() {
                        return mUri.toString();
                    }
                },
                "android_inject");

        // Zoom is set through this callback because the WebView is created inside the fragment,
        // not in this activity.
        fragment.setOnWebViewCreatedCallback(
                new SimpleWebFragment.OnWebViewCreatedCallback() {
                    @Override
                    public void onWebViewCreated(WebView webview) {
                        // Make the WebView zoomable
                        webview.getSettings().setSupportZoom(true);
                        webview.getSettings().setBuiltInZoomControls(true);
                    }
                });

        // The replace runs on every onCreate, so after recreation the restored fragment is swapped
        // for a new one with the same setup.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.web_fragment_contaienr,
                        fragment)
                .commit();

    }

    @Override
    protected boolean restoreExtras(Bundle bd) {
        boolean result = true;
        if (bd != null && bd.containsKey(EXTRA_IMAGE_URI)) {
            mUri = (Uri) bd.getParcelable(EXTRA_IMAGE_URI);
            result = true;
        } else {
            result = super.restoreExtras(bd);
        }
        return result;
    }

    @Override
    public void finish() {
        // Removes every view from the decor view before finishing, which detaches the WebView from
        // the window.
        ViewGroup view = (ViewGroup) getWindow().getDecorView();
        view.removeAllViews();
        super.finish();
    }
}
