/*
 * Gson-mapped data for one training plan, plus client-side logic for access, free-limit display
 * and practice progress. The getters for sessions and fileLength derive values on each read:
 * sessions gets download resources filled in, and fileLength is summed from the sessions. Access
 * checks split on seriesType 2 (isKol), which uses purchasePermission, against other plans, which
 * use resourceLevel. Progress state lives in programSchedule, practiceTimes and each session's
 * finish flag. updateProgramSchedule writes that state and getPlanSchedule reads it.
 */
package com.rendalor.h2.model

import android.text.TextUtils
import com.rendalor.cn.model.bean.CoachInfo
import com.rendalor.cn.module.course.session.SessionHelper
import com.rendalor.cn.utils.CommonUtil
import com.rendalor.cn.utils.StartupConfigManager
import com.rendalor.h2.util.SpUtil
import com.rendalor.h2.util.UserUtil
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * sessions and fileLength are declared in the class body, so they are left out of the generated
 * equals, hashCode, toString and copy.
 */
data class Plan(
    @SerializedName("program_id") val programId: Int = 0,
    @SerializedName("logo_detail") val logoDetail: String = "",
    @SerializedName("preview_url") val previewUrl: String = "",
    val title: String = "",
    @SerializedName("session_count") val sessionCount: Int = 0,
    val calorie: Int = 0,
    @SerializedName("practice_person") val practicePerson: Int = 0,
    @SerializedName("resource_level") val resourceLevel: Int = 0,
    @SerializedName("free_limit") val freeLimit: FreeLimit = FreeLimit(),
    val permission: Permission = Permission(),
    @SerializedName("is_trail") val isTrail: Boolean = false,
    @SerializedName("label_list") val labelList: List<String> = emptyList(),
    val description: String = "",
    @SerializedName("practice_effect") val practiceEffect: String = "",
    @SerializedName("practice_suggest") val practiceSuggest: String = "",
    @SerializedName("equipment_list") val equipmentList: List<Equipment> = emptyList(),
    @SerializedName("detail_page_operate") val detailPageOperate: DetailPageOperate = DetailPageOperate(),
    @SerializedName("practice_times") var practiceTimes: Int = 0,
    @SerializedName("program_schedule") var programSchedule: PlanSchedule = PlanSchedule(),
    @SerializedName("share_info") val shareInfo: ShareInfo = ShareInfo(),
    @SerializedName("series_type") val seriesType: Int = 1,
    @SerializedName("content_type") val contentType: Int = 1,
    @SerializedName("partner_info") val partnerInfo: PartnerInfo = PartnerInfo(),
    @SerializedName("language_switch") val languageSwitch: Int = 2,
    @SerializedName("kol_price") val kolPrice: KolPrice = KolPrice(),
    @SerializedName("coach_info") val coachInfo: CoachInfo = CoachInfo(),
    @SerializedName("short_video") val shortVideo: String = "",
    @SerializedName("rich_content") val richContent: String = "",
    @SerializedName("purchase_permission") val purchasePermission: Int = 0,
    @SerializedName("pre_sale") val preSale: PreSale = PreSale(),
    @SerializedName("is_first_train") val isFirstTrain: Boolean = false,
    @SerializedName("has_valid_voucher") var hasValidVoucher: Boolean = false,
    @SerializedName("logo_cover") val logoCover: String = "",
    @SerializedName("is_new") val isNew: Boolean = false,
    var actionSource: Int = 0,
    var mResourceLevelList: ClientConfig.ResourceLevelList? = null,
    var cache: Boolean = false,
    var isShareTrialActivity: Int = 0,
    var selected: Boolean = false,
    /**
     * 限免标签
     */
    @SerializedName("free_limit_tag")val freeLimitTag: Int = 0,

    @SerializedName("tag") val tag: Int =0,

    ) : Serializable {

    /** 课程列表，首个课程无下载资源时为全部课程补全下载资源 */
    var sessions: List<Session> = emptyList()
        get() {
            // Returning an empty list here keeps the field[0] read below from failing.
            if (field.isEmpty()) return field
            // Only the first session's resource id is checked; when it is null or empty, every
            // session gets a resource appended, keyed by programId.
            val objId = field[0].downloadWrapper.resourceObjId
            if (objId.isNullOrEmpty()) {
                val resourceType = if (isKol()) 3 else 2
                field.forEach { session ->
                    session.appendDownloadResource(resourceType, programId.toString())
                }
            }
            return field
        }

    /** 文件总大小，未设置（小于 0）时按课程累加 */
    var fileLength: Long = -1L
        get() {
            // -1 marks "not set"; a stored 0 or larger value is returned unchanged.
            var size = field
            if (size < 0) {
                size = 0
                // The sum is recomputed on every read and never stored; for example, sessions of
                // 10 and 20 give 30.
                sessions.forEach { session -> size += session.fileLength }
            }
            return size
        }

    fun initIndex() {
        var index = 0
        // The pre-increment makes indexes one-based, so three sessions get 1, 2 and 3.
        sessions.forEach { session -> session.index = ++index }
    }

    fun isVip() = resourceLevel == 1

    fun isKol() = seriesType == 2

    fun isJoin() = programSchedule.isJoin

    // Both branches pass the remaining count; the kol branch weighs purchasePermission, the other
    // weighs resourceLevel.
    fun isCanUse(): Boolean {
        return if (isKol()) {
            SessionHelper.isUnlocked(freeLimit.limitType, purchasePermission, permission.remain_num)
        } else {
            SessionHelper.isFreeAccessible(freeLimit.limitType, resourceLevel, permission.remain_num)
        }
    }

    /** 是否展示限免标签 */
    fun showXmIcon(): Boolean {
        // The icon needs an active plan free limit, and then either a logged-out user or a user
        // who lacks other access: for kol plans, not purchased and no remaining count; otherwise,
        // a VIP plan, a non-VIP user and no remaining count.
        return if (isKol()) {
            (freeLimit.isPlanFreeLimit &&
                    (!UserUtil.isLogin() ||
                            (purchasePermission != 1 && permission.remain_num == 0)))
        } else {
            (freeLimit.isPlanFreeLimit &&
                    (!UserUtil.isLogin() ||
                            (isVip() && !UserUtil.isVip() && permission.remain_num == 0)))
        }
    }

    fun showYobiExchange(): Boolean = isVip() && !UserUtil.isVip()

    fun isSupportMediaEnglish(): Boolean = contentType == 2 && languageSwitch == 1

    fun getLevel(): String {
        // The client config list is fetched once and cached in mResourceLevelList for later calls.
        if (mResourceLevelList == null) {
            mResourceLevelList = StartupConfigManager.getClientConfig().resource_level_list
        }
        mResourceLevelList ?: return ""
        return mResourceLevelList?.getProgramLevel(programId.toString())?.tab_title ?: ""
    }

    fun allowFeedback(): Boolean {
        // Any one signal is enough; the stored flag's key is "had_practiced" followed by the
        // program id.
        return practiceTimes > 0 || programSchedule.sessionIndex > 0 || SpUtil.getBoolean("had_practiced$programId")
    }

    fun updateJoinStatus(join: Boolean) {
        programSchedule.isJoin = join
    }

    // Returns 1 only when the given session is unfinished and every other session, compared by id,
    // is finished. With A finished and B not, B gives 1 and A gives 0.
    fun isLastSession(session: Session): Int {
        if (!session.isFinish) {
            sessions.forEach { otherSession ->
                if (otherSession.sessionId != session.sessionId && !otherSession.isFinish) {
                    return 0
                }
            }
            return 1
        }
        return 0
    }

    // Each fallback reads sessions[0], so at least one session must be present.
    fun getPlanSchedule(): Session {
        if (isShowParter()) {
            // getPartnerIndex() is one-based, so it is shifted down by one; an index of 0 falls
            // back to the first session.
            return if ((partnerInfo.partnerIndex - 1) < sessionCount && partnerInfo.partnerIndex >= 1) {
                sessions[partnerInfo.partnerIndex - 1]
            } else {
                sessions[0]
            }
        } else {
            // Before any full round, the first unfinished session is picked, or the first session
            // if all are finished.
            if (practiceTimes == 0) {
                return sessions.find { !it.isFinish } ?: sessions[0]
            }

            if (isNoFinish()) return sessions[0]

            // sessionIndex is used here as a zero-based pointer to the session after the last one
            // finished. With sessionCount 5, index 2 gives the third session and index 5 wraps to
            // the first.
            return if (programSchedule.sessionIndex >= sessionCount) {
                sessions[0]
            } else {
                sessions[programSchedule.sessionIndex]
            }
        }
    }

    fun isShowParter(): Boolean {
        return partnerInfo.activityGoing && partnerInfo.partnerStatus == 2
    }

    fun isNoFinish(): Boolean {
        return !sessions.any { it.isFinish }
    }

    fun getXmTime(format: String): String {
        var limitTime = ""
        // Either bound being 0 means no limit window, so an empty string is returned.
        if (freeLimit.startTime == 0L || freeLimit.endTime == 0L) {
            return limitTime
        }

        // The stored times are seconds, scaled to milliseconds for formatting.
        val startTime: String = CommonUtil.getFormatMonthDay(freeLimit.startTime * 1000L)
        val endTime: String = CommonUtil.getFormatMonthDay(freeLimit.endTime * 1000L)

        if (!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime)) {
            // The format receives the start date and then the end date.
            limitTime = String.format(format, startTime, endTime)
        }
        return limitTime
    }

    fun getFinishSession(): Int {
        return sessions.count { it.isFinish }
    }

    // Any single condition grants access to the item; a per-item free limit counts only when
    // limitType is 1.
    fun isCanUseItem(item: Session): Boolean {
        return if (isKol()) {
            UserUtil.getCurrentUser()?.userIsSuperVip() == true ||
                    freeLimit.limitType == 2 ||
                    purchasePermission == 1 ||
                    permission.remain_num > 0 ||
                    (freeLimit.limitType == 1 && item.isFreeLimit)
        } else {
            UserUtil.getUserType() > 1 ||
                    !isVip() ||
                    freeLimit.limitType == 2 ||
                    permission.remain_num > 0 ||
                    (freeLimit.limitType == 1 && item.isFreeLimit)
        }
    }

    fun updateProgramSchedule(uploadTime: Long) {
        // A full round completes here: every finish flag is cleared and practiceTimes goes up by
        // one. An uploadTime of 0 keeps the previous time.
        sessions.forEach { session -> session.isFinish = false }
        practiceTimes++
        if (uploadTime != 0L) {
            programSchedule.uploadTime = uploadTime
        }
    }

    fun updateProgramSchedule(index: Int, uploadTime: Long) {
        // index is one-based and must lie within 1..sessions.size. The session at index - 1 is
        // marked finished, and the stored index then points getPlanSchedule at the next session.
        programSchedule.sessionIndex = index
        sessions[index - 1].setIsFinish(true)
        if (uploadTime != 0L) {
            programSchedule.uploadTime = uploadTime
        }
    }

    fun getTotalPageId(): Int {
        // The page id depends only on isVip.
        return if (isVip()) 20002 else 20003
    }

    fun getPageName(): String {
        return if (isVip()) "176" else "175"
    }

    fun getJoinInfo(): String = if (isJoin()) "已加入" else "未加入"

    fun getPreviewInfo(): String = if (!TextUtils.isEmpty(previewUrl)) "有预览视频" else "无预览视频"
}
