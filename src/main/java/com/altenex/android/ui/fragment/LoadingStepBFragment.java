/*
 * Loading step B takes no input: it adds no content views and submits only the work id and step B,
 * with no text and no picture. getBaseStepInfo reads the stored step B. The step C and step D
 * fragments extend this class and change only the step they submit and read, along with their
 * texts.
 */
package com.altenex.android.ui.fragment;

import android.view.ViewGroup;

import com.altenex.android.R;
import com.altenex.android.bean.WorkDetail;
import com.altenex.android.net.request.Request;
import com.altenex.android.widget.StepGroup;

public class LoadingStepBFragment extends StepBaseFragment {

    @Override
    public void inflateStepContent(ViewGroup contentContainer) {
    }

    @Override
    public void onSubmitBtnClick() {
        // Both value arguments are null because this step carries no data.
        Request.submitLoadingStep(getActivity(), getWorkDetail().id, null, null,
                StepGroup.Step.B, mLoadingStepResponse);
    }

    @Override
    public int getSubmitHintTextRes() {
        return R.string.text_submit_hint_loading_step_b;
    }

    @Override
    public int getSubmitButtonTextRes() {
        return R.string.btn_submit_loading_step_b;
    }

    @Override
    public WorkDetail.BaseStepInfo getBaseStepInfo() {
        WorkDetail.BaseStepInfo info = null;
        // A null anywhere along the chain yields null, the same as a step with no stored data.
        try {
            info = getWorkDetail().loading.stepB;
        } catch (NullPointerException e) {
        }
        return info;
    }
}
