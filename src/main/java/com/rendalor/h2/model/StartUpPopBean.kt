/*
 * Keeps one startup popup campaign per user in DataStore and decides which of its steps to hand
 * out. The campaign is stored under the StartUpPopBean class name plus uid. StepBean's class name
 * plus uid holds the step string last returned, and PersistenceUtils.startUpPopCountTimes plus uid
 * holds a count that gates showing. saveModel replaces the stored campaign only when its id or
 * updateTime changes. getPopShowModel walks ruleList by index, moving on when a step's countdown
 * and display days run out and using up one popupTimes after the last step. The bottom-banner
 * functions read the same record, and closeBottomDisPlay advances it the same way.
 */
package com.rendalor.h2.model

import com.rendalor.cn.model.bean.Link
import com.google.gson.annotations.SerializedName

import java.io.Serializable
import com.rendalor.cn.utils.CommonUtil
import com.rendalor.h2.components.datastore.DataStore
import com.rendalor.h2.model.StartUpPopBean.StepBean
import com.rendalor.h2.util.PersistenceUtils
import com.rendalor.h2.util.UserUtil

/**
 * ruleList is the ordered step list and popupTimes counts the cycles through it that remain. index
 * and showTime are local progress fields; showTime 0 means the current step's timer has not
 * started yet.
 */
data class StartUpPopBean(
    val id: String = "",
    @SerializedName("user_group_id") val userGroupId: Int = 0,
    @SerializedName("popup_which_time") val popupWhichTime: Int = 1,
    @SerializedName("popup_times") var popupTimes: Int = 1,
    @SerializedName("update_time") val updateTime: Long = 0,
    @SerializedName("rule_list") val ruleList: ArrayList<StepBean> = ArrayList(),
    var index: Int = 0,
    var showTime: Long = 0
) :
    Serializable {
    /**
     * countDown is in minutes, as every reader multiplies it by 60 * 1000. displayDays is the
     * whole-day span a step lasts after its countdown ends, and skuPaymentPage is what
     * getPopShowModel returns.
     */
    class StepBean(
        val step: String = "",
        val link: Link = Link(),
        @SerializedName("is_bottom_display") val isBottomDisplay: Boolean = false,
        @SerializedName("bottom_img") val bottomImg: String = "",
        @SerializedName("count_down") var countDown: Long = 0,
        @SerializedName("display_days") val displayDays: Int = 1,
        @SerializedName("sku_payment_page") val skuPaymentPage: NewUserPayOnBoardingBean?,
    ) : Serializable

}

/**
 * True only while the current step's countdown runs, e.g. countDown 5 and showTime 2 minutes ago
 * gives 120000 < 300000. An unstarted timer, a clock behind showTime or an index past the list
 * gives false.
 */
fun checkTiming(): Boolean {
    val startUpPopBean: StartUpPopBean? = DataStore.getInstance().get(StartUpPopBean::class.java.name + UserUtil.getUid(), StartUpPopBean::class.java)
    val index = startUpPopBean?.index ?: 0
    val ruleListSize = startUpPopBean?.ruleList?.size ?: 0
    if (ruleListSize <= index) return false
    // 判断当前还在规定时间内
    val stepBean = startUpPopBean?.ruleList?.get(index)
    return if (startUpPopBean != null && stepBean != null) {
        if (startUpPopBean.showTime == 0L) return false
        val interval: Long = System.currentTimeMillis() - startUpPopBean.showTime
        if (interval <= 0) return false
        interval < stepBean.countDown * 60 * 1000
    } else {
        false
    }
}

