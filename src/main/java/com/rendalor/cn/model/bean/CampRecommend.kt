package com.rendalor.cn.model.bean

import com.google.gson.annotations.SerializedName

/**
 * Description :一键入营推荐实体
 */
data class CampRecommend (

    @SerializedName("logo_cover")
    val logoCover:String="",
    @SerializedName("o2_session_id")
    val o2SessionId:Int=0,
    @SerializedName("program_id")
    val programId:Int=0,
    @SerializedName("title")
    val title:String=""
)
