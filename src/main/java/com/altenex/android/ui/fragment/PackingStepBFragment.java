/*
 * Step B of the packing work has no content of its own: the base layout shows a hint and a submit
 * button. Submitting sends only the work id and step B. On success the returned packing record
 * replaces the one on the shared WorkDetail, and an update event makes each step redraw. On
 * failure the server message is shown as a toast.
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
 * <p>装箱流程-步骤B：提交即可,有一个提醒信息
 */

public class PackingStepBFragment extends StepBaseFragment{
    @Override
    public void inflateStepContent(ViewGroup contentContainer) {
        
    }
    
    @Override
    public void onSubmitBtnClick() {
        // No local check runs before sending; the step enum alone tells the shared B/C/E request
        // which step to mark.
        Request.submitPackingStepB_C_E(getActivity(), getWorkDetail().id, StepGroup.Step.B,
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
    public int getSubmitHintTextRes() {
        return R.string.text_submit_hint_step_b;
    }
    
    @Override
    public int getSubmitButtonTextRes() {
        return R.string.btn_submit_step_b;
    }

    @Override
    public WorkDetail.BaseStepInfo getBaseStepInfo() {
        try {
            // This catch takes any Exception, not just NullPointerException as the other steps do;
            // a missing WorkDetail or packing record gives null.
            return getWorkDetail().packing.stepB;
        } catch (Exception e) {
        }
        return null;
    }
}