// 更新弹窗具体展示内容
fun saveModel(startUpPopBean: StartUpPopBean) {
    // Nothing is written when the stored campaign has the same id and updateTime, so its index,
    // showTime and popupTimes survive. A new or changed one clears the shown-step key and sets the
    // count to 1.
    val model: StartUpPopBean? = DataStore.getInstance().get(StartUpPopBean::class.java.name + UserUtil.getUid(), StartUpPopBean::class.java)
    if (model == null) {
        DataStore.getInstance().remove(StepBean::class.java.name + UserUtil.getUid())
        DataStore.getInstance().put(StartUpPopBean::class.java.name + UserUtil.getUid(), startUpPopBean)
        DataStore.getInstance().put(PersistenceUtils.startUpPopCountTimes + UserUtil.getUid(), 1)
    } else {
        // 不相等说明更换了弹窗，则需重置次数，岗位等信息
        if (model.id != startUpPopBean.id) {
            DataStore.getInstance().remove(StepBean::class.java.name + UserUtil.getUid())
            DataStore.getInstance().put(StartUpPopBean::class.java.name + UserUtil.getUid(), startUpPopBean)
            DataStore.getInstance().put(PersistenceUtils.startUpPopCountTimes + UserUtil.getUid(), 1)

        }else if(model.updateTime != startUpPopBean.updateTime){
            DataStore.getInstance().remove(StepBean::class.java.name + UserUtil.getUid())
            DataStore.getInstance().put(StartUpPopBean::class.java.name + UserUtil.getUid(), startUpPopBean)
            DataStore.getInstance().put(PersistenceUtils.startUpPopCountTimes + UserUtil.getUid(), 1)
        }
    }

}

/**
 * 记录开屏页面跳转model
 */
fun getPopShowModel(): NewUserPayOnBoardingBean? {
    // The checks before the step lookup return null without writing anything.
    if (!UserUtil.isLogin()) {
        return null
    }
    val uid = UserUtil.getUid()
    val startUpPopBean: StartUpPopBean? = DataStore.getInstance().get(StartUpPopBean::class.java.name + uid, StartUpPopBean::class.java)
    if (startUpPopBean == null || startUpPopBean.ruleList.size == 0) {
        return null
    }
    if (startUpPopBean.index >= startUpPopBean.ruleList.size) {
        return null
    }
    // saveCount is 0 when unset, e.g. popupWhichTime 2 with a stored count of 1 returns null.
    val saveCount = DataStore.getInstance().get(PersistenceUtils.startUpPopCountTimes + uid, Int::class.javaPrimitiveType)?:0
    if (startUpPopBean.popupWhichTime > saveCount) {
        return null
    }
    if (startUpPopBean.popupTimes < 1) {
        return null
    }
    // 规则弹窗集合中获取当前弹窗的展示model
    var currentStepBean = startUpPopBean.ruleList[startUpPopBean.index]
    if (startUpPopBean.showTime == 0L) {
        // showTime 为0 说明或刚更新或只是第一个，更新当前弹窗展示时间，不需要判断时间间隔
        // 首次不需要判断时间间隔，在开始统计时间
        startUpPopBean.showTime = System.currentTimeMillis()
        // The record is saved before checkShow, so the started timer persists even when checkShow
        // returns null.
        DataStore.getInstance().put(StartUpPopBean::class.java.name + uid, startUpPopBean)
        return checkShow(currentStepBean, uid)
    }
    val time: Long = System.currentTimeMillis() - startUpPopBean.showTime
    // A clock set earlier than showTime returns null instead of advancing.
    if (time <= 0) {
        return null
    }
    // e.g. countDown 10 with 4 minutes elapsed leaves 360000 ms, so the same step stays current.
    val lastTime = currentStepBean.countDown * 60 * 1000 - time
    if (lastTime > 0) {
        // 仍在倒计时时间内
        return checkShow(currentStepBean, uid)
    }
    //  是否可以展示当前弹窗或下一个的上次展示时间和当前时间必须在某天展示时间之间（当天0点到次日0点）
    val startOfDayMillis = CommonUtil.getStartOfDayMillis(startUpPopBean.showTime)
    val currentStartOfDayMillis = CommonUtil.getStartOfDayMillis(System.currentTimeMillis())
    //  计算两天有多少天，计算天数要先计算毫秒差
    val days: Int = ((currentStartOfDayMillis - startOfDayMillis) / (1000 * 3600 * 24)).toInt()
    // displayDays 1 keeps the step only while days is 0.
    if (currentStepBean.displayDays > days) {
        // 仍在展示天数内
        return checkShow(currentStepBean, uid)
    }
    // 是否还存在下一个弹窗，存在则索引加一，接着展示下一个
    if (startUpPopBean.index + 1 < startUpPopBean.ruleList.size) {
        // 索引加一 并且更新、重置展示时间，在往下个位置前进的时候不需要判断有效时间间隔
        startUpPopBean.index = startUpPopBean.index + 1
        startUpPopBean.showTime = System.currentTimeMillis()
        DataStore.getInstance().put(StartUpPopBean::class.java.name + uid, startUpPopBean)
        currentStepBean = startUpPopBean.ruleList.get(startUpPopBean.index)
        return checkShow(currentStepBean, uid)
    } else {
        // 已经执行到了最后一个
        // 更新累计展示次数
        startUpPopBean.popupTimes = startUpPopBean.popupTimes - 1
        // 重置弹窗其余信息
        startUpPopBean.index = 0
        startUpPopBean.showTime = 0L
        // 重置已展示过的step记录
        DataStore.getInstance().remove(StepBean::class.java.name + uid)
        
        DataStore.getInstance().put(StartUpPopBean::class.java.name + uid, startUpPopBean)
        // The count is reset to 1 here, while closeBottomDisPlay resets it to 0.
        DataStore.getInstance().put(PersistenceUtils.startUpPopCountTimes + uid, 1)
        if (startUpPopBean.popupTimes < 1) {
            return null
        }
        // The reset count is 1, so popupWhichTime above 1 ends this call; later calls meet the
        // same count gate.
        if (startUpPopBean.popupWhichTime > 1) {
            return null
        }
        // Starts the timer for step 0 of the new cycle and saves it.
        startUpPopBean.showTime = System.currentTimeMillis()
        DataStore.getInstance().put(StartUpPopBean::class.java.name + uid, startUpPopBean)
        currentStepBean = startUpPopBean.ruleList[startUpPopBean.index]
        return checkShow(currentStepBean, uid)
    }
}

