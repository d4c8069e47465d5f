/*
 * First step of the delivering flow, in which the user takes one photo and submits it.
 * initSubClassView sets up the TakePhotoView. Its onTakePhoto callback starts
 * TakeAndUploadPicActivity, and onActivityResult hands the returned local URI back to the view.
 * Submitting sends that URI with StepGroup.Step.A and the inherited mDeliveringStepResponse.
 * reinitView and the title bar edit button redisplay the stored picture from getBaseStepInfo.
 * DeliveringStepBFragment reuses this whole photo flow.
 */
package com.altenex.android.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.altenex.android.App;
import com.altenex.android.R;
import com.altenex.android.bean.WorkDetail;
import com.altenex.android.net.request.Request;
import com.altenex.android.type.PicType;
import com.altenex.android.ui.TakeAndUploadPicActivity;
import com.altenex.android.widget.StepGroup;
import com.altenex.android.widget.TakePhotoView;

/**
 * 提货第一步 <br/>
 */

public class DeliveringStepAFragment extends StepBaseFragment implements TakePhotoView.OnTakePhotoListener {

    /**
     * Assigned in initSubClassView and read directly by DeliveringStepBFragment, which
     * reconfigures it after calling super.
     */
    TakePhotoView   mPicTakeView;

    @Override
    public void inflateStepContent(ViewGroup contentContainer) {
        View.inflate(getActivity(), R.layout.fragment_delivering_step_a, contentContainer);
    }

    @Override
    protected void initSubClassView() {
        mPicTakeView = (TakePhotoView) findViewById(R.id.pic_take_view);
        // Sets the picture type to Division; a subclass that overrides this must do so after this
        // call, or it would be overwritten.
        mPicTakeView.setBaseInfo(null, PicType.Division);
        mPicTakeView.setOnTakePhotoListener(this);
    }

    @Override
    protected void reinitView() {
        super.reinitView();
        // getBaseStepInfo returns null when the work detail or its delivering section is missing,
        // so the null check below covers that case too.
        WorkDetail.BasePicStepInfo stepInfo = (WorkDetail.BasePicStepInfo) getBaseStepInfo();
        if (stepInfo != null && stepInfo.workerInfo != null) {
            // The stored picture is shown only once a worker has been recorded on the step; false
            // here, against true in onTitleBarEditBtnClick, separates plain display from the
            // modifiable redisplay.
            mPicTakeView.displayPic(stepInfo.picUrl, false);
        } else {
            mPicTakeView.displayPic(null);
        }
    }

    @Override
    public int getSubmitHintTextRes() {
        return R.string.text_submit_hint_delivering_step_a;
    }

    @Override
    public int getSubmitButtonTextRes() {

        return R.string.btn_submit_delivering_step_a;
    }

    @Override
    public void onSubmitBtnClick() {
        // TextUtils.isEmpty rejects both null and "", so nothing is submitted until a photo URI
        // exists.
        if (TextUtils.isEmpty(getPicUrl()))
            App.showShortToast(getString(R.string.info_pic_empty));
        else
            Request.submitDeliveringStep(getActivity(), getWorkDetail().id, getPicUrl(), StepGroup.Step.A, mDeliveringStepResponse);
    }

    /**
     * 获得照片Uri <br/>
     */
    public String getPicUrl() {
        // Returns the view's local picture URI, not the server picUrl of the stored step info.
        return mPicTakeView.getLocalPicUri();
    }

    @Override
    public WorkDetail.BaseStepInfo getBaseStepInfo() {
        WorkDetail.BasePicStepInfo info = null;
        try {
            // A null work detail or delivering section throws here; it is swallowed so the method
            // returns null instead.
            info = getWorkDetail().delivering.stepA;
        } catch (NullPointerException ignore) {
        }
        return info;
    }

    @Override
    public void onTakePhoto(String picName, PicType picType, int reqCode, String serverId) {
        // The view supplies reqCode, which is reused as the request code so the result can be
        // routed back to the matching slot.
        Intent intent = TakeAndUploadPicActivity.buildIntent(getWorkDetail().id, picName, picType, serverId);
        startActivityForFragmentResult(this, intent, reqCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results, or results without the local URI extra, are ignored and the view
        // keeps its previous state.
        if (resultCode == Activity.RESULT_OK && data != null && data.hasExtra(TakeAndUploadPicActivity.EXTRA_IMG_LOCAL_URI)) {
            mPicTakeView.onTakePhotoSuccess(requestCode, data.getStringExtra(TakeAndUploadPicActivity.EXTRA_IMG_LOCAL_URI));
        }
    }

    @Override
    boolean shouldShowTitleBarEditBtn() {
        // The later dereferences of getWorkDetail().delivering are reached only when
        // getBaseStepInfo is non-null, which implies delivering is non-null. Editing is offered
        // only while stepE is not yet validated.
        return getBaseStepInfo() != null
                && WorkDetail.isWorkTypeStepValidate(getWorkDetail().delivering)
                && !WorkDetail.isStepValidate(getWorkDetail().delivering.stepE);
    }

    @Override
    void onTitleBarEditBtnClick() {
        // The cast result is assumed non-null, since the button only shows when
        // shouldShowTitleBarEditBtn found step info.
        super.onTitleBarEditBtnClick();
        // 以可修改状态重新显示照片
        mPicTakeView.displayPic(((WorkDetail.BasePicStepInfo) getBaseStepInfo()).picUrl, true);
    }

}
