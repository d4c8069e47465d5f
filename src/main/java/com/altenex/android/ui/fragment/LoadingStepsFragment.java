/*
 * Points StepsBaseFragment at loading work: it returns WorkType.loading and picks the loading part
 * of a given WorkDetail.
 */
package com.altenex.android.ui.fragment;

import com.altenex.android.bean.WorkDetail;
import com.altenex.android.type.WorkType;

/**
 * 装货步骤Fragment，管理装货步骤子Fragment
 *
 */

public class LoadingStepsFragment extends StepsBaseFragment {

    @Override
    protected WorkDetail.WorkTypeStep getWorkDetailType(WorkDetail workDetail) {
        return workDetail.loading;
    }

    @Override
    protected WorkType getWorkType() {
        return WorkType.loading;
    }

}
