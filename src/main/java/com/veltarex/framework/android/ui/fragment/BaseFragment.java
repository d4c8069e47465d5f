/*
 * Base fragment that inflates the layout named by getFragmentLayoutRes, keeps the inflated root
 * for findViewById and image cleanup, and reports page start and end to Umeng. EventBus
 * registration is opt-in here and follows the view's lifetime: it happens in onViewCreated after
 * the beforeRegisterEventBus hook and is undone in onDestroyView. The text helpers forward to
 * BaseActivity.
 */
package com.veltarex.framework.android.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.veltarex.framework.android.BaseApp;
import com.veltarex.framework.android.event.Event;
import com.veltarex.framework.android.ui.BaseActivity;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

public abstract class BaseFragment extends Fragment {
	protected final String LOG_TAG = this.getClass().getSimpleName();
	public BaseActivity getBaseActivity() {
		// The host must be a BaseActivity or the cast throws. The result is null while the
		// fragment is not attached.
		return (BaseActivity) getActivity();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		debugLifeCycle("onCreateView");
		int layoutRes = getFragmentLayoutRes();
		// attachToRoot is false because the fragment manager adds the returned view itself. A
		// resource id of 0 or less falls back to super.
		return layoutRes > 0 ? inflater.inflate(layoutRes, container, false) : super.onCreateView(inflater, container, savedInstanceState);
	}

	/**
	 * Defaults to false, unlike BaseActivity. A subclass returning true also needs an onEvent
	 * method, or EventBus rejects the registration.
	 */
	protected boolean isAutoRegisterEventBus(){
		return false;
	}
	
	
	public void publishEvent(Event event){
		// The event reaches every currently registered subscriber that has an onEvent method for
		// its type, activities included.
		EventBus.getDefault().post(event);
	}

    @Override
    public void onResume() {
    	debugLifeCycle("onResume");
        super.onResume();
        MobclickAgent.onPageStart(this.getClass().getName());
    }
    
    @Override
    public void onPause() {
    	debugLifeCycle("onPause");
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getName());
    }
    
    protected boolean restoreArgs(Bundle args) {
    	// A hook for subclasses; by default it reports that nothing was restored.
    	return false;
    }
    
    @Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
    	debugLifeCycle("onViewCreated");
		super.onViewCreated(view, savedInstanceState);
		mRootView = view;
		/**禁止穿透*/
		view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			@SuppressLint("ClickableViewAccessibility")
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
        beforeRegisterEventBus();
		if(isAutoRegisterEventBus()){
			// Paired with the unregister in onDestroyView, so a recreated view registers again.
			EventBus.getDefault().register(this);
		}
	}
	
    
    /**
     * Please not do something in this method!
     * It is only allow call EventBus.getDefault().register(this) or EventBus.getDefault().unregister(this)!
     */
	public void beforeRegisterEventBus() {
		
	}
	
	private View mRootView;
	public  <T extends View> T findViewById(int id) {
		// Valid only after onViewCreated has set mRootView. The cast is unchecked, so a wrong T
		// fails at the caller's assignment.
		return (T) mRootView.findViewById(id);
	}
	
    @Override   
    public void onDestroyView() {   
    	debugLifeCycle("onDestroyView");
        super.onDestroyView();   
        // Images are cleared after super. The isRegistered guard lets fragments that never
        // registered pass through.
        BaseActivity.releaseViewImageRes(mRootView);
        if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
    }   
    
	@Override
	public void onHiddenChanged(boolean hidden) {
		debugLifeCycle("onHiddenChanged -> hidden["+hidden+"]");
		super.onHiddenChanged(hidden);
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		debugLifeCycle("setUserVisibleHint -> isVisibleToUser["+isVisibleToUser+"]");
		super.setUserVisibleHint(isVisibleToUser);
	}
	
	protected abstract int getFragmentLayoutRes();
	
	private void debugLifeCycle(Object msg) {
		// Lifecycle logs appear only when a subclass returns true from isLifeCycleDebug.
		if (isLifeCycleDebug()) {
			BaseApp.debug(LOG_TAG, msg);
		}
	}

	/**
	 * 是否打印所有生命周期日志,默认不打印。
	 */
	protected boolean isLifeCycleDebug() {
		return false;
	}
	
	protected static boolean isTextEmpty(TextView textView, int errorStringRes) {
		return BaseActivity.isTextEmpty(textView, errorStringRes);
	}
	
	public static boolean isTextEmpty(TextView textView) {
		return BaseActivity.isTextEmpty(textView);
	}
	
	public static String getText(TextView textView) {
		return BaseActivity.getText(textView);
	}
	
	public static void setEditTextValueAndSelection(EditText editText, String value) {
		BaseActivity.setEditTextValueAndSelection(editText, value);
	}
}