/**
 * Only the last returned step string is kept, so a step is suppressed only when it matches that
 * one. The key is removed by saveModel and by cycle resets, so a step can come back in a new
 * cycle. A fresh step still yields null when its skuPaymentPage is null.
 */
private fun checkShow(stepBean: StartUpPopBean.StepBean, uid: String): NewUserPayOnBoardingBean? {
    // 检测是否已经展示过，根据本地记录的已经展示过的model的step
    val usedIndex = DataStore.getInstance().get(StartUpPopBean.StepBean::class.java.name + uid, String::class.java)
    if (usedIndex == stepBean.step) {
        // 已经展示过
        return null
    } else {
        // 还未展示过，进入后返回该对象
        DataStore.getInstance().put(StartUpPopBean.StepBean::class.java.name + uid, stepBean.step)
        return stepBean.skuPaymentPage
    }
}

fun getUserGroupId(): Int {
    val startUpPopBean: StartUpPopBean? = DataStore.getInstance().get(StartUpPopBean::class.java.name + UserUtil.getUid(), StartUpPopBean::class.java)
    // 0 when no campaign is stored.
    return startUpPopBean?.userGroupId?:0
}

/**
 * Uses skuPaymentPage's countDown, not the step's own. It turns minutes into milliseconds left,
 * floored at 0, on a freshly loaded copy that is not saved back. With showTime 0 the elapsed time
 * is the full clock value, so the result is 0 unless skuPaymentPage is null.
 */
fun getPopCountTime(): StepBean? {
    val startUpPopBean: StartUpPopBean? = DataStore.getInstance().get(StartUpPopBean::class.java.name + UserUtil.getUid(), StartUpPopBean::class.java)
    val index = startUpPopBean?.index ?: 0
    val ruleListSize = startUpPopBean?.ruleList?.size ?: 0
    if (ruleListSize <= index) return null
    val currentStepBean = startUpPopBean?.ruleList?.get(index)?: return null
    val lastTime = System.currentTimeMillis() - startUpPopBean.showTime
    // A clock behind showTime reports 0 remaining.
    if (lastTime <= 0) {
        currentStepBean.skuPaymentPage?.countDown = 0
        return currentStepBean
    }
    val currentTime = (currentStepBean.skuPaymentPage?.countDown?:0L) * 60 * 1000 - lastTime
    currentStepBean.skuPaymentPage?.countDown = if (currentTime>0) currentTime else 0
    return currentStepBean
}

