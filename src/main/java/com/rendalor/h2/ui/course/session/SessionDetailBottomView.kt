/*
 * Drives the bottom action bar of a session detail screen, switching it between a purchase button,
 * a start button, a download progress view and a row of one to three play buttons. Which one shows
 * depends on the bound Session, the login state and the session's download wrapper. bindSession
 * must run before the other entry points, because most of them read the lateinit session and
 * sessionInteraction. As a DownloadListener2 the view registers with the DownloadManager singleton
 * while it watches a download, and it moves to the play buttons when progress reaches 100. User
 * choices go out through SessionActionListener and the optional onClickListener.
 */
package com.rendalor.h2.ui.course.session

import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AnimationUtils
import androidx.constraintlayout.widget.ConstraintLayout
import com.rendalor.cn.R
import com.rendalor.cn.YogaApp
import com.rendalor.cn.databinding.ViewSessionDetailBottomBinding
import com.rendalor.cn.model.bean.NewUserVipInfo
import com.rendalor.cn.model.bean.YogaJumpBean
import com.rendalor.cn.utils.AnalyticsUtil
import com.rendalor.cn.utils.CommonUtil
import com.rendalor.cn.utils.UiStyleUtils
import com.rendalor.cn.widget.ViewClickHelper
import com.rendalor.cn.widget.dialog.YogaCommonDialog
import com.rendalor.h2.components.analytics.ClickAnalytics
import com.rendalor.h2.components.analytics.PageviewAnalytics
import com.rendalor.h2.components.analytics.PurchaseModuleAnalytics
import com.rendalor.h2.components.datastore.DataStore
import com.rendalor.h2.components.download.DownloadListener2
import com.rendalor.h2.components.download.DownloadManager
import com.rendalor.h2.components.toast.ToastUtil
import com.rendalor.h2.model.DownloadWrapper
import com.rendalor.h2.model.Plan
import com.rendalor.h2.model.Session
import com.rendalor.h2.util.NetworkUtil
import com.rendalor.h2.util.PersistenceUtils
import com.rendalor.h2.util.UserUtil
import com.rendalor.h2.util.sensor.VipSourceUtil
import com.rendalor.kotlin.extensions.toPx
import java.util.Locale

class SessionDetailBottomView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), DownloadListener2 {

    /**
     * Set only by bindSession; refreshDownloadState and isDownloading check isInitialized first,
     * while the other public methods assume it is already set.
     */
    private lateinit var session: Session
    private lateinit var sessionInteraction: SessionActionListener

    /**
     * Non-null when the session is shown as part of a plan; in that case the join control and the
     * join guide stay hidden.
     */
    private var planSessionPair: Pair<Plan, Session>? = null
    /**
     * Floating mode hides the join control, the timeline text and the remind banner, skips
     * download analytics and suppresses auto-play after a download finishes.
     */
    var mIsSessionFloating = false
    /**
     * Used as the start button label, and as the only play button label when a session has exactly
     * one intensity or language.
     */
    var buttonText = "开始训练"
    /**
     * Runs after the purchase, start and intensity button clicks, but not after meditation
     * language buttons or the join control.
     */
    var onClickListener: ((View) -> Unit)? = null

    /**
     * Set when a download starts; reportDownloadAnalytics subtracts it from the current time to
     * get the elapsed time.
     */
    private var downloadStartTime = 0L
    /**
     * Limits the stored join-guide counter to one increment per view instance, however often
     * showJoinGuide runs.
     */
    private var isFirstShow = true
    /**
     * Inflating with attachToRoot true places the layout inside this ConstraintLayout, and binding
     * must exist before joinGuideAnimator reads binding.joinPracticeGuideIcon during construction.
     */
    private val binding: ViewSessionDetailBottomBinding =
        ViewSessionDetailBottomBinding.bind(
            LayoutInflater.from(context).inflate(R.layout.view_session_detail_bottom, this, true)
        )

