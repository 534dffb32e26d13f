/*
 * One image-text course; Gson maps the tag_id and link_info keys to tagId and linkInfo.
 */
package com.rendalor.h2.model

import com.rendalor.cn.model.bean.Link
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * getSelectedCourses compares tagId with the selected tag's id and rewrites position for each
 * match.
 */
data class TcImageTextCourse(val id: String = "",
                             @SerializedName("tag_id") val tagId: String = "",
                             val image: String = "",
                             val describe: String = "",
                             @SerializedName("link_info") val linkInfo: Link = Link(),
                             var position: Int = 0) : Serializable {
}
