package com.rendalor.h2.model

import android.os.Parcel
import android.os.Parcelable

import com.rendalor.h2.components.analytics.EvaluateAnalytics

/**
 * 中途退出页面 反馈问题书签
 */
data class ExitHalfwayJumpBean(var sessionId: Int = -1,
                               var feedbackSourceName: String = "",
                               var feedbackSourceType: Int = -1,
                               var feedbackSourceId: String = "",
                               var feedbackAnalyticActionType: String = "",
                               var feedbackAnalyticMediaType: String = "",
                               var feedbackAnalyticActionProjectId: String = "",
                               var recommendSourceType: Int = 0,
                               var recommendSourceId:Int = -1) : Parcelable {
    /**
     * 反馈问题 数据埋点
     */
    fun feedbackAnalytic(tagName: String) {
        // The lesson id is sessionId as text. When it is unset, the default value -1 is sent as
        // "-1".
        EvaluateAnalytics.create("中途退出原因", feedbackAnalyticActionType).setMediaType(feedbackAnalyticMediaType)
            .setActionProjectId(feedbackAnalyticActionProjectId)
            .setActionLessonId(sessionId.toString()).setScoreTag(tagName).track()
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The order of fields written here must match the order of reads in createFromParcel exactly.
     * Reordering either side, or adding a field to only one side, shifts every later value.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(sessionId)
        dest.writeString(feedbackSourceName)
        dest.writeInt(feedbackSourceType)
        dest.writeString(feedbackSourceId)
        dest.writeString(feedbackAnalyticActionType)
        dest.writeString(feedbackAnalyticMediaType);
        dest.writeString(feedbackAnalyticActionProjectId)
        dest.writeInt(recommendSourceType);
        dest.writeInt(recommendSourceId);
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ExitHalfwayJumpBean> =
            object : Parcelable.Creator<ExitHalfwayJumpBean> {
                override fun createFromParcel(source: Parcel): ExitHalfwayJumpBean {
                    // Each readString() is asserted non-null, so a parcel holding a null string
                    // throws. That holds because writeToParcel only writes the non-null String
                    // properties.
                    return ExitHalfwayJumpBean(
                        source.readInt(),
                        source.readString()!!,
                        source.readInt(),
                        source.readString()!!,
                        source.readString()!!,
                        source.readString()!!,
                        source.readString()!!,
                        source.readInt(),
                        source.readInt()
                    )
                }

                override fun newArray(size: Int): Array<ExitHalfwayJumpBean?> {
                    return arrayOfNulls(size);
                }
            }
    }
}
