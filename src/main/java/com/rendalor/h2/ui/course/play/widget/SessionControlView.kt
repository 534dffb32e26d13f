package com.rendalor.h2.ui.course.play.widget

import android.app.Activity
import android.content.Context
import android.media.AudioManager
import android.os.Build
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.animation.Animation
import com.rendalor.cn.R
import com.rendalor.cn.databinding.ViewSessionControlBinding
import com.rendalor.cn.module.course.play.session.IntervalProgressBar
import com.rendalor.cn.utils.CommonUtil
import com.rendalor.cn.widget.ViewClickHelper
import com.rendalor.h2.components.analytics.ClickAnalytics
import com.rendalor.h2.components.toast.ToastUtil
import com.rendalor.h2.model.Action
import com.rendalor.h2.model.HWFromWatchBean
import com.rendalor.h2.ui.course.play.SessionPlayListener
import com.rendalor.h2.ui.course.play.common.ActionMediaSource
import com.rendalor.h2.ui.course.play.common.ActionPlayer
import com.rendalor.h2.ui.course.play.common.SessionMediaSource
import com.rendalor.h2.ui.course.play.common.PlayerListener
import com.rendalor.h2.ui.course.play.common.PlayerViewAnim
import com.rendalor.h2.util.NetworkUtil
import com.rendalor.h2.util.PersistenceUtils
import com.rendalor.plugin.droidassist.LogTransform
import java.util.Locale
import kotlin.math.roundToInt

class SessionControlView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : DefaultPlayerControlView(context, attrs, defStyleAttr), PlayerListener {

    private var actions: List<Action>? = null
    private var progressTickCount: Int = 0
    private var player2: ActionPlayer? = null
    private lateinit var mSessionMediaSource: SessionMediaSource
    private val binding: ViewSessionControlBinding

    init {
        val view: View = LayoutInflater.from(context).inflate(R.layout.view_session_control, this, true)
        binding = ViewSessionControlBinding.bind(view)

        val audiomanager: AudioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        val maxVolume = audiomanager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
        val currentVolume: Int = audiomanager.getStreamVolume(AudioManager.STREAM_MUSIC)
        binding.centerProgressBar.max = 100
        // The bar shows the volume as a percentage of the stream maximum. For example, a volume of
        // 7 out of 15 gives 46, because integer division rounds down.
        val currentProgress = currentVolume * 100 / maxVolume
        binding.centerProgressBar.progress = currentProgress
        binding.intervalProgressBar.setSeekEnable(true)

        initListeners()
    }