    /**
     * 邀请加入动画
     */
    private val joinGuideAnimator = ObjectAnimator.ofFloat(
        binding.joinPracticeGuideIcon, View.ROTATION, 0f, 5f, 0f, -5f, 0f, 0f, 0f, 0f, 0f, 0f
    )

    init {
        // An infinite repeat keeps the icon wiggling until hideJoinGuide pauses it.
        joinGuideAnimator.repeatCount = ObjectAnimator.INFINITE
        // Ten keyframes give nine equal intervals of about 111 ms, so the swing through 5 and -5
        // degrees takes the first four intervals (about 444 ms before interpolation) and the icon
        // rests for the rest of each second.
        joinGuideAnimator.duration = 1000
    }

    /**
     * 停止正在进行的下载，并刷新按钮状态
     */
    fun refreshDownloadState() {
        if (!this::session.isInitialized) return
        // Cancelling a running download also clears the keep-screen-on flag set at start and
        // reports how far the download got.
        if (session.downloadWrapper.isDownloading) {
            UiStyleUtils.setKeepScreenOn(context, false)
            DownloadManager.getInstance().cancelDownload(session.downloadWrapper)
            reportDownloadAnalytics()
        }
        // Only a finished file that needs no update counts as playable offline; a finished but
        // outdated file falls back to the start button.
        if (session.downloadWrapper.completed() && !session.downloadWrapper.needUpdate()) {
            showCompletedState()
        } else {
            showStartButton()
        }
    }

    fun isDownloading(): Boolean {
        if (this::session.isInitialized && session.downloadWrapper.isDownloading) return true
        return false
    }

    /**
     * The order matters: colors come first, then the main button state, then the banner, because
     * showVipRemindGuide reads the join control's visibility set by showDownloadOrJoinState to
     * choose its margins.
     */
    fun bindSession(
        session: Session,
        planSessionPair: Pair<Plan, Session>?,
        sessionInteraction: SessionActionListener
    ) {
        this.session = session
        this.planSessionPair = planSessionPair
        this.sessionInteraction = sessionInteraction

        if (session.isVip) {
            binding.basicText.setBackgroundResource(R.drawable.selector_btn_rectangle_vip_radius_48)
            binding.basicText.setTextColor(resources.getColor(R.color.btn_text_vip_color))

            binding.downloadView.setPolymerizeColor(
                resources.getColor(R.color.vip_start_40_color),
                resources.getColor(R.color.vip_start_color),
                resources.getColor(R.color.btn_text_vip_color)
            )

            binding.downloadedLayout.setBackgroundResource(R.drawable.selector_btn_rectangle_vip_radius_48)
            binding.session1Text.setTextColor(resources.getColor(R.color.btn_text_vip_color))
            binding.session2Text.setTextColor(resources.getColor(R.color.btn_text_vip_color))
            binding.session3Text.setTextColor(resources.getColor(R.color.btn_text_vip_color))
        } else {
            binding.basicText.setBackgroundResource(R.drawable.selector_primary_radius48)
            binding.basicText.setTextColor(resources.getColor(R.color.cn_white_base_color))

            binding.downloadView.setPolymerizeColor(
                resources.getColor(R.color.yoga_base_40_color),
                resources.getColor(R.color.yoga_base_color),
                resources.getColor(R.color.cn_white_base_color)
            )

            binding.downloadedLayout.setBackgroundResource(R.drawable.selector_primary_radius48)
            binding.session1Text.setTextColor(resources.getColor(R.color.cn_white_base_color))
            binding.session2Text.setTextColor(resources.getColor(R.color.cn_white_base_color))
            binding.session3Text.setTextColor(resources.getColor(R.color.cn_white_base_color))
        }

        // A logged-out user always reaches showDownloadOrJoinState, which then shows only the
        // start button; the purchase button appears only for a logged-in user without access to
        // the session.
        if (UserUtil.isLogin()) {
            if (!session.available()) {
                showVipButton()
            } else {
                showDownloadOrJoinState()
            }
        } else {
            showDownloadOrJoinState()
        }

        // When the free-period text is shown, the remind banner is hidden; in floating mode
        // neither method changes anything.
        if (!showXmTimeline()) {
            showVipRemindGuide()
        } else {
            binding.polymerizeRemindView.visibility = View.GONE
        }
    }

