/*
 * A list of step-D container views inside the shared container-list frame. updateContainerData
 * sizes the list to the work's container ids and gives each item its id and title. When step D is
 * valid it fills each item from step-D data; otherwise it fills only the container and seal
 * numbers from step A. mContainers holds the item views that findContainers collects, and
 * validation and data collection walk it in order.
 */
package com.altenex.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.altenex.android.R;
import com.altenex.android.bean.ContainerInfo;
import com.altenex.android.bean.WorkDetail;

import java.util.ArrayList;
import java.util.List;

public class PackingStepDContainerInfoListView extends ContainerInfoListView {
    /**
     * Holds the tracked item views in display order; the capacity of two matches the single
     * addContainer call below.
     */
    ArrayList<PackingStepDContainerInfo> mContainers = new ArrayList<>(2);
    public PackingStepDContainerInfoListView(Context context) {
        super(context);
    }

    public PackingStepDContainerInfoListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void inflateContainerInfoItemView(ViewGroup boxListContainer) {
        inflate(getContext(), R.layout.part_packing_step_c_box_info, boxListContainer);
    }

    @Override
    public void updateContainerData(WorkDetail detail, boolean editable) {
        ArrayList<String> containerIds = detail.getContainerIds();
        if (containerIds.isEmpty()) {
            return;
        }

        final int SIZE = containerIds.size();
        // This is checked before the clear, so on the first call the list is empty: ids [a, b]
        // trigger one addContainer, then findContainers collects both views; later calls with two
        // items tracked skip it.
        if (SIZE > 1 && mContainers.size() < 2) {
            addContainer();
        }
        mContainers.clear();
        findContainers(mContainers, PackingStepDContainerInfo.class);

        for (int i = 0; i < SIZE; i++) {
            PackingStepDContainerInfo container = mContainers.get(i);
            container.setContainerId(containerIds.get(i));
            container.setContainerTitle(getContainerTitle(SIZE, i));
        }

        if (detail.packing == null) {
            return;
        }

        // Both the step-D and step-A lists are indexed by position up to SIZE, so each needs at
        // least as many entries as there are container ids.
        if (WorkDetail.isStepValidate(detail.packing.stepD)) {
            ArrayList<ContainerInfo.PackingStepD> containerInfos = detail.packing.stepD.containerList;
            if (containerInfos != null && !containerInfos.isEmpty()) {
                for (int i = 0; i < SIZE; i++) {
                    mContainers.get(i).updateData(containerInfos.get(i), editable);
                }
            }
        } else {
            for (int i = 0; i < SIZE; i++) {
                ContainerInfo.PackingStepA stepAData = detail.packing.stepA.containerList.get(i);
                mContainers.get(i).updateBaseInfo(stepAData.containerNo, stepAData.sealNo);
            }
        }
    }

    @Override
    public boolean validateContainerData() {
        boolean validate = true;
        final int COUNT = mContainers.size();
        for (int i = 0; i < COUNT; i++) {
            // && short-circuits, so once one item fails the rest are not validated; with no
            // tracked items the result is true.
            validate = validate && mContainers.get(i).validateContainerData();
        }

        return validate;
    }

    @Override
    public List<ContainerInfo> getContainerData() {
        final int COUNT = mContainers.size();
        List<ContainerInfo> data = new ArrayList<>(COUNT);
        for (int i = 0; i < COUNT; i++) {
            data.add(mContainers.get(i).getContainerData());
        }

        return data;
    }
}
