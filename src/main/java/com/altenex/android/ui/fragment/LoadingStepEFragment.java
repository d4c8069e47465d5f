/*
 * Loading step E reuses the photo-step screen of DeliveringStepAFragment and sets its photo view
 * to the warehouse receipt picture type. Submission needs a picture: without one it shows a toast,
 * otherwise it sends the picture URI and the work id as step E. getBaseStepInfo reads the stored
 * step E, whose validity also decides whether step A may still be edited.
 */
package com.altenex.android.ui.fragment;

import android.text.TextUtils;

import com.altenex.android.App;
import com.altenex.android.R;
import com.altenex.android.bean.WorkDetail;
import com.altenex.android.net.request.Request;
import com.altenex.android.type.PicType;
import com.altenex.android.widget.StepGroup;
import com.altenex.android.widget.TakePhotoView;

/**
 * "仓单"步骤的Fragment。
 */

public class LoadingStepEFragment extends DeliveringStepAFragment implements TakePhotoView.OnTakePhotoListener {

    @Override
    protected void initSubClassView() {
        super.initSubClassView();
        // The picture type is set after super.initSubClassView(), which is where mPicTakeView is
        // expected to be set up.
        mPicTakeView.setBaseInfo(null, PicType.WarehouseReceipt);
    }

    @Override
    public void onSubmitBtnClick() {
        if (TextUtils.isEmpty(getPicUrl())) {
            App.showShortToast(getString(R.string.info_pic_empty));
        } else {
            Request.submitLoadingStep(getActivity(), getWorkDetail().id, null, getPicUrl(),
                    StepGroup.Step.E, mLoadingStepResponse);
        }
    }

    @Override
    public String getPicUrl() {
        // The photo view's local URI is what gets submitted; an empty value blocks submission.
        return mPicTakeView.getLocalPicUri();
    }

    @Override
    public int getSubmitHintTextRes() {
        return R.string.text_submit_hint_loading_step_e;
    }

    @Override
    public int getSubmitButtonTextRes() {
        return R.string.btn_submit_loading_step_e;
    }

    @Override
    public WorkDetail.BaseStepInfo getBaseStepInfo() {
        WorkDetail.BasePicStepInfo info = null;
        try {
            info = getWorkDetail().loading.stepE;
        } catch (NullPointerException e) {
        }
        return info;
    }
}
