/*
 * First unpack step: it shows the container and seal numbers for up to two containers and submits
 * step A. On success the server's unpack data replaces the detail's unpack section. It then
 * publishes a WorkDetailUpdateEvent so the steps container can refresh its StepGroup. Layout setup
 * and redraws come through its base class's hooks.
 */
package com.altenex.android.ui.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.altenex.android.App;
import com.altenex.android.R;
import com.altenex.android.bean.ContainerInfo;
import com.altenex.android.bean.WorkDetail;
import com.altenex.android.event.WorkDetailUpdateEvent;
import com.altenex.android.net.request.Request;
import com.altenex.android.net.response.SubmitUnpackStepResponse;
import com.altenex.android.widget.StepGroup;
import com.veltarex.framework.android.net.BaseResponseHandler;

import java.util.ArrayList;

public class UnpackStepAFragment extends StepBaseFragment {

    TextView mContainerNo1;
    TextView mSealNo1;
    View mContainerBaseInfo2;
    View mContainerTitle2;
    TextView mContainerNo2;
    TextView mSealNo2;

    @Override
    public void inflateStepContent(ViewGroup parent) {
        // Inflated straight into parent, so the ids looked up in initSubClassView resolve inside
        // it.
        View.inflate(getActivity(), R.layout.fragment_unpack_step_a, parent);
    }

    @Override
    protected void initSubClassView() {
        mContainerNo1 = (TextView) findViewById(R.id.container_no1);
        mSealNo1 = (TextView) findViewById(R.id.seal_no1);
        mContainerBaseInfo2 = findViewById(R.id.container_base_info2);
        mContainerTitle2 = findViewById(R.id.container_title2);
        mContainerNo2 = (TextView) findViewById(R.id.container_no2);
        mSealNo2 = (TextView) findViewById(R.id.seal_no2);
    }

    @Override
    protected void reinitView() {
        super.reinitView();
        WorkDetail workDetail = getWorkDetail();
        // The id count decides which rows show, but the text comes from stepA.containerList by
        // index. So containerList needs an entry for each row shown.
        ArrayList<String> containerIdList = workDetail.getContainerIds();
        ArrayList<ContainerInfo> containerInfoList = workDetail.unpack.stepA.containerList;
        // With one id, the second block is hidden and the first is filled from index 0. With zero
        // ids, nothing here runs and the views keep their earlier state.
        if (containerIdList.size() >= 1) {
            mContainerBaseInfo2.setVisibility(View.GONE);
            mContainerTitle2.setVisibility(View.GONE);
            mContainerNo1.setText(containerInfoList.get(0).containerNo);
            mSealNo1.setText(containerInfoList.get(0).sealNo);
        }
        // With two or more ids, the second block is shown and filled from index 1. Ids beyond the
        // second are not displayed.
        if (containerIdList.size() > 1) {
            mContainerBaseInfo2.setVisibility(View.VISIBLE);
            mContainerTitle2.setVisibility(View.VISIBLE);
            mContainerNo2.setText(containerInfoList.get(1).containerNo);
            mSealNo2.setText(containerInfoList.get(1).sealNo);
        }
    }

    @Override
    public void onSubmitBtnClick() {
        // The returned unpack data covers all steps, so one response updates every step's state at
        // once.
        Request.submitUnpackStep(getActivity(), getWorkDetail().id, StepGroup.Step.A, new BaseResponseHandler<SubmitUnpackStepResponse>() {
            @Override
            public void onParseSuccess(SubmitUnpackStepResponse response, String content) {
                if (response.isSuccess()) {
                    //update work type info
                    WorkDetail workDetail = getWorkDetail();
                    workDetail.unpack = response.getData();
                    publishEvent(new WorkDetailUpdateEvent(workDetail));

                } else {
                    // The failure message comes from the server response, and the local detail
                    // stays unchanged.
                    App.showShortToast(response.getMessage());
                }
            }
        });
    }

    @Override
    public int getSubmitHintTextRes() {
        return R.string.text_submit_hint_unpack_step_a;
    }

    @Override
    public int getSubmitButtonTextRes() {
        return R.string.btn_submit_unpack_step_a;
    }

    @Override
    public WorkDetail.BaseStepInfo getBaseStepInfo() {
        try {
            // A null detail or a null unpack section turns into a null step info instead of a
            // crash.
            return getWorkDetail().unpack.stepA;
        } catch (NullPointerException ignored) {
            return null;
        }
    }
}
