package com.rendalor.cn.model.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * 三方平台绑定状态实体类，键为平台类型
 */
data class BindStatusEntity(

    @SerializedName("3")
    val x3: BindStatus=BindStatus(),
    @SerializedName("4")
    val x4: BindStatus=BindStatus(),
    @SerializedName("5")
    val x5: BindStatus=BindStatus(),
    @SerializedName("8")
    val x8: BindStatus=BindStatus(),
    @SerializedName("9")
    val x9: BindStatus=BindStatus(),
    @SerializedName("11")
    val x11: BindStatus=BindStatus(),

) : Serializable
{
    /**
     * 绑定状态实体类
     *
     * @param bindStatus 绑定状态
     * @param nickname 昵称
     * @param openId 第三方平台唯一id
     * @param unionId 第三方联合登陆id
     */
    data class BindStatus(
        @SerializedName("bind_status")
        val bindStatus: Int = 0,
        @SerializedName("nickname")
        val nickname: String = "",
        @SerializedName("open_id")
        val openId: String = "",
        @SerializedName("unionid")
        val unionId: String = ""
    ): Serializable

}
