/*
 * A horizontally scrolling row of five step buttons that stays hidden until initWorkTypeAndStep
 * labels them from a WorkType and sets the current step. Steps up to the current one are enabled
 * and later ones are disabled. One button at a time is marked selected, by setCurrentStep or by a
 * click, and each selection is reported to the registered listener. A click is mapped to a step
 * through the id of the clicked button's parent StepButton.
 */
package com.altenex.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;

import com.altenex.android.R;
import com.altenex.android.type.WorkType;

public class StepGroup extends HorizontalScrollView implements View.OnClickListener {
    private Button mStepABtn;
    private Button mStepBBtn;
    private Button mStepCBtn;
    private Button mStepDBtn;
    private Button mStepEBtn;

    private OnStepSelectedListener mStepSelectedListener;

    public StepGroup(Context context) {
        this(context, null);
    }

    public StepGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StepGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflate(context, R.layout.widget_step_group, this);

        mStepABtn = ((StepButton)findViewById(R.id.step_btn_a)).getInternalButton();
        mStepBBtn = ((StepButton)findViewById(R.id.step_btn_b)).getInternalButton();
        mStepCBtn = ((StepButton)findViewById(R.id.step_btn_c)).getInternalButton();
        mStepDBtn = ((StepButton)findViewById(R.id.step_btn_d)).getInternalButton();
        mStepEBtn = ((StepButton)findViewById(R.id.step_btn_e)).getInternalButton();

        mStepABtn.setOnClickListener(this);
        mStepBBtn.setOnClickListener(this);
        mStepCBtn.setOnClickListener(this);
        mStepDBtn.setOnClickListener(this);
        mStepEBtn.setOnClickListener(this);

        // It stays hidden until initWorkTypeAndStep runs; setType and setCurrentStep on their own
        // do not show it.
        setVisibility(INVISIBLE);
    }

    public void initWorkTypeAndStep(WorkType type, Step step) {
        setType(type);
        setCurrentStep(step);
        setVisibility(VISIBLE);
    }

    public void setType(WorkType type) {
        mStepABtn.setText(type.stepA.stepTextRes);
        mStepBBtn.setText(type.stepB.stepTextRes);
        mStepCBtn.setText(type.stepC.stepTextRes);
        mStepDBtn.setText(type.stepD.stepTextRes);
        // A work type without a fifth step hides that button with INVISIBLE, which keeps its space
        // in the row.
        if (type.stepE != null) {
            mStepEBtn.setVisibility(VISIBLE);
            mStepEBtn.setText(type.stepE.stepTextRes);
        } else {
            mStepEBtn.setVisibility(INVISIBLE);
        }
    }

    public void setCurrentStep(Step step) {
        mStepABtn.setEnabled(false);
        mStepBBtn.setEnabled(false);
        mStepCBtn.setEnabled(false);
        mStepDBtn.setEnabled(false);
        mStepEBtn.setEnabled(false);

        // The cases have no break, so a step enables itself and every earlier one: D enables D, C,
        // B and A. NONE matches no case and leaves all five disabled.
        switch (step) {
            case E:
            mStepEBtn.setEnabled(true);
            case D:
            mStepDBtn.setEnabled(true);
            case C:
            mStepCBtn.setEnabled(true);
            case B:
            mStepBBtn.setEnabled(true);
            case A:
            mStepABtn.setEnabled(true);
        }

        // This selects and notifies, so setCurrentStep always calls the listener; for NONE the A
        // button is marked selected while the listener receives NONE.
        setSelectedStep(step);
    }

    @Override
    public void onClick(View v) {
        // The listener sits on the inner Button, so the id of its parent StepButton picks the
        // step; any other id, step_btn_a included, falls to A.
        int id = ((View) v.getParent()).getId();
        switch (id) {
            case R.id.step_btn_b:
                setSelectedStep(Step.B);
                break;
            case R.id.step_btn_c:
                setSelectedStep(Step.C);
                break;
            case R.id.step_btn_d:
                setSelectedStep(Step.D);
                break;
            case R.id.step_btn_e:
                setSelectedStep(Step.E);
                break;
            default:
                setSelectedStep(Step.A);
                break;
        }
    }

    public void setSelectedStep(Step step) {
        mStepABtn.setSelected(false);
        mStepBBtn.setSelected(false);
        mStepCBtn.setSelected(false);
        mStepDBtn.setSelected(false);
        mStepEBtn.setSelected(false);

        // All five are cleared before one is marked, so exactly one button is selected after each
        // call.
        getButtonByStep(step).setSelected(true);
        setSelectedStep(step, true);
    }

    /**
     * NONE and A both map to the A button through the default case.
     */
    private Button getButtonByStep(Step step) {
        Button button;
        switch (step) {
            case B:
            button = mStepBBtn;
                break;
            case C:
            button = mStepCBtn;
                break;
            case D:
            button = mStepDBtn;
                break;
            case E:
            button = mStepEBtn;
                break;
            default:
            button = mStepABtn;
                break;
        }
        return button;
    }

    /**
     * Only notifies the listener and changes no button state; with notifyListener false it does
     * nothing.
     */
    public void setSelectedStep(Step step, boolean notifyListener) {
        if (notifyListener && mStepSelectedListener != null) {
            mStepSelectedListener.onStepSelected(step);
        }
    }

    public void setOnStepSelectedListener(StepGroup.OnStepSelectedListener l) {
        mStepSelectedListener = l;
    }

    public interface OnStepSelectedListener {
        void onStepSelected(Step selectedStep);
    }

    public enum Step {
        NONE, A, B, C, D, E
    }
}
