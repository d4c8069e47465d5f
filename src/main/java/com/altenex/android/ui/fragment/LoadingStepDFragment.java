/*
 * Loading step D reuses step B's empty content and changes only the step it submits and reads,
 * plus its hint and button text. Submission sends the work id and step D with no text or picture.
 * getBaseStepInfo returns the stored step D, or null if any link in the chain is missing.
 */
package com.altenex.android.ui.fragment;

import com.altenex.android.R;
import com.altenex.android.bean.WorkDetail;
import com.altenex.android.net.request.Request;
import com.altenex.android.widget.StepGroup;

public class LoadingStepDFragment extends LoadingStepBFragment {

    @Override
    public void onSubmitBtnClick() {
        // Both value arguments are null, as in step B; only the step constant differs.
        Request.submitLoadingStep(getActivity(), getWorkDetail().id, null, null,
                StepGroup.Step.D, mLoadingStepResponse);
    }

    @Override
    public int getSubmitHintTextRes() {
        return R.string.text_submit_hint_loading_step_d;
    }

    @Override
    public int getSubmitButtonTextRes() {
        return R.string.btn_submit_loading_step_d;
    }

    @Override
    public WorkDetail.BaseStepInfo getBaseStepInfo() {
        WorkDetail.BaseStepInfo info = null;
        try {
            info = getWorkDetail().loading.stepD;
        } catch (NullPointerException e) {
        }
        return info;
    }
}