    private fun showVipButton() {
        binding.vipLayout.visibility = View.VISIBLE
        binding.routineLayout.visibility = View.GONE
        // The remind info is read once here and captured by the click lambda, so later changes to
        // it take effect only on the next bind.
        val remindInfo = NewUserVipInfo.getUserVipRemindInfo(1)
        if (remindInfo.available()) {
            binding.vipButton.bindRemindInfo(remindInfo)
        } else {
            binding.vipButton.showTextRes(R.string.session_detail_button_vip_text)
        }
        ViewClickHelper.setOnClickListener({ view ->
            AnalyticsUtil.trackClickGeneral("174", 238, session.sessionId, "", 0)
            if (!UserUtil.requireLoginWithCallback(context, sessionInteraction)) {
                return@setOnClickListener
            }
            VipSourceUtil.getInstance().recordSourceId(30023, session.sessionId)
            // If the remind info carries a link, the click sets the purchase scene and jumps
            // there; otherwise the host is asked to refresh the session.
            if (remindInfo.getLink().hasJump()) {
                PurchaseModuleAnalytics.setScene(9)
                PurchaseModuleAnalytics.setSceneDetail(session.sessionId.toString())
                YogaJumpBean.jump(context, remindInfo.link)
            } else {
                sessionInteraction.onSessionRefresh()
            }
            onClickListener?.invoke(view)
        }, binding.vipButton)
    }

    /**
     * 加入练习按钮与下载状态
     */
    private fun showDownloadOrJoinState() {
        binding.vipLayout.visibility = View.GONE
        binding.routineLayout.visibility = View.VISIBLE

        // The join control appears only on a standalone, non-floating detail page, and its text
        // and icon reflect session.isJoin at bind time.
        if (planSessionPair == null && !mIsSessionFloating) {
            binding.joinView.visibility = View.VISIBLE
            binding.joinIcon.visibility = View.VISIBLE
            binding.joinText.visibility = View.VISIBLE
            binding.joinText.text = if (session.isJoin) "已添加" else "加入练习"
            binding.joinIcon.setImageResource(
                if (session.isJoin) R.drawable.icon_session_detail_joined else R.drawable.icon_session_detail_join
            )
            ViewClickHelper.setOnClickListener({
                // The id check keeps the handler specific to the join view even though only that
                // view is registered.
                if (it.id == R.id.view_join) {
                    if (!UserUtil.requireLoginWithCallback(context, sessionInteraction)) {
                        return@setOnClickListener
                    }
                    hideJoinGuide()
                    sessionInteraction.onPracticeStart()
                }
            }, binding.joinView)
        } else {
            binding.joinView.visibility = View.GONE
            binding.joinIcon.visibility = View.GONE
            binding.joinText.visibility = View.GONE
        }

        // Logged-out users skip the download check entirely, and tapping start then asks them to
        // log in first.
        if (!UserUtil.isLogin()) {
            showStartButton()
            return
        }

        if (session.downloadWrapper.completed() && !session.downloadWrapper.needUpdate()) {
            showCompletedState()
        } else if (session.downloadWrapper.isDownloading()) {
            // Registering here lets onProgress drive the bar of a download that was already
            // running before this bind.
            DownloadManager.getInstance().addListener(this)
            showDownloadingState()
        } else {
            showStartButton()
        }
    }

