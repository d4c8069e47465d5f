/*
 * Step E of the packing work has no content beyond the base hint and submit button. Submitting
 * sends the work id with step E. On success the packing record on the shared WorkDetail is
 * replaced and an update event redraws every step. Once step E passes WorkDetail.isStepValidate,
 * steps A and D stop offering their title-bar edit button.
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
 * <p>装箱流程-步骤E：提交即可,有一个提醒信息
 */

public class PackingStepEFragment extends StepBaseFragment{
    
    
    
    @Override
    public int getSubmitHintTextRes() {
        return R.string.text_submit_hint_step_e;
    }
    
    @Override
    public int getSubmitButtonTextRes() {
        return R.string.btn_submit_step_e;
    }
    
    @Override
    public void onSubmitBtnClick() {
        // Shares its request with steps B and C; only the step enum differs.
        Request.submitPackingStepB_C_E(getActivity(), getWorkDetail().id, StepGroup.Step.E,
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
            // null from a missing WorkDetail or packing record means the submit area is shown.
            return getWorkDetail().packing.stepE;
        } catch (NullPointerException e) {
        }
        return null;
    }
}
