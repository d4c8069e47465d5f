/*
 * Container list for packing step A, built from PackingStepAContainerInfo forms.
 * updateContainerData adds a second form when the work has several containers, collects all forms
 * into mContainers, assigns ids and titles, and fills in saved step A data by position.
 * getContainerData and validateContainerData then work only on the forms collected there.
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

public class PackingStepAContainerInfoListView extends ContainerInfoListView {

    /**
     * Empty until the first updateContainerData, so before that getContainerData returns an empty
     * list and validateContainerData returns true.
     */
    ArrayList<PackingStepAContainerInfo> mContainers = new ArrayList<>(2);

    public PackingStepAContainerInfoListView(Context context) {
        super(context);
    }

    public PackingStepAContainerInfoListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void inflateContainerInfoItemView(ViewGroup containerListContainer) {
        inflate(getContext(), R.layout.part_packing_step_a_container_info, containerListContainer);
    }

    @Override
    public void updateContainerData(WorkDetail detail, boolean editable) {
        ArrayList<String> containerIds = detail.getContainerIds();
        if (!containerIds.isEmpty()) {
            int SIZE = containerIds.size();
            // mContainers is still empty on the first call, so with two or more ids that call
            // always adds a form; later calls see two entries and do not add again.
            if (SIZE > 1 && mContainers.size() < 2) { // 多个集装箱时补充第二个集装箱的填写项
                addContainer();
            }
            // Collects every form found in this view into mContainers, once each.
            mContainers.clear();
            findContainers(mContainers, PackingStepAContainerInfo.class);
            for (int i = 0; i < SIZE; i++) {
                PackingStepAContainerInfo container = mContainers.get(i);

                // Form i gets id i, and with two ids the titles come from entries 0 and 1 of the
                // title array.
                container.setContainerId(containerIds.get(i));
                container.setContainerTitle(getContainerTitle(SIZE, i));
            }

            // bind data
            if (detail.packing != null && WorkDetail.isStepValidate(detail.packing.stepA)) {
                ArrayList<ContainerInfo.PackingStepA> containerInfos = detail.packing.stepA.containerList;
                if (containerInfos != null && !containerInfos.isEmpty()) {
                    for (int i = 0; i < SIZE; i++) {
                        // Saved entries are matched to forms by list position, the same order as
                        // the container ids.
                        mContainers.get(i).updateData(containerInfos.get(i), editable);
                    }
                }
            }
        }
    }

    @Override
    public List<ContainerInfo> getContainerData() {
        int COUNT = mContainers.size();
        List<ContainerInfo> data = new ArrayList<>(COUNT);
        for (int i = 0; i < COUNT; i++) {
            data.add(mContainers.get(i).getContainerData());
        }
        return data;
    }

    @Override
    public boolean validateContainerData() {
        boolean validate = true;
        for (int i = 0, COUNT = mContainers.size(); i < COUNT; i++) {
            // Once one form fails, the && short-circuits and later forms are not checked.
            validate = validate && mContainers.get(i).validateContainerData();
        }
        return validate;
    }

}
