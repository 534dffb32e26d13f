/*
 * Plays a meditation session's audio in an ExoPlayer behind a custom control view, times the
 * practice, keeps an upload record in the database, and ends the host activity with a result code.
 * onCreate reads the arguments written by newInstance into the course, the media source and the
 * upload bean. onActivityCreated wires the control view, presenter, timer and watch receiver, and
 * onResume builds the player once. Timer ticks flow into onPlayProgress, which updates the bean
 * and saves it on the IO disk scheduler. finishPractice is reached from the control view's
 * onFinish or from exitPractice; onDestroy releases the player and receivers.
 */
package com.rendalor.h2.ui.course.play

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.rendalor.cn.R
import com.rendalor.cn.databinding.FragmentMeditationSessionPlayBinding
import com.rendalor.cn.media.exo.demo.player.DemoUtil
import com.rendalor.cn.module.course.play.MeditationSessionPlayActivity
import com.rendalor.cn.module.course.play.exithalfway.ExitHalfwayTransparentActivity
import com.rendalor.cn.module.course.play.session.SessionDataView
import com.rendalor.cn.module.course.play.session.SessionPlayPresenter
import com.rendalor.cn.user.MusicManager
import com.rendalor.cn.utils.AppPrefs
import com.rendalor.h2.basic.BasicFragment
import com.rendalor.h2.components.download.DownloadManager
import com.rendalor.h2.components.toast.ToastUtil
import com.rendalor.h2.database.YogaDatabase
import com.rendalor.h2.model.CoursePlay
import com.rendalor.h2.model.ExitPositionLastPracticeBean
import com.rendalor.h2.model.HWFromWatchBean
import com.rendalor.h2.model.HWWatchData
import com.rendalor.h2.model.SessionPlayTimes
import com.rendalor.h2.model.UnifyUploadBean
import com.rendalor.h2.model.uploadBean2ExitHalfwayJumpBean
import com.rendalor.h2.ui.course.play.common.DownloadPlaybackSource
import com.rendalor.h2.ui.course.play.common.MeditationNotifier
import com.rendalor.h2.ui.course.play.common.PlaybackErrorMessageProvider
import com.rendalor.h2.ui.course.play.common.PlayerUtil
import com.rendalor.h2.ui.course.play.widget.MeditationSessionControlView
import com.rendalor.h2.ui.course.play.widget.ProgressActionCallback
import com.rendalor.h2.util.HWWearUtil
import com.rendalor.h2.util.PersistenceUtils
import com.rendalor.h2.util.SpUtil
import com.rendalor.h2.util.UnifyUploadManager
import com.rendalor.h2.util.UsageTimer
import com.rendalor.h2.util.UserUtil
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.audio.AudioAttributes
import com.evvavo.http.scheduler.RxScheduler

/**
 * 冥想课程播放页面
 */
class MeditationSessionPlayFragment : BasicFragment(), SessionDataView {
    /**
     * Created only in initPlayer, on the first onResume; releasePlayer checks isInitialized before
     * touching it.
     */
    lateinit var player: SimpleExoPlayer
    /**
     * Registered together with the player in initPlayer and unregistered in releasePlayer, so it
     * lives exactly as long as the player.
     */
    lateinit var musicReceiver: BroadcastReceiver

    /**
     * Start offset in milliseconds from the arguments, used by initPlayer for the first
     * setMediaSource.
     */
    private var positionMs: Long = 0
    /**
     * Set by the error provider so that the restart-on-error path runs at most once per fragment.
     */
    private var errorHandled: Boolean = false

    /**
     * Started in onActivityCreated and released in finishPractice; its millisecond duration
     * becomes whole seconds in recordAnalytics.
     */
    private val playTimer = UsageTimer()

    private lateinit var coursePlay: CoursePlay
    private lateinit var sessionMediaSource: DownloadPlaybackSource
    private lateinit var presenter: SessionPlayPresenter

    /**
     * Taken from coursePlay or newly created in onCreate, then changed by progress ticks, play
     * counts and finishPractice, and written to the topic table each time.
     */
    private lateinit var uploadBean: UnifyUploadBean
    private lateinit var binding: FragmentMeditationSessionPlayBinding

