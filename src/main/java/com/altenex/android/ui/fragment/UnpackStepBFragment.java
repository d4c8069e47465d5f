/*
 * Second unpack step: it adds no content of its own. It submits step B for the current work, and
 * on success replaces the detail's unpack section with the server's data. It then publishes a
 * WorkDetailUpdateEvent so the steps container moves the StepGroup on. A failed response shows the
 * server's message.
 */
package com.altenex.android.ui.fragment;

import android.view.ViewGroup;

import com.altenex.android.App;
import com.altenex.android.R;
import com.altenex.android.bean.WorkDetail;
import com.altenex.android.event.WorkDetailUpdateEvent;
import com.altenex.android.net.request.Request;
import com.altenex.android.net.response.SubmitUnpackStepResponse;
import com.altenex.android.widget.StepGroup;
import com.veltarex.framework.android.net.BaseResponseHandler;

public class UnpackStepBFragment extends StepBaseFragment {

    /**
     * Left empty, so the step area holds only what the base class provides.
     */
    @Override
    public void inflateStepContent(ViewGroup parent) {

    }

    @Override
    public void onSubmitBtnClick() {
        // getWorkDetail must be non-null here, or reading id throws before any request is sent.
        Request.submitUnpackStep(getActivity(), getWorkDetail().id, StepGroup.Step.B, new BaseResponseHandler<SubmitUnpackStepResponse>() {
            @Override
            public void onParseSuccess(SubmitUnpackStepResponse response, String content) {
                if (response.isSuccess()) {
                    //update work type info
                    WorkDetail workDetail = getWorkDetail();
                    workDetail.unpack = response.getData();
                    // The update event reaches StepsBaseFragment.onEvent, which redraws the
                    // StepGroup from the new current step.
                    publishEvent(new WorkDetailUpdateEvent(workDetail));

                } else {
                    App.showShortToast(response.getMessage());
                }
            }
        });

    }

    @Override
    public int getSubmitHintTextRes() {
        return R.string.text_submit_hint_unpack_step_b;
    }

    @Override
    public int getSubmitButtonTextRes() {
        return R.string.btn_submit_unpack_step_b;
    }

    @Override
    public WorkDetail.BaseStepInfo getBaseStepInfo() {
        try {
            // A null detail or a null unpack section yields null instead of throwing.
            return getWorkDetail().unpack.stepB;
        } catch (NullPointerException ignored) {
            return null;
        }
    }
}
