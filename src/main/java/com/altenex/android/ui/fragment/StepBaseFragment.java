/*
 * Base for each step page in a work flow, hosted inside a StepsBaseFragment that owns the
 * WorkDetail. onViewCreated builds the shared layout, then calls inflateStepContent,
 * initSubClassView and reinitView in that order. reinitView shows either the submit area or the
 * recorded worker and date, depending on the step info. A title-bar edit button, shown when
 * shouldShowTitleBarEditBtn allows, switches back to the submit area. Every WorkDetailUpdateEvent,
 * and hiding while in edit mode, returns the step to its read-only state.
 */
package com.altenex.android.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.altenex.android.App;
import com.altenex.android.R;
import com.altenex.android.bean.WorkDetail;
import com.altenex.android.bean.WorkerInfo;
import com.altenex.android.event.WorkDetailUpdateEvent;
import com.altenex.android.net.response.SubmitDeliveringStepResponse;
import com.altenex.android.net.response.SubmitLoadingStepResponse;
import com.altenex.android.ui.TitleBarActivity;
import com.veltarex.framework.android.net.BaseResponseHandler;
import com.veltarex.framework.android.widget.view.SimpleTitleBar;

/**
 * <p>
 * 工作流程中各环节的步骤详情基类，在 {@link StepsBaseFragment}中使用
 * <p>
 * 
 * 包括各步骤提交入口，及提交后相关信息的显示
 */

public abstract class StepBaseFragment extends BaseFragment {

    Button mSubmitBtn;
    TextView mSubmitHint;
    View mWorkInfoContainer;
    TextView mWorkInfoWorker;
    View mSubmitContainer;
    TextView mWorkInfoDate;
    /**
     * true from an edit-button click until the next reinitView; it marks unsubmitted edits that
     * hiding will drop.
     */
    boolean mReEditableState = false;

    /**
     * Registration is needed so onEvent receives WorkDetailUpdateEvent.
     */
    @Override
    protected boolean isAutoRegisterEventBus() {
        return true;
    }