    private fun initListeners() {
        val gestureControlListener = object : GestureControlListener {
            override fun isGestureEnabled(): Boolean {
                    // Gestures are ignored while no player has been set.
                    return player2 != null
                }

            override fun onSingleTap() {
                toggleControls()
            }

            override fun onDoubleTap() {
                player2?.let { player ->
                    ClickAnalytics.create(503)
                        .setClickSourceUrl(if (player.isPlaying()) "暂停" else "继续")
                        .track()
                    if (player.isPlaying()) {
                        player.pause()
                        ToastUtil.show(context.getString(R.string.paused))
                    } else {
                        player.play()
                    }
                }
            }

            override fun adjustVolume(
                verticalMinutePercent: Float,
                audioManager: AudioManager,
                currentVolume: Int,
                isEnd: Boolean
            ) {
                if (isEnd) {
                    ClickAnalytics.create(388)
                        .setClickSourceUrl(
                            if (currentVolume > audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)) "调小" else "调大"
                        )
                        .track()
                } else {
                    binding.centerLayout.visibility = View.VISIBLE
                    binding.centerIndicatorIcon.setImageResource(R.drawable.icon_volume_indicator)
                    val maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
                    binding.centerProgressBar.max = 100
                    // Vertical movement is divided by a fixed 1080, not by the real screen size.
                    // For example, a 108px drag gives 0.10, which moves the bar by 10 points. The
                    // result is subtracted, so dragging downward (a positive value) lowers the
                    // volume.
                    val deltaV = (CommonUtil.divideFloat(
                        (verticalMinutePercent).toFloat(),
                        SCREEN_WIDTH.toFloat(),
                        2
                    ) * 100).toInt()
                    // This value is not clamped here. The progress bar clamps it when it is
                    // assigned, and computeVolume reads the bar's clamped value, not this local.
                    val currentProgress = binding.centerProgressBar.progress - deltaV
                    setVolumeImg(currentProgress)
                    binding.centerProgressBar.progress = currentProgress
                    audioManager.setStreamVolume(
                        AudioManager.STREAM_MUSIC,
                        computeVolume(maxVolume),
                        0
                    )
                }
            }

            override fun adjustBrightness(
                verticalMinutePercent: Float,
                window: Window,
                currentBrightness: Float,
                isEnd: Boolean
            ) {
                if (isEnd) {
                    // Brightness is only reported for analytics when the gesture actually changed
                    // it from the starting value.
                    window.attributes.screenBrightness.also {
                        if (currentBrightness != it) {
                            ClickAnalytics.create(387)
                                .setClickSourceUrl(if (currentBrightness > it) "调暗" else "调亮")
                                .track()
                        }
                    }
                } else {
                    binding.centerLayout.visibility = View.VISIBLE
                    binding.centerIndicatorIcon.setImageResource(R.drawable.icon_brightness_indicator)
                    val lpa = window.attributes
                    binding.centerProgressBar.max = 100
                    val deltaV = (CommonUtil.divideFloat(
                        verticalMinutePercent.toFloat(),
                        SCREEN_WIDTH.toFloat(),
                        2
                    ) * 100).toInt()
                    val currentProgress = (binding.centerProgressBar.progress - deltaV).coerceAtLeast(0).coerceAtMost(100)
                    // The sun animation frames are indexed from 0 to 42, so progress 0..100 is
                    // scaled by 0.42 (for example, 50 maps to frame 21). The clamp on the line
                    // above keeps the index in range.
                    binding.centerIndicatorIcon.setImageResource(PlayerViewAnim.getSunFrames()[(currentProgress * 0.42).roundToInt()])
                    binding.centerProgressBar.progress = currentProgress
                    // Screen brightness takes a window fraction from 0 to 1, so progress 30
                    // becomes 0.30. The attributes must be assigned back to the window before the
                    // change takes effect.
                    lpa.screenBrightness = CommonUtil.divideIntsToFloat(binding.centerProgressBar.progress, 100, 2)
                    window.attributes = lpa
                }
            }

            override fun onGestureEnd() {
                if (binding.centerLayout.visibility == View.VISIBLE) {
                    binding.centerLayout.visibility = View.INVISIBLE
                    binding.centerLayout.startAnimation(
                        PlayerViewAnim.getAnimation(
                            PlayerViewAnim.Anim.OUT_ALPHA,
                            context
                        )
                    )
                }
            }
        }

        setOnTouchListener(PlayerControlTouchListener(context, gestureControlListener))
        ViewClickHelper.setClickListener(ViewClickHelper.ClickConsumer<View> {
            when (it.id) {
                R.id.iv_action_next -> {
                    mControlListener.setPlayingState(true)
                }

                R.id.iv_action_previous -> {
                    mControlListener.setPlayingState(false)
                }

                R.id.iv_action_style -> {
                    // This cast relies on the tag that bindMediaSource sets before it makes this
                    // icon visible.
                    val action = binding.actionStyleIcon.tag as Action
                    ClickAnalytics.create(389)
                        .setClickSourceId(action.actionId)
                        .track()
                    mControlListener.showAction(action)
                }

                R.id.iv_back -> {
                    ClickAnalytics.create(394).track()
                    (context as Activity).onBackPressed()
                }

                R.id.iv_play -> {
                    player2?.let { player ->
                        if (player.isPlaying()) {
                            player.pause()
                        } else {
                            player.play()
                        }
                    }
                }

                R.id.iv_play_menu, R.id.iv_play_menu_tips -> {
                    binding.run {
                        playMenuTipsAnim.run {
                            PlayerViewAnim.getAnimation(
                                PlayerViewAnim.Anim.PLAY_MENU_TIPS,
                                context
                            ).cancel()
                            // Both the shared animation and the view's own animation are stopped,
                            // so the tips stop pulsing.
                            clearAnimation()
                        }
                        playMenuTipsIcon.visibility = View.GONE
                        playMenuTipsAnim.visibility = View.GONE
                        toggleControls()
                        // This persisted flag makes showPlayMenuTips return early from now on.
                        PersistenceUtils.putBoolean("play_session_plan_munu_hide", true)
                        ClickAnalytics.create(274).track()
                    }
                    mControlListener.onReset()
                }

                R.id.iv_play_mirror -> {
                    binding.run {
                        ClickAnalytics.create(390).setClickSourceUrl("课程计划").track()
                    }
                    mControlListener.onRelease()
                }

                R.id.iv_play_music -> {
                    binding.run {
                        ClickAnalytics.create(392).track()
                    }
                    mControlListener.onShowControl()
                }

                R.id.iv_play_smart_screen -> {
                    binding.run {
                        ClickAnalytics.create(391).track()
                        PersistenceUtils.putBoolean("show_smart_screen", false)
                        smartScreenPointIcon.visibility = View.INVISIBLE
                        // The red dot is cleared and the preference is saved before the network
                        // check, so the dot stays hidden even when the smart screen cannot start.
                        if (!NetworkUtil.isConnected()) {
                            ToastUtil.show(R.string.err_net_toast)
                            return@ClickConsumer
                        }
                        mPlayListener.startSmartScreen()
                    }
                }

                R.id.iv_speed_playback -> {
                    mControlListener.onHideControl()
                }
            }
        },
            binding.backIcon,
            binding.actionStyleIcon,
            binding.playMusicIcon,
            binding.playSmartScreenIcon,
            binding.playMirrorIcon,
            binding.speedPlaybackIcon,
            binding.playMenuIcon,
            binding.playMenuTipsIcon,
            binding.actionPreviousIcon,
            binding.playIcon,
            binding.actionNextIcon
        )

