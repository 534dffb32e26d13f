/*
 * Open Serializable base with name, subtitle, type and order; sub_title maps through Gson.
 */
package com.rendalor.h2.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

open class TrainingCampParent(
    val name: String = "",
    @SerializedName("sub_title")
    val subTitle: String = "",
    val type: Int = 0,
    val order: Int = 0
) : Serializable
