package com.rendalor.cn.module.course.plan;

public class RelatedPlanCallbacks {
    public interface DismissListener {
        /**
         * Empty by default, so implementers override it only when a dismiss matters.
         */
        default void onDismiss() {

        }
    }
}
