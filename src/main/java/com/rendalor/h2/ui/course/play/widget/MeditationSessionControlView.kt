/*
 * Drives the on-screen controls of a single meditation session on top of DefaultPlayerControlView:
 * close, language switch, play/pause, a slider for the system music volume, a progress bar with
 * remaining time, and a playback notification. displayUi must be called with the course data and
 * playback source, and setControlListener with the callback, before any progress tick or click,
 * because both are lateinit. Each progress tick from the superclass refreshes the bar, the
 * remaining time and the notification. The tick also counts toward auto-hiding the controls after
 * five ticks while they are visible. toggleControls resets that count whenever the user interacts.
 */
package com.rendalor.h2.ui.course.play.widget

import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.media.AudioManager
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.SeekBar
import com.rendalor.cn.R
import com.rendalor.cn.databinding.ViewMeditationSessionControlBinding
import com.rendalor.cn.utils.DurationFormatter
import com.rendalor.cn.widget.ViewClickHelper
import com.rendalor.h2.components.toast.ToastUtil
import com.rendalor.h2.model.CoursePlay
import com.rendalor.h2.model.HWFromWatchBean
import com.rendalor.h2.ui.course.play.common.DownloadPlaybackSource
import com.rendalor.h2.ui.course.play.common.MeditationNotifier
import com.rendalor.h2.ui.course.play.common.PlayerViewAnim
import com.google.android.exoplayer2.Player

/**
 * 冥想单堂控制器控制布局
 */
class MeditationSessionControlView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : DefaultPlayerControlView(context, attrs, defStyleAttr) {
    /**
     * Inflated in init with attachToRoot true, so the layout becomes a child of this view and the
     * binding wraps it.
     */
    private var mBinding: ViewMeditationSessionControlBinding
    private lateinit var mListener: ProgressActionCallback
    private lateinit var mCoursePlay: CoursePlay
    private lateinit var mSessionMediaSource: DownloadPlaybackSource
    /**
     * Counts consecutive progress ticks while infoLayout is visible; at 5 the controls hide. It is
     * reset by toggleControls and whenever infoLayout is not visible.
     */
    private var hideCounter = 0
    /**
     * Lazy, so the system service is fetched on the first volume read or write, not during
     * construction.
     */
    private val mAudioManager by lazy { context.getSystemService(Context.AUDIO_SERVICE) as AudioManager }
    init {
        mBinding = ViewMeditationSessionControlBinding.bind(
            LayoutInflater.from(context).inflate(R.layout.view_meditation_session_control, this, true)
        )
        // Despite its name, this only wires the click and slider listeners, and it runs once from
        // init.
        updateProgress()
    }

