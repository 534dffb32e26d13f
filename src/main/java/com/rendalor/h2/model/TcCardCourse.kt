/*
 * One course entry of a card; Gson reads linkInfo from the link_info key.
 */
package com.rendalor.h2.model

import com.rendalor.cn.model.bean.Link
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * position stays 0 until TcCardContent.init numbers it from 1.
 */
data class TcCardCourse(val id: String = "",
                        val image: String = "",
                        @SerializedName("link_info") val linkInfo: Link = Link(),
                        var position: Int = 0) : Serializable {
}
