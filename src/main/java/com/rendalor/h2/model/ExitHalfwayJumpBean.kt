/*
 * Builds and carries the data used after a lesson is exited halfway.
 * uploadBean2ExitHalfwayJumpBean copies the session id, then three helpers fill the feedback,
 * analytics and recommendation fields, each choosing its values from the upload bean's mJumpType.
 * The bean is Parcelable and writes its nine fields in a fixed order that createFromParcel reads
 * back. feedbackAnalytic later sends an event built from the stored analytics fields and a chosen
 * tag.
 */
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
        // The event uses the stored sessionId as the lesson id and the caller's tag as the score
        // tag, along with the stored action type, media type and project id.
        EvaluateAnalytics.create("中途退出原因", feedbackAnalyticActionType).setMediaType(feedbackAnalyticMediaType)
            .setActionProjectId(feedbackAnalyticActionProjectId)
            .setActionLessonId(sessionId.toString()).setScoreTag(tagName).track()
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order must match the read order in createFromParcel exactly, so adding or
     * reordering a field means changing both places together.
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
                    // Arguments are read in the write order. Each !! throws NullPointerException
                    // if a string read returns null.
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

/**
 * 由[UnifyUploadBean.mJumpType]的值区分当前中途退出课程所在页面类型
 * 以便服务器收集不同页面的使用数据
 */
@Suppress("SpellCheckingInspection")
fun UnifyUploadBean.uploadBean2ExitHalfwayJumpBean() = ExitHalfwayJumpBean().apply {
    // 退出中途上传的sessionId
    sessionId = this@uploadBean2ExitHalfwayJumpBean.session_id
    // 上传退出中途反馈需要的数据
    buildUpFeedbackProps(this@uploadBean2ExitHalfwayJumpBean, this)
    // 上传退出中途返回埋点需要的数据
    buildUpFeedbackAnalyticProps(
            this@uploadBean2ExitHalfwayJumpBean.mJumpType,
            this@uploadBean2ExitHalfwayJumpBean.mIsMediation,
            this@uploadBean2ExitHalfwayJumpBean.objId.toString(),
            this
    )
    // 上传退出中途推荐课程需要的数据
    buildUpRecommendProps(this@uploadBean2ExitHalfwayJumpBean, this)
}

/**
 * Jump types 8, 10, 11 and any other unlisted value leave the feedback fields at their defaults:
 * empty strings and -1.
 */
private fun buildUpFeedbackProps(uploadBean: UnifyUploadBean, jumpBean: ExitHalfwayJumpBean) {
    when (uploadBean.mJumpType) {
        1 -> {
            /**
             * 分类列表点击训练
             */
            jumpBean.run {
                feedbackSourceName = uploadBean.mSubTitle
                feedbackSourceType = 1
                feedbackSourceId = uploadBean.sessionId.toString()
            }
        }

        2 -> {
            /**
             * 项目首页
             */
            jumpBean.run {
                // The title and subtitle are joined with an underscore, so title "A" and subtitle
                // "B" give "A_B".
                feedbackSourceName = uploadBean.mTitle + "_" + uploadBean.mSubTitle
                feedbackSourceType = 2
                feedbackSourceId = uploadBean.programId.toString()
            }
        }

        3 -> {
            /**
             * KOL项目首页
             */
            jumpBean.run {
                feedbackSourceName = uploadBean.mTitle + "_" + uploadBean.mSubTitle
                feedbackSourceType = 3
                feedbackSourceId = uploadBean.programId.toString()
            }
        }

        4 -> {  //O2: feedbackId为O2的sessionId
            jumpBean.run {
                feedbackSourceName = uploadBean.mSubTitle
                // The feedback type does not mirror the jump type here: jump type 4 reports 7.
                feedbackSourceType = 7
                feedbackSourceId = uploadBean.o2_session_id.toString()
            }
        }

        5 -> {  //tab日程
            jumpBean.run {
                feedbackSourceName = uploadBean.mSubTitle
                feedbackSourceType = 5
                feedbackSourceId = uploadBean.userScheduleId.toString()
            }
        }

        // Jump types 6 and 7 both report source type 8 and use programId.
        6, 7 -> {
            /**
             *  点击circle/from_other: 课程Item所在的专辑id
             */
            jumpBean.run {
                feedbackSourceName = uploadBean.mSubTitle
                feedbackSourceType = 8
                feedbackSourceId = uploadBean.programId.toString()
            }
        }

        9 -> { //Tab-训练-音频FM-播放/上一首/下一首
            jumpBean.run {
                feedbackSourceName = uploadBean.mSubTitle
                feedbackSourceType =0
                // This is the only case that assigns the id without calling toString().
                feedbackSourceId = uploadBean.intelligenceId

            }
        }
    }

}

private fun buildUpFeedbackAnalyticProps(
        uploadBeanJumpType: Int,
        uploadBeanIsMeditation: Boolean,
        uploadBeanObjId: String,
        jumpBean: ExitHalfwayJumpBean
) {
    jumpBean.run {
        feedbackAnalyticActionType = getAnalyticActionType(uploadBeanJumpType)
        feedbackAnalyticMediaType = if (uploadBeanIsMeditation) "audio" else "media"
        // The project id is "0" for jump types 1, 9 and 10. For any other type it is the object id
        // string, so jump type 2 with objId 15 gives "15".
        feedbackAnalyticActionProjectId =
                if (uploadBeanJumpType == 1 || uploadBeanJumpType == 10|| uploadBeanJumpType==9) "0" else uploadBeanObjId
    }
}

/**
 * 上传退出中途后推荐应用需要的反馈参数
 * sourceType如下：
 * 2——训练
 * 3——项目
 * 30——KOL项目
 * 55——计划
 */
fun buildUpRecommendProps(uploadBean: UnifyUploadBean, jumpBean: ExitHalfwayJumpBean) {
    // Each jump type maps to a recommendation source type and id. For example, jump type 3 gives
    // type 30 with programId, and jump type 4 gives type 21 with o2_session_id.
    when (uploadBean.mJumpType) {
        2, 11 -> {
            jumpBean.run {
                recommendSourceType = 3
                recommendSourceId = uploadBean.programId
            }
        }

        3 -> {
            jumpBean.run {
                recommendSourceType = 30
                recommendSourceId = uploadBean.programId
            }
        }

        4 -> {  // O2
            jumpBean.run {
                recommendSourceType = 21
                recommendSourceId = uploadBean.o2_session_id
            }
        }

        7 -> {  // 使用Plan_id，计划是特殊的课程
            jumpBean.run {
                recommendSourceType = 55
                recommendSourceId = uploadBean.programId
            }
        }

        else -> {
            // Every unlisted jump type falls back to type 2 with session_id. This covers 1, 5, 6,
            // 9 and 10, so jump type 9 is recommended by its session.
            jumpBean.run {
                recommendSourceType = 2
                recommendSourceId = uploadBean.session_id
            }

        }
    }

}

/**
 * Jump types 2 and 11 give "project", 3 gives "project_KOL" and 4 gives "O2". Any other type, such
 * as 5, gives "lesson".
 */
private fun getAnalyticActionType(uploadBeanJumpType: Int) = when (uploadBeanJumpType) {
    2, 11 -> {
        "project"
    }

    3 -> {
        "project_KOL"
    }

    4 -> {
        "O2"
    }

    else -> {
        "lesson"
    }

}
