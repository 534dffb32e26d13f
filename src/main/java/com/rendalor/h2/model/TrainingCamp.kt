/*
 * Holds one training camp entry that Gson parses from JSON, with @SerializedName mapping
 * snake_case keys to properties and defaults standing in for missing values. Being Serializable,
 * it needs its nested EnrollNumInfo and TCTeacherInfo values to be serializable as well.
 */
package com.rendalor.h2.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every parameter has a default, so Kotlin emits a no-arg constructor. position is the only var,
 * and since it sits in the constructor it counts in equals, hashCode and copy.
 */
data class TrainingCamp(
    @SerializedName("enroll_num_info")
    val enrollNumInfo: EnrollNumInfo = EnrollNumInfo(),
    val id: Int = 0,
    @SerializedName("tag_id")
    val tagId: String = "",
    @SerializedName("image_pad_module_big")//大图
    val imagePadModuleBig: String = "",
    @SerializedName("image_phone_module_big")//手机大图
    val imagePhoneModuleBig: String = "",
    @SerializedName("image_phone_module_small")//手机小图
    val imagePhoneModuleSmall: String = "",
    @SerializedName("img_title")
    val imgTitle: String = "",
    val order: Int = 0,
    @SerializedName("remaining_people_number")
    val remainingPeopleNumber: Int = 0,
    @SerializedName("remaining_day_number")
    val remainingDayNumber: Int = 0,
    @SerializedName("remaining_tips")
    val remainingTips: String = "",
    @SerializedName("session_name")
    val sessionName: String = "",
    @SerializedName("session_type")
    val sessionType: Int = 0,
    val style: Int = 0,
    @SerializedName("sub_title")
    val subTitle: String = "",
    @SerializedName("courses_label")
    val coursesLabel: String = "",
    @SerializedName("button_text")
    val buttonText: String = "",
    val periods: Int = 0,
    @SerializedName("teacher_info")
    val teacherInfo: List<TCTeacherInfo> = listOf(),
    var position: Int = 0

) : Serializable
