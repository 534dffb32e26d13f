/*
 * Per-user plan schedule progress: a join flag, a session index and an upload time.
 */
package com.rendalor.h2.model

import com.rendalor.h2.util.UserUtil
import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * user_id keeps its own name as its JSON key and defaults to UserUtil.getUid() when omitted.
 */
data class PlanSchedule(
        @SerializedName("is_join")
        var isJoin: Boolean = false,
        @SerializedName("session_index")
        var sessionIndex: Int = 0,
        @SerializedName("upload_time")
        var uploadTime: Long = 0,
        val user_id: String = UserUtil.getUid()
) : Serializable
