/*
 * Describes each kind of work as a fixed five-step flow. Every constant holds a string resource
 * used as its flag, plus steps A to E, each pairing a step label resource with the Fragment class
 * for that step. Two static helpers split the constants into an FCL group (packing, unpack) and an
 * LCL group (loading, delivering).
 */
package com.altenex.android.type;

import android.support.v4.app.Fragment;

import com.altenex.android.R;
import com.altenex.android.ui.fragment.DeliveringStepAFragment;
import com.altenex.android.ui.fragment.DeliveringStepBFragment;
import com.altenex.android.ui.fragment.DeliveringStepCFragment;
import com.altenex.android.ui.fragment.DeliveringStepDFragment;
import com.altenex.android.ui.fragment.DeliveringStepEFragment;
import com.altenex.android.ui.fragment.LoadingStepAFragment;
import com.altenex.android.ui.fragment.LoadingStepBFragment;
import com.altenex.android.ui.fragment.LoadingStepCFragment;
import com.altenex.android.ui.fragment.LoadingStepDFragment;
import com.altenex.android.ui.fragment.LoadingStepEFragment;
import com.altenex.android.ui.fragment.PackingStepAFragment;
import com.altenex.android.ui.fragment.PackingStepBFragment;
import com.altenex.android.ui.fragment.PackingStepCFragment;
import com.altenex.android.ui.fragment.PackingStepDFragment;
import com.altenex.android.ui.fragment.PackingStepEFragment;
import com.altenex.android.ui.fragment.UnpackStepAFragment;
import com.altenex.android.ui.fragment.UnpackStepBFragment;
import com.altenex.android.ui.fragment.UnpackStepCFragment;
import com.altenex.android.ui.fragment.UnpackStepDFragment;
import com.altenex.android.ui.fragment.UnpackStepEFragment;

/**
 * 工作类型
 */
public enum WorkType {
    /** 装箱 */
    packing(R.string.text_work_type_packing_flag,
            new Extra(R.string.packing_step_a, PackingStepAFragment.class),
            new Extra(R.string.packing_step_b, PackingStepBFragment.class),
            new Extra(R.string.packing_step_c, PackingStepCFragment.class),
            new Extra(R.string.packing_step_d, PackingStepDFragment.class),
            new Extra(R.string.packing_step_e, PackingStepEFragment.class)),
    /** 拆箱 */
    unpack(R.string.text_work_type_unpack_flag,
            new Extra(R.string.unpack_step_a, UnpackStepAFragment.class),
            new Extra(R.string.unpack_step_b, UnpackStepBFragment.class),
            new Extra(R.string.unpack_step_c, UnpackStepCFragment.class),
            new Extra(R.string.unpack_step_d, UnpackStepDFragment.class),
            new Extra(R.string.unpack_step_e, UnpackStepEFragment.class)),
    /** 送货 */
    delivering(R.string.text_work_type_delivering_flag,
            new Extra(R.string.delivering_step_a, DeliveringStepAFragment.class),
            new Extra(R.string.delivering_step_b, DeliveringStepBFragment.class),
            new Extra(R.string.delivering_step_c, DeliveringStepCFragment.class),
            new Extra(R.string.delivering_step_d, DeliveringStepDFragment.class),
            new Extra(R.string.delivering_step_e, DeliveringStepEFragment.class)),
    /** 提货 */
    loading(R.string.text_work_type_loading_flag,
            new Extra(R.string.loading_step_a, LoadingStepAFragment.class),
            new Extra(R.string.loading_step_b, LoadingStepBFragment.class),
            new Extra(R.string.loading_step_c, LoadingStepCFragment.class),
            new Extra(R.string.loading_step_d, LoadingStepDFragment.class),
            new Extra(R.string.loading_step_e, LoadingStepEFragment.class)),
    /**
     * The lone semicolon ends the constant list. A new work type goes above it and must pass a
     * flag and exactly five steps to match the constructor.
     */
    ;
    /** 标注 */
    public int flag;

    /**
     * Steps A to E are separate fields rather than an array, so every type has exactly five steps.
     * Adding a step means a new field, a new constructor parameter and a new argument in each
     * constant.
     */
    public Extra stepA;
    public Extra stepB;
    public Extra stepC;
    public Extra stepD;
    public Extra stepE;

    /**
     * Stores the arguments as given; nothing here rejects a null step.
     */
    WorkType(int flag, Extra stepA, Extra stepB, Extra stepC, Extra stepD, Extra stepE) {
        this.flag = flag;
        this.stepA = stepA;
        this.stepB = stepB;
        this.stepC = stepC;
        this.stepD = stepD;
        this.stepE = stepE;
    }

    /**
     * 获得所有FCL类型的工作
     * @return
     */
    public static WorkType[] getFclWorkType() {
        // A new array is built on each call, so a caller can reorder or overwrite it without
        // affecting other callers or the enum.
        return new WorkType[]{packing, unpack};
    }

    /**
     * 获得所有LCL类型的工作
     * @return
     */
    public static WorkType[] getLclWorkType() {
        // Builds the same kind of per-call copy as above, listing loading before delivering, which
        // is the reverse of their declaration order.
        return new WorkType[]{loading, delivering};
    }

    /**
     * Pairs one step's label resource with its Fragment class. Each instance is shared through the
     * enum constant that holds it, so its public fields are seen by every caller.
     */
    public static class Extra {
        /** 该步骤对应的文本显示 */
        public int stepTextRes;
        /** 该步骤对应对于的Fragment类 */
        public Class<? extends Fragment> stepFragmentClazz;

        /**
         * The constructor is private but reachable from WorkType, which encloses this class, so
         * only code inside WorkType can create steps.
         */
        private Extra(int stepTextRes, Class<? extends Fragment> stepFragmentClazz) {
            this.stepTextRes = stepTextRes;
            this.stepFragmentClazz = stepFragmentClazz;
        }
    }

}