    companion object {
        /**
         * The bundle keys written here must match the ones onCreate reads back.
         */
        fun newInstance(
            coursePlay: CoursePlay,
            isStreaming: Boolean,
            positionMs: Long,
            enterPlayTime: Long
        ): MeditationSessionPlayFragment {
            return MeditationSessionPlayFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(CoursePlay::class.java.name, coursePlay)
                    putBoolean("STREAMING", isStreaming)
                    putLong("POSITION_MS", positionMs)
                    putLong("ENTER_PLAY_TIME", enterPlayTime)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Every later callback reads coursePlay, sessionMediaSource and uploadBean, so the
        // fragment depends on arguments built by newInstance.
        val bundle = arguments ?: return

        coursePlay = bundle.getSerializable(CoursePlay::class.java.name) as CoursePlay
        val streaming = bundle.getBoolean("STREAMING")
        positionMs = bundle.getLong("POSITION_MS")
        val enterPlayTime = bundle.getLong("ENTER_PLAY_TIME")

        // The streaming flag later chooses the buffering indicator and the player's wake mode.
        sessionMediaSource = DownloadPlaybackSource(coursePlay, requireContext(), streaming)

        uploadBean = coursePlay.uploadBean ?: UnifyUploadBean()
        uploadBean.apply {
            // This entry time is later passed to uploadPracticeRecord in finishPractice as the
            // practice start time.
            practice_current_time = enterPlayTime
            initUploadData()
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentMeditationSessionPlayBinding.inflate(inflater)
        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The controller must be installed before getControlView casts it. Video is disabled for
        // this audio-only page, and the buffering indicator is 1 only when streaming.
        binding.playerView.controller = MeditationSessionControlView(requireContext(), null, 0)
        binding.playerView.setVideoComponentEnable(false)
        binding.playerView.setShowBuffering(if (sessionMediaSource.isStreaming()) 1 else 0)

        getControlView().displayUi(coursePlay, sessionMediaSource)

        // This fragment is the SessionDataView here, and showPlayTimes copies the fetched
        // play_time into the upload bean.
        presenter = SessionPlayPresenter(this)

        presenter.fetchPlayTimes(coursePlay)

        // The first database insert runs on the IO disk scheduler rather than the calling thread.
        RxScheduler.ioDisk {
            saveUploadBeanOnStart()
        }

        playTimer.start()
        // Each tick passes the elapsed play duration to onPlayProgress.
        playTimer.startTicking {
            onPlayProgress(it)
        }
        HWWearUtil.getInstance().registerMessageReceiver(requireActivity())

        recordAnalytics("start_action")

        getControlView().setControlListener(object : ProgressActionCallback {

            override fun onFinish() {
                recordAnalytics("end_action")
                finishPractice(false)
            }

            // Returns early when no watch data is attached; otherwise it pushes the session title,
            // the remaining time and the current playing state to the watch.
            override fun onError(remainTime: String) {
                // 只有连接了手表时才同步剩余时间
                if (coursePlay.hWWatchData == null) {
                    return
                }
                coursePlay.hWWatchData!!.setWatchMessage(
                    0, coursePlay.sessionTitle,
                    remainTime, 0, player.isPlaying
                )
                val playMessage = HWWatchData.getPlayMessage(coursePlay.hWWatchData)
                context?.run {
                    HWWearUtil.getInstance().sendMessage(this, playMessage)
                }
            }

            override fun onRetry() {
                // Switches to the first meditation whose type differs from the current one, or
                // does nothing if there is none. Type 0 shows the Chinese-switch toast and any
                // other type shows the English one.
                val anotherMeditation =
                    coursePlay.meditationList.find { it.type != coursePlay.meditation.type } ?: return
                coursePlay.meditation = anotherMeditation
                if (coursePlay.meditation.type == 0) {
                    ToastUtil.show(R.string.cn_switch_chinese_success_text)
                } else {
                    ToastUtil.show(R.string.cn_switch_english_success_text)
                }
                getControlView().refreshState()
                // The media source is rebuilt after the meditation changes, and contentPosition is
                // kept so playback resumes at the same point.
                player.setMediaSource(sessionMediaSource.createMediaSource(), player.contentPosition)
                player.prepare()
            }
        })

    }

    override fun onResume() {
        super.onResume()

        // Called on every resume, but initPlayer returns at once after the first time.
        initPlayer()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The check covers the case where onCreate returned before the source was created.
        if (::sessionMediaSource.isInitialized) DownloadManager.getInstance().removeListener(sessionMediaSource)

        releasePlayer()
        HWWearUtil.getInstance().unregisterMessageReceiver(activity)
    }

    private fun getControlView(): MeditationSessionControlView {
        return binding.playerView.controller as MeditationSessionControlView
    }

    private fun initPlayer() {
        if (::player.isInitialized) return

        binding.playerView.setErrorMessageProvider(PlaybackErrorMessageProvider {
            // Only the first error restarts the page; later errors return right away.
            if (errorHandled) return@PlaybackErrorMessageProvider

            errorHandled = true
            // Reports the failing format with the session id, then opens a new play activity for
            // the same course and finishes this one.
            PlayerUtil.formatExceedsCapabilities(
                coursePlay.sessionId.toString(), it, sessionMediaSource.createMediaSource()
                    .mediaItem
            )
            startActivity(
                MeditationSessionPlayActivity.createIntent(
                    requireContext(), coursePlay
                )
            )
            requireActivity().finish()
        })
        binding.playerView.requestFocus()
        player = DemoUtil.createPlayer(requireContext())
        // The true argument lets the player handle audio focus itself.
        player.setAudioAttributes(
            AudioAttributes.Builder().setUsage(C.USAGE_MEDIA)
                .setContentType(C.CONTENT_TYPE_MUSIC).build(), true
        )
        // Streaming needs the network wake lock; local files only need the CPU to stay awake.
        player.setWakeMode(if (sessionMediaSource.isStreaming()) C.WAKE_MODE_NETWORK else C.WAKE_MODE_LOCAL)
        player.playWhenReady = true
        binding.playerView.player = player

        // Starts from positionMs; playWhenReady set above makes playback begin once it is
        // prepared.
        player.setMediaSource(sessionMediaSource.createMediaSource(), positionMs)
        player.prepare()

        musicReceiver = MusicReceiver()
        val filter = IntentFilter()
        filter.addAction("com.meditation.play.cn")
        // Registered on the activity, so releasePlayer must unregister it through the activity as
        // well.
        requireActivity().registerReceiver(musicReceiver, filter)
    }

    override fun showPlayTimes(playTimes: SessionPlayTimes) {
        uploadBean.setPracticeCounts(playTimes.play_time)
    }

    private fun onPlayProgress(playedDuration: Long) {
        // Each tick replaces the play info with the latest duration before the whole bean is saved
        // again off the main thread.
        uploadBean.setPlayInfo(playedDuration, 0, 0, true, 0)

        RxScheduler.ioDisk {
            saveUploadBeanOnProgress()
        }

    }

    private fun recordAnalytics(actionName: String) {
        // Only resource types 1, 2, 3 and 9 are tracked; other types, or a null practiceAnalytics,
        // record nothing.
        if (coursePlay.resourceType == 1
            || coursePlay.resourceType == 2
            || coursePlay.resourceType == 3
            || coursePlay.resourceType == 9
        ) {
            val practiceAnalytics = coursePlay.practiceAnalytics ?: return

            if (actionName == "exit_action" || actionName == "end_action") {
                // Converts milliseconds to whole seconds, so a duration of 95,400 ms is recorded
                // as 95. Both callers track before finishPractice releases the timer.
                practiceAnalytics.setPlayTimes((playTimer.duration / 1000).toInt())
            }
            practiceAnalytics.track(actionName)
        }
    }

    fun exitPractice() {
        recordAnalytics("exit_action")
        finishPractice(true)
    }

    private fun finishPractice(forExit: Boolean) {
        playTimer.release()

        // The content position in milliseconds serves both as the uploaded position and as the
        // played amount checked against the threshold.
        val currentPosition = player.contentPosition
        SessionPlayPresenter.uploadPracticeRecord(
            coursePlay,
            uploadBean.practice_current_time,
            "", currentPosition.toString(), 2
        )

        // The last argument is 1 for a completed session and 0 for an exit.
        uploadBean.setPlayInfo(currentPosition, 0, 0, forExit, if (!forExit) 1 else 0)
        uploadBean.isMeditation = true
        uploadBean.setIntelligenceId(coursePlay.intelligenceId)
        // Unlike the start and progress saves, this insert runs on the calling thread.
        YogaDatabase.getInstance().topicDao().insert(uploadBean)

        // Without an attached activity the record is still saved, but no screen opens and no
        // result is set.
        val activity = activity ?: return

        // 返回码：-100 退出时已达到练习门槛，20 退出时未达到门槛
        val resultCode = when {

            forExit -> {
                UnifyUploadManager.getInstance().startUpload(uploadBean)
                UnifyUploadManager.getInstance().reportJumpType(uploadBean)

                SpUtil.putBoolean(
                    "had_practiced" + uploadBean.objId,
                    true
                )

                // For example, an exit at 45,000 ms opens the halfway screen and returns -100,
                // while an exit at 12,000 ms returns 20.
                if (hasPlayedEnough(currentPosition)) {
                    // 记录退出位置，打开退出半途界面
                    val lastPracticeBean = ExitPositionLastPracticeBean.newInstance("TYPE_MEDITATION")
                    lastPracticeBean.positionMs = currentPosition
                    ExitPositionLastPracticeBean.saveToDataStore(
                        "TYPE_MEDITATION",
                        coursePlay.sessionId,
                        lastPracticeBean
                    )
                    ExitHalfwayTransparentActivity.routeFromPlay(activity, coursePlay)
                    ExitHalfwayTransparentActivity.launch(
                        activity,
                        uploadBean.uploadBean2ExitHalfwayJumpBean()
                    )
                    -100
                } else {
                    20
                }
            }
            else -> {
                // Completing any resource type except 3 increments the stored session count.
                val code = if (coursePlay.resourceType != 3) {
                    AppPrefs.incrementSessionCount()
                    -101
                } else {
                    -1
                }
                startActivity(uploadBean.createIntent(activity, coursePlay.sessionLogo))
                code
            }
        }

        // Also done here because the activity finishes at once afterwards; onDestroy unregisters
        // again.
        HWWearUtil.getInstance().unregisterMessageReceiver(activity)
        PersistenceUtils.putBoolean("has_played" + UserUtil.getUid(), true)
        activity.setResult(resultCode)
        activity.finish()
    }

    private fun releasePlayer() {
        if (!::player.isInitialized) return

        // The receiver is unregistered only along with the player, matching where initPlayer
        // registered both.
        player.release()
        requireActivity().unregisterReceiver(musicReceiver)
        MeditationNotifier.cancelNotification()
    }

    // 处理手表发来的消息
    fun onWatchDataReceived(watchBean: HWFromWatchBean) {
        // Watch events are forwarded only when both the session id and the resource type match
        // this course.
        if (watchBean.id == coursePlay.sessionId && watchBean.type == coursePlay.resourceType) {
            getControlView().handleWatchEvent(watchBean)
        }

    }

    // 音量键调节音量
    fun handleKeyEvent(keyCode: Int, event: KeyEvent): Boolean {
        // Returns true to consume the volume keys after adjusting the volume and showing the bar;
        // any other key returns false.
        when (keyCode) {
            KeyEvent.KEYCODE_VOLUME_UP -> {
                MusicManager.getInstance().adjustVolume(true)
                getControlView().updateVolumeBar(true)
            }
            KeyEvent.KEYCODE_VOLUME_DOWN -> {
                MusicManager.getInstance().adjustVolume(false)
                getControlView().updateVolumeBar(true)
            }
            else -> return false
        }
        return true
    }

    // 接收播放/暂停切换的广播
    private inner class MusicReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            // Ignores every action except the one registered in initPlayer, then toggles between
            // play and pause.
            if (action != "com.meditation.play.cn") {
                return
            }
            if (player.isPlaying) {
                player.pause()
            } else {
                player.play()
            }
        }
    }

    private fun hasPlayedEnough(playedDuration: Long): Boolean {
        // The threshold is 30 seconds expressed in milliseconds, so exactly 30,000 counts as
        // enough.
        return playedDuration >= 30 * 1000
    }

    /**
     * 开始播放时保存上传数据
     */
    private fun saveUploadBeanOnStart() {
        // Runs on the IO disk scheduler from onActivityCreated.
        YogaDatabase.getInstance().topicDao().insert(uploadBean)
    }

    /**
     * 播放进度回调时保存上传数据
     */
    private fun saveUploadBeanOnProgress() {
        // Called on the IO disk scheduler on each timer tick.
        YogaDatabase.getInstance().topicDao().insert(uploadBean)
    }
}
