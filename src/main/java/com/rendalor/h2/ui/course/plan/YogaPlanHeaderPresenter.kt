/*
 * Drives the plan screen header: it sizes the preview video view and fills title, cover and share
 * button from a Plan. It also shows the WeChat diversion entry and reports block analytics.
 * initView must run first, because it computes the pixel coverHeight and installs the play-icon
 * click and the video view's interactive listener. bindPlan can then run any number of times and
 * stores the plan those callbacks read. The video view's toggle callback alone flips isFullScreen,
 * moving the view between the header container and the activity-level container and switching
 * orientation.
 */
package com.rendalor.h2.ui.course.plan

import android.content.Context
import android.content.pm.ActivityInfo
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import com.rendalor.cn.R
import com.rendalor.cn.common.ActivityRouter
import com.rendalor.cn.components.analytics.FirstShowFilter
import com.rendalor.cn.components.analytics.PageActionTracker
import com.rendalor.cn.components.fresco.FrescoImageLoader
import com.rendalor.cn.databinding.ActivityYogaPlanBinding
import com.rendalor.cn.utils.AnalyticsUtil
import com.rendalor.cn.utils.CommonUtil
import com.rendalor.cn.widget.ViewClickHelper
import com.rendalor.h2.components.analytics.BlockAnalytics
import com.rendalor.h2.components.analytics.PageviewAnalytics
import com.rendalor.h2.model.Plan
import com.rendalor.h2.model.WechatDiversion
import com.rendalor.h2.model.sensor.BlockView
import com.rendalor.h2.util.NetworkUtil
import com.rendalor.h2.widget.CoachVideoView

/**
 * Plan 头部 Presenter，负责头部 UI 配置和视频播放控制
 */