    /**
     * The parameter serves only as a null check; every other test reads this.session, so
     * bindSession must have run.
     */
    fun showJoinGuide(session: Session?) {
        if (binding.joinPracticeGuideIcon.visibility == View.VISIBLE) return
        if (session == null) return
        // A logged-out user passes this check, so the guide can still show before login.
        if (UserUtil.isLogin() && !this.session.available()) {
            binding.joinPracticeGuideIcon.visibility = View.GONE
            return
        }
        val sFJoinPracticeCount = PersistenceUtils.planOrSessionDetailJoinPracticeCount
        val getInt: Int? = DataStore.instance.get(
            sFJoinPracticeCount, Int::class.java
        )
        // A missing stored count counts as 0; for example, a stored 4 still shows the guide and is
        // written back as 5, after which no later view shows it.
        if (planSessionPair == null && !mIsSessionFloating && !this.session.isJoin && (getInt ?: 0) < 5) {
            if (isFirstShow) {
                isFirstShow = false
                DataStore.instance.put(sFJoinPracticeCount, (getInt ?: 0) + 1)
            }
            binding.joinPracticeGuideIcon.visibility = View.VISIBLE
            joinGuideAnimator.start()
            ViewClickHelper.setOnClickListener({
                hideJoinGuide()
            }, binding.joinPracticeGuideIcon)
        } else {
            binding.joinPracticeGuideIcon.visibility = View.GONE
        }
    }

    fun hideJoinGuide() {
        if (binding.joinPracticeGuideIcon.visibility == View.VISIBLE) {
            // Pausing leaves the animator resumable instead of ending it, and hiding the icon
            // makes the frozen angle invisible.
            joinGuideAnimator.pause()
            binding.joinPracticeGuideIcon.visibility = View.GONE
        }
    }

    /**
     * The finished state replaces the start button and the progress view with the play button row,
     * using languages for meditation sessions and intensities otherwise.
     */
    private fun showCompletedState() {
        binding.basicText.visibility = View.GONE
        binding.downloadView.visibility = View.GONE
        binding.downloadedLayout.visibility = View.VISIBLE

        if (session.isMeditation) {
            showMeditationButtons()
        } else {
            showIntensityButtons()
        }
    }

    private fun showMeditationButtons() {
        val language = session.mediaLanguageArray
        // Only sizes 1 and 2 are handled; any other size keeps the previous button visibility and
        // texts.
        when (language.size) {
            1 -> {
                setIntensityVisibility(1)
                binding.session1Text.text = buttonText
            }
            2 -> {
                setIntensityVisibility(2)
                binding.session1Text.text = language[0]
                binding.session2Text.text = language[1]
            }
        }
        ViewClickHelper.setOnClickListener({
            // tv_session2 maps to index 1 and every other button to 0, and the size check makes a
            // hidden or extra button do nothing.
            val idx = when (it.id) {
                R.id.tv_session2 -> 1
                else -> 0
            }
            if (idx >= language.size) return@setOnClickListener
            if (!UserUtil.requireLoginWithCallback(context, sessionInteraction)) return@setOnClickListener
            // Playback takes over from this point, so download events are no longer needed.
            DownloadManager.getInstance().removeListener(this)
            sessionInteraction.onPlayStateChanged(language[idx], false)
        }, binding.session1Text, binding.session2Text)
    }

