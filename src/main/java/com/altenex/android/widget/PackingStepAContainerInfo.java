/*
 * One container's packing form, with container number and seal number fields, each paired with a
 * photo view. updateData shows saved values. setContainerId tells both photo views which container
 * and picture type they belong to. getContainerData reads the current field text and local photo
 * URIs back into a PackingStepA. The photo listener and photo results are passed to both photo
 * views.
 */
package com.altenex.android.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.altenex.android.R;
import com.altenex.android.bean.ContainerInfo;
import com.altenex.android.type.PicType;
import com.altenex.android.utils.ViewUtils;

public class PackingStepAContainerInfo extends LinearLayout implements OnTakePhotoCallback {

    private TextView mContainerTitle;
    private TextView mContainerNo;
    private TextView mSealNo;
    private TakePhotoView mContainerNoPic;
    private TakePhotoView mSealNoPic;

    private String mContainerId;
    
    public PackingStepAContainerInfo(Context context) {
        this(context, null);
    }

    public PackingStepAContainerInfo(Context context, AttributeSet attrs) {
        super(context, attrs);

        setOrientation(LinearLayout.VERTICAL);

        inflate(context, R.layout.widget_packing_step_a_container_info, this);

        mContainerTitle = (TextView) findViewById(R.id.container_title);
        mContainerNo = (TextView) findViewById(R.id.container_no);
        mSealNo = (TextView) findViewById(R.id.seal_no);
        mContainerNoPic = (TakePhotoView) findViewById(R.id.container_no_pic);
        mSealNoPic = (TakePhotoView) findViewById(R.id.seal_no_pic);
    }

    public void setContainerTitle(String title) {
        mContainerTitle.setText(title);
    }

    public void updateData(ContainerInfo.PackingStepA stepA, boolean editable) {
        mContainerNo.setText(stepA.containerNo);
        // Editing is switched per field, so read-only details show text that cannot be changed.
        mContainerNo.setEnabled(editable);

        mSealNo.setText(stepA.sealNo);
        mSealNo.setEnabled(editable);

        mContainerNoPic.displayPic(stepA.containerPicUrl, editable);
        mSealNoPic.displayPic(stepA.sealPicUrl, editable);
    }

    public void setContainerId(String containerId) {
        mContainerId = containerId;
        
        // Both photo views share the container id but get different PicTypes.
        mContainerNoPic.setBaseInfo(containerId, PicType.ContainerNo);
        mSealNoPic.setBaseInfo(containerId, PicType.SealNo);
    }

    @Override
    public void setOnTakePhotoListener(TakePhotoView.OnTakePhotoListener handler) {
        mContainerNoPic.setOnTakePhotoListener(handler);
        mSealNoPic.setOnTakePhotoListener(handler);
    }

    @Override
    public void onTakePhotoSuccess(int requestCode, String localPicUri) {
        // Both photo views receive every result.
        mContainerNoPic.onTakePhotoSuccess(requestCode, localPicUri);
        mSealNoPic.onTakePhotoSuccess(requestCode, localPicUri);
    }

    public boolean validateContainerData() {
        // All four parts are required: both texts non-empty and both photo views holding a local
        // picture URI. Any one missing fails the form.
        return !ViewUtils.isTextEmpty(mContainerNo) && !ViewUtils.isTextEmpty(mSealNo)
                && !TextUtils.isEmpty(mContainerNoPic.getLocalPicUri())
                && !TextUtils.isEmpty(mSealNoPic.getLocalPicUri());
    }

    public ContainerInfo getContainerData() {
        ContainerInfo.PackingStepA data = new ContainerInfo.PackingStepA();
        data.containerID = mContainerId;
        data.containerNo = ViewUtils.getText(mContainerNo);
        data.sealNo = ViewUtils.getText(mSealNo);
        // The local URIs go into the same url fields that updateData reads for display.
        data.containerPicUrl = mContainerNoPic.getLocalPicUri();
        data.sealPicUrl = mSealNoPic.getLocalPicUri();
        return data;
    }
}
