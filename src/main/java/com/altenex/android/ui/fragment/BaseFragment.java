package com.altenex.android.ui.fragment;

import android.content.Intent;
import android.support.v4.app.Fragment;

/**
 * 提供了startActivityForFragmentResult方法，用于子Fragment开启Activity或者fragment时使得
 * Activity.onActivityResult能被调用.
 */
public abstract class BaseFragment extends com.veltarex.framework.android.ui.fragment.BaseFragment {

    Fragment mChildFragmentForActivityResult;

    /**
     * If the parent is a BaseFragment, the call is forwarded with this fragment as the target.
     * Only the outermost BaseFragment starts the activity; each one on the way records its direct
     * child, so the result is handed down level by level.
     */
    public void startActivityForFragmentResult(Fragment targetChildFragment, Intent intent, int requestCode) {
        Fragment parentFragment = getParentFragment();
        if (parentFragment != null && parentFragment instanceof BaseFragment) {
            // The requesting fragment itself passes itself, and gets the result as its own.
            mChildFragmentForActivityResult = targetChildFragment == this ? null : targetChildFragment;
            ((BaseFragment) parentFragment).startActivityForFragmentResult(this, intent, requestCode);
        } else {
            mChildFragmentForActivityResult = targetChildFragment;
            startActivityForResult(intent, requestCode);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The recorded child receives the result once and is then cleared, so later results are
        // not forwarded to it. This fragment's own handling still runs.
        if (mChildFragmentForActivityResult != null) {
            mChildFragmentForActivityResult.onActivityResult(requestCode, resultCode, data);
            mChildFragmentForActivityResult = null;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
