/*
 * Base activity that ties each subclass to the default EventBus, Umeng page analytics and a single
 * tracked loading dialog. onCreate runs the beforeRegisterEventBus hook and then registers, unless
 * isAutoRegisterEventBus is overridden to return false. onDestroy undoes this after cancelling
 * HTTP requests keyed to the activity and clearing image drawables under the recorded root view.
 * The loading dialog can be driven directly or by posting a ShowOrDismissLoadingDialogEvent whose
 * context is this activity. The static text helpers are shared with the fragment base classes,
 * which delegate to them.
 */
package com.veltarex.framework.android.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltarex.framework.android.BaseApp;
import com.veltarex.framework.android.event.ShowOrDismissLoadingDialogEvent;
import com.veltarex.framework.android.net.HttpRequestClient;
import com.veltarex.framework.android.ui.fragment.dialog.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

public class BaseActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		beforeRegisterEventBus(); 
		if(isAutoRegisterEventBus()){
			// Registration picks up the onEvent method below by its name, so every registered
			// instance receives each ShowOrDismissLoadingDialogEvent post.
			EventBus.getDefault().register(this);
		}
	}

    /**
     * Please not do something in this method!
     * It is only allow call EventBus.getDefault().register(this) or EventBus.getDefault().unregister(this)!
     */
	public void beforeRegisterEventBus() {
		
	}
	
	public boolean isAutoRegisterEventBus() {
		return true;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The class name is the page key, paired with the onPageEnd call in onPause.
		MobclickAgent.onPageStart(this.getClass().getName());
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		MobclickAgent.onPageEnd(this.getClass().getName());
		MobclickAgent.onPause(this);
        super.onPause();
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// The dialog is dismissed before super saves state, because a fragment commit after the
		// state is saved would throw. Otherwise the dialog would also come back on restore without
		// the reference kept in mLoadingDialog.
		dismissLoadingDialog();
		super.onSaveInstanceState(outState);
	}
	
	/**
	 * Holds the only reference to the current loading dialog, or null when none is showing.
	 */
	DialogFragment mLoadingDialog;
	public synchronized void showLoadingDialog() {
		// Any earlier dialog is dropped first, so a second call replaces the first rather than
		// stacking.
		dismissLoadingDialog();
		BaseApp.debug("showLoadingDialog");
		mLoadingDialog = LoadingDialog.showDialog(getSupportFragmentManager(), null);
	}
	
	public synchronized void dismissLoadingDialog() {
		if (mLoadingDialog != null) {
			mLoadingDialog.dismiss();
			BaseApp.debug("dismissLoadingDialog");
		} else {
			BaseApp.debug("NULL dismissLoadingDialog");
		}
		// The field is cleared even when it was already null, so repeated dismiss calls do no
		// harm.
		mLoadingDialog = null;
	}
	
	/**
	 * Use EventBus to show the LoadingDialog.
	 */
	public void onEvent(ShowOrDismissLoadingDialogEvent event) {
		// Every registered BaseActivity gets each event, and the identity check lets only the
		// activity named in the event act. The nested synchronized block is reentrant with the
		// synchronized show and dismiss methods.
		if (event.context == this) {
			synchronized (this) {
				if (event.isShow) {
					showLoadingDialog();
				} else {
					dismissLoadingDialog();
				}
			}
		}
	}
	
	protected void updateTitle(String title) {
		
	}
	
	protected boolean restoreExtras(Intent intent) {
		// A null intent gives false. Otherwise its extras go to the Bundle overload, which
		// subclasses override and which by default reports that nothing was restored.
		return intent == null ? false : restoreExtras(intent.getExtras());
	}
	
	protected boolean restoreExtras(Bundle extra) {
		return false;
	}
	
	protected boolean isBundleEmpty(Bundle extra) {
		return (extra == null || extra.isEmpty());
	}
	
	public static boolean isTextEmpty(TextView textView, int errorStringRes) {
		boolean isEmpty = isTextEmpty(textView);
		if (isEmpty) {
			// Text made only of whitespace counts as empty: "  " trims to "", so the error toast
			// shows.
			BaseApp.showShortToast(textView.getResources().getString(errorStringRes));
		}
		return isEmpty;
	}
	
	public static boolean isTextEmpty(TextView textView) {
		return TextUtils.isEmpty(getText(textView));
	}
	
	public static String getText(TextView textView) {
		return textView.getText().toString().trim();
	}
	
	public static void setEditTextValueAndSelection(EditText editText, String value) {
		editText.setText(value);
		// The cursor goes to the length of the trimmed text, so the value "ab " puts it at 2,
		// before the trailing space.
		editText.setSelection(getText(editText).length());
	}
	
	public void showToast(int stringRes) {
		BaseApp.showShortToast(this.getString(stringRes));
	}

    private View mRootView;
    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        // Only this two-argument overload records the root. onDestroy hands it to
        // releaseViewImageRes, which does nothing when it is null.
        mRootView = view;
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    	// Calling through keeps FragmentActivity routing results on to its fragments.
    	super.onActivityResult(requestCode, resultCode, data);
    }

	@Override
	protected void onDestroy() {
		// The order is: cancel requests keyed by this activity, clear images, leave the bus, then
		// call super.
		HttpRequestClient.cancelRequest(this);
        releaseViewImageRes(mRootView);
        unregisterEventBus();
		super.onDestroy();
	}
	
	public void unregisterEventBus() {
		// The guard covers subclasses that turned auto-registration off or already unregistered.
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
	}
	
	public static void releaseViewImageRes(View view) {
        // The walk is depth-first. ImageView is not a ViewGroup, so only leaf images lose their
        // drawable and other views are left as they are. A null view fails both tests, so nothing
        // happens.
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup)view;
            final int CHILD_COUNT = viewGroup.getChildCount();
            for (int i = 0; i < CHILD_COUNT; i++) {
                releaseViewImageRes(viewGroup.getChildAt(i));
            }
        } else if (view instanceof ImageView) {
        	((ImageView) view).setImageDrawable(null);
        }
    }
	
	/**
	 * Defaults to false. TitleBarActivity reads it to pad its title bar by the status bar height.
	 */
	public boolean isSupportTranslucentStatus() {
		return false;
	}
	
	public boolean isFullScreen() {
		WindowManager.LayoutParams params = getWindow().getAttributes(); 
		int flags = params.flags; 
		// Tests the FLAG_FULLSCREEN bit in the window's current attribute flags.
		return (flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0; 
	}
}
