/*
 * Serializable card data holding an optional more link, a course list and mutable module names.
 */
package com.rendalor.h2.model

import com.rendalor.cn.model.bean.Link
import java.io.Serializable

data class TcCardContent(
        val more: Link? = null,
        val courses: List<TcCardCourse> = emptyList(),
        var moduleName: String = "",
        var subModuleName: String = ""
) : Serializable {
    /**
     * Until this runs every course position stays 0; for courses [a, b], a gets 1 and b gets 2.
     */
    fun init() {
        // positions are 1-based
        courses.forEachIndexed { index, it ->
            it.position = index + 1
        }
    }
}