    /**
     * 练习强度
     */
    private fun showIntensityButtons() {
        val intensities = session.intensity
        // Each button shows a duration followed by the minute string; for example, two intensities
        // with displayDuration 10 and 20 give two buttons reading 10 and 20 minutes.
        when (intensities.size) {
            1 -> {
                setIntensityVisibility(1)
                binding.session1Text.text = buttonText
            }
            2 -> {
                setIntensityVisibility(2)
                binding.session1Text.text =
                    String.format(
                        Locale.CHINA,
                        "%d%s",
                        intensities[0].displayDuration,
                        resources.getString(R.string.minute)
                    )
                binding.session2Text.text =
                    String.format(
                        Locale.CHINA,
                        "%d%s",
                        intensities[1].displayDuration,
                        resources.getString(R.string.minute)
                    )
            }
            3 -> {
                setIntensityVisibility(3)
                binding.session1Text.text =
                    String.format(
                        Locale.CHINA,
                        "%d%s",
                        intensities[0].displayDuration,
                        resources.getString(R.string.minute)
                    )
                binding.session2Text.text =
                    String.format(
                        Locale.CHINA,
                        "%d%s",
                        intensities[1].displayDuration,
                        resources.getString(R.string.minute)
                    )
                binding.session3Text.text =
                    String.format(
                        Locale.CHINA,
                        "%d%s",
                        intensities[2].displayDuration,
                        resources.getString(R.string.minute)
                    )
            }
        }
        ViewClickHelper.setOnClickListener({
            val idx = when (it.id) {
                R.id.tv_session2 -> 1
                R.id.tv_session3 -> 2
                else -> 0
            }
            // An index beyond the list is ignored; for example, with two intensities a click
            // reaching tv_session3 gives index 2 and returns.
            if (idx >= intensities.size) return@setOnClickListener
            if (!UserUtil.requireLoginWithCallback(context, sessionInteraction)) return@setOnClickListener
            // The second argument is true unless the file is downloaded and current, so a
            // completed download is played without streaming.
            val isOfflinePlayback = session.downloadWrapper.completed() && !session.downloadWrapper.needUpdate()
            DownloadManager.getInstance().removeListener(this)
            sessionInteraction.onIntensitySelected(intensities[idx], !isOfflinePlayback)
            onClickListener?.invoke(it)
        },
            binding.session1Text,
            binding.session2Text,
            binding.session3Text
        )
    }

    /**
     * Dividers appear only between visible buttons; a count outside 1–3 changes nothing.
     */
    private fun setIntensityVisibility(count: Int) {
        when (count) {
            1 -> {
                binding.session1Text.visibility = View.VISIBLE
                binding.session2Text.visibility = View.GONE
                binding.session3Text.visibility = View.GONE
                binding.divider1.visibility = View.GONE
                binding.divider2.visibility = View.GONE
            }
            2 -> {
                binding.session1Text.visibility = View.VISIBLE
                binding.session2Text.visibility = View.VISIBLE
                binding.session3Text.visibility = View.GONE
                binding.divider1.visibility = View.VISIBLE
                binding.divider2.visibility = View.GONE
            }
            3 -> {
                binding.session1Text.visibility = View.VISIBLE
                binding.session2Text.visibility = View.VISIBLE
                binding.session3Text.visibility = View.VISIBLE
                binding.divider1.visibility = View.VISIBLE
                binding.divider2.visibility = View.VISIBLE
            }
        }
    }

    private fun showStartButton() {
        binding.basicText.visibility = View.VISIBLE
        binding.downloadView.visibility = View.GONE
        binding.downloadedLayout.visibility = View.GONE
        binding.basicText.text = buttonText

        ViewClickHelper.setOnClickListener({
            if (!UserUtil.requireLoginWithCallback(context, sessionInteraction)) {
                return@setOnClickListener
            }
            // Sessions that stream or allow pre-download start playing after the network check;
            // all others must finish downloading first, and onProgress starts play when they do.
            if (session.isSupportStreaming || session.canPreDownload()) {
                checkNetworkThen { onPlayConfirmed() }
            } else {
                DownloadManager.getInstance().addListener(this)
                startDownloadWithCheck()
                // In floating mode the host is told the practice ended as soon as the download
                // starts.
                if (mIsSessionFloating) {
                    sessionInteraction.onPracticeEnd()
                }
            }
            onClickListener?.invoke(it)
        }, binding.basicText)
    }

    private fun showDownloadingState() {
        binding.basicText.visibility = View.GONE
        binding.downloadView.visibility = View.VISIBLE
        binding.downloadedLayout.visibility = View.GONE
        // The bar restarts at zero and moves only on the next onProgress callback.
        binding.downloadView.resetProgress()

        ViewClickHelper.setOnClickListener({
            // A tap restarts the download only when none is running, for example after onError has
            // left a message on the view.
            if (!session.downloadWrapper.isDownloading) {
                startDownloadWithCheck()
            }
        }, binding.downloadView)
    }

