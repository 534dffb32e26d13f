/*
 * Sends the session play page's requests: practice count, action sequence, coin deduction, and
 * play, practice and recommendation reports. Instance methods deliver results to the host view
 * through schedulers bound to the host's lifecycle transformer. Companion methods need no view;
 * they send reports and do not pass any result back to a view.
 */
package com.rendalor.cn.module.course.play.session

import android.text.TextUtils
import com.rendalor.cn.components.yogahttp.YogaHttpCommonRequest
import com.rendalor.cn.model.bean.UserDeductBean
import com.rendalor.cn.model.bean.YogaPlanDetailData
import com.rendalor.cn.utils.CommonUtil
import com.rendalor.h2.basic.ViewReleaser
import com.rendalor.h2.components.observer.ApiObserver
import com.rendalor.h2.components.toast.ToastUtil
import com.rendalor.h2.model.CoursePlay
import com.rendalor.h2.model.SessionPlayTimes
import com.rendalor.h2.model.UnifyUploadBean
import com.rendalor.h2.util.UploadUtil
import com.evvavo.http.YogaHttp
import com.evvavo.http.exception.YogaApiException
import com.evvavo.http.model.HttpParams
import com.evvavo.http.model.YogaResult
import com.evvavo.http.scheduler.RxScheduler

/**
 * Session 课程播放页 Presenter
 *
 * 处理 Session 播放页的网络请求和数据上报逻辑：
 * - 获取练习次数
 * - 获取动作信息
 * - 金币扣费
 * - 播放行为上报
 * - 推荐点击上报
 */
class SessionPlayPresenter(view: SessionDataView) : ViewReleaser<SessionDataView>(view) {

    // ========== 练习次数与动作信息 ==========

    /**
     * 获取 Session 练习次数
     */
    fun fetchPlayTimes(coursePlay: CoursePlay) {
        // 资源类型为 5 时不获取练习次数
        if (coursePlay.resourceType == 5) return

        // Only onNext is overridden here, so a failed request sends nothing to the view.
        val params = HttpParams()
        params.put("program_id", coursePlay.planId)
        params.put("session_id", coursePlay.sessionId)
        params.put("session_index", coursePlay.sessionIndex)

        YogaHttpCommonRequest.getPracticeTimes(
            RxScheduler.applyGlobalSchedulers<SessionPlayTimes>(host.getLifecycleTransformer<SessionPlayTimes>()),
            params,
            object : ApiObserver<SessionPlayTimes>() {
                override fun onNext(playTimes: SessionPlayTimes) {
                    host.showPlayTimes(playTimes)
                }
            }
        )
    }

    /**
     * 获取 Session 的详细的数据包括序列
     */
    fun fetchActionInfo(programId: Int, sessionId: Int) {
        val params = HttpParams()
        params.put("programId", programId)
        params.put("sessionId", sessionId)

        // Loads the session detail with its action sequence for host.showPlanDetail; as with
        // fetchPlayTimes, no error callback is overridden.
        YogaHttp.get("session/getActionInfo")
            .params(params)
            .generateObservable(YogaPlanDetailData::class.java)
            .compose(RxScheduler.applyGlobalSchedulers(host.getLifecycleTransformer<YogaPlanDetailData>()))
            .subscribe(object : ApiObserver<YogaPlanDetailData>() {
                override fun onNext(planDetailData: YogaPlanDetailData) {
                    host.showPlanDetail(planDetailData)
                }
            })
    }

    // ========== 金币扣费 ==========

    /**
     * 金币扣费
     *
     * @param needDeduct 为 1 时显示加载状态
     */
    fun deductCoins(needDeduct: Int) {
        // Only needDeduct 1 shows the loading state; any other value sends the request without it.
        if (needDeduct == 1) {
            host?.setLoading(true)
        }
        val params = HttpParams()
        params.put("need_deduct", needDeduct.toString())
        // need_deduct is sent as a string and deduct_type is fixed at "2" for this page.
        params.put("deduct_type", "2")
        YogaHttp.post("user/Yocurrency/deduct")
            .params(params)
            .generateObservable(UserDeductBean::class.java)
            .compose(RxScheduler.applyGlobalSchedulers(host.getLifecycleTransformer<UserDeductBean>()))
            .subscribe(DeductObserver(needDeduct, this))
    }

