/*
 * Holds a limited-time free offer that Gson fills from limit_type, start_time and end_time, with
 * checks on the offer's kind and time bounds.
 */
package com.rendalor.h2.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class FreeLimit(
        /**
         * 限时免费类型 0:非限免
         *             1:仅计划可以免费
         *             2:仅课程可以免费
         *             3:全部可以免费
         */
        @SerializedName("limit_type")
        val limitType: Int = 0,
        /**
         * 限时免费起始时间
         */
        @SerializedName("start_time")
        val startTime: Long = 0,
        /**
         * 限时免费结束时间
         */
        @SerializedName("end_time")
        val endTime: Long = 0) : Serializable {

    /**
     * Any non-zero type counts here, so 1, 2 and 3 all pass, while isSessionFreeLimit matches only
     * 2, not 3.
     */
    val isPlanFreeLimit: Boolean
        get() = limitType != 0

    val isSessionFreeLimit: Boolean
        get() = limitType == 2

    fun alwaysFreeLimit(): Boolean {
        // A zero start or end, as in the defaults, means the offer has no time bound.
        return startTime == 0L || endTime == 0L
    }
}