    /**
     * Uses the first language or intensity, so the matching list must not be empty.
     */
    private fun onPlayConfirmed() {
        DownloadManager.getInstance().removeListener(this)
        if (session.isMeditation) {
            sessionInteraction.onPlayStateChanged(session.mediaLanguageArray[0], true)
        } else {
            sessionInteraction.onIntensitySelected(session.intensity[0], true)
        }
    }

    // ==================== 下载 ====================

    private fun startDownloadWithCheck() {
        checkNetworkThen { onDownloadConfirmed() }
    }

    private fun onDownloadConfirmed() {
        // The screen stays on while downloading; this is undone at 100 percent, on error and on
        // cancel in refreshDownloadState.
        UiStyleUtils.setKeepScreenOn(context, true)
        downloadStartTime = System.currentTimeMillis()
        DownloadManager.getInstance().startDownload(session.downloadWrapper)
        showDownloadingState()
    }

    /**
     * 检查网络条件，网络不满足时弹出提示
     * @param action 网络条件满足后的回调
     */
    private fun checkNetworkThen(action: () -> Unit) {
        // Without a connection the action never runs. On Wi-Fi it runs at once; on other networks
        // it runs only if the user confirms the dialog, and dismissing the dialog drops it.
        if (!NetworkUtil.isConnected()) {
            ToastUtil.showToast(R.string.err_net_toast)
            return
        }
        if (NetworkUtil.isWifiConnected()) {
            action()
        } else {
            YogaCommonDialog.CommonDialogBuilder(context)
                .setTitle(resources.getString(R.string.reminder))
                .setMessage(YogaApp.getYoga().getString(R.string.cn_plan_download_mobile_text))
                .setSubmitListener {
                    action.invoke()
                }.build().show()
        }
    }

    // ==================== XM Timeline / Remind ====================

    private fun showXmTimeline(): Boolean {
        if (mIsSessionFloating) return false
        // Without an icon the text is hidden and false lets the remind banner show instead.
        if (!session.showXmIcon()) {
            binding.xmTimelineText.visibility = View.GONE
            return false
        }
        val freeLimit = session.freeLimit
        // Sessions that are always free show no timeline, so the remind banner is used.
        if (freeLimit.alwaysFreeLimit()) {
            return false
        }
        // If the text is already visible, rebinding keeps it without formatting it again or
        // replaying its animation.
        if (binding.xmTimelineText.visibility == View.VISIBLE) {
            return true
        }
        // The times are in seconds and are multiplied as Long; for example, 3,000,000 seconds
        // times 1000 already exceeds Int.MAX_VALUE of 2,147,483,647.
        val startAt = CommonUtil.formatMonthDayMillis(freeLimit.startTime * 1000L)
        val endAt = CommonUtil.formatMonthDayMillis(freeLimit.endTime * 1000L)
        binding.xmTimelineText.visibility = View.VISIBLE
        binding.xmTimelineText.text = String.format(resources.getString(R.string.xm_timeline), startAt, endAt)
        val animation = AnimationUtils.loadAnimation(context, R.anim.anim_translate_4)
        binding.xmTimelineText.startAnimation(animation)
        return true
    }

