/*
 * Ties the step container to WorkType.unpack and reads its current step from the detail's unpack
 * section.
 */
package com.altenex.android.ui.fragment;

import com.altenex.android.bean.WorkDetail;
import com.altenex.android.type.WorkType;

public class UnpackStepsFragment extends StepsBaseFragment {

    @Override
    protected WorkType getWorkType() {
        return WorkType.unpack;
    }

    @Override
    protected WorkDetail.WorkTypeStep getWorkDetailType(WorkDetail detail) {
        // If unpack is null, the base class starts the StepGroup at Step.A.
        return detail.unpack;
    }
}
