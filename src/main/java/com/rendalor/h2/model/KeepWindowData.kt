/*
 * Decides whether a popup should appear, using two counters stored in DataStore under keys built
 * from the user id and this id. One counts calls and the other counts how often the popup was
 * shown.
 */
package com.rendalor.h2.model

import com.rendalor.h2.components.datastore.DataStore
import com.rendalor.h2.util.UserUtil
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class KeepWindowData(
    val id: Int = -1 /*id*/,
    @SerializedName("alert_count")
    val alertCount: Int = -1 /*弹窗触发次数*/,
    @SerializedName("alert_count_limit")
    val alertCountLimit: Int = 0 /*弹窗触发次数上限*/,
) : Serializable {

    fun showWindow(): Boolean {
        // Once the shown count reaches alertCountLimit, the method returns false without advancing
        // the call counter.
        var showWindowTimes: Int = DataStore.instance.get("alert_count_limit" + UserUtil.getUid() + "_" + this.id, Int::class.java)
            ?: 0
        if (showWindowTimes >= this.alertCountLimit) {
            return false
        }
        //到达下次要显示的次数
        var nextShowWindowTimes: Int = DataStore.instance.get("alert_count_" + UserUtil.getUid() + "_" + this.id, Int::class.java)
            ?: 0
        nextShowWindowTimes += 1
        // With alertCount 3 and a stored count of 1, the count becomes 2 and nothing shows; the
        // next call reaches 3, shows it and raises the shown count. The call counter is not reset,
        // so later calls keep showing until the limit is reached.
        if (nextShowWindowTimes >= this.alertCount) {
            DataStore.instance.put("alert_count_" + UserUtil.getUid() + "_" + this.id, nextShowWindowTimes)
            showWindowTimes++
            DataStore.instance.put("alert_count_limit" + UserUtil.getUid() + "_" + this.id, showWindowTimes)
            return true
        } else {
            DataStore.instance.put("alert_count_" + UserUtil.getUid() + "_" + this.id, nextShowWindowTimes)
        }
        return false
    }

    // 测试用，每次都弹窗
    fun showWindowTest(): Boolean {
        return true
    }
}
