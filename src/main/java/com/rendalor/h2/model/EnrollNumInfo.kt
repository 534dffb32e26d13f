/*
 * Serializable holder for the addon_enroll_num JSON value, defaulting to 0.
 */
package com.rendalor.h2.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class EnrollNumInfo(
        @SerializedName("addon_enroll_num") val addonEnrollNum : Int = 0// 共练 or 同学数量
) : Serializable
