/*
 * Fourth delivering step, with no extra views. It reads the stored stepD and submits Step.D
 * without a picture, using the shared delivering response handler from StepBaseFragment.
 */
package com.altenex.android.ui.fragment;

import android.view.ViewGroup;

import com.altenex.android.R;
import com.altenex.android.bean.WorkDetail;
import com.altenex.android.net.request.Request;
import com.altenex.android.widget.StepGroup;

/**
 * 提货第四步 <br/>
 */

public class DeliveringStepDFragment extends StepBaseFragment {

    @Override
    public WorkDetail.BaseStepInfo getBaseStepInfo() {
        WorkDetail.BaseStepInfo info = null;
        try {
            // Any null along getWorkDetail().delivering throws an exception that is caught, so
            // callers receive null.
            info = getWorkDetail().delivering.stepD;
        } catch (NullPointerException ignore) {
        }
        return info;
    }

    @Override
    public int getSubmitHintTextRes() {
        return R.string.text_submit_hint_delivering_step_d;
    }

    @Override
    public int getSubmitButtonTextRes() {
        return R.string.btn_submit_delivering_step_d;
    }

    @Override
    public void onSubmitBtnClick() {
        // Submits without validation; the third argument is null because this step carries no
        // photo.
        Request.submitDeliveringStep(getActivity(), getWorkDetail().id, null, StepGroup.Step.D, mDeliveringStepResponse);
    }

    /**
     * Intentionally empty: the step shows only the base layout.
     */
    @Override
    public void inflateStepContent(ViewGroup container) {

    }
}
