/*
 * Second delivering step. It keeps step A's photo capture, result handling and edit logic, and
 * changes only the picture type, the texts, the submitted step (B) and the stored stepB it reads.
 * The inherited reinitView and edit button therefore work against stepB.
 */
package com.altenex.android.ui.fragment;

import android.text.TextUtils;

import com.altenex.android.App;
import com.altenex.android.R;
import com.altenex.android.bean.WorkDetail;
import com.altenex.android.net.request.Request;
import com.altenex.android.type.PicType;
import com.altenex.android.widget.StepGroup;

/**
 * 提货第二步 <br/>
 */

public class DeliveringStepBFragment extends DeliveringStepAFragment {

    @Override
    protected void initSubClassView() {
        // super must run first, because it creates mPicTakeView and sets the listener; only then
        // is the type switched to CIQRelease.
        super.initSubClassView();
        mPicTakeView.setBaseInfo(null, PicType.CIQRelease);
    }

    @Override
    public int getSubmitHintTextRes() {
        return R.string.text_submit_hint_delivering_step_b;
    }

    @Override
    public int getSubmitButtonTextRes() {
        return R.string.btn_submit_delivering_step_b;
    }

    @Override
    public void onSubmitBtnClick() {
        // Same empty-photo check as step A but sent as Step.B; super is not called, so step A is
        // never submitted from here.
        if (TextUtils.isEmpty(getPicUrl()))
            App.showShortToast(getString(R.string.info_pic_empty));
        else
            Request.submitDeliveringStep(getActivity(), getWorkDetail().id, getPicUrl(), StepGroup.Step.B, mDeliveringStepResponse);
    }
    
    @Override
    public WorkDetail.BaseStepInfo getBaseStepInfo() {
        WorkDetail.BasePicStepInfo info = null;
        try {
            // Missing work detail or delivering section yields null through the caught exception,
            // which hides the inherited edit button.
            info = getWorkDetail().delivering.stepB;
        } catch (NullPointerException ignore) {
        }
        return info;
    }

}
