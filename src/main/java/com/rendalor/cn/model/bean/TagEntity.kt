/*
 * Serializable tag group whose detail list can be capped and extended.
 */
package com.rendalor.cn.model.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class TagEntity(
    @SerializedName("desc")
    val desc: String = "",
    @SerializedName("list")
    val detailList: ArrayList<TagDetailEntity> = arrayListOf(),
    var editTextContent: String = "",
    var type: Int = 0
) : Serializable {

    fun dealOther() {
        // Clearing the subList removes items 6 onward from detailList itself. Example: 9 items
        // become 6, plus the appended item gives 7.
        if (detailList.size > 6) {
            val newList = detailList.subList(6, detailList.size)
            newList.clear()
        }
        detailList.add(TagDetailEntity(name = "其他"))
    }
}