    private fun showVipRemindGuide() {
        if (mIsSessionFloating) return
        val isVip = session.isVip
        val remindInfo: NewUserVipInfo.RemindInfo
        val pageId: String
        val sceneType: Int
        // VIP and non-VIP sessions differ only in the scene, the page id and which remind info is
        // loaded.
        if (isVip) {
            sceneType = 7
            pageId = "390"
            remindInfo = NewUserVipInfo.getUserVipRemindInfo(1)
        } else {
            sceneType = 8
            pageId = "391"
            remindInfo = NewUserVipInfo.getUserVipRemindInfo(14)
        }

        // The page view is tracked on every bind, even when the banner ends up hidden.
        PageviewAnalytics.create(pageId)
            .setPageInfo(session.sessionId.toString()).track()

        // 只有文案、没有图片的提示调整边距
        var isTextOnlyGuide = false
        if (!remindInfo.guide_content.isNullOrEmpty()) {
            val guideImg = remindInfo.guideImg
            if (guideImg.isNullOrEmpty()) {
                isTextOnlyGuide = true
            }
        }
        // The wider 88dp start margin applies only when a text-only banner shares the row with a
        // visible join control.
        if (isTextOnlyGuide && binding.joinView.visibility != View.GONE) {
            val layoutParams =
                binding.polymerizeRemindView.layoutParams as LayoutParams
            layoutParams.setMargins(
                88.toPx(), layoutParams.topMargin, 16.toPx(), layoutParams.bottomMargin
            )
        }
        // Visibility depends on remindAvailable, but the info is bound and the click handler set
        // even when the banner is hidden.
        binding.polymerizeRemindView.visibility =
            if (remindInfo.remindAvailable()) View.VISIBLE else View.GONE
        binding.polymerizeRemindView.bindRemindInfo(remindInfo)
        ViewClickHelper.setOnClickListener({
            PurchaseModuleAnalytics.setScene(sceneType)
            PurchaseModuleAnalytics.setSceneDetail(session.sessionId.toString())

            ClickAnalytics.create(pageId, 517)
                .setClickSourceId(session.sessionId)
                .setClickSourceUrl(remindInfo.remindLink.link_content)
                .setClickSourceType(remindInfo.remindLink.link_type)
                .track()

            VipSourceUtil.getInstance().recordSourceId(30170, session.sessionId)
            YogaJumpBean.jump(context, remindInfo.remindLink)
        }, binding.polymerizeRemindView)
    }

    fun onAttached() {
        // Reads session directly, so bindSession must come first; the listener is removed again in
        // onDetachedFromWindow.
        DownloadManager.getInstance().addListener(this)
        // When this view is attached on Wi-Fi, a logged-in user's accessible session that is not
        // yet downloaded starts downloading at once without a tap.
        if (NetworkUtil.isWifiConnected() && UserUtil.isLogin() && session.available() &&
            !(session.downloadWrapper.completed() && !session.downloadWrapper.needUpdate())
        ) onDownloadConfirmed()
    }

    override fun onProgress(downloadWrapper: DownloadWrapper, progress: Int) {
        // DownloadManager reports every download, so events for other wrappers are ignored.
        if (!DownloadWrapper.equals(downloadWrapper, session.downloadWrapper)) return
        binding.downloadView.setProgress(
            downloadWrapper.totalSize, downloadWrapper.currentSize, progress
        )
        // At 100 percent the bar gives way to the play buttons, and clicking the first button
        // starts play unless the view is floating.
        if (progress == 100) {
            UiStyleUtils.setKeepScreenOn(context, false)
            reportDownloadAnalytics()
            showCompletedState()
            if (!mIsSessionFloating) binding.session1Text.performClick()
        }
    }

    override fun onError(downloadWrapper: DownloadWrapper, errorCode: Int, extra: Long) {
        if (!DownloadWrapper.equals(downloadWrapper, session.downloadWrapper)) return
        UiStyleUtils.setKeepScreenOn(context, false)
        // The progress view stays visible showing the error text, and its click handler can
        // restart the download.
        binding.downloadView.setMessage(DownloadListener2.transformMessage(errorCode))
        reportDownloadAnalytics()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Without this the singleton would keep calling back into a detached view.
        DownloadManager.getInstance().removeListener(this)
    }

    // ==================== Analytics ====================

    private fun reportDownloadAnalytics() {
        if (mIsSessionFloating) return
        // Elapsed milliseconds are truncated to whole seconds; for example, 12,500 ms reports 12.
        // The percent comes from the progress view's current value.
        val elapsedTime = (System.currentTimeMillis() - downloadStartTime).toInt()
        val percent = binding.downloadView.progress
        val resourceType = if (session.isMeditation) "audio" else "media"
        AnalyticsUtil.trackLoadingAction(
            session.downloadWrapper.resourceObjId,
            session.downloadWrapper.resourceId,
            NetworkUtil.getNetworkType(),
            percent,
            elapsedTime / 1000,
            session.downloadWrapper.downloadingUrl,
            resourceType
        )
    }
}
