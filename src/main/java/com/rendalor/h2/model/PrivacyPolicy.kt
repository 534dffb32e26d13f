/*
 * Carries a privacy policy update notice and tracks whether its popup is pending: isNotify reads a
 * stored flag keyed by updateTime, and notified writes false to it, so each new updateTime stays
 * pending until notified runs.
 */
package com.rendalor.h2.model

import com.rendalor.h2.util.PersistenceUtils
import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class PrivacyPolicy(
    /**
     * 隐私协议发送更新的时间
     */
    @SerializedName("update_time")
    val updateTime : Long = 0,
    /**
     * 隐私协议更新的时候后台需要展示的内容
     */
    @SerializedName("notify_content")
    val notifyContent : String = ""
) : Serializable {
    /*
     * 再 notifyContent 存在且 更新时间 不为0的前提下 判断 有没有弹过窗
     * */
    fun isNotify() : Boolean {
        // A zero updateTime or empty content means there is no notice, so this returns false
        // without reading storage.
        return if (updateTime != 0L && notifyContent.isNotEmpty()){
            // The flag defaults to true, so an updateTime that was never stored counts as pending.
            return PersistenceUtils.getBoolean3("two_launch_privacy_policy_notify$updateTime",true)
        }else{
            false
        }
    }

    /*
    * 弹过隐私窗口之后还原
    * */
    fun notified(){
        PersistenceUtils.putBoolean("two_launch_privacy_policy_notify$updateTime", false)
    }
}
