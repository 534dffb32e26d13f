/*
 * Wraps the label_list JSON object as five keyed NPS tag lists.
 */
package com.rendalor.cn.model.bean

import com.google.gson.annotations.SerializedName

data class FeedBackNpsBean(
    @SerializedName("label_list")
    val labelList: FeedBackNpsEntity = FeedBackNpsEntity()
)
