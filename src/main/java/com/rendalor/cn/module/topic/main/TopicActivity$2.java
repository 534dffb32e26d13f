/*
 * Cancel action paired with TopicActivity$1. It only logs the same event with the "cancel" label
 * and opens nothing.
 */
package com.rendalor.cn.module.topic.main;

import com.rendalor.cn.widget.YogaCommonDialog;
import com.tendcloud.tenddata.TCAgent;

final class TopicActivity$2 implements YogaCommonDialog.CancelAction {
    final TopicActivity activity;

    TopicActivity$2(TopicActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void perform() {
        TCAgent.onEvent(this.activity.context, "post_growthpoint_insufficientpop_show", "cancel");
    }
}
