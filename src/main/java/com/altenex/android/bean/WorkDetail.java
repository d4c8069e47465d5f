/*
 * Describes one job of a given WorkType: its site list, up to two container ids and one step
 * holder per kind of work. Each holder keeps steps A to E and works out which step comes next. A
 * step counts as done only when it is non-null and carries a WorkerInfo, the test that
 * isStepValidate applies. Packing, Loading and Delivering always return a step, while Unpack
 * returns null when its first step is missing.
 */
package com.altenex.android.bean;

import android.text.TextUtils;

import com.altenex.android.type.WorkType;
import com.altenex.android.widget.StepGroup.Step;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 装柜/拆柜/送货 实体封装
 */
public class WorkDetail implements Serializable {
    private static final long serialVersionUID = -763408459226006975L;
    public String id;
    public WorkType type;
    public ArrayList<WorkAddressInfo> worklist;
    public String containerID;// 车已领取柜子时的柜子id
    public String anotherContainerID;// 拆/装柜用，可能有两个id

    /**
     * Adds containerID and then anotherContainerID, skipping empty ones and a second id equal to
     * the first; "C1" with "C1" gives ["C1"], and null with "C2" gives ["C2"].
     */
    public ArrayList<String> getContainerIds() {
        ArrayList<String> list = new ArrayList<>(2);
        if (!TextUtils.isEmpty(containerID)) {
            list.add(containerID);
        }
        if (!TextUtils.isEmpty(anotherContainerID) && !list.contains(anotherContainerID)) {
            list.add(anotherContainerID);
        }
        return list;
    }

    /**
     * Implemented by each work kind to report the step to perform next, derived from which step
     * records are filled.
     */
    public interface WorkTypeStep {
        Step getCurrentStep();// 返回当前所该做的步骤
    }

    public Packing packing;// 装货
    public Unpack unpack;// 拆货
    public Loading loading;// 送货
    public Delivering delivering;// 交柜

    /**
     * 装货
     */
    public static class Packing implements WorkTypeStep, Serializable {
        private static final long serialVersionUID = 868097443508950526L;

        @Override
        public Step getCurrentStep() {
            // A present stepE, even without a worker, or a completed stepD puts packing at its
            // last step E.
            if (stepE != null || isStepValidate(stepD)) {
                return Step.E;
            }
            // Otherwise the latest completed step wins: a done C gives D, a done B gives C, a done
            // A gives B, and nothing done gives A. Earlier steps are not rechecked, so a done C
            // with an empty A still gives D.
            return isStepValidate(stepC) ? Step.D : isStepValidate(stepB) ? Step.C : isStepValidate(stepA) ? Step.B : Step.A;
        }

        public StepA stepA;// 送货去码头
        public BaseStepInfo stepB;// 等待装柜
        public BaseStepInfo stepC;// 装柜完成，返回仓库
        public StepD stepD;// 录入信息/上传信息
        public BaseStepInfo stepE;// 送货上码头

        /**
         * 装货第一步的实体
         */
        public static class StepA extends BaseStepInfo {
            private static final long serialVersionUID = 6769456992515732959L;
            public ArrayList<ContainerInfo.PackingStepA> containerList;
        }

        /**
         * 装货第四步的实体
         */
        public static class StepD extends BaseStepInfo {
            private static final long serialVersionUID = 2558729511836180853L;
            public ArrayList<ContainerInfo.PackingStepD> containerList;
        }
    }

    /**
     * 拆货
     */
    public static class Unpack implements WorkTypeStep, Serializable {
        private static final long serialVersionUID = 646471046445077422L;

        @Override
        public Step getCurrentStep() {
            // A missing stepA gives null rather than A, so callers must handle a null step for
            // unpacking.
            if (stepA == null) {
                return null;
            } else if (!isStepValidate(stepA)) {
                return Step.A;
            } else if (!isStepValidate(stepB)) {
                return Step.B;
            } else if (!isStepValidate(stepC)) {
                return Step.C;
            } else if (!isStepValidate(stepD)) {
                return Step.D;
            } else if (isStepValidate(stepE) && !isStepValidate(stepD)) {
                return Step.E;
            }
            return Step.E;
        }

        public StepA stepA;
        public BaseStepInfo stepB;
        public BaseStepInfo stepC;
        public BaseStepInfo stepD;
        public BaseStepInfo stepE;

        /**
         * 拆货第一步的实体
         */
        public static class StepA extends BaseStepInfo {
            private static final long serialVersionUID = -3194714476912181927L;
            public ArrayList<ContainerInfo> containerList;
        }
    }

    /**
     * 送货
     */
    public static class Loading implements WorkTypeStep, Serializable {
        private static final long serialVersionUID = -3942188942258726546L;

        @Override
        public Step getCurrentStep() {
            // Returns the first step among B, C and D that is not done, or E if all are done; A
            // and B done with C empty gives C. stepE is not consulted.
            if (isStepValidate(stepA)) {
                return isStepValidate(stepB) ? isStepValidate(stepC) ? isStepValidate(stepD) ? Step.E : Step.D : Step.C : Step.B;
            } else {
                return Step.A;
            }
        }

        public StepA stepA;// 提柜
        public BaseStepInfo stepB;// 到仓库
        public BaseStepInfo stepC;// 去客户仓库
        public BaseStepInfo stepD;// 到客户仓库
        public BasePicStepInfo stepE;// 卸货完成，返回

        /**
         * 送货第一步的实体
         */
        public static class StepA extends BaseStepInfo {
            private static final long serialVersionUID = 6731527806396971729L;
            public String time;
        }
    }

    /**
     * 交柜
     */
    public static class Delivering implements WorkTypeStep, Serializable {
        private static final long serialVersionUID = -3942188942258726546L;

        @Override
        public Step getCurrentStep() {
            // Same scan as Loading: A done with B missing gives B, and A to D all done gives E.
            if (isStepValidate(stepA)) {
                return isStepValidate(stepB) ? isStepValidate(stepC) ? isStepValidate(stepD) ? Step.E : Step.D : Step.C : Step.B;
            } else {
                return Step.A;
            }
        }

        public BasePicStepInfo stepA;
        public BasePicStepInfo stepB;
        public BaseStepInfo stepC;
        public BaseStepInfo stepD;
        public BaseStepInfo stepE;
    }

    /**
     * Completion test used by every getCurrentStep: a null step and a step without a worker both
     * count as not done.
     */
    public static boolean isStepValidate(BaseStepInfo step) {
        return step != null && step.isValidate();
    }

    /**
     * Checks presence only and looks at no step inside.
     */
    public static boolean isWorkTypeStepValidate(WorkTypeStep step) {
        return step != null;
    }

    /**
     * Base step record; isValidate ties completion to workerInfo alone, so other fields in
     * subclasses do not count.
     */
    public static class BaseStepInfo implements Serializable {
        private static final long serialVersionUID = -767159681458635342L;
        public WorkerInfo workerInfo;

        public BaseStepInfo() {
        }

        public boolean isValidate() {
            return workerInfo != null;
        }
    }

    /**
     * Step that also carries a picture URL; the URL does not affect isValidate.
     */
    public static class BasePicStepInfo extends BaseStepInfo {
        private static final long serialVersionUID = 8114904026759682775L;
        public String picUrl;
    }
}
