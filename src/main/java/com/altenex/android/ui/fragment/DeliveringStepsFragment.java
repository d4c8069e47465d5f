/*
 * Container for the five-step delivering flow; it tells StepsBaseFragment which section of a
 * WorkDetail to use and which WorkType it represents.
 */
package com.altenex.android.ui.fragment;

import com.altenex.android.bean.WorkDetail;
import com.altenex.android.type.WorkType;

/**
 * 提货，包含5步 <br/>
 */

public class DeliveringStepsFragment extends StepsBaseFragment {

    @Override
    protected WorkDetail.WorkTypeStep getWorkDetailType(WorkDetail workDetail) {
        return workDetail.delivering;
    }

    @Override
    protected WorkType getWorkType() {
        return WorkType.delivering;
    }

}
