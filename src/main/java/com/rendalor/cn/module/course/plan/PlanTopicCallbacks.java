/*
 * Declares a topic click callback; onTopicSelected defaults to doing nothing, so implementers may
 * skip it.
 */
package com.rendalor.cn.module.course.plan;

import com.rendalor.cn.model.bean.Topic;

public class PlanTopicCallbacks {
    public interface TopicClickListener {
        void clickItem(Topic topic, int i);

        default void onTopicSelected(Topic topic) {

        }
    }
}
