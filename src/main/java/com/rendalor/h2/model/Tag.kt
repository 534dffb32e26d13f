/*
 * Filter tag whose mutable selected flag decides which courses TCCourseContent returns.
 */
package com.rendalor.h2.model

import java.io.Serializable

data class Tag(
    val title: String = "",
    val id: String = "",
    var selected: Boolean = false
) : Serializable
