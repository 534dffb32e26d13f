/*
 * Session maps one course session from Gson JSON and adds derived values for download, access and
 * display. The downloadWrapper getter builds download metadata from `download`, `sessionId` and
 * `title`. fileLength measures the wrapper's session directory, and downloadCompleted asks the
 * wrapper for its state. Access checks combine resourceLevel (isVip), the user's VIP and login
 * state, free-limit flags and `permission.remain_num`. Several vars (isFinish, selected, index,
 * cache, practiceDate) hold client-side state that is not read from the JSON names given here.
 */
package com.rendalor.h2.model

import android.text.TextUtils
import com.rendalor.cn.model.bean.UserProperty
import com.rendalor.cn.utils.StartupConfigManager
import com.rendalor.h2.ui.course.play.common.MeditationSessionMapper
import com.rendalor.h2.util.SpUtil
import com.rendalor.h2.util.UserUtil
import com.rendalor.kotlin.extensions.FileSizeUtil
import com.rendalor.plugin.droidassist.LogTransform
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every constructor parameter has a default, so Kotlin also generates a no-argument constructor,
 * and fields missing from the JSON keep these defaults when that constructor is used.
 */
data class Session(
    @SerializedName("action_list")
    val actionList: ArrayList<Action> = ArrayList(),

    val calorie: Int = 0,

    @SerializedName("equipment_list")
    val equipmentList: List<Equipment> = emptyList(),

    @SerializedName("detail_page_operate")
    val detailPageOperate: DetailPageOperate = DetailPageOperate(),

    @SerializedName("diversion_program")
    val diversionPlan: DiversionPlan = DiversionPlan(),

    @SerializedName("media_language")
    val mediaLanguage: String = "",

    @SerializedName("intensity")
    val intensity: List<Intensity> = emptyList(),

    @SerializedName("label_list")
    val labelList: List<String> = emptyList(),

    @SerializedName("logo_cover")
    var logoCover: String = "",

    @SerializedName("logo_detail")
    val logoDetail: String = "",

    @SerializedName("practice_suggest")
    val practiceSuggest: String = "",

    @SerializedName("practice_effect")
    val practiceEffect: String = "",

    @SerializedName("practice_person")
    val practicePerson: Int = 0,

    @SerializedName("practice_times")
    val practiceTimes: Int = 0,

    @SerializedName("resource_level")
    var resourceLevel: Boolean = false,

    @SerializedName("is_join")
    var isJoin: Boolean = false,

    @SerializedName("session_id")
    val sessionId: Int = 0,

    @SerializedName("content_type")
    val contentType: Int = 1,//2:冥想课程 其余：练习课程

    @SerializedName("is_trail")
    val isTrail: Boolean = false,

    var title: String = "",

    val download: Download = Download(),

    @SerializedName("permission")
    val permission: Permission = Permission(),

    /**
     * 是否在限免期间
     */
    @SerializedName("is_free_limit")
    val isFreeLimit: Boolean = false,

    @SerializedName("free_limit")
    val freeLimit: FreeLimit = FreeLimit(),

    @SerializedName("desc_teach")
    val descTeach: String = "",

    @SerializedName("stream_media")
    val streamMedia: StreamMedia = StreamMedia(),

    @SerializedName("ad_head")
    val hasHead: Boolean = false,

    @SerializedName("ad_tail")
    val hasFoot: Boolean = false,

    @SerializedName("share_info")
    val shareInfo: ShareInfo = ShareInfo(),

    @SerializedName("is_new")
    val isNew: Boolean = false,

    @SerializedName("name_teach")
    val nameTeach: String = "",

    var index: Int = 0,

    @SerializedName("is_finish")
    var isFinish: Boolean = false,

    @SerializedName("has_intensive")
    val isIntensive: Boolean = false,

    @SerializedName("session_desc")
    val sessionDesc: String = "",

    var actionSource: Int = 0,

    var cache: Boolean = false,

    var selected: Boolean = false,

    var practiceDate: Long = 0,

    var sessionIndex: Int = 0,

    var isFirstTrain: Boolean = false,

    @SerializedName("free_limit_tag")
    val freeLimitTag: Int = 0,

    @SerializedName("tag")
    val tag: Int = 0
) : Serializable {


    // The fill is keyed on resourceId, so it runs again only while resourceId is null or empty.
    // Because sessionId.toString() is never empty, one fill is enough. Assigning a fresh wrapper
    // with no resourceId makes the next read refill it.
    var downloadWrapper: DownloadWrapper = DownloadWrapper()
        get() {
            // fill the wrapper from the download info the first time it is read
            if (field.resourceId.isNullOrEmpty()) {
                field.pkg = download.packageName
                field.vc = download.version
                field.urls = DownloadWrapper.denoise(download.link)
                // Type 1 and an empty object id are only defaults, which appendDownloadResource
                // may replace afterwards.
                field.resourceType = 1
                field.resourceId = sessionId.toString()
                field.resourceObjId = ""
                field.resourceTitle = title
            }
            return field
        }

    // Any negative value means the size is not known. The getter then measures sessionDir on every
    // read and never stores the result.
    var fileLength: Long = -1
        get() {
            if (field < 0) {
                val dir = downloadWrapper.sessionDir
                return FileSizeUtil.getFileSize(dir)
            }
            return field
        }

    // The wrapper is read through its getter, so it is filled first. The values set here survive
    // later reads because resourceId is already set.
    fun appendDownloadResource(resourceType: Int, resourceObjId: String) {
        downloadWrapper.resourceType = resourceType
        downloadWrapper.resourceObjId = resourceObjId
    }

    // For example, "zh/en" gives ["zh", "en"], and an empty string gives an empty array rather
    // than [""].
    val mediaLanguageArray: Array<out String>
        get() = if (TextUtils.isEmpty(mediaLanguage)) {
            arrayOf()
        } else {
            mediaLanguage.split("/").toTypedArray()
        }

    // The session is unusable when it has no id. Otherwise, meditation sessions (contentType 2)
    // need at least one media language and other sessions need at least one intensity.
    fun dataUnAvailable(): Boolean {
        return sessionId == 0 || if (isMeditation) mediaLanguageArray.isEmpty() else intensity
            .isEmpty()
    }

    val isMeditation: Boolean
        get() = contentType == 2

    // The checks run in order: non-VIP sessions, VIP users and free-limit sessions pass first.
    // Only then does remain_num decide. For example, a VIP session, a non-VIP user, no free limit
    // and remain_num 0 give false.
    fun available(): Boolean {
        if (!isVip) {
            return true
        }

        if (UserUtil.isVip()) {
            return true
        }

        if (freeLimit.isSessionFreeLimit) {
            return true
        }

        if (permission.remain_num <= 0) {
            return false
        }

        return true
    }

    val playFile: String
        get() {
            // Only the first intensity is used, so a duration of 15 gives "session_15.xml" and an
            // empty list gives "".
            val duration = if (intensity.isEmpty()) "" else intensity[0].duration.toString()
            return if (!TextUtils.isEmpty(duration)) "session_$duration.xml" else ""
        }

    val intensityName: String
        get() = if (intensity.isEmpty()) "0分钟" else intensity[0].displayDuration()

    fun setIsFinish(isFinish: Boolean) {
        this.isFinish = isFinish
    }

    val isVip: Boolean
        get() = resourceLevel

    // The page name depends only on resourceLevel, via isVip.
    val pageName: String
        get() = if (isVip) "174" else "173"

    // The icon appears only during a session free limit. It is shown to logged-out users, or when
    // the session is VIP, the user is not, and remain_num is exactly 0.
    fun showXmIcon(): Boolean {
        return if (freeLimit.isSessionFreeLimit) {
            (!UserUtil.isLogin() || isVip && !UserUtil.isVip() && permission.remain_num == 0)
        } else {
            false
        }
    }

    // This mirrors showXmIcon but uses the isFreeLimit flag and the plan's VIP status, where a
    // null plan counts as not VIP. The three inputs are logged first.
    fun showPlanSessionXmIcon(plan: Plan?): Boolean {
        LogTransform.e("com.rendalor.h2.model.Session.showPlanSessionXmIcon(com.rendalor.h2.model.Plan)", "TAG", "${plan?.isVip() ?: false} ${!UserUtil.isVip()}  ${permission.remain_num == 0}")
        return if (isFreeLimit) {
            (!UserUtil.isLogin() || plan?.isVip() == true && !UserUtil.isVip() && permission.remain_num == 0)
        } else {
            false
        }
    }

    fun showYobiIcon(): Boolean {
        return permission!!.remain_num > 0
    }

    val level: String
        get() {
            // Returns "" when the client config has no level list or no level for this session id.
            val levelList = StartupConfigManager.getClientConfig().resource_level_list ?: return ""
            val level = levelList.getSessionLevel(sessionId.toString() + "") ?: return ""
            return level.tab_title
        }

    fun getDisplayDurationUnit(unit: String?): String {
        val stringF = StringBuilder()
        // Joins every intensity with "/" and adds the unit once at the end, e.g. 10 and 20 with
        // unit " min" give "10/20 min"; an empty list gives "".
        for (i in 0 until intensity.size - 1 + 1) {
            stringF.append(intensity[i].displayDuration)
            if (i == intensity.size - 1) {
                // A null unit leaves the joined durations without a suffix.
                if (unit != null) {
                    stringF.append(unit)
                }
            } else {
                stringF.append("/")
            }
        }
        return stringF.toString()
    }

    fun allowFeedback(): Boolean {
        // Server-side practice counts win. Otherwise a local flag keyed like "had_practiced42" for
        // session 42 decides.
        return if (practiceTimes > 0) {
            true
        } else SpUtil.getBoolean("had_practiced" + sessionId)
    }

    fun downloadCompleted(): Boolean {
        // A finished download still counts as incomplete when the wrapper reports that an update
        // is needed.
        return downloadWrapper.completed() && !downloadWrapper.needUpdate()
    }

    val isSupportStreaming: Boolean
        get() {
            return MeditationSessionMapper.checkSessionPlayable(this)
        }

    fun canPreDownload(): Boolean {
        return UserProperty.preDownloadAvailable()
    }
}
