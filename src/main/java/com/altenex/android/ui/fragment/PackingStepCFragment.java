/*
 * Step C of the packing work has no content of its own, only the base hint and a submit button
 * with step-specific texts. Submitting sends the work id with step C through the request shared
 * with steps B and E. On success the packing record on the shared WorkDetail is replaced and an
 * update event is published, so every step, this one included, reloads its view. On failure the
 * server message is shown as a toast.
 */
package com.altenex.android.ui.fragment;

import android.view.ViewGroup;

import com.altenex.android.App;
import com.altenex.android.R;
import com.altenex.android.bean.WorkDetail;
import com.altenex.android.event.WorkDetailUpdateEvent;
import com.altenex.android.net.request.Request;
import com.altenex.android.net.response.SubmitPackingStepResponse;
import com.altenex.android.widget.StepGroup;
import com.veltarex.framework.android.net.BaseResponseHandler;

/**
 * <p>装箱流程-步骤C：提交即可,有一个提醒信息
 */

public class PackingStepCFragment extends StepBaseFragment{
    
    @Override
    public int getSubmitHintTextRes() {
        return R.string.text_submit_hint_step_c;
    }
    
    @Override
    public int getSubmitButtonTextRes() {
        return R.string.btn_submit_step_c;
    }
    
    @Override
    public void onSubmitBtnClick() {
        // Clicking again while a request is pending sends another one; nothing here disables the
        // button.
        Request.submitPackingStepB_C_E(getActivity(), getWorkDetail().id, StepGroup.Step.C,
                new BaseResponseHandler<SubmitPackingStepResponse>() {

                    @Override
                    public void onParseSuccess(SubmitPackingStepResponse result, String responseBody) {
                        if (result.isSuccess()) {
                            WorkDetail workDetail = getWorkDetail();
                            workDetail.packing = result.getData();
                            publishEvent(new WorkDetailUpdateEvent(workDetail));
                        } else {
                            App.showShortToast(result.getMessage());
                        }
                    }
                });
    }
    
    @Override
    public void inflateStepContent(ViewGroup contentContainer) {
        
    }
    
    @Override
    public WorkDetail.BaseStepInfo getBaseStepInfo() {
        try {
            // null, from a missing WorkDetail or packing record, leaves the submit area shown in
            // reinitView.
            return getWorkDetail().packing.stepC;
        } catch (NullPointerException e) {
        }
        return null;
    }
    
}
