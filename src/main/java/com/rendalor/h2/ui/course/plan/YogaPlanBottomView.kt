/*
 * Renders the bottom action bar of a plan detail page and drives what happens when it is tapped.
 * bindPlan picks one of two layouts: a purchase bar when a logged-in user cannot use the plan, or
 * a start/join bar otherwise. It then shows either a free-period timeline or a remind banner. The
 * start button plays a downloaded session, streams or pre-downloads it after a network check, or
 * starts a download. This view receives that download's progress through DownloadListener2
 * callbacks, filtered to the wrapper held in currentDownload. Almost every method reads the
 * lateinit plan, so bindPlan must first run with a non-null plan.
 */
package com.rendalor.h2.ui.course.plan

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Paint
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AnimationUtils
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import com.rendalor.cn.R
import com.rendalor.cn.YogaApp
import com.rendalor.cn.databinding.ViewYogaPlanBottomBinding
import com.rendalor.cn.model.bean.NewUserVipInfo
import com.rendalor.cn.model.bean.YogaJumpBean
import com.rendalor.cn.utils.AnalyticsUtil
import com.rendalor.cn.utils.CommonUtil
import com.rendalor.cn.utils.UiStyleUtils
import com.rendalor.cn.widget.ViewClickHelper
import com.rendalor.cn.widget.dialog.YogaCommonDialog
import com.rendalor.h2.components.analytics.BlockAnalytics
import com.rendalor.h2.components.analytics.ClickAnalytics
import com.rendalor.h2.components.analytics.PageviewAnalytics
import com.rendalor.h2.components.analytics.PurchaseModuleAnalytics
import com.rendalor.h2.components.datastore.DataStore
import com.rendalor.h2.components.download.DownloadListener2
import com.rendalor.h2.components.download.DownloadManager
import com.rendalor.h2.components.toast.ToastUtil
import com.rendalor.h2.model.DownloadWrapper
import com.rendalor.h2.model.Plan
import com.rendalor.h2.model.ProductInfoBean
import com.rendalor.h2.model.Session
import com.rendalor.h2.util.NetworkUtil
import com.rendalor.h2.util.PersistenceUtils
import com.rendalor.h2.util.UserUtil
import com.rendalor.h2.util.sensor.VipSourceUtil
import com.rendalor.kotlin.extensions.dp
import com.rendalor.kotlin.extensions.getString

/**
 * 详情页底部按钮逻辑
 */
class YogaPlanBottomView : ConstraintLayout, DownloadListener2 {

    private lateinit var binding: ViewYogaPlanBottomBinding

    /**
     * Assigned only inside bindPlan, and only when it receives a non-null plan. Until then, any
     * method that reads it throws.
     */
    private lateinit var plan: Plan

    /**
     * Receives every navigation and state callback. While it is null, taps still log analytics but
     * have no further effect.
     */
    private var listener: PlanListView? = null

    /**
     * Replaced by the current schedule's wrapper in showNormalState. Progress and error callbacks
     * are matched against it, and cancelDownload and isDownloading act on it.
     */
    private var currentDownload = DownloadWrapper()

    /**
     * Guards the completion branch of onProgress so that repeated 100% reports are handled only
     * once. showDownloadingUi resets it.
     */
    private var downloadFinished = false

    /**
     * Start timestamp in milliseconds, set in startDownloadNow. trackDownloadResult uses it to
     * work out the elapsed time.
     */
    private var downloadStartTime: Long = 0

    private val guideAnimator: ObjectAnimator

    /**
     * Lets the persisted guide-show counter be incremented at most once per instance of this view,
     * however often showJoinGuide runs.
     */
    private var joinCountPending = true

