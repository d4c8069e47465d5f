/*
 * Shows step D of the packing work, laid out like step A: a container list from the shared
 * WorkDetail, a photo for each, and a submit that sends the list. The base class inflates
 * fragment_packing_step_d before initSubClassView binds the list, and reinitView then loads it
 * read-only. Photos go out through onTakePhoto and come back in onActivityResult under the request
 * code the list chose. A successful submit swaps in the returned packing record and publishes an
 * event so all steps redraw.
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
 * <p>装箱流程-步骤D：显示对应工单相关的柜子信息,并完成柜子的照片拍摄并提交
 * 
 *<p> 该步骤显示和步骤A相似
 */
public class PackingStepDFragment extends StepBaseFragment implements TakePhotoView.OnTakePhotoListener{
    
    /**
     * Null until initSubClassView runs during onViewCreated.
     */
    ContainerInfoListView mContainerInfoList;
    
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
    public void onTakePhoto(String containerId, PicType type, int requestCode, String picRef) {
        // The work id and container id tell the photo activity where the upload belongs; picRef
        // and type are passed through as the list supplied them.
        Intent intent = TakeAndUploadPicActivity.buildIntent(getWorkDetail().id, containerId, type, picRef);
        startActivityForFragmentResult(this, intent, requestCode);
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK with a local image URI reaches the list; a cancelled capture changes
        // nothing.
        if (resultCode == Activity.RESULT_OK && data != null
                && data.hasExtra(TakeAndUploadPicActivity.EXTRA_IMG_LOCAL_URI)) {
            mContainerInfoList.onTakePhotoSuccess(requestCode,
                    data.getStringExtra(TakeAndUploadPicActivity.EXTRA_IMG_LOCAL_URI));
        }
    }
    
    @Override
    public int getSubmitHintTextRes() {
        return R.string.text_submit_hint_step_d;
    }
    
    @Override
    public int getSubmitButtonTextRes() {
        return R.string.btn_submit_step_d;
    }
    
    @Override
    public void onSubmitBtnClick() {
        // Invalid container data stops the submit before any request is made.
        if (!mContainerInfoList.validateContainerData()) {
            App.showShortToast(getString(R.string.info_container_data_invalidate));
            return;
        }
        // false selects step D in the request that step A shares with true.
        Request.submitPackingStepA_D(getActivity(), getWorkDetail().id, false,
                new ContainerInfoListData(mContainerInfoList.getContainerData()),
                new BaseResponseHandler<SubmitPackingStepResponse>() {
                    
                    @Override
                    public void onParseSuccess(SubmitPackingStepResponse result, String responseBody) {
                        if (result.isSuccess()) {
                            WorkDetail workDetail = getWorkDetail();
                            // The packing record is replaced whole, so other steps see fresh data
                            // when the event reaches them.
                            workDetail.packing = result.getData();
                            publishEvent(new WorkDetailUpdateEvent(workDetail));
                        } else {
                            App.showShortToast(result.getMessage());
                        }
                    }
                });
    }
    
    @Override
    public void inflateStepContent(ViewGroup contentContainer) {
        View.inflate(getActivity(), R.layout.fragment_packing_step_d, contentContainer);
    }
    
    @Override
    public WorkDetail.BaseStepInfo getBaseStepInfo() {
        try {
            // A null WorkDetail or packing record throws and ends in null, read as not yet
            // submitted.
            return getWorkDetail().packing.stepD;
        } catch (NullPointerException e) {
        }
        return null;
    }
    
    @Override
    boolean shouldShowTitleBarEditBtn() {
        // With step D recorded and the packing record valid, editing stays available until step E
        // passes isStepValidate. packing is known non-null before stepE is read, because the first
        // test short-circuits.
        return (getBaseStepInfo() != null && WorkDetail.isWorkTypeStepValidate(getWorkDetail().packing))
                && !WorkDetail.isStepValidate(getWorkDetail().packing.stepE);
    }
    
    @Override
    void onTitleBarEditBtnClick() {
        super.onTitleBarEditBtnClick();
        // onEditInfo has already shown the submit area. true reloads the containers as editable.
        mContainerInfoList.updateContainerData(getWorkDetail(), true);
    }
}
