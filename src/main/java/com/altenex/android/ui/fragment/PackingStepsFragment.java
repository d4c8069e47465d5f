/*
 * Ties the generic steps container to packing: it reports WorkType.packing and reads each
 * WorkDetail's packing step data.
 */
package com.altenex.android.ui.fragment;

import com.altenex.android.bean.WorkDetail;
import com.altenex.android.type.WorkType;

public class PackingStepsFragment extends StepsBaseFragment{
    
    @Override
    protected WorkType getWorkType() {
       return WorkType.packing;
    }
    @Override
    protected WorkDetail.WorkTypeStep getWorkDetailType(WorkDetail workDetail) {
        return workDetail.packing;
    }
}
