/*
 * Serializable image-text content whose courses can be filtered by the selected tag, with
 * positions renumbered inside each filtered list.
 */
package com.rendalor.h2.model

import com.rendalor.cn.model.bean.Link
import java.io.Serializable

data class TcImageTextContent(
        val more: Link? = null,
        val tags: List<Tag> = emptyList(),
        val courses: List<TcImageTextCourse> = emptyList(),
        var moduleName: String = "",
        var subModuleName: String = ""
) : Serializable {
    fun init() {
        // positions are 1-based
        courses.forEachIndexed { index, it ->
            it.position = index + 1
        }
    }

    /**
     * With no tags it returns the full list unchanged; otherwise it returns a new list of the
     * courses whose tagId equals the selected tag's id.
     */
    fun getSelectedCourses(): List<TcImageTextCourse> {
        return if (tags.isEmpty()) {
            courses
        } else {
            ArrayList<TcImageTextCourse>().apply {
                val selectedTag = getSelectedTag()
                addAll(courses.filter { it.tagId == selectedTag.id })
                // The filtered list holds the same course objects, so this overwrites init's
                // numbering: matches at indexes 1 and 3 become positions 1 and 2.
                forEachIndexed { index, it -> it.position = index + 1 }
            }
        }
    }

    fun getSelectedTag(): Tag {
        // The first tag marked selected wins; if none is marked, a default Tag() is returned
        // instead.
        return tags.filter { it.selected }.getOrElse(0, { Tag() })
    }
}
