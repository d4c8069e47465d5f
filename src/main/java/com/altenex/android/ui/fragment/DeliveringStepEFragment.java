/*
 * Fifth and last delivering step, with no extra views. It reads the stored stepE and submits
 * Step.E without a picture. Once stepE validates, step A's shouldShowTitleBarEditBtn stops
 * offering edits for the earlier photo steps.
 */
package com.altenex.android.ui.fragment;

import android.view.ViewGroup;

import com.altenex.android.R;
import com.altenex.android.bean.WorkDetail;
import com.altenex.android.net.request.Request;
import com.altenex.android.widget.StepGroup;

/**
 * 提货第五步 <br/>
 */

public class DeliveringStepEFragment extends StepBaseFragment {

    @Override
    public WorkDetail.BaseStepInfo getBaseStepInfo() {
        WorkDetail.BaseStepInfo info = null;
        try {
            // A null work detail or delivering section is caught here and results in null.
            info = getWorkDetail().delivering.stepE;
        } catch (NullPointerException ignore) {
        }
        return info;
    }

    @Override
    public int getSubmitHintTextRes() {
        return R.string.text_submit_hint_delivering_step_e;
    }

    @Override
    public int getSubmitButtonTextRes() {
        return R.string.btn_submit_delivering_step_e;
    }

    @Override
    public void onSubmitBtnClick() {
        // No input checks precede this call; the picture argument is null.
        Request.submitDeliveringStep(getActivity(), getWorkDetail().id, null, StepGroup.Step.E, mDeliveringStepResponse);
    }

    /**
     * Empty body, since no step-specific content is added.
     */
    @Override
    public void inflateStepContent(ViewGroup container) {

    }

}