    /**
     * Holds the needDeduct flag so the response can clear the loading state that deductCoins set
     * only for value 1; it reaches the view through presenter.host when the callback runs.
     */
    private class DeductObserver(
        private val needDeduct: Int,
        private val presenter: SessionPlayPresenter
    ) : ApiObserver<UserDeductBean>() {

        override fun onNext(t: UserDeductBean) {
            if (needDeduct == 1) {
                presenter.host.setLoading(false)
            }
            // The result goes to the view for every needDeduct value, together with the flag, so
            // the view can branch on it.
            presenter.host.showDeductResult(t, needDeduct)
        }

        /**
         * For needDeduct 1 the error message is shown in a toast and loading is cleared; for any
         * other value the failure is dropped and the view is not updated.
         */
        override fun onError(e: YogaApiException?) {
            if (needDeduct == 1) {
                ToastUtil.show(e?.message)
                presenter.host.setLoading(false)
            }
        }
    }

    // ========== 播放行为上报 ==========

    companion object {

        /**
         * 上报推荐内容的点击
         */
        fun reportRecommendClick(coursePlay: CoursePlay) {
            // Passes the recommend source id, resource type and session id, with fixed values in
            // between; the returned result is not read here.
            YogaHttpCommonRequest.getRecommendList(
                coursePlay.recommendSourceId,
                coursePlay.resourceType,
                0, "0", "0", 2,
                coursePlay.sessionId
            )
        }

        /**
         * 上报播放行为
         */
        fun trackPlayEvent(type: Int, coursePlay: CoursePlay, practiceCurrentTime: Long) {
            // LinkedHashMap keeps insertion order: type first, then any ids present, then the
            // practice time.
            val row = LinkedHashMap<String, String>()
            row["type"] = type.toString()
            // An id of 0 is treated as absent and left out; for example planId 0 with sessionId 12
            // sends session_id=12 and no objId.
            if (coursePlay.planId != 0) {
                row["objId"] = coursePlay.planId.toString()
            }
            if (coursePlay.sessionId != 0) {
                row["session_id"] = coursePlay.sessionId.toString()
            }
            if (coursePlay.sessionIndex != 0) {
                row["session_index"] = coursePlay.sessionIndex.toString()
            }
            if (coursePlay.subSessionIndex != 0) {
                row["sub_session_index"] = coursePlay.subSessionIndex.toString()
            }
            // The practice time is always sent, even when it is 0.
            row["practice_current_time"] = practiceCurrentTime.toString()
            // PlayResultObserver drops both success and failure, so this report never reaches the
            // caller.
            YogaHttpCommonRequest.uploadUserAction(null, row, PlayResultObserver())
        }

        /**
         * 上报练习记录（统一上报）
         */
        fun uploadPracticeRecord(
            coursePlay: CoursePlay,
            practiceCurrentTime: Long,
            actionId: String,
            actPlayTime: String,
            sourceDevice: Int
        ) {
            // An empty play time skips the upload entirely.
            if (TextUtils.isEmpty(actPlayTime)) return

            // Integer division by 1000 truncates; for example "65432" becomes "65".
            val playTime = (CommonUtil.parseIntSafe(actPlayTime) / 1000).toString()
            // isDone is always "1" here, and the null second argument means no callback observes
            // the upload.
            UploadUtil.uploadPlayTime(
                UnifyUploadBean.Builder(3)
                    .actionId(actionId)
                    .playTime(playTime)
                    .supportCoursePlay(coursePlay)
                    .practiceCurrentTime(practiceCurrentTime)
                    .sourceDevice(sourceDevice)
                    .isDone("1")
                    .builder(), null
            )
        }

        private class PlayResultObserver : ApiObserver<YogaResult>() {
            override fun onNext(yogaResult: YogaResult) { /* 上报成功，无需处理 */ }
            override fun onError(e: YogaApiException) { /* 上报失败，静默处理 */ }
        }
    }
}
