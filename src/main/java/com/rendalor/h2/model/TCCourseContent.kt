/*
 * Holds one course module's training camps, optional filter tags and mutable view state. Camps are
 * numbered from 1: init numbers the whole list, while getSelectedCourses numbers only the camps
 * under the selected tag.
 */
package com.rendalor.h2.model

import com.rendalor.cn.model.bean.Link
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class TCCourseContent(
    val name: String = "",
    val introduction: String = "",
    @SerializedName("label_title")
    val labelTitle: String = "",
    val order: Int = 0,
    val more: Link? = null,
    val courses: List<TrainingCamp> = listOf(),
    val tags: List<Tag> = listOf(),
    var index: Int = 0,
    var isFirstBean: Boolean = false,
    var moduleName: String = "",
    var subModuleName: String = "",
    var isTag: Boolean = false
) : Serializable {
    fun init() {
        courses.forEachIndexed { index, trainingCamp ->
            trainingCamp.position = index + 1
        }
    }

    fun getSelectedCourses(): List<TrainingCamp> {
        if (tags.isEmpty()) return courses
        val selectedTag = getSelectedTag()
        // The filter returns the same camp objects and overwrites their shared position. With
        // A(tag x), B(tag y), C(tag x) and x selected, A becomes 1 and C becomes 2.
        return courses.filter { it.tagId == selectedTag.id }.also { list ->
            list.forEachIndexed { index, trainingCamp -> trainingCamp.position = index + 1 }
        }
    }

    fun getSelectedTag(): Tag {
        // With no selected tag, this falls back to a default Tag, so only camps whose tagId
        // matches that tag's id remain.
        return tags.firstOrNull { it.selected } ?: Tag()
    }

}