        binding.intervalProgressBar.setOnSeekBarChangeListener(object : IntervalProgressBar.OnSeekListener {
            override fun onSeekTo(progress: Int, streamLongTime: Long, dragDirection: String) {
                player2?.let { player -> 
                    ClickAnalytics.create(488)
                        .setClickSourceUrl(dragDirection)
                        .track()
                    player.seekTo(progress, streamLongTime) 
                }
            }

            override fun onIntervalChanged(intervalIndex: Int) {
                player2?.let { player ->
                    mControlListener.showOrHideSeekToView(show = true, index = intervalIndex)
                    binding.controlLayout.visibility = View.GONE
                    binding.playLayout.visibility = View.GONE
                    binding.centerLayout.visibility = View.GONE
                    player.stopCountdown()
                }
            }

            override fun onTouchEnd() {
                mControlListener.showOrHideSeekToView(show = false)
            }
        })
    }

    /**
     * This registers this view as the player's listener, so remaining-time and completion
     * callbacks arrive here.
     */
    fun setSpecialPlayer(player: ActionPlayer) {
        player.addListener(this)
        player2 = player
    }

    fun setControlsVisibility(visibility: Int) {
        binding.run {
            controlLayout.visibility = visibility
            playLayout.visibility = visibility
            actInfoLayout.visibility = visibility
            intervalProgressBar.visibility = visibility
        }
    }

    fun refreshState() {
        binding.controlLayout.visibility = View.GONE
        binding.playLayout.visibility = View.GONE
    }

    private lateinit var mControlListener: PlayerPanelCallback
    private lateinit var mPlayListener: SessionPlayListener
    fun setControlListener(controlListener: PlayerPanelCallback, listener: SessionPlayListener) {
        this.mControlListener = controlListener
        this.mPlayListener = listener
    }

    override fun setBufferingSpinnerShown(isVisible: Boolean) {
        super.setBufferingSpinnerShown(isVisible)
        // Only hiding is handled here. toggleControls checks the spinner flag before it shows the
        // play layout again.
        if (isVisible) {
            binding.playLayout.visibility = View.INVISIBLE
        }
    }

    override fun updateIfShown() {
        super.updateIfShown()
        player2?.let { player ->
            if (player.playbackState != 4 && player.playbackState != 2) {
                binding.playIcon.setImageResource(if (player.isPlaying()) R.drawable.icon_video_pause_large_gary else R.drawable.icon_video_play_large_grey)
            }
        }
    }

    override fun onActionCompleted() {
        super.onActionCompleted()
        LogTransform.d(
            "com.rendalor.h2.ui.course.play.widget.SessionControlView.onLastActionCompletion()",
            "SessionPlayActivity",
            "onLastActionCompletion()"
        )
        // When an action completes, all the controls are hidden.
        setControlsVisibility(View.INVISIBLE)
    }

    override fun onRemainTimeChanged(remainTime: String, progress: Long) {
        binding.run {
            remainTimeText.text = remainTime
            mControlListener.showTitle(remainTime)
            intervalProgressBar.setProgress(progress)
            if (controlLayout.visibility == VISIBLE) {
                // If the controls stay visible for 5 consecutive remaining-time updates, they hide
                // themselves. Any toggle, or any update while the controls are hidden, resets the
                // count.
                progressTickCount++
                if (progressTickCount == 5) {
                    LogTransform.d(
                        "com.rendalor.h2.ui.course.play.widget.SessionControlView.updateProgress(java.lang.String,long)",
                        "SessionPlayActivity",
                        "onTick--onSingleTap()"
                    )
                    toggleControls()
                }
            } else {
                progressTickCount = 0
            }
        }
    }

    private fun toggleControls() {
        // The count is reset here so that a manual toggle restarts the auto-hide countdown.
        progressTickCount = 0
        var controlVisibility = View.VISIBLE
        var playVisibility = View.INVISIBLE
        val newAnimation: Animation
        if (binding.controlLayout.visibility == View.VISIBLE) {
            newAnimation = PlayerViewAnim.getAnimation(PlayerViewAnim.Anim.OUT_ALPHA, context)
            controlVisibility = View.INVISIBLE
        } else {
            newAnimation = PlayerViewAnim.getAnimation(PlayerViewAnim.Anim.IN_ALPHA, context)
            // the play buttons stay hidden while the buffering spinner shows
            if (!mShowBufferingSpinner) {
                playVisibility = View.VISIBLE
            }
        }
        binding.run {
            // The layouts are only animated when their visibility actually changes, so a repeated
            // toggle does not replay the fade.
            if (controlLayout.visibility != controlVisibility) {
                controlLayout.visibility = controlVisibility
                controlLayout.startAnimation(newAnimation)
            }
            if (playLayout.visibility != playVisibility) {
                playLayout.visibility = playVisibility
                playLayout.startAnimation(newAnimation)
            }
        }
    }

    fun bindMediaSource(mediaSource: ActionMediaSource) {
        binding.run {
            val action = mediaSource.action
            setPlayModeText(action.isFile)
            // This requires bindSessionMediaSource to have run first. Otherwise the lateinit
            // property throws.
            val size: Int = mSessionMediaSource.actions.size
            actNameText.text = "当前动作：${action.title}"
            // The position shown is 1-based, for example "3/10".
            actPositionText.text = String.format(Locale.CHINA, "%d/%d", mediaSource.previousIndex + 1, size)
            // With a single action, both the previous and next buttons are hidden.
            if (size > 1) {
                actionPreviousIcon.visibility = if (mediaSource.isTypeOne) View.INVISIBLE else View.VISIBLE
                actionNextIcon.visibility = if (mediaSource.isTypeThree) View.INVISIBLE else View.VISIBLE
            } else {
                actionPreviousIcon.visibility = View.INVISIBLE
                actionNextIcon.visibility = View.INVISIBLE
            }
            var sourceAction: Action? = null
            // The action with a matching key is looked up in the list from setActions. The style
            // button is only shown when that action has a non-empty new action id, and the click
            // handler reads this tag back.
            actions?.run {
                for (each in this) {
                    if (each.key == action.key) {
                        sourceAction = each
                        break
                    }
                }
            }
            if (sourceAction != null && !TextUtils.isEmpty(sourceAction?.newActionId())) {
                actionStyleIcon.tag = sourceAction
                actionStyleIcon.visibility = View.VISIBLE
            } else {
                actionStyleIcon.visibility = View.GONE
            }
        }
    }

    fun showPlayMenuTips() {
        if (PersistenceUtils.getBoolean2("play_session_plan_munu_hide")) {
            return
        }
        binding.run {
            playMenuTipsIcon.visibility = View.VISIBLE
            playMenuTipsAnim.visibility = View.VISIBLE
            playMenuTipsAnim.startAnimation(PlayerViewAnim.getAnimation(PlayerViewAnim.Anim.PLAY_MENU_TIPS, context))
        }
    }

    private fun setDownloadProgressText(progress: Int) {
        // The debug text is only written when canShowController allows it.
        if (canShowController()) {
            binding.testDownloadProgressText.text = "课程包下载进度:${progress}%"
        }
    }

    private fun setPlayModeText(isFile: Boolean) {
        if (canShowController()) {
            binding.testPlayTypeText.text = if (isFile) "课程包播放" else "流媒体播放"
        }
    }

    fun bindSessionMediaSource(usePlayMenu: Boolean, sessionMediaSource: SessionMediaSource) {
        this.mSessionMediaSource = sessionMediaSource
        mSessionMediaSource.setProgressListener { progress ->
            // 使用当前线程执行
            setDownloadProgressText(progress)
        }
        binding.run {
            // Nothing on the menu or progress bar is configured until setSpecialPlayer has
            // supplied a player.
            player2?.let { player ->
                speedPlaybackIcon.visibility = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) VISIBLE else GONE
                playSmartScreenIcon.visibility = if (usePlayMenu) VISIBLE else GONE
                var isShow: Boolean = PersistenceUtils.getBoolean3("show_smart_screen", true)
                smartScreenPointIcon.visibility =
                    if (playSmartScreenIcon.visibility == VISIBLE && isShow) VISIBLE else GONE
                val pair = player.getProgressPoints()
                // The first part of progressPoints gives the interval boundaries, and the second
                // part gives the bar maximum.
                intervalProgressBar.setIntervalArrays(*pair.first)
                intervalProgressBar.setMax(pair.second)
            }
        }
    }

    fun setActions(actions: List<Action>) {
        this.actions = actions
    }

    fun setIvPlayMirrorRes(res: Int) {
        binding.playMirrorIcon.setImageResource(res)
    }

    fun applyPlaybackSpeed(speed: Float) {
        binding.run {
            var text = ""
            when (speed) {
                0.5f -> {
                    speedPlaybackIcon.setImageResource(R.drawable.icon_speed_1_2)
                    text = "已切换至慢速度"
                }
                0.75f -> {
                    speedPlaybackIcon.setImageResource(R.drawable.icon_speed_3_4)
                    text = "已切换至较慢速度"
                }
                1.0f -> {
                    speedPlaybackIcon.setImageResource(R.drawable.icon_speed_playback)
                    text = "已切换至正常速度"
                }
                1.25f -> {
                    speedPlaybackIcon.setImageResource(R.drawable.icon_speed_5_4)
                    text = "已切换至较快速度"
                }
                1.5f -> {
                    speedPlaybackIcon.setImageResource(R.drawable.icon_speed_3_2)
                    text = "已切换至快速度"
                }
            }
            // Speeds other than the five listed values leave the icon unchanged and show an empty
            // toast.
            ToastUtil.show(text)
        }
    }

    fun handleWatchBean(watchBean: HWFromWatchBean) {
        val player = player2 ?: return
        if (watchBean.outPracticePage) {
            if (!player.isPlaying()) {
                mControlListener.showTitle(binding.remainTimeText.text.toString())
            }
        } else if (watchBean.noFeedback) {
            ToastUtil.show(context.getString(R.string.your_watch_is_exit))
        } else {
            // isNext 1 means previous and 2 means next. Any other value changes nothing. The
            // playing state is synced afterwards in either case.
            if (watchBean.isNext == 1) {
                clickNextOrPrevious(false)
            } else if (watchBean.isNext == 2) {
                clickNextOrPrevious(true)
            }
            if (player.isPlaying() != watchBean.playing) {
                if (watchBean.playing) {
                    player.play()
                } else {
                    player.pause()
                }
            }
        }
    }

    private fun clickNextOrPrevious(isNext: Boolean) {
        if (isNext) {
            // Watch commands go through the on-screen buttons. When a button is hidden, for
            // example at the first or last action, the command is ignored.
            if (binding.actionNextIcon.visibility == VISIBLE) {
                binding.actionNextIcon.performClick()
            }
        } else {
            if (binding.actionPreviousIcon.visibility == VISIBLE) {
                binding.actionPreviousIcon.performClick()
            }
        }
    }

    private fun setVolumeImg(currentProgress: Int) {
        binding.let {
            // Progress values of 100 and above set no icon, so the previous icon stays.
            if (currentProgress < 3) {
                it.centerIndicatorIcon.setImageResource(R.drawable.ic_volume_0)
            } else if (currentProgress < 33) {
                it.centerIndicatorIcon.setImageResource(R.drawable.ic_volume_33)
            } else if (currentProgress < 66) {
                it.centerIndicatorIcon.setImageResource(R.drawable.ic_volume_66)
            } else if (currentProgress < 100) {
                it.centerIndicatorIcon.setImageResource(R.drawable.ic_volume_100)
            }
        }
    }

    private fun computeVolume(maxVolume: Int): Int {
        // This converts the bar's 0..100 value back to a stream index. For example, progress 46
        // becomes 0.46, and 0.46 × 15 gives an index of about 7.
        val proportion: Float = CommonUtil.divideIntsToFloat(binding.centerProgressBar.progress, 100, 2)
        return CommonUtil.multiplyToInt(proportion, maxVolume.toFloat(), 0)
    }

    companion object {
        private const val SCREEN_WIDTH = 1080f
    }

}