/**
 * 检测底部浮窗展示以及出发展示弹窗间距时间是否满足条件
 */
fun getBottomDisplayModel(): Pair<StartUpPopBean, StepBean>? {
    if (!UserUtil.isLogin()) {
        return null
    }
    val uid = UserUtil.getUid()
    val startUpPopBean: StartUpPopBean? = DataStore.getInstance().get(StartUpPopBean::class.java.name + uid, StartUpPopBean::class.java)
    val index = startUpPopBean?.index ?: 0
    val ruleListSize = startUpPopBean?.ruleList?.size ?: 0
    if (ruleListSize <= index) return null
    val currentStepBean = startUpPopBean?.ruleList?.get(index)?: return null
    // Once all cycles are used up, no banner is offered.
    if (startUpPopBean.popupTimes < 1) {
        return null
    }
    if (startUpPopBean.showTime == 0L) {
        // showTime 为0 说明或刚更新或只是第一个，更新当前弹窗展示时间，不需要判断时间间隔
        return null
    }
    // Only steps flagged isBottomDisplay produce a banner.
    if (!currentStepBean.isBottomDisplay) {
        return null
    }
    val lastTime = System.currentTimeMillis() - startUpPopBean.showTime
    if (lastTime <= 0) {
        currentStepBean.countDown = 0
        return Pair(startUpPopBean, currentStepBean)
    }
    // Overwrites countDown in memory with milliseconds left, e.g. 30 minutes with 10 elapsed gives
    // 1200000. The stored record keeps minutes, since nothing is saved here.
    val time = currentStepBean.countDown * 60 * 1000 - lastTime
    currentStepBean.countDown = if (time > 0) time else 0
    return Pair(startUpPopBean, currentStepBean)
}


/**
 * 关闭底部弹窗
 */
fun closeBottomDisPlay() {
    // Advances as if the current step had expired. Before the last step it moves to the next index
    // with showTime 0, so getPopShowModel starts that step's timer. After the last step it uses up
    // one popupTimes, returns to index 0 and clears the shown-step key.
    val uid = UserUtil.getUid()
    val startUpPopBean: StartUpPopBean? = DataStore.getInstance().get(StartUpPopBean::class.java.name + uid, StartUpPopBean::class.java)
    if (startUpPopBean == null || startUpPopBean.ruleList.size == 0) {
        return
    }
    if (startUpPopBean.index >= startUpPopBean.ruleList.size) {
        return
    }
    // 是否还存在下一个弹窗，存在则索引加一，接着展示下一个
    if (startUpPopBean.index + 1 < startUpPopBean.ruleList.size) {
        // 索引加一 并且重置展示时间
        startUpPopBean.index = startUpPopBean.index + 1
        // Unlike getPopShowModel's advance, the timer is left unstarted, so getBottomDisplayModel
        // returns null for this step until getPopShowModel sets showTime.
        startUpPopBean.showTime = 0
        DataStore.getInstance().put(StartUpPopBean::class.java.name + uid, startUpPopBean)
    } else {
        // 已经执行到了最后一个
        // 更新累计展示次数
        startUpPopBean.popupTimes = startUpPopBean.popupTimes - 1
        // 重置弹窗其余信息
        startUpPopBean.index = 0
        startUpPopBean.showTime = 0
        // 重置已展示过的step记录
        DataStore.getInstance().remove(StepBean::class.java.name + uid)
        // With a count of 0, any popupWhichTime of 1 or more makes getPopShowModel return null
        // until the stored count changes.
        DataStore.getInstance().put(PersistenceUtils.startUpPopCountTimes + uid, 0)
        DataStore.getInstance().put(StartUpPopBean::class.java.name + uid, startUpPopBean)
    }
}
