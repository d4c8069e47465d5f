/*
 * Holds a vertical list of container entry forms and passes photo events on to them. The
 * constructor inflates the frame and then the first form through the abstract
 * inflateContainerInfoItemView. Each later onClick or addContainer appends one more form and
 * rebinds the stored take-photo listener. Subclasses fill, read and check the forms through the
 * other abstract methods, using findContainers to collect them and getContainerTitle to label
 * them.
 */
package com.altenex.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.altenex.android.R;
import com.altenex.android.bean.ContainerInfo;
import com.altenex.android.bean.WorkDetail;

import java.util.ArrayList;
import java.util.List;

public abstract class ContainerInfoListView extends LinearLayout implements View.OnClickListener, OnTakePhotoCallback {

    private String[] mContainerTitles;

    private TakePhotoView.OnTakePhotoListener mTakePhotoListener;

    private LinearLayout mContainerListContainer;

    public ContainerInfoListView(Context context) {
        this(context, null);
    }

    public ContainerInfoListView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setOrientation(LinearLayout.VERTICAL);

        mContainerTitles = getResources().getStringArray(R.array.container_title);
        inflate(context, R.layout.widget_container_info_list_view, this);

        mContainerListContainer = (LinearLayout) findViewById(R.id.container_list_container);

        // Runs the subclass override from this constructor, before the subclass's own field
        // initializers have run, so overrides must not depend on subclass fields.
        inflateContainerInfoItemView(mContainerListContainer);
    }

    public abstract void inflateContainerInfoItemView(ViewGroup containerListContainer);

    public abstract void updateContainerData(WorkDetail detail, boolean editable);

    public abstract List<ContainerInfo> getContainerData();

    public abstract boolean validateContainerData();

    public void addContainer() {
        onClick(null);
    }

    @Override
    public void onClick(View v) {
        inflateContainerInfoItemView(mContainerListContainer);
        // Rebinding covers the form just added, and the earlier forms are given the same listener
        // again.
        bindTakePhotoListener();
    }

    @Override
    public void setOnTakePhotoListener(TakePhotoView.OnTakePhotoListener l) {
        this.mTakePhotoListener = l;
        bindTakePhotoListener();
    }

    private void bindTakePhotoListener() {
        // bind take photo listener
        if (mTakePhotoListener != null) {
            // Only direct children of the list container that implement OnTakePhotoCallback are
            // reached, and nothing is bound while no listener has been set.
            for (int i = 0, COUNT = mContainerListContainer.getChildCount(); i < COUNT; i++) {
                View v = mContainerListContainer.getChildAt(i);
                if (v instanceof OnTakePhotoCallback) {
                    ((OnTakePhotoCallback) v).setOnTakePhotoListener(mTakePhotoListener);
                }
            }
        }
    }

    @Override
    public void onTakePhotoSuccess(int requestCode, String localPicUri) {
        // Every result goes to each direct child callback along with its request code.
        for (int i = 0, COUNT = mContainerListContainer.getChildCount(); i < COUNT; i++) {
            View v = mContainerListContainer.getChildAt(i);
            if (v instanceof OnTakePhotoCallback) {
                ((OnTakePhotoCallback) v).onTakePhotoSuccess(requestCode, localPicUri);
            }
        }
    }

    protected <T extends ViewGroup> void findContainers(ArrayList<T> containers,
            Class<? extends ViewGroup> cls) {
        findContainers(this, containers, cls);
    }

    @SuppressWarnings("unchecked")
    private <T extends ViewGroup> void findContainers(View root, ArrayList<T> containers,
            Class<? extends ViewGroup> cls) {
        // Depth-first search in layout order; once a view matches cls it is added and its children
        // are not searched, so a match nested inside a match is not collected.
        if (root instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) root;
            if (cls.isInstance(vg)) {
                containers.add((T) vg);
            } else {
                for (int i = 0, COUNT = vg.getChildCount(); i < COUNT; i++) {
                    findContainers(vg.getChildAt(i), containers, cls);
                }
            }
        }
    }

    protected String getContainerTitle(int size, int index) {
        // With more than one container the titles cycle through the resource array, so index 4
        // with 3 titles picks entry 1; a single container gets the single-box text whatever the
        // index.
        return size > 1 ? mContainerTitles[index % mContainerTitles.length] : getContext()
                .getString(R.string.text_single_box);
    }
}