    @Override
    protected final int getFragmentLayoutRes() {
        return R.layout.fragment_step_base;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // A step being shown sets the title bar, since the bar is shared among steps.
        if (!hidden) {
            updateTitleBarEditBtnState(shouldShowTitleBarEditBtn());
        } else if (mReEditableState) {// 在隐藏时重置为不可编辑状态
            reinitView();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Cleared first; reinitView later shows it only if the step allows.
        updateTitleBarEditBtnState(false);
        mWorkInfoContainer = findViewById(R.id.work_info_container);
        mWorkInfoWorker = (TextView) findViewById(R.id.work_info_worker);
        mWorkInfoDate = (TextView) findViewById(R.id.work_info_date);
        mSubmitContainer = findViewById(R.id.submit_container);
        mSubmitHint = (TextView) findViewById(R.id.submit_hint);
        mSubmitBtn = (Button) findViewById(R.id.submit_btn);
        mSubmitHint.setText(getSubmitHintTextRes());
        mSubmitBtn.setText(getSubmitButtonTextRes());
        mSubmitBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onSubmitBtnClick();
            }
        });
        ViewGroup stepContent = (ViewGroup) view.findViewById(R.id.step_content);
        // Subclasses find their views in initSubClassView, so the step content has to be inflated
        // before that call.
        inflateStepContent(stepContent);
        initSubClassView();
        reinitView();
    }

    protected void initSubClassView() {

    }

    /**
     * Starts from the unsubmitted layout each time. Example: a step info with workerInfo null
     * keeps the submit area; one with a worker and date hides it and shows them.
     */
    protected void reinitView() {
        mReEditableState = false;
        WorkDetail.BaseStepInfo baseInfo = getBaseStepInfo();
        mSubmitContainer.setVisibility(View.VISIBLE);
        mWorkInfoContainer.setVisibility(View.GONE);
        if (baseInfo != null) {
            WorkerInfo info = baseInfo.workerInfo;
            if (info != null) {
                mSubmitContainer.setVisibility(View.GONE);
                mWorkInfoContainer.setVisibility(View.VISIBLE);
                mWorkInfoDate.setText(info.date);
                mWorkInfoWorker.setText(info.worker);
            }
        }
        // The title bar is shared: only the step on show sets it.
        if (!isHidden()) {
            updateTitleBarEditBtnState(shouldShowTitleBarEditBtn());
        }
    }

    protected void onEditInfo() {
        mSubmitContainer.setVisibility(View.VISIBLE);
        mWorkInfoContainer.setVisibility(View.GONE);
    }

    public abstract void inflateStepContent(ViewGroup stepContent);

    public abstract int getSubmitHintTextRes();

    public abstract void onSubmitBtnClick();

    /**
     * Every update event leaves edit mode and redraws from the current WorkDetail; hidden steps
     * leave the title bar to the one on show.
     */
    public void onEvent(WorkDetailUpdateEvent updateEvent) {
        reinitView();
    }

    public int getSubmitButtonTextRes() {
        return R.string.btn_submit;
    }

    public WorkDetail getWorkDetail() {
        // Requires the parent fragment to be a StepsBaseFragment; any other parent throws
        // ClassCastException.
        return ((StepsBaseFragment) getParentFragment()).getWorkDetail();
    }

    /**
     * The order matters: the flag is set and the submit area shown before the subclass hook
     * reloads its content, and only then is the button hidden.
     */
    private View.OnClickListener mTitleBarRightBtnClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            mReEditableState = true;
            onEditInfo();
            onTitleBarEditBtnClick();
            hideTitleBarEditBtn();
        }
    };

    private void hideTitleBarEditBtn() {
        ((TitleBarActivity) getActivity()).getTitleBar().hideRightButton();
    }

    void onTitleBarEditBtnClick() {
    }

    boolean shouldShowTitleBarEditBtn() {
        return false;
    }

    /**
     * Called on show, hide, creation and reinit so the button always follows the current step.
     */
    public void updateTitleBarEditBtnState(boolean shouldShow) {
        if (shouldShow) {
            showTitleBarEditBtn();
        } else {
            hideTitleBarEditBtn();
        }
    }

    private void showTitleBarEditBtn() {
        SimpleTitleBar titleBar = ((TitleBarActivity) getActivity()).getTitleBar();
        titleBar.setRightFirstImageButton(R.drawable.ic_titlebar_edit, R.drawable.selector_titlebar_btn);
        // Each call replaces the listener, so the bar's button acts for the step that showed it
        // last.
        titleBar.setOnRightFirstButtonClickListener(mTitleBarRightBtnClick);
    }

    public abstract WorkDetail.BaseStepInfo getBaseStepInfo();

    /**
     * Shared handler for the delivering steps: on success it replaces the delivering record and
     * publishes an update, on failure it shows the server message.
     */
    public BaseResponseHandler<SubmitDeliveringStepResponse> mDeliveringStepResponse = new BaseResponseHandler<SubmitDeliveringStepResponse>() {

        @Override
        public void onParseSuccess(SubmitDeliveringStepResponse result, String responseBody) {
            if (result.isSuccess()) {
                WorkDetail workDetail = getWorkDetail();
                workDetail.delivering = result.getData();
                publishEvent(new WorkDetailUpdateEvent(workDetail));
            } else {
                App.showShortToast(result.getMessage());
            }
        }
    };

    /**
     * Same pattern as the delivering handler, for the loading record.
     */
    public BaseResponseHandler<SubmitLoadingStepResponse> mLoadingStepResponse = new BaseResponseHandler<SubmitLoadingStepResponse>() {

        @Override
        public void onParseSuccess(SubmitLoadingStepResponse result, String responseBody) {
            if (result.isSuccess()) {
                WorkDetail workDetail = getWorkDetail();
                workDetail.loading = result.getData();
                publishEvent(new WorkDetailUpdateEvent(workDetail));
            } else {
                App.showShortToast(result.getMessage());
            }
        }
    };
}
