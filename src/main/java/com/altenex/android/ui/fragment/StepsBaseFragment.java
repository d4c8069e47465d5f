/*
 * Drives a multi-step work screen. Once the view exists it wires the address panel and the
 * StepGroup, then queries the work detail for the host activity's work id. A successful response
 * is stored and used to set the StepGroup to the subclass's WorkType and current step. Choosing a
 * step asks the FragmentGroupManager to show the child fragment tagged with that step's name. The
 * manager calls back createFragmentInstanceByTag, which builds that fragment from the class the
 * WorkType assigns to the step. A WorkDetailUpdateEvent replaces the stored detail and repeats the
 * StepGroup setup.
 */
package com.altenex.android.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.altenex.android.App;
import com.altenex.android.R;
import com.altenex.android.bean.WorkDetail;
import com.altenex.android.event.WorkDetailUpdateEvent;
import com.altenex.android.net.request.Request;
import com.altenex.android.net.response.WorkDetailResponse;
import com.altenex.android.type.WorkType;
import com.altenex.android.ui.StepsActivity;
import com.altenex.android.utils.FragmentGroupManager;
import com.altenex.android.widget.StepGroup;
import com.veltarex.framework.android.net.BaseResponseHandler;

public abstract class StepsBaseFragment extends BaseFragment implements StepGroup.OnStepSelectedListener, FragmentGroupManager.FragmentCreator {
    public static final String EXTRA_WORK_TYPE = "WORK_TYPE";
    public static final String EXTRA_WORK_DETAIL = "WORK_DETAIL";

    /**
     * Built in beforeRegisterEventBus, and onStepSelected dereferences it without a check.
     */
    FragmentGroupManager mStepFragmentsManager;
    /**
     * Stays null until a query succeeds or an update event arrives.
     */
    WorkDetail mWorkDetail;
    StepGroup mStepGroup;

    protected abstract WorkDetail.WorkTypeStep getWorkDetailType(WorkDetail workDetail);

    protected abstract WorkType getWorkType();

    @Override
    protected int getFragmentLayoutRes() {
        return R.layout.fragment_packing_steps;
    }

    @Override
    protected boolean isAutoRegisterEventBus() {
        return true;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        findViewById(R.id.address_detail_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAddressDetailFragment();
            }
        });
        mStepGroup = (StepGroup) findViewById(R.id.step_group);
        mStepGroup.setOnStepSelectedListener(this);
        requestData();
    }

    private void showAddressDetailFragment() {
        // A tap before the query returns, or a detail without a worklist, gets a toast instead of
        // the list.
        if (mWorkDetail != null && mWorkDetail.worklist != null) {
            Fragment detailFragment = AddressListFragment.newInstance(mWorkDetail.worklist);
            // The list is added over steps_fragment_container and pushed on the back stack, so
            // Back pops it with the bottom_out animation.
            getFragmentManager().beginTransaction().setCustomAnimations(R.anim.bottom_in, 0, 0, R.anim.bottom_out).add(R.id.steps_fragment_container, detailFragment).addToBackStack(null).commit();
        } else {
            App.showShortToast(getString(R.string.info_no_address_data));
        }
    }

    private void requestData() {
        // A response with isSuccess false is ignored, so the views keep their previous state.
        Request.queryWorkDetail(getActivity(), getStepsActivity().getWorkId(), new BaseResponseHandler<WorkDetailResponse>() {
            @Override
            public void onParseSuccess(WorkDetailResponse response, String content) {
                if (response.isSuccess()) {
                    mWorkDetail = response.getData();
                    initViews();
                }
            }
        });
    }

    private void initViews() {
        WorkDetail.WorkTypeStep workTypeStep = getWorkDetailType(mWorkDetail);
        // A null step info from the subclass starts the group at Step.A.
        mStepGroup.initWorkTypeAndStep(getWorkType(), workTypeStep == null ? StepGroup.Step.A : workTypeStep.getCurrentStep());
    }

    /**
     * This path runs after a step fragment submits, so the StepGroup moves to whatever current
     * step the refreshed detail reports.
     */
    public void onEvent(WorkDetailUpdateEvent event) {
        mWorkDetail = event.detail;
        initViews();
    }

    public WorkDetail getWorkDetail() {
        return mWorkDetail;
    }


    @Override
    public void beforeRegisterEventBus() {
        // Tags are the names of every StepGroup.Step, which createFragmentInstanceByTag turns back
        // into steps with valueOf.
        mStepFragmentsManager = new FragmentGroupManager(getChildFragmentManager(), R.id.step_fragment_container, FragmentGroupManager.createTagSet(StepGroup.Step.values()), this);
    }

    @Override
    public void onStepSelected(StepGroup.Step newStep) {
        mStepFragmentsManager.loadFragmentByTag(newStep.toString());
    }

    @Override
    public Fragment createFragmentInstanceByTag(String fragmentTag) {
        Fragment fragment = null;
        try {
            // An unknown tag (valueOf throws) or a failed reflective instantiation is logged, and
            // null is returned.
            fragment = getStepFragmentClass(StepGroup.Step.valueOf(fragmentTag)).newInstance();
        } catch (Exception e) {
            App.debug(LOG_TAG, e.getMessage());
        }
        return fragment;
    }


    private Class<? extends Fragment> getStepFragmentClass(StepGroup.Step name) {
        Class<? extends Fragment> fragmentClazz;
        // Steps B to E read the matching stepX field of the WorkType; A and any other value fall
        // through to stepA.
        switch (name) {
            case B:
                fragmentClazz = getWorkType().stepB.stepFragmentClazz;
                break;
            case C:
                fragmentClazz = getWorkType().stepC.stepFragmentClazz;
                break;
            case D:
                fragmentClazz = getWorkType().stepD.stepFragmentClazz;
                break;
            case E:
                fragmentClazz = getWorkType().stepE.stepFragmentClazz;
                break;
            case A:
            default:
                fragmentClazz = getWorkType().stepA.stepFragmentClazz;
        }
        return fragmentClazz;
    }

    protected StepsActivity getStepsActivity() {
        // Throws ClassCastException if the host activity is not a StepsActivity.
        return (StepsActivity) getActivity();
    }
}
