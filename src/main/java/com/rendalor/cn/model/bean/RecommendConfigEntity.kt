/*
 * Gson-mapped button and card settings for a recommendation display, with optional avatar,
 * nickname and countdown.
 */
package com.rendalor.cn.model.bean

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so missing JSON keys leave empty strings, 0 countdown, 2 for both
 * show flags and -1 identity.
 */
data class RecommendConfigEntity(
    @SerializedName("bg_img") val bgImg: String = "",//背景图片
    @SerializedName("btn_img") val btnImg: String = "",//按钮图片
    @SerializedName("id") val id: String = "",
    @SerializedName("text") val text: String = "",//按钮文案
    @SerializedName("link") val link: Link = Link(),//按钮跳转

    @SerializedName("show_user_info") val showUserInfo: Int = 2,//是否显示头像和昵称
    @SerializedName("avatar") val avatar: String = "",//头像
    @SerializedName("nick_name") val nickName: String = "",//nickname
    @SerializedName("show_countdown") val showCountdown: Int = 2,//是否显示倒计时
    @SerializedName("countdown_seconds") val countdownSeconds: Long = 0,//倒计时时长
    @SerializedName("user_identity") val userIdentity: Int = -1,//用户身份
)
