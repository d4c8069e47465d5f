/*
 * Third delivering step, with no content of its own. It reads the stored stepC and submits Step.C
 * with no picture (null URL) through the inherited mDeliveringStepResponse.
 */
package com.altenex.android.ui.fragment;

import android.view.ViewGroup;

import com.altenex.android.R;
import com.altenex.android.bean.WorkDetail;
import com.altenex.android.net.request.Request;
import com.altenex.android.widget.StepGroup;

/**
 * 提货第三步 <br/>
 */

public class DeliveringStepCFragment extends StepBaseFragment {
    
    @Override
    public WorkDetail.BaseStepInfo getBaseStepInfo() {
        WorkDetail.BaseStepInfo info = null;
        try {
            // A null work detail or delivering section throws here and is caught, leaving info
            // null.
            info = getWorkDetail().delivering.stepC;
        } catch (NullPointerException ignore) {
        }
        return info;
    }
    
    @Override
    public int getSubmitHintTextRes() {
        return R.string.text_submit_hint_delivering_step_c;
    }

    @Override
    public int getSubmitButtonTextRes() {
        return R.string.btn_submit_delivering_step_c;
    }
    
    @Override
    public void onSubmitBtnClick() {
        // No user input is checked; the call always goes out with a null picture argument.
        Request.submitDeliveringStep(getActivity(), getWorkDetail().id, null, StepGroup.Step.C, mDeliveringStepResponse);
    }

    /**
     * Left empty because this step adds no views to the base step layout.
     */
    @Override
    public void inflateStepContent(ViewGroup container) {

    }

}