    private var productBean: ProductInfoBean = ProductInfoBean()

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.view_yoga_plan_bottom, this, true)
        binding = ViewYogaPlanBottomBinding.bind(view)
        // Twelve evenly spaced keyframes. The swing 0→5→0→-5→0 takes the first four of eleven
        // steps, and the rest hold at 0. Each one-second cycle is therefore a short wobble
        // followed by a pause, repeated forever.
        guideAnimator = ObjectAnimator.ofFloat(
            binding.ivJoinPracticeGuide,
            ROTATION,
            0f,
            5f,
            0f,
            -5f,
            0f,
            0f,
            0f,
            0f,
            0f,
            0f
        )
        guideAnimator.repeatCount = ValueAnimator.INFINITE
        guideAnimator.duration = 1_000
    }

    fun setInteractionListener(callback: PlanListView) {
        listener = callback
    }

    /**
     * A null plan leaves the view untouched. The productInfo is stored before the state methods
     * run because showVipState reads it.
     */
    fun bindPlan(newPlan: Plan?, productInfo: ProductInfoBean) {
        newPlan?.let {
            plan = it
            productBean = productInfo
            // The purchase bar appears only for a logged-in user who cannot use the plan. A
            // logged-out user sees the normal bar, and the login check happens on tap.
            val showVip = UserUtil.isLogin() && !plan.isCanUse()
            if (showVip) {
                showVipState()
            } else {
                showNormalState()
            }
            // When the free-period timeline is showing, the remind banner is hidden so the two
            // never appear together.
            if (showXmTimeline()) {
                binding.crvPolymerize.visibility = View.GONE
            } else {
                bindRemind(showVip)
            }
        }
    }

    private fun showVipState() {
        "购买按钮".trackView()
        binding.apply {
            clVip.visibility = View.VISIBLE
            clRoutine.visibility = View.GONE
            // The left price card is shown only when product data exists. Without it, just the VIP
            // button remains.
            clVipLeft.isVisible = productBean.hasData()
            if (productBean.hasData()) {
                //vip购买卡片曝光
                AnalyticsUtil.trackDealDetailViewWithPurchase(
                    "vip_program_detail",
                    plan.programId.toString(),
                    "",
                    false,
                    "",
                    "",
                    -999
                )
                // Prices are shown with a yuan prefix. For example, a price of "30" displays as
                // ￥30. If the product has an original price, it is shown struck through next to
                // it.
                tvPrice.text = String.format("￥%s", productBean.productInfo?.price)
                tvPriceUnit.text = productBean.productInfo?.priceDesc
                tvPriceDesc.text = productBean.productInfo?.productDesc
                if (!TextUtils.isEmpty(productBean.productInfo?.originalPrice)) {
                    tvOriginalPrice.visibility = View.VISIBLE
                    tvOriginalPrice.text =
                        String.format("￥%s", productBean.productInfo?.originalPrice)
                    tvOriginalPrice.paint.flags =
                            //添加中划线 效果
                        Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
                } else {
                    tvOriginalPrice.visibility = View.GONE
                }
            }
            // The same remind info drives both the button text and the jump used later by
            // onVipClick.
            val userVipRemindInfo = NewUserVipInfo.getUserVipRemindInfo(2)
            if (userVipRemindInfo.available()) {
                cbvVip.bindRemindInfo(userVipRemindInfo)
            } else {
                cbvVip.showTextRes(
                    R.string.plan_detail_button_vip_text
                )
            }
            // One handler serves both the button and the price card, and onVipClick tells them
            // apart by view id.
            ViewClickHelper.setClickListener(
                {
                    onVipClick(userVipRemindInfo, it)
                },
                cbvVip,
                clVipLeft
            )
        }
    }

    private fun onVipClick(info: NewUserVipInfo.RemindInfo, view: View) {
        "购买按钮".trackClick()
        // Both branches return early when requireLoginWithCallback reports false, so nothing below
        // is recorded for a user who is not logged in.
        when (view.id) {
            R.id.cbv_vip -> {
                //检查登录
                if (!UserUtil.requireLoginWithCallback(
                        context,
                        listener
                    )
                ) {
                    return
                }

                // The recorded source id depends on whether product data exists. The next block
                // branches on the same condition to choose the outcome.
                if (productBean.hasData()) {
                    //vip购买卡片点击
                    AnalyticsUtil.trackDealDetailClickFull(
                        "vip_program_detail",
                        "${plan.programId}",
                        1,
                        "",
                        "",
                        0,
                        "-1",
                        "-1",
                        1,
                        -999
                    )
                    VipSourceUtil.getInstance()
                        .recordSourceId(30106, plan.programId);
                } else {
                    VipSourceUtil.getInstance()
                        .recordSource(30024, "${plan.programId}")
                }

                // Outcome order: product data present calls showError; otherwise a jumpable remind
                // link is followed; otherwise showContent is called.
                if (productBean.hasData()) {
                    listener?.showError()
                } else if (info.getLink().hasJump()) {
                    PurchaseModuleAnalytics.setScene(4)
                    PurchaseModuleAnalytics.setSceneDetail("${plan.programId}")
                    //优先查看是否有跳转链接
                    YogaJumpBean.jump(context, info.link)
                } else {
                    listener?.showContent()
                }
            }

            R.id.cl_vip_left -> {
                //检查登录
                if (!UserUtil.requireLoginWithCallback(
                        context,
                        listener
                    )
                ) {
                    return
                }
                VipSourceUtil.getInstance().recordSourceId(
                    30106,
                    plan.programId
                );
                //vip购买卡片点击
                AnalyticsUtil.trackDealDetailClickFull(
                    "vip_program_detail",
                    "${plan.programId}",
                    15,
                    "",
                    "",
                    0,
                    "-1",
                    "-1",
                    1,
                    -999
                )
                listener?.showContent()
            }
        }
    }

    private fun showNormalState() {
        binding.apply {
            clVip.visibility = View.GONE
            clRoutine.visibility = View.VISIBLE
            if (plan.isShowParter()) {
                "开始今日结伴训练".trackView()
            } else {
                "开始练习按钮".trackView()
                "加入按钮".trackView()
            }

            // Label and icon are picked from the join state at bind time. Nothing in this view
            // updates them after a join tap.
            tvJoin.text = if (plan.isJoin()) "已添加" else "加入练习"
            ivJoin.setImageResource(
                if (plan.isJoin()) R.drawable.icon_session_detail_joined else R.drawable.icon_session_detail_join
            )

            val planSchedule = plan.getPlanSchedule()
            // Partner plans get a fixed label. Others show the schedule index, for example "start
            // session 3" when the current schedule index is 3.
            tvBasic.text = if (plan.isShowParter()) {
                this@YogaPlanBottomView.getString(R.string.start_today_part)
            } else {
                "${resources.getString(R.string.start)} session ${planSchedule.index}"
            }
            // The VIP flag switches the button background, text colour and download-progress
            // colours together so they stay consistent.
            tvBasic.setBackgroundResource(
                if (plan.isVip()) R.drawable.selector_btn_rectangle_vip_radius_48 else R.drawable.selector_primary_radius48
            )
            tvBasic.setTextColor(
                if (plan.isVip()) resources.getColor(R.color.btn_text_vip_color) else resources.getColor(
                    R.color.cn_white_base_color
                )
            )
            downloadView.setPolymerizeColor(
                if (plan.isVip()) resources.getColor(R.color.vip_start_40_color) else resources.getColor(R.color.yoga_base_40_color),
                if (plan.isVip()) resources.getColor(R.color.vip_start_color) else resources.getColor(R.color.yoga_base_color),
                if (plan.isVip()) resources.getColor(R.color.btn_text_vip_color) else resources.getColor(R.color.cn_white_base_color)
            )
            // Must be set before any download starts, because startDownloadNow and the listener
            // callbacks use this wrapper.
            currentDownload = planSchedule.downloadWrapper
            // The schedule is captured when the state is built, so a tap acts on the session that
            // was current at bind time.
            ViewClickHelper.setClickListener({ view -> onNormalClick(planSchedule, view) }, tvBasic)
            ViewClickHelper.setClickListener({ onJoinClick(it) }, tvJoin, ivJoin, viewJoin)
        }
    }

    private fun onNormalClick(session: Session, view: View) {
        if (!UserUtil.requireLoginWithCallback(
                context,
                listener
            )
        ) {
            return
        }
        if (plan.isShowParter()) {
            "开始今日结伴训练".trackClick()
        } else {
            "开始练习按钮".trackClick()
        }
        //点击start按钮
        AnalyticsUtil.onClickEvent(
            plan.getPageName(),
            150,
            0,
            "",
            -1
        )
        // The login check and analytics run first. A plan the user cannot use then goes to
        // showContent instead of playback or download.
        if (!plan.isCanUse()) {
            listener?.showContent()
            return
        }

        // A finished download is reported at once with checked=false. Pre-downloadable or
        // streaming sessions go through the network check and report checked=true. Anything else
        // needs a full download first.
        if (session.downloadCompleted() || session.canPreDownload() || session.isSupportStreaming) {
            if (session.downloadCompleted()) {
                notifySessionChanged(session, false)
            } else {
                checkNetworkThen {
                    notifySessionChanged(
                        session,
                        true
                    )
                }
            }
        } else {
            // Registering here means progress arrives only after the user starts a download, and
            // onProgress ignores other wrappers.
            DownloadManager.getInstance()
                .addListener(this)
            startDownload()
        }
    }

    private fun onJoinClick(view: View) {
        when (view.id) {
            R.id.iv_join, R.id.tv_join, R.id.view_join -> {
                "加入按钮".trackClick()
                hideJoinGuide()
                listener?.onPreDownloadFinish()
            }
        }
    }

    /**
     * 显示计划或者训练的tips
     */
    fun showJoinGuide(plan: Plan?) {
        // Returns early if the guide is already visible, so neither the counter nor the animator
        // is touched twice.
        if (binding.ivJoinPracticeGuide.visibility == View.VISIBLE) {
            return
        }
        if (plan == null) {
            return
        }
        //vip方案不显示
        if (UserUtil.isLogin() && !plan.isCanUse()) {
            binding.ivJoinPracticeGuide.visibility = View.GONE
            return
        }
        //已加入或者已显示5次就不显示了
        val joinCount = DataStore.instance().get<Int>(
            PersistenceUtils.planOrSessionDetailJoinPracticeCount, Int::class.java
        ) ?: 0
        // The guide shows at most five times across all views. For example, a stored count of 4
        // shows it and saves 5, and the next view with count 5 hides it.
        if (this.plan.isJoin() || joinCount >= 5) {
            binding.ivJoinPracticeGuide.visibility = View.GONE
            return
        }
        if (joinCountPending) {
            joinCountPending = false
            DataStore.instance()
                .put(
                    PersistenceUtils.planOrSessionDetailJoinPracticeCount,
                    joinCount + 1
                )
        }
        binding.ivJoinPracticeGuide.visibility = View.VISIBLE
        guideAnimator.start()
        ViewClickHelper.setClickListener({ onGuideClick(it) }, binding.ivJoinPracticeGuide)
    }

    private fun onGuideClick(view: View) {
        hideJoinGuide()
    }

    /**
     * 显示计划xm免费起止时间
     */
    private fun showXmTimeline(): Boolean {
        // Returns true only while the timeline is, or becomes, visible. bindPlan uses that result
        // to hide the remind banner.
        if (!plan.showXmIcon()) {
            binding.tvXmTimeline.visibility = View.GONE
            return false
        }
        plan.freeLimit.run {
            if (alwaysFreeLimit()) {
                return false
            }
            // Already visible means the text and animation were set earlier, so they are not
            // restarted on rebind.
            if (binding.tvXmTimeline.visibility == View.VISIBLE) {
                return true
            }
            // Free-limit times are in seconds and are multiplied by 1000 to get the milliseconds
            // the formatter takes.
            val startTime = CommonUtil.formatMonthDayMillis(plan.freeLimit.startTime * 1000L)
            val endTime = CommonUtil.formatMonthDayMillis(plan.freeLimit.endTime * 1000L)
            binding.apply {
                tvXmTimeline.visibility = View.VISIBLE
                tvXmTimeline.text =
                    String.format(resources.getString(R.string.xm_timeline), startTime, endTime)
                val translateAnim = AnimationUtils.loadAnimation(context, R.anim.anim_translate_4)
                tvXmTimeline.startAnimation(translateAnim)
            }
            return true
        }
    }


    /**
     * VIP plans use remind type 2, location 5 and page id "388". Other plans use 14, 6 and "389".
     * Location and page id are passed on to the click analytics.
     */
    private fun bindRemind(useVipWidth: Boolean) {
        val location: Int
        val info: NewUserVipInfo.RemindInfo
        val pageId: String
        if (plan.isVip()) {
            location = 5
            info = NewUserVipInfo.getUserVipRemindInfo(2)
            pageId = "388"
        } else {
            location = 6
            info = NewUserVipInfo.getUserVipRemindInfo(14)
            pageId = "389"
        }

        PageviewAnalytics.create(pageId)
            .setPageInfo("${plan.programId}").track()

        if (info.remindAvailable()) {
            // Posted so that clVipLeft has been laid out and reports a real width before the
            // margin is computed.
            binding.crvPolymerize.post {
                adjustRemindWidth(useVipWidth)
            }
        } else {
            binding.crvPolymerize.visibility = View.GONE
        }
        // Remind info is bound and the click is wired even when the banner is hidden, so it is
        // ready if it becomes visible.
        binding.crvPolymerize.bindRemindInfo(info)
        ViewClickHelper.setClickListener(
            { onRemindClick(location, pageId, info, it) },
            binding.crvPolymerize
        )
    }

    private fun adjustRemindWidth(useVipWidth: Boolean) {
        // With the purchase bar, the banner starts past the price card plus the dp_16 gap. For
        // example, a 200px card with a 48px gap gives 248. Otherwise the offset is a fixed 60dp.
        val leftMargin: Number = if (useVipWidth) {
            binding.clVipLeft.width + resources.getDimension(R.dimen.dp_16)
        } else {
            60.dp
        }
        // Visibility is set only after the margin is applied, so the banner never appears at its
        // old offset.
        binding.crvPolymerize.setLeftMargin(leftMargin.toInt())
        binding.crvPolymerize.visibility = View.VISIBLE
    }

    private fun onRemindClick(
        location: Int,
        pageId: String,
        info: NewUserVipInfo.RemindInfo,
        view: View
    ) {
        // The purchase scene and detail are set before the jump so the page opened next can read
        // them.
        PurchaseModuleAnalytics.setScene(location)
        PurchaseModuleAnalytics.setSceneDetail("${plan.programId}")

        ClickAnalytics.create(
            pageId,
            517
        ).setClickSourceId(plan.programId)
            .setClickSourceUrl(info.remindLink.link_content)
            .setClickSourceType(info.remindLink.link_type)
            .track()

        VipSourceUtil.getInstance()
            .recordSourceId(30169, plan.programId);
        YogaJumpBean.jump(context, info.remindLink)
    }

    /**
     * Cancelling and reporting happen only while a download is running, but the start button is
     * restored in every case.
     */
    fun cancelDownload() {
        if (currentDownload.isDownloading()) {
            UiStyleUtils.setKeepScreenOn(context, false)
            DownloadManager.getInstance().cancelDownload(currentDownload)
            trackDownloadResult()
        }
        binding.tvBasic.visibility = View.VISIBLE
        binding.downloadView.visibility = View.GONE
    }

    /**
     * Meditation sessions go to setSessionChecked and others to setSessionLocked, with the same
     * flag passed through.
     */
    private fun notifySessionChanged(session: Session, checked: Boolean) {
        if (session.isMeditation) {
            listener?.setSessionChecked(session, checked)
        } else {
            listener?.setSessionLocked(session, checked)
        }
    }

    private fun startDownload() {
        checkNetworkThen {
            startDownloadNow()
        }
    }

    /**
     * No connection shows a toast and skips the action. Wi-Fi runs it at once. Any other
     * connection asks for confirmation and runs the action only on submit.
     */
    private fun checkNetworkThen(action: () -> Unit) {
        if (!NetworkUtil.isConnected()) {
            ToastUtil.showToast(R.string.err_net_toast)
        } else if (NetworkUtil.isWifiConnected()) {
            action()
        } else {
            val dialog = YogaCommonDialog.CommonDialogBuilder(context)
                .setTitle(resources.getString(R.string.reminder))
                .setMessage(
                    YogaApp.getYoga().getString(R.string.cn_plan_download_mobile_text)
                )
                .setSubmitListener {
                    action()
                }
                .build();
            dialog.show()
        }
    }

    private fun startDownloadNow() {
        // The screen is kept on for the length of the download. Completion, error and cancel each
        // turn it off again.
        UiStyleUtils.setKeepScreenOn(context, true)
        downloadStartTime = System.currentTimeMillis()
        DownloadManager.getInstance().startDownload(currentDownload)
        showDownloadingUi()
    }

    private fun showDownloadingUi() {
        downloadFinished = false
        binding.tvBasic.visibility = View.GONE
        binding.downloadView.visibility = View.VISIBLE
        binding.downloadView.resetProgress()
    }

    override fun onProgress(downloadWrapper: DownloadWrapper, progress: Int) {
        // The manager can report other downloads, so only callbacks for currentDownload update
        // this view.
        if (!DownloadWrapper.equals(downloadWrapper, currentDownload)) {
            return
        }
        binding.downloadView.setProgress(
            downloadWrapper.totalSize,
            downloadWrapper.currentSize,
            progress
        )
        // On completion, the start button returns and the listener is told with checked=false. The
        // session is looked up again from the plan at that moment.
        if (progress == 100 && !downloadFinished) {
            UiStyleUtils.setKeepScreenOn(context, false)
            trackDownloadResult()
            downloadFinished = true
            binding.tvBasic.visibility = View.VISIBLE
            binding.downloadView.visibility = View.GONE
            notifySessionChanged(plan.getPlanSchedule(), false)
        }
    }

    override fun onError(downloadWrapper: DownloadWrapper, errorCode: Int, extra: Long) {
        if (!DownloadWrapper.equals(downloadWrapper, currentDownload)) {
            return
        }
        UiStyleUtils.setKeepScreenOn(context, false)
        // After an error the progress view stays visible showing the message, and the start button
        // is not restored here.
        binding.downloadView.setMessage(
            DownloadListener2.getErrorMessage(errorCode)
        )
        trackDownloadResult()
    }

    fun isDownloading(): Boolean = currentDownload.isDownloading()

    private fun String.trackView() {
        BlockAnalytics.create(plan.getTotalPageId(), 139)
            .setPageInfo("${plan.programId}")
            .setPageInfoExtra(plan.getJoinInfo())
            .setBlockContentDetail(this)
            .trackView()
    }

    private fun String.trackClick() {
        BlockAnalytics.create(plan.getTotalPageId(), 139)
            .setPageInfo("${plan.programId}")
            .setPageInfoExtra(plan.getJoinInfo())
            .setBlockContentDetail(this)
            .trackClick()
    }

    private fun trackDownloadResult() {
        // Elapsed milliseconds are sent as whole seconds. For example, 2500 ms becomes 2 through
        // integer division.
        val duration = (System.currentTimeMillis() - downloadStartTime).toInt()
        val progress = binding.downloadView.progress
        // The resource type label follows the current schedule: meditation sessions count as
        // audio, everything else as media.
        val type = if (plan.getPlanSchedule().isMeditation) "audio" else "media"
        AnalyticsUtil.trackLoadingAction(
            currentDownload.resourceObjId,
            currentDownload.resourceId,
            NetworkUtil.getNetworkType(),
            progress,
            duration / 1000,
            currentDownload.downloadingUrl,
            type
        )
    }

    override fun onDetachedFromWindow() {
        // Cancelled here so the infinite animation does not keep running once the view leaves the
        // window.
        guideAnimator.cancel()
        super.onDetachedFromWindow()
    }

    /**
     * Pausing rather than cancelling lets the animator be resumed later. The visibility check
     * makes repeated calls harmless.
     */
    private fun hideJoinGuide() {
        if (binding.ivJoinPracticeGuide.visibility == View.VISIBLE) {
            guideAnimator.pause()
            binding.ivJoinPracticeGuide.visibility = View.GONE
        }
    }
}