    private fun updateProgress(){
        ViewClickHelper.setOnClickListeners({ onBackClick(it) }, mBinding.closeIcon)
        ViewClickHelper.setOnClickListeners({ onSwitchClick(it) }, mBinding.switchLanguageText)
        ViewClickHelper.setOnClickListeners({ playPause(it) }, mBinding.playIcon)
        // Taps on the view itself, outside the buttons, toggle the controls between shown and
        // hidden.
        ViewClickHelper.setOnClickListeners({ ignore(it) }, this)
        mBinding.volumeSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Returning on non-user changes stops updateVolumeBar's programmatic slider
                // updates from writing the volume back to the system.
                if (!fromUser) return
                // progress 音量0-100
                //获取最大音量
                val streamMaxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
                // Maps 0–100 onto 0..max. For example, with max 15 and progress 50 the index is
                // 7.5, and adding 0.5 rounds it to 8; flag 0 requests no system volume UI.
                val index = streamMaxVolume * (progress / 100.0f)
                mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (index + 0.5).toInt(), 0)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {

            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {

            }
        })
    }

    /**
     * 返回事件
     */
    private fun onBackClick(view: View) {
        (context as Activity).onBackPressed()
    }

    /**
     * 语言切换事件
     */
    private fun onSwitchClick(view: View) {
        // Switching language is delegated to the listener's onRetry; the controls are then forced
        // visible.
        mListener.onRetry()
        toggleControls(true)
    }

    /**
     * 播放暂停
     */
    private fun playPause(view: View) {
        if (player.isPlaying)
            player.pause()
        else player.play()
        // show=true keeps the controls visible after the tap and restarts the auto-hide count.
        toggleControls(true)
    }

    /**
     * 空透事件
     */
    private fun ignore(view: View) {
        toggleControls()
    }

    /**
     * 隐藏或显示
     */
    private fun toggleControls(show: Boolean = false) {
        // Resetting here restarts the five-tick auto-hide countdown from any interaction.
        hideCounter = 0
        // The direction for both views comes from infoLayout alone; closeIcon simply follows it.
        val truly = mBinding.infoLayout.visibility == View.VISIBLE
        val and = if (truly) PlayerViewAnim.Anim.OUT_ALPHA else PlayerViewAnim.Anim.IN_ALPHA
        val visibility = if (truly) View.INVISIBLE else View.VISIBLE
        val animation = PlayerViewAnim.getAnimation(and, context)
        // If show is true, the target is always VISIBLE. When infoLayout is already visible,
        // neither view changes and no animation plays.
        val visibility2 = if (show) View.VISIBLE else visibility
        // An animation starts only on a view whose visibility actually changes, so views already
        // in place do not flicker.
        if (mBinding.closeIcon.visibility != visibility2) {
            mBinding.closeIcon.visibility = visibility2
            mBinding.closeIcon.startAnimation(animation)
        }
        if (mBinding.infoLayout.visibility != visibility2) {
            mBinding.infoLayout.visibility = visibility2
            mBinding.infoLayout.startAnimation(animation)
        }
    }

    override fun setBufferingSpinnerShown(visible: Boolean) {
        // 展示缓冲进度的时候需要展示控制器
        if (visible)
            // Only requests to show are acted on; a false value leaves the controller as it is.
            super.show()
    }

    override fun updateIfShown() {
        super.updateIfShown()
        // 更新播放图标
        mBinding.apply {
            // The icon is chosen from player.isPlaying each time the superclass refreshes the
            // shown state.
            playIcon.setImageResource(
                if (player.isPlaying)
                    R.drawable.img_meditation_play
                else R.drawable.img_meditation_pause
            )
        }
    }

    override fun updateProgressAndSchedule() {
        super.updateProgressAndSchedule()
        // A non-positive duration skips everything below, so the division never runs with a zero
        // divisor.
        if (player.duration <= 0) return
        // 再次尝试下载课程包并设置为播放源
        mSessionMediaSource.retryDownloadIfNeeded()
        // A fraction from 0 to 1. For example, position 30000 of 120000 ms gives 0.25, and the
        // remaining 90000 ms is formatted for display.
        val progress = player.currentPosition.toFloat() / player.duration
        val remainTime = DurationFormatter.formatDuration(player.duration - player.currentPosition)
        mBinding.apply {
            progressBar.progress = progress
            remainedTimeText.text = remainTime
        }
        // The formatted remaining time is handed to the listener's onError on every tick.
        mListener.onError(remainTime)
        // The leading "-" makes the notification show a countdown.
        MeditationNotifier.showNotification(mCoursePlay, player.isPlaying, "-$remainTime")
        if (mBinding.infoLayout.visibility == View.VISIBLE) {
            // 循环5次
            if(++hideCounter == 5) toggleControls()
        } else hideCounter = 0
    }

    override fun onRepeatModeChanged(repeatMode: Int) {
        // Only two values are handled. One calls onFinish. The other shows the controller, starts
        // an endless 5-second pulse of the background alpha from 0.3 to 1 and back, and refreshes
        // the notification.
        when (repeatMode) {
            Player.STATE_ENDED -> mListener.onFinish()
            Player.STATE_READY -> {
                super.show()
                val animator =
                    ObjectAnimator.ofFloat(mBinding.meditationBackground, View.ALPHA, 0.3f, 1f, 0.3f)
                // -1 is ValueAnimator.INFINITE, so the pulse repeats until the animator is
                // cancelled.
                animator.repeatCount = -1
                animator.duration = 5000
                animator.start()
                MeditationNotifier.showNotification(
                    mCoursePlay,
                    player.isPlaying,
                    "-${mBinding.remainedTimeText.text}"
                )
            }
        }
    }

    override fun onPlayWhenReadyChanged(playWhenReady: Boolean, playbackState: Int) {
        // Uses playWhenReady rather than isPlaying and reuses the remaining time last shown, since
        // no progress tick has run yet.
        MeditationNotifier.showNotification(
            mCoursePlay,
            playWhenReady,
            "-${mBinding.remainedTimeText.text}"
        )
    }

    fun setControlListener(listener: ProgressActionCallback) {
        // Must run before any click, tick or watch event, all of which call mListener; otherwise
        // the lateinit access throws UninitializedPropertyAccessException.
        this.mListener = listener
    }

    /**
     * 展示下载进度
     */
    private fun showDownloadProgress(progress: Int) {
        // The download percentage is written only while the superclass's canShowController()
        // returns true.
        if (canShowController())
            mBinding.downloadProgressText.text = "课程包下载进度:${progress}%"
    }

    /**
     * 展示播放的媒体源是系统流媒体还是课程包文件播放
     */
    private fun showPlayingSource(isStreamMode: Boolean) {
        if (canShowController())
            mBinding.playTypeText.text = if (isStreamMode) "流媒体播放" else "课程包播放"
    }

    /**
     * 绑定课程播放数据
     */
    fun displayUi(coursePlay: CoursePlay, sessionMediaSource: DownloadPlaybackSource) {
        this.mCoursePlay = coursePlay
        this.mSessionMediaSource = sessionMediaSource
        // 绑定播放类型提示
        showPlayingSource(mSessionMediaSource.isStreaming())
        mSessionMediaSource.setProgressListener { showDownloadProgress(it) }
        // The switch appears only with exactly two meditation entries. Type 0 offers English; any
        // other type offers Chinese.
        if (coursePlay.meditationList.size == 2) {
            mBinding.switchLanguageText.visibility = View.VISIBLE
            if (coursePlay.meditation.type == 0) {
                mBinding.switchLanguageText.setText(R.string.cn_switch_english_text)
            } else {
                mBinding.switchLanguageText.setText(R.string.cn_switch_chinese_text)
            }
        } else {
            mBinding.switchLanguageText.visibility = View.GONE
        }
        mBinding.apply {
            nameText.text = coursePlay.sessionTitle
            authorText.text = coursePlay.meditation.InstructorName
        }
        // Syncs the slider from the current system volume without showing the controls.
        updateVolumeBar()
    }

    /**
     * 更新音量信息
     */
    fun updateVolumeBar(show: Boolean = false) {
        // show=true first forces the controls visible and resets the auto-hide count.
        if (show) toggleControls(true)
        //获取最大音量
        val streamMaxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
        //获取当前音量
        val streamVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
        //当前音量所占百分比
        val score = streamVolume / streamMaxVolume.toFloat()
        // The float division avoids integer truncation. For example, volume 8 of 15 gives 0.533,
        // which becomes 53.
        mBinding.volumeSeekBar.progress = (score * 100).toInt()
    }

    fun refreshState() {
        // Reads mCoursePlay, so displayUi must have run first; only the switch label and the
        // author are refreshed.
        if (mCoursePlay.meditation.type == 0) {
            mBinding.switchLanguageText.setText(R.string.cn_switch_english_text)
        } else {
            mBinding.switchLanguageText.setText(R.string.cn_switch_chinese_text)
        }
        mBinding.authorText.text = mCoursePlay.meditation.InstructorName
    }

    /**
     * 处理手表事件
     */
    fun handleWatchEvent(hwFromWatchBean: HWFromWatchBean) {
        // On leaving the practice page, the listener is notified with the remaining time only if
        // playback is paused.
        if (hwFromWatchBean.outPracticePage) {
            // 退出练习页
            if (!player.isPlaying)
                mListener.onError(mBinding.remainedTimeText.text.toString())
        } else {
            if (hwFromWatchBean.noFeedback) {
                ToastUtil.show(context.getString(R.string.your_watch_is_exit))
            } else {
                // Acts only when the watch state differs from the player, so a repeated event does
                // not restart or re-pause playback.
                if (player.isPlaying != hwFromWatchBean.playing) {
                    if (hwFromWatchBean.playing)
                        player.play()
                    else player.pause()
                }
            }
        }
    }
}