public class YogaPlanHeaderPresenter(
    private val listener: PlanListView,
    private var binding: ActivityYogaPlanBinding,
) {

    /**
     * Set once preview auto-play has been set up or the plan is joined, so later bindPlan calls
     * don't set up the preview video again.
     */
    private var isCoverLoaded = false
    /**
     * Phone header height in pixels, computed in initView from the screen width and the cover
     * ratio resources.
     */
    private var coverHeight = 0
    /**
     * True while the video view sits in the activity-level container in landscape.
     */
    private var isFullScreen = false

    public var plan: Plan? = null
        private set

    /** 初始化头部视图 */
    public fun initView(activity: YogaPlanActivity) {
        val screenWidth = activity.resources.displayMetrics.widthPixels
        // Float math keeps the ratio exact before truncating; for example a 1080 px screen with
        // ratio integers 9 and 16 gives 1080 × 9 / 16 = 607.5, stored as 607.
        coverHeight = (screenWidth.toFloat() *
                activity.resources.getInteger(R.integer.plan_list_cover_height) /
                activity.resources.getInteger(R.integer.plan_list_cover_width)).toInt()
        // Must follow the coverHeight calculation, because adjustVideoLayout copies it into the
        // layout params.
        adjustVideoLayout(activity)
        ViewClickHelper.setClickListener(ViewClickHelper.ClickConsumer<View> {
            // Reads plan at click time, so clicks before bindPlan do nothing and later clicks use
            // the latest bound plan.
            plan?.let { p ->
                BlockAnalytics.create(p.getTotalPageId(), 130)
                    .setPageInfo(p.programId.toString())
                    .setPageInfoExtra(p.getJoinInfo())
                    .setBlockContentDetail(p.getPreviewInfo())
                    .trackClick()
                AnalyticsUtil.trackClickGeneral(p.getPageName(), 289, p.programId, "", -1)
                // Analytics go out for every click that has a plan, but the preview player opens
                // only when a preview URL exists.
                if (!TextUtils.isEmpty(p.previewUrl)) {
                    ActivityRouter.playYogaPlan(activity,
                        p.title, p.previewUrl, "", "", 1,
                        null, null, 0, 0, 0, 0, "", null, 0, false)
                }
            }
        }, binding.header.playIcon)
    }

    private fun adjustVideoLayout(activity: YogaPlanActivity) {
        val lp = binding.header.videoView.layoutParams
        // Layouts with the sw600 resource flag let the video size itself; other devices get the
        // fixed cover height.
        if (activity.resources.getBoolean(R.bool.isSw600)) {
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
        } else {
            lp.height = coverHeight
        }
        binding.header.videoView.layoutParams = lp
        binding.header.videoView.setShowPortraitBg(true)
        // The listener captures lp, so the full-screen toggle below edits this same layout params
        // object.
        binding.header.videoView.setOnInteractiveListener(object : CoachVideoView.OnInteractiveListener {
            override fun onPlayStateChanged(isPlaying: Boolean) {
                plan?.let { p ->
                    PageActionTracker.recordAction(p.getPageName(),
                        p.programId, isPlaying, 0,
                        p.shortVideo)
                }
            }

            override fun onFullScreenToggle() {
                // Branches on the state before the flip at the end of this method: the true branch
                // leaves full screen, the false branch enters it.
                if (isFullScreen) {
                    listener.showShareDialog(false)
                    // The view must leave its current parent before it can be added to the other
                    // container.
                    binding.videoContainer.removeView(binding.header.videoView)
                    binding.header.videoContainer.addView(binding.header.videoView)
                    if (activity.resources.getBoolean(R.bool.isSw600)) {
                        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
                    } else {
                        lp.height = coverHeight
                    }
                    binding.header.videoView.layoutParams = lp
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                } else {
                    listener.showShareDialog(true)
                    binding.header.videoContainer.removeView(binding.header.videoView)
                    binding.videoContainer.addView(binding.header.videoView)
                    lp.height = ViewGroup.LayoutParams.MATCH_PARENT
                    binding.header.videoView.layoutParams = lp
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
                }
                // Flipped only after the view has moved, so the background, back icon and the
                // video view's own flag below all follow the new state.
                isFullScreen = !isFullScreen
                binding.videoContainerLayout.setBackgroundResource(
                    if (isFullScreen) com.rendalor.cn.R.color.cn_black_base_color
                    else com.rendalor.cn.R.color.cn_black_0_color)
                binding.ivVideoBack.setVisibility(if (isFullScreen) View.VISIBLE else View.GONE)
                binding.header.videoView.setFullScreen(isFullScreen)
            }

            override fun onInteractiveBack() {
                // Runs in both states, hiding both containers and resetting the video view.
                resetHeader()
                // 全屏时恢复竖屏
                if (isFullScreen) {
                    listener.showShareDialog(false)
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                }
            }

            override fun onFullScreenChanged(isFullscreen: Boolean) {
                listener.showShareDialog(isFullscreen)
            }
        })
    }

    /**
     * 绑定 Plan 数据到头部
     */
    public fun bindPlan(context: Context, plan: Plan?) {
        // Stored even when null, which stops the click and play-state callbacks from acting until
        // a non-null plan is bound.
        this.plan = plan
        plan?.let { p ->
            FrescoImageLoader.setImageUri(binding.header.coverImage, p.logoDetail)
            // 更新标题
            binding.tvTitle.text = p.title
            // 分享按钮
            binding.ivShare.visibility = if (p.isTrail) View.GONE else View.VISIBLE
            // Block 128 is reported only when the share button is shown, that is, for non-trial
            // plans.
            if (!p.isTrail) {
                BlockAnalytics.create(p.getTotalPageId(), 128)
                    .setPageInfo(p.programId.toString())
                    .setPageInfoExtra(p.getJoinInfo())
                    .trackView()
            }
            // 视频/封面逻辑
            if (p.isJoin()) {
                // 已加入：隐藏预览视频入口
                BlockAnalytics.create(p.getTotalPageId(), 129)
                    .setPageInfo(p.programId.toString())
                    .setPageInfoExtra(p.getJoinInfo())
                    .trackView()
                binding.header.playIcon.visibility = View.GONE
                binding.header.overlayView.visibility = View.GONE
                // Marking the cover loaded here keeps a later bind from auto-playing the preview
                // once the plan is joined.
                isCoverLoaded = true
                // Only a visible video is reset, so joining while the preview plays stops it.
                if (binding.header.videoView.isShown) {
                    resetHeader()
                }
            } else {
                // 未加入：有预览视频时显示预览入口
                if (!TextUtils.isEmpty(p.previewUrl) && p.contentType != 2) {
                    // Auto-play is set up at most once per presenter and only on Wi-Fi; otherwise
                    // just the play icon and overlay are shown.
                    if (!isCoverLoaded && NetworkUtil.isWifiConnected()) {
                        // wifi 下自动播放
                        isCoverLoaded = true
                        binding.header.videoView.visibility = View.VISIBLE
                        // 使用缩放处理后的封面图 URL，与播放器宽高比一致
                        val coverWidth = context.resources.getInteger(R.integer.plan_list_cover_width)
                        // This local shadows the coverHeight field and holds the raw ratio
                        // integer, not a pixel height; both integers are passed so the resized
                        // cover matches the player's aspect ratio.
                        val coverHeight = context.resources.getInteger(R.integer.plan_list_cover_height)
                        binding.header.videoView.setCoverUrl(
                            CommonUtil.resizeImageUrl(p.logoDetail, coverWidth, coverHeight))
                        binding.header.videoView.setVideoPath(p.previewUrl)
                        binding.header.videoView.setAutoPlay(true)
                        binding.header.videoView.setLoop(true)
                    }
                    binding.header.playIcon.visibility = View.VISIBLE
                    binding.header.overlayView.visibility = View.VISIBLE
                    BlockAnalytics.create(p.getTotalPageId(), 130)
                        .setPageInfo(p.programId.toString())
                        .setPageInfoExtra(p.getJoinInfo())
                        .setBlockContentDetail(p.getPreviewInfo())
                        .trackView()
                } else {
                    binding.header.playIcon.visibility = View.GONE
                    binding.header.overlayView.visibility = View.GONE
                }
            }
        }
    }

    /**
     * 绑定微信分流数据
     */
    public fun bindWechatDiversion(wechatDiversion: WechatDiversion.Diversion) {
        if (wechatDiversion.available(true)) {
            PageviewAnalytics.create("336").setPageInfo(
                wechatDiversion.link.link_content).track()
            binding.ivWechatDiversion.visibility = View.VISIBLE
            FrescoImageLoader.setImageUri(binding.sdvWechatDiversionTips, wechatDiversion.bubbleImage)
            // The block 82 exposure needs a bound plan. It is reported only when FirstShowFilter
            // marks the key built from page id, program id and join info as first shown.
            plan?.let { p ->
                if (FirstShowFilter.markFirstShown(p.getTotalPageId(),
                        "82_" + p.programId + "_" + p.getJoinInfo())) {
                    BlockView.pageBlockInfoExtra(p.getTotalPageId(),
                        82, p.programId.toString(), p.getJoinInfo())
                }
            }
        } else {
            binding.ivWechatDiversion.visibility = View.GONE
        }
    }

    /** 重置头部视频状态 */
    public fun resetHeader() {
        // Leaves isCoverLoaded and isFullScreen unchanged, so a later bindPlan won't restart
        // auto-play.
        binding.videoContainerLayout.visibility = View.GONE
        binding.videoContainer.visibility = View.GONE
        binding.header.videoView.visibility = View.GONE
        binding.header.videoView.reset()
    }

    /** 退出全屏，返回 true 表示消费了返回事件 */
    public fun exitFullScreen(): Boolean {
        // Returns true without touching isFullScreen; only the video view's toggle callback
        // changes that flag.
        if (isFullScreen) {
            binding.header.videoView.exitFullScreen()
            return true
        }
        return false
    }

    /** 暂停视频 */
    public fun pauseVideo() {
        binding.header.videoView.pause()
    }

    /** 恢复视频 */
    public fun resumeVideo() {
        binding.header.videoView.resume()
    }
}
