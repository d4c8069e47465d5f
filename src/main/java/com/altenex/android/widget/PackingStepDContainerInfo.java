/*
 * A vertical compound view for one container's step-D packing data. It fills the container number,
 * seal number, quantity, weight and volume fields and a packing-list photo from a PackingStepD,
 * and reads them back into a new PackingStepD. setContainerId should run before the photo is used,
 * since it gives the photo view the container id and picture type, and the stored id is copied
 * into getContainerData. Photo listeners and results pass straight to the embedded TakePhotoView.
 * getContainerData copies whatever the fields hold, so callers that save can check
 * validateContainerData first.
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

public class PackingStepDContainerInfo extends LinearLayout implements OnTakePhotoCallback {
    private TextView mContainerTitle;
    private TextView mContainerNo;
    private TextView mSealNo;
    private TakePhotoView mPackingListPic;
    private TextView mQuantity;
    private TextView mWeight;
    private TextView mVolume;

    /**
     * Used only when getContainerData copies it into the returned data; it is null until
     * setContainerId runs.
     */
    private String mContainerId;

    public PackingStepDContainerInfo(Context context) {
        this(context, null);
    }

    /**
     * Each child is looked up once here, and later methods assume the inflated layout has all
     * seven ids, since findViewById returns null for a missing one.
     */
    public PackingStepDContainerInfo(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(context, R.layout.widget_packing_step_c_container_info, this);

        mContainerTitle = (TextView) findViewById(R.id.container_title);
        mContainerNo = (TextView) findViewById(R.id.container_no);
        mSealNo = (TextView) findViewById(R.id.seal_no);
        mPackingListPic = (TakePhotoView) findViewById(R.id.packing_list_pic);
        mQuantity = (TextView) findViewById(R.id.quantity);
        mWeight = (TextView) findViewById(R.id.weight);
        mVolume = (TextView) findViewById(R.id.volume);
    }

    public void setContainerTitle(String title) {
        mContainerTitle.setText(title);
    }

    /**
     * Puts the same editable flag on the photo view and on the quantity, weight and volume fields;
     * the container and seal numbers only get text, so their enabled state stays as it was.
     */
    public void updateData(ContainerInfo.PackingStepD stepD, boolean editable) {
        updateBaseInfo(stepD.containerNo, stepD.sealNo);
        mPackingListPic.displayPic(stepD.packingListPicUrl, editable);

        mQuantity.setText(stepD.quantity);
        mQuantity.setEnabled(editable);
        mWeight.setText(stepD.weight);
        mWeight.setEnabled(editable);
        mVolume.setText(stepD.volume);
        mVolume.setEnabled(editable);
    }

    public void updateBaseInfo(String containerNo, String sealNo) {
        mContainerNo.setText(containerNo);
        mSealNo.setText(sealNo);
    }

    public void setContainerId(String containerId) {
        mContainerId = containerId;
        mPackingListPic.setBaseInfo(containerId, PicType.PackingList);
    }


    public void setContainerTitle(int titleRes) {
        mContainerTitle.setText(titleRes);
    }

    @Override
    public void setOnTakePhotoListener(TakePhotoView.OnTakePhotoListener handler) {
        mPackingListPic.setOnTakePhotoListener(handler);
    }

    @Override
    public void onTakePhotoSuccess(int requestCode, String localPicUri) {
        mPackingListPic.onTakePhotoSuccess(requestCode, localPicUri);
    }

    /**
     * True only when all five text fields hold text and the photo view reports a non-empty local
     * picture URI; a null or empty URI fails the check.
     */
    public boolean validateContainerData() {
        return
                !ViewUtils.isTextEmpty(mContainerNo) && !ViewUtils.isTextEmpty(mQuantity) &&
                        !ViewUtils.isTextEmpty(mSealNo) && !ViewUtils.isTextEmpty(mVolume) &&
                        !ViewUtils.isTextEmpty(mWeight) && !TextUtils.isEmpty(mPackingListPic.getLocalPicUri());
    }

    /**
     * Builds a fresh PackingStepD on each call, so the returned object does not follow later edits
     * to the fields.
     */
    public ContainerInfo getContainerData() {
        ContainerInfo.PackingStepD data = new ContainerInfo.PackingStepD();
        data.containerID = mContainerId;
        data.containerNo = ViewUtils.getText(mContainerNo);
        data.sealNo = ViewUtils.getText(mSealNo);
        data.quantity = ViewUtils.getText(mQuantity);
        data.volume = ViewUtils.getText(mVolume);
        data.weight = ViewUtils.getText(mWeight);
        data.packingListPicUrl = mPackingListPic.getLocalPicUri();
        return data;
    }
}
