/*
 * Shows step A of the packing work: the containers from the shared WorkDetail, a photo for each,
 * and a submit that sends the list to the server. StepBaseFragment inflates the step layout, then
 * calls initSubClassView to bind the list, then reinitView to load it read-only. Photo requests
 * leave through onTakePhoto and return through onActivityResult with the same request code. A
 * successful submit replaces the packing data and publishes an update event, so every step
 * redraws.
 */
package com.altenex.android.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.altenex.android.App;
import com.altenex.android.R;
import com.altenex.android.bean.ContainerInfoListData;
import com.altenex.android.bean.WorkDetail;
import com.altenex.android.event.WorkDetailUpdateEvent;
import com.altenex.android.net.request.Request;
import com.altenex.android.net.response.SubmitPackingStepResponse;
import com.altenex.android.type.PicType;
import com.altenex.android.ui.TakeAndUploadPicActivity;
import com.altenex.android.widget.ContainerInfoListView;
import com.altenex.android.widget.TakePhotoView;
import com.veltarex.framework.android.net.BaseResponseHandler;

/**
 * <p>装箱流程-步骤A：显示对应工单相关的柜子信息
 * 
 * 步骤A需要工作人员校验柜子信息,并完成柜子照片的拍摄后提交
 */

public class PackingStepAFragment extends StepBaseFragment implements TakePhotoView.OnTakePhotoListener{
    
    /**
     * Bound in initSubClassView, so it is null until onViewCreated has run; reinitView relies on
     * that call order.
     */
    ContainerInfoListView mContainerInfoList;
    @Override
    public void inflateStepContent(ViewGroup contentContainer) {
        View.inflate(getActivity(), R.layout.fragment_packing_step_a, contentContainer);
    }
    
    @Override
    public void initSubClassView() {
        mContainerInfoList = (ContainerInfoListView) findViewById(R.id.container_list);
        mContainerInfoList.setOnTakePhotoListener(this);
    }

    @Override
    protected void reinitView() {
        super.reinitView();
        mContainerInfoList.updateContainerData(getWorkDetail(), false);
    }
    
    
    @Override
    public void onTakePhoto(String containerId,PicType type, int requestCode, String picRef) {
        Intent intent = TakeAndUploadPicActivity.buildIntent(getWorkDetail().id, containerId, type,picRef);
        startActivityForFragmentResult(this, intent, requestCode);
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled captures, or results without a local image URI, are ignored and the list stays
        // as it was.
        if (resultCode == Activity.RESULT_OK && data != null
                && data.hasExtra(TakeAndUploadPicActivity.EXTRA_IMG_LOCAL_URI)) {
            mContainerInfoList.onTakePhotoSuccess(requestCode, data.getStringExtra(TakeAndUploadPicActivity.EXTRA_IMG_LOCAL_URI));
        }
    }
    
    @Override
    public void onSubmitBtnClick() {
        if(!mContainerInfoList.validateContainerData()){
           App.showShortToast(getString(R.string.info_container_data_invalidate));
           return;
        }
        // true marks the request as step A; step D sends the same request with false.
        Request.submitPackingStepA_D(getActivity(), getWorkDetail().id, true,
                new ContainerInfoListData(mContainerInfoList.getContainerData()),
                new BaseResponseHandler<SubmitPackingStepResponse>() {
                    
                    @Override
                    public void onParseSuccess(SubmitPackingStepResponse result, String responseBody) {
                        if (result.isSuccess()) {
                            WorkDetail workDetail = getWorkDetail();
                            // The response replaces the whole packing record, so every step's data
                            // is refreshed before the event makes each step call reinitView.
                            workDetail.packing = result.getData(); 
                            publishEvent(new WorkDetailUpdateEvent(workDetail));
                        } else {
                            App.showShortToast(result.getMessage());
                        }
                    }
                });
    }

    @Override
    public int getSubmitHintTextRes() {
        return R.string.text_submit_hint_step_a;
    }

    @Override
    public WorkDetail.BaseStepInfo getBaseStepInfo() {
        try {
            // A null WorkDetail or packing record throws here and yields null, which reinitView
            // treats as not yet submitted.
            return getWorkDetail().packing.stepA;
        } catch (NullPointerException e) {
        }
        return null;
    }
    
    
    @Override
    boolean shouldShowTitleBarEditBtn() {     
        // Editing is offered once step A is recorded and while step E fails isStepValidate. The &&
        // short-circuit means packing.stepE is read only after a non-null step A has shown that
        // packing exists.
        return (getBaseStepInfo() != null && WorkDetail.isWorkTypeStepValidate(getWorkDetail().packing))
                && !WorkDetail.isStepValidate(getWorkDetail().packing.stepE);
    }
    
    @Override
    void onTitleBarEditBtnClick() {
        super.onTitleBarEditBtnClick();
        // This runs after onEditInfo has shown the submit area. true reloads the container list as
        // editable.
        mContainerInfoList.updateContainerData(getWorkDetail(), true);
    }
}
