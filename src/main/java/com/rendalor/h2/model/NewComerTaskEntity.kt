/*
 * Models a newcomer task: a task id plus a badge gift that pairs badge info with a list of hot
 * topics.
 */
package com.rendalor.h2.model

import com.rendalor.cn.model.bean.HotTopicListResultBean
import com.google.gson.annotations.SerializedName

data class NewComerTaskEntity(
    @SerializedName("task_id")
    val taskId: String = "",
    @SerializedName("badge_gift")
    val badgeGift: BadgeGif = BadgeGif()
) {
    /**
     * topicList is a var, so the topic list can be replaced after parsing.
     */
    data class BadgeGif(
        @SerializedName("badge_info")
        val badgeInfo: BadgeInfo = BadgeInfo(),
        @SerializedName("topic_list")
        var topicList: List<HotTopicListResultBean> = arrayListOf()
    )
}
