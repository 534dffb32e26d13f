/*
 * Holds a serialized "list" of feedback and maps a feel code to the matching text, hint string,
 * icon and guide string resources. Each getter uses the same five codes and falls back to the BAD
 * resource when it gets an unknown code. Only getFeelText reads a string array at run time. The
 * other getters return resource ids and leave the lookup to the caller.
 */
package com.rendalor.cn.model.bean

import com.rendalor.cn.R
import com.rendalor.cn.YogaApp
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every field has a default, so Kotlin also gives this class a no-argument constructor.
 */
data class FeedBackTagEntity(
    @SerializedName(value = "list")
    val list: FeedBackListEntity = FeedBackListEntity()
) : Serializable {

    companion object {
        /**
         * These codes are the only values the getters below tell apart. Any other Int, including
         * 0, takes the BAD path.
         */
        const val BAD = 1
        const val MIDDLE = 2
        const val GOOD = 3
        const val NOT_GOOD = 4
        const val NOT_BAD = 5

        //用户感受文案
        @JvmStatic
        fun getFeelText(feel: Int): String {
            // The array is loaded on every call. Indexes 1 to 5 are read, so
            // perception_feedback_normal must have at least six entries, or an index exception is
            // thrown. This method never reads index 0.
            val feelItems =
                YogaApp.getContext().resources.getStringArray(R.array.perception_feedback_normal)
            val feelText: String
            when (feel) {
                NOT_BAD -> {
                    feelText = feelItems[5]
                }
                NOT_GOOD -> {
                    feelText = feelItems[4]
                }
                GOOD -> {
                    feelText = feelItems[3]
                }
                MIDDLE -> {
                    feelText = feelItems[2]
                }
                BAD -> {
                    feelText = feelItems[1]
                }
                else -> {
                    // An unknown code reads the same entry as BAD, so the method always returns
                    // text and never throws for a bad code.
                    feelText = feelItems[1]
                }
            }
            return feelText
        }

        /**
         * 获取发帖页面根据用户感受的频道搜索hint
         */
        @JvmStatic
        fun getFeelCreateTopicHintRes(feel: Int): Int {
            // The BAD hint is set as the starting value, and the else branch sets it again, so any
            // code outside 1 to 5 gets the bad hint.
            var createTopicHintRes = R.string.create_topic_feedback_hint_bad
            when (feel) {
                NOT_BAD -> {
                    createTopicHintRes = R.string.create_topic_feedback_hint_not_bad
                }
                NOT_GOOD -> {
                    createTopicHintRes = R.string.create_topic_feedback_hint_not_good
                }
                GOOD -> {
                    createTopicHintRes = R.string.create_topic_feedback_hint_good
                }
                MIDDLE -> {
                    createTopicHintRes = R.string.create_topic_feedback_hint_middle
                }
                BAD -> {
                    createTopicHintRes = R.string.create_topic_feedback_hint_bad
                }
                else -> {
                    createTopicHintRes = R.string.create_topic_feedback_hint_bad
                }
            }
            return createTopicHintRes
        }

        /**
         * 获取发帖入口根据用户感受的图标
         */
        @JvmStatic
        fun getFeelIconRes(feel: Int): Int {
            // The value returned here is a drawable id, not a string id. Codes outside 1 to 5 get
            // the bad icon.
            var createTopicHintRes = R.drawable.icon_feedback_bad_normal
            when (feel) {
                NOT_BAD -> {
                    createTopicHintRes = R.drawable.icon_feedback_not_bad_normal
                }
                NOT_GOOD -> {
                    createTopicHintRes = R.drawable.icon_feedback_not_good_normal
                }
                GOOD -> {
                    createTopicHintRes = R.drawable.icon_feedback_good_normal
                }
                MIDDLE -> {
                    createTopicHintRes = R.drawable.icon_feedback_middle_normal
                }
                BAD -> {
                    createTopicHintRes = R.drawable.icon_feedback_bad_normal
                }
                else -> {
                    createTopicHintRes = R.drawable.icon_feedback_bad_normal
                }
            }
            return createTopicHintRes
        }

        //训练记录页面的 练后引导气泡
        @JvmStatic
        fun getRecordPracticeGuideRes(feel: Int): Int {
            var guideRes = R.string.record_create_topic_feedback_hint_bad
            // This when has no else branch. The BAD guide set just above is returned for any code
            // that matches no branch.
            when (feel) {
                FeedBackTagEntity.NOT_BAD -> {
                    guideRes = R.string.record_create_topic_feedback_hint_not_bad
                }
                FeedBackTagEntity.NOT_GOOD -> {
                    guideRes = R.string.record_create_topic_feedback_hint_not_good
                }
                FeedBackTagEntity.GOOD -> {
                    guideRes = R.string.record_create_topic_feedback_hint_good
                }
                FeedBackTagEntity.MIDDLE -> {
                    guideRes = R.string.record_create_topic_feedback_hint_middle
                }
                FeedBackTagEntity.BAD -> {
                    guideRes = R.string.record_create_topic_feedback_hint_bad
                }
            }
            return guideRes
        }

    }
}
