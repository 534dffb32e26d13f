/*
 * Holds program and session ids, a session index and an entrance string, parsed by Gson from
 * snake_case keys.
 */
package com.rendalor.h2.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * A plain class, not a data class, so equality compares references.
 */
class CalendarSessionJumpBean(
        @SerializedName("program_id")
        var programId: Int = 0,
        @SerializedName("session_id")
        var sessionId: Int = 0,
        @SerializedName("session_index")
        var sessionIndex: Int = 0,
        @SerializedName("entrance")
        var entrance: String = ""
) : Serializable
