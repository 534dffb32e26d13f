/*
 * Holds a course content list and the pop_window string, which Gson reads from that key.
 */
package com.rendalor.h2.model

import com.google.gson.annotations.SerializedName

data class TcCourses(@SerializedName("pop_window") val popWindow: String = "",
                     val content: List<TCCourseContent> = emptyList()) : TrainingCampParent()
