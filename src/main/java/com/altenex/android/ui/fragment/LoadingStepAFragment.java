/*
 * Loading step A lets the user pick a time in 24-hour mode; the time is copied into a text view,
 * and that text is what gets submitted. When the work detail already holds step A, reinitView
 * hides the picker and shows the stored time, and the title-bar edit button brings the picker
 * back. Submission goes through Request.submitLoadingStep with the base class's
 * mLoadingStepResponse handler.
 */
package com.altenex.android.ui.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.TimePicker;

import com.altenex.android.R;
import com.altenex.android.bean.WorkDetail;
import com.altenex.android.net.request.Request;
import com.altenex.android.widget.StepGroup;

public class LoadingStepAFragment extends StepBaseFragment implements TimePicker.OnTimeChangedListener {

    TimePicker mTimePicker;
    TextView mTimePickerResult;

    @Override
    public void inflateStepContent(ViewGroup contentContainer) {
        View.inflate(contentContainer.getContext(), R.layout.fragment_loading_step_a, contentContainer);
    }

    @Override
    protected void initSubClassView() {
        super.initSubClassView();
        mTimePickerResult = (TextView) findViewById(R.id.time_result);
        mTimePicker = (TimePicker) findViewById(R.id.time_picker);
        mTimePicker.setIs24HourView(true);
        mTimePicker.setOnTimeChangedListener(this);
    }

    @Override
    protected void reinitView() {
        super.reinitView();
        WorkDetail.Loading.StepA stepA = (WorkDetail.Loading.StepA) getBaseStepInfo();
        // If step A is stored, the picker is hidden and the stored time is shown; otherwise the
        // picker stays visible for input.
        if (stepA != null) {
            mTimePicker.setVisibility(View.GONE);
            mTimePickerResult.setText(stepA.time);
        } else {
            mTimePicker.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onSubmitBtnClick() {
        // The submitted value is the result text, not the picker's state, and nothing is sent
        // while that text is empty.
        if (!isTextEmpty(mTimePickerResult)) {
            Request.submitLoadingStep(getActivity(), getWorkDetail().id, getText(mTimePickerResult), null,
                    StepGroup.Step.A, mLoadingStepResponse);
        }
    }

    @Override
    public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
        // Minutes are zero-padded and hours are not: 9 and 5 give 9:05, and 14 and 30 give 14:30.
        mTimePickerResult.setText(String.format("%d:%02d", hourOfDay, minute));
    }

    @Override
    public int getSubmitHintTextRes() {
        return R.string.text_submit_hint_loading_step_a;
    }

    @Override
    public int getSubmitButtonTextRes() {
        return R.string.btn_submit_loading_step_a;
    }

    @Override
    public WorkDetail.BaseStepInfo getBaseStepInfo() {
        WorkDetail.Loading.StepA info = null;
        // A null anywhere along getWorkDetail(), loading or stepA is caught and returned as null,
        // which reinitView treats as a step with no stored data.
        try {
            info = getWorkDetail().loading.stepA;
        } catch (NullPointerException e) {
        }
        return info;
    }

    @Override
    boolean shouldShowTitleBarEditBtn() {
        // Editing is offered only when step A is stored, the loading step passes validation and
        // step E does not.
        return getBaseStepInfo() != null && WorkDetail.isWorkTypeStepValidate(getWorkDetail().loading) &&
                !WorkDetail.isStepValidate(getWorkDetail().loading.stepE);
    }

    @Override
    void onTitleBarEditBtnClick() {
        super.onTitleBarEditBtnClick();
        mTimePicker.setVisibility(View.VISIBLE);
        // The cast and the field read need a stored step A, which shouldShowTitleBarEditBtn
        // requires before it offers editing.
        mTimePickerResult.setText(((WorkDetail.Loading.StepA)getBaseStepInfo()).time);
    }
}
