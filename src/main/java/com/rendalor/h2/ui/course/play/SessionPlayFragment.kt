/*
 * Plays a session course made of several actions and records the practice. Arguments from
 * newInstance give the course and the resume point. An ActionPlayer is built over two players from
 * DemoUtil and the SessionMediaSource. The control view, action list, mirror view, volume and
 * speed dialogs and background music are wired around that player. The player and control view
 * call back through PlayerListener and PlayerPanelCallback, and the presenter answers through
 * SessionDataView. A UsageTimer measures practice time; on every tick and again at the end, the
 * UnifyUploadBean is updated and written to the topic table. Exit and completion both end in
 * disposePlayProcess, which stores results, sets the activity result and finishes the host
 * activity; onCreate must run before onActivityCreated because the lazy player and controller read
 * what it sets.
 */
package com.rendalor.h2.ui.course.play

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.rendalor.cn.R
import com.rendalor.cn.databinding.FragmentSessionPlayBinding
import com.rendalor.cn.media.exo.demo.player.DemoUtil
import com.rendalor.cn.common.ActivityRouter
import com.rendalor.cn.model.bean.UserDeductBean
import com.rendalor.cn.model.bean.YogaPlanDetailData
import com.rendalor.cn.module.course.action.ActionDetailsActivity
import com.rendalor.cn.module.course.play.exithalfway.ExitHalfwayTransparentActivity
import com.rendalor.cn.module.course.play.session.SessionDataView
import com.rendalor.cn.module.course.play.session.SessionPlayGuideView
import com.rendalor.cn.module.course.play.session.SessionPlayPresenter
import com.rendalor.cn.module.course.play.session.SpeedPlaybackFragment
import com.rendalor.cn.module.course.play.session.VolumeFragment
import com.rendalor.cn.module.music.BackMusicManager
import com.rendalor.cn.utils.AppPrefs
import com.rendalor.cn.utils.StartupConfigManager
import com.rendalor.h2.basic.BasicFragment
import com.rendalor.h2.components.analytics.ClickAnalytics
import com.rendalor.h2.components.download.DownloadManager
import com.rendalor.h2.database.YogaDatabase
import com.rendalor.h2.model.Action
import com.rendalor.h2.model.CoursePlay
import com.rendalor.h2.model.ExitPositionLastPracticeBean
import com.rendalor.h2.model.HWFromWatchBean
import com.rendalor.h2.model.HWWatchData
import com.rendalor.h2.model.SessionPlayTimes
import com.rendalor.h2.model.UnifyUploadBean
import com.rendalor.h2.model.uploadBean2ExitHalfwayJumpBean
import com.rendalor.h2.ui.course.play.common.ActionMediaSource
import com.rendalor.h2.ui.course.play.common.ActionPlayer
import com.rendalor.h2.ui.course.play.common.SessionMediaSource
import com.rendalor.h2.ui.course.play.common.PlaybackErrorMessageProvider
import com.rendalor.h2.ui.course.play.common.PlayerListener
import com.rendalor.h2.ui.course.play.common.PlayerUtil
import com.rendalor.h2.ui.course.play.widget.ControlVisibilityListener
import com.rendalor.h2.ui.course.play.widget.PlayerPanelCallback
import com.rendalor.h2.ui.course.play.widget.SessionActionsListener
import com.rendalor.h2.ui.course.play.widget.SessionControlView
import com.rendalor.h2.util.HWWearUtil
import com.rendalor.h2.util.PersistenceUtils
import com.rendalor.h2.util.SpUtil
import com.rendalor.h2.util.UnifyUploadManager
import com.rendalor.h2.util.UsageTimer
import com.rendalor.h2.util.UserUtil
import com.rendalor.plugin.droidassist.LogTransform
import com.evvavo.http.scheduler.RxScheduler

/**
 * Session 课程播放页面 Fragment
 */
class SessionPlayFragment : BasicFragment(), SessionDataView, PlayerListener, PlayerPanelCallback {

    companion object {
        private const val TAG = "SessionPlayActivity"

        // 练习时长最小阈值（毫秒）
        private const val MIN_PRACTICE_DURATION_MS = 30_000L

        /**
         * Argument keys written by newInstance and read back in onCreate.
         */
        private object IntentData {
            const val IS_STREAMING = "STREAMING"
            const val WINDOW_INDEX = "WINDOW_INDEX"
            const val POSITION_MS = "POSITION_MS"
            const val ENTER_PLAY_TIME = "ENTER_PLAY_TIME"
        }

        /**
         * Fragment-result request keys and bundle keys used with the volume and speed dialogs
         * shown in childFragmentManager; a result is delivered only when the request key matches
         * one registered in initListener.
         */
        private object ResultKeys {
            const val VOLUME = "VOLUME"
            const val SPEED_PLAYBACK = "SPEED_PLAYBACK"

            const val RESULT_TYPE = "RESULT_TYPE"
            const val VOICE_GUIDE = "VOICE_GUIDE"
            const val SPEED = "SPEED"
            const val BG_SWITCH_BTN_CHECKED = "BG_SWITCH_BTN_CHECKED"
        }

        /**
         * Puts every input into the arguments bundle so it survives re-creation and is restored in
         * onCreate; the course is stored as a Serializable under its class name.
         */
        fun newInstance(
            coursePlay: CoursePlay,
            isStreaming: Boolean,
            windowIndex: Int,
            positionMs: Long,
            enterPlayTime: Long
        ) = SessionPlayFragment().apply {
            arguments = Bundle().apply {
                putSerializable(CoursePlay::class.java.name, coursePlay)
                putBoolean(IntentData.IS_STREAMING, isStreaming)
                putInt(IntentData.WINDOW_INDEX, windowIndex)
                putLong(IntentData.POSITION_MS, positionMs)
                putLong(IntentData.ENTER_PLAY_TIME, enterPlayTime)
            }
        }
    }

    // ==================== 数据 ====================

    private lateinit var mListener: SessionPlayListener

    /**
     * Set only in onCreate when arguments exist; reading it before then throws because it is
     * lateinit.
     */
    private lateinit var mCoursePlay: CoursePlay
    private lateinit var mSessionMediaSource: SessionMediaSource
    /**
     * Action window and position the player starts from: windowIndex goes to the ActionPlayer
     * constructor and positionMs to setMediaSource in initPlayerView.
     */
    private var windowIndex = 0
    private var positionMs: Long = 0L
    /**
     * Time of entering the play screen; stored as practice_current_time and passed to every
     * uploadPracticeRecord call.
     */
    private var enterPlayTime: Long = 0L
    /**
     * Practice record that is refreshed on every timer tick and at the end, and inserted into the
     * topic table each time.
     */
    private lateinit var mUnifyUploadBean: UnifyUploadBean

    // ==================== 状态 ====================

    private lateinit var mPresenter: SessionPlayPresenter
    private lateinit var mBinding: FragmentSessionPlayBinding
    /**
     * True only when pauseForDialog paused a playing player, so resumeFromDialog restarts playback
     * it stopped itself and leaves a user pause alone.
     */
    private var resumeAfterDialog = false

    // 额外计入的练习时长（毫秒），大于 0 时会单独上报
    var seekOffset: Long = 0L

    // 播放出错标志，避免重复处理播放错误
    private var playerError = false

    // 练习计时器
    private val stopwatch = UsageTimer()

    /**
     * The cast runs on first access and is then cached, so nothing may read this before
     * onActivityCreated installs a SessionControlView as the controller.
     */
    private val mController: SessionControlView by lazy {
        mBinding.playerView.controller as SessionControlView
    }

    /**
     * Built on first access from two DemoUtil players, windowIndex and the session source, so it
     * needs the fields set in onCreate; registering the fragment as listener routes playback
     * events to the callbacks below.
     */
    private val mPlayer: ActionPlayer by lazy {
        ActionPlayer(
            DemoUtil.createPlayer(requireContext()),
            DemoUtil.createPlayer(requireContext()),
            windowIndex,
            mSessionMediaSource
        ).apply {
            addListener(this@SessionPlayFragment)
        }
    }

    /**
     * Read from the player on every access, so it always refers to the action currently loaded,
     * not the one at start.
     */
    private val mMediaSource: ActionMediaSource
        get() = mPlayer.session

    // ==================== 生命週期 ====================

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host activity must implement SessionPlayListener; otherwise this cast throws at
        // attach time.
        mListener = context as SessionPlayListener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        
        arguments?.let { args ->
            mCoursePlay = args.getSerializable(CoursePlay::class.java.name) as CoursePlay
            val isStreaming = args.getBoolean(IntentData.IS_STREAMING)
            windowIndex = args.getInt(IntentData.WINDOW_INDEX)
            positionMs = args.getLong(IntentData.POSITION_MS)
            enterPlayTime = args.getLong(IntentData.ENTER_PLAY_TIME)

            // Built before anything touches mPlayer, since the lazy player takes this source as
            // its session.
            mSessionMediaSource = SessionMediaSource(mCoursePlay, requireContext(), isStreaming)

            // Reuses the upload bean carried by the course when present, otherwise starts a new
            // one, then stamps the enter time and initialises it.
            mUnifyUploadBean = mCoursePlay.uploadBean ?: UnifyUploadBean()
            mUnifyUploadBean.practice_current_time = enterPlayTime
            mUnifyUploadBean.initUploadData()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        mBinding = FragmentSessionPlayBinding.inflate(inflater)
        return mBinding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Must come before any use of mController, whose lazy getter casts this controller.
        mBinding.playerView.controller = SessionControlView(requireContext(), null, 0)

        mController.also { controlView ->
            controlView.setSpecialPlayer(mPlayer)
            controlView.setControlListener(this, mListener)
            // The first flag is true only when the course has a non-empty smartScreenUrl.
            controlView.bindSessionMediaSource(mCoursePlay.smartScreenUrl.isNotEmpty(), mSessionMediaSource)
        }

        initPlayerView()

        // Buffering mode is 1 for timed sources and 0 otherwise; onPlayStarted sets it again per
        // action.
        mBinding.playerView.setShowBuffering(if (mMediaSource.isTimed) 1 else 0)

        mBinding.actionsView.setAdapter(mSessionMediaSource.playItems)

        mPresenter = SessionPlayPresenter(this)
        // The three presenter requests answer asynchronously through showPlanDetail, showPlayTimes
        // and showDeductResult.
        mPresenter.fetchActionInfo(mCoursePlay.planId, mCoursePlay.sessionId)
        mPresenter.fetchPlayTimes(mCoursePlay)
        mPresenter.deductCoins(2)

        // Writes the initial record on the disk IO scheduler so it exists before the first tick.
        RxScheduler.ioDisk {
            YogaDatabase.getInstance().topicDao().insert(mUnifyUploadBean)
        }

        // 开始练习计时，并定时保存播放信息
        stopwatch.start()
        // Each tick stores the elapsed time, start index, jump flag (1 when seekOffset is
        // positive), true and exit type 0, then saves off the main thread; disposePlayProcess
        // later overwrites these with the final values.
        stopwatch.startTicking { time ->
            mUnifyUploadBean.setPlayInfo(
                time, resolveStartIndex(), if (seekOffset > 0) 1 else 0, true, 0
            )
            RxScheduler.ioDisk {
                YogaDatabase.getInstance().topicDao().insert(mUnifyUploadBean)
            }
        }

        // 注册手表接收器
        HWWearUtil.getInstance().registerMessageReceiver(requireActivity())

        // Goes through reportAnalytics, which tracks only for resource types 1, 2 and 9 and only
        // when the course has practiceAnalytics.
        reportAnalytics("start_action")
        initListener()
    }

    override fun onPause() {
        super.onPause()
        // Every trip to the background pauses the player; nothing in this fragment resumes it
        // automatically on return.
        pausePlayback()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Guarded because mSessionMediaSource is set only when arguments were present.
        if (::mSessionMediaSource.isInitialized) DownloadManager.getInstance().removeListener(mSessionMediaSource)
        releasePlayer()
        HWWearUtil.getInstance().unregisterMessageReceiver(activity)
    }

    // ==================== 初始化 ====================

    private fun initPlayerView() {
        // 错误提示提供者
        mBinding.playerView.setErrorMessageProvider(PlaybackErrorMessageProvider { error ->
            if (playerError) return@PlaybackErrorMessageProvider
            // Set before restarting so repeated error reports from the same failure return early.
            playerError = true
            // After reporting the error, the screen is replaced with a new SessionPlayActivity for
            // the same course and the current activity is finished.
            PlayerUtil.formatExceedsCapabilities(
                mCoursePlay.sessionId.toString(),
                error,
                mMediaSource.videoSource.mediaSource.mediaItem
            )
            startActivity(SessionPlayActivity.newIntent(requireContext(), mCoursePlay))
            requireActivity().finish()
        })
        mBinding.playerView.requestFocus()

        mPlayer.apply {
            applyAudioAttributes(true)
            setPlayWhenReady(true)
            // Uses the background music manager's stored volume so speech and music start at the
            // level the volume dialog last set.
            setVolume(BackMusicManager.getInstance().playerVolume)
            // Only videoPlayer is attached to the view; the second player passed to ActionPlayer
            // is not shown here.
            mBinding.playerView.player = videoPlayer

            // 设置课程专属背景音乐
            mCoursePlay.uniqueBackgroundMusicPath?.let {
                BackMusicManager.getInstance().setCustomSource(mCoursePlay.uniqueBackgroundMusicPath)
            }
            // The resume position is handed over before prepare; with playWhenReady true, playback
            // starts once the player is ready.
            setMediaSource(positionMs)
            prepare()

            // 背景音乐开始播放
            BackMusicManager.getInstance().apply {
                // Notifications are disabled before music starts, and music starts only after the
                // video player is prepared.
                setNotifyEnabled(false)
                play()
            }
        }
    }

    private fun initListener() {
        // Volume调整来自于控制面板
        childFragmentManager.setFragmentResultListener(
            ResultKeys.VOLUME, this
        ) { _, result ->
            when (result.getSerializable(ResultKeys.RESULT_TYPE) as VolumeFragment.ResultType) {
                VolumeFragment.ResultType.DISMISS -> {
                    // DISMISS resumes only if pauseForDialog had paused a playing player.
                    resumeFromDialog()
                }
                VolumeFragment.ResultType.GUIDE_VOLUME -> {
                    // The guide volume is applied both to the action player and to the background
                    // music manager's stored volume, so the next volume dialog opens with this
                    // value.
                    val voiceGuide = result.getFloat(ResultKeys.VOICE_GUIDE)
                    LogTransform.d(
                        "com.rendalor.h2.ui.course.play.SessionPlayFragment.initListener\$lambda-4(com.rendalor.h2.ui.course.play.SessionPlayFragment,java.lang.String,android.os.Bundle)",
                        TAG, "voiceGuide:$voiceGuide"
                    )
                    mPlayer.setVolume(voiceGuide)
                    BackMusicManager.getInstance().setPlayerVolume(voiceGuide)
                }
                VolumeFragment.ResultType.BG_SWITCH_BTN -> {
                    // The dialog's switch state turns music playback on the player on or off.
                    mPlayer.setMusicPlaying(result.getBoolean(ResultKeys.BG_SWITCH_BTN_CHECKED))
                }
            }
        }

        // Speed调整来自于控制面板
        childFragmentManager.setFragmentResultListener(
            ResultKeys.SPEED_PLAYBACK, this
        ) { _, result ->
            val speed = result.getFloat(ResultKeys.SPEED)
            LogTransform.d(
                "com.rendalor.h2.ui.course.play.SessionPlayFragment.initListener\$lambda-5(com.rendalor.h2.ui.course.play.SessionPlayFragment,java.lang.String,android.os.Bundle)",
                TAG, "speed:$speed"
            )
            mPlayer.setSpeed(speed)
            // 调整倍速后恢复播放
            resumePlayback()
            // The speed is applied, playback resumes even if it was paused before the dialog, and
            // then the controller shows the new speed.
            mController.applyPlaybackSpeed(speed)
        }

        // Action视图交互
        mBinding.actionsView.setSessionActionsListener(object : SessionActionsListener {
            // Moving to the next action reuses setPlayingState(true), so it is also tracked as a
            // click.
            override fun onNextAct() {
                setPlayingState(true)
            }

            override fun onActClick(mediaSource: ActionMediaSource) {
                val str = StringBuilder()
                // The analytics label is a relative-position part followed by both previousIndex
                // values; for example, current previousIndex 2 and clicked previousIndex 5 give a
                // label ending in "_2_5".
                if (mMediaSource.index == mediaSource.index) {
                    str.append("")
                } else if (mMediaSource.index > mediaSource.index) {
                    str.append("")
                } else {
                    str.append("")
                }
                str.append("_").append(mMediaSource.previousIndex)
                    .append("_").append(mediaSource.previousIndex)
                ClickAnalytics.create(384)
                    .setClickSourceId(mCoursePlay.sessionId)
                    .setClickSourceUrl(str.toString())
                    .track()
                // The jump uses index while the label uses previousIndex; afterwards the list
                // shows that action's progress and collapses.
                mPlayer.playWithIndex(mediaSource.index)
                mBinding.actionsView.showProgress(mediaSource)
                mBinding.actionsView.hideActions()
            }
        })

        // 镜像功能交互
        mBinding.playMirrorView.setPlayMirrorListener(object : ControlVisibilityListener {
            // Showing the mirror offer opens the VIP center after login with the session id;
            // hiding it resumes playback only if a dialog pause happened.
            override fun onVisibilityChanged(visibility: Boolean) {
                if (visibility) {
                    ActivityRouter.openVipCenterAfterLogin(
                        context, 27, mCoursePlay.sessionId, 0, false, 1
                    )
                } else {
                    resumeFromDialog()
                }
            }

            override fun onDismiss() {
                // Dismissing the mirror view asks the presenter to deduct with argument 1; the
                // reply arrives in showDeductResult.
                mPresenter.deductCoins(1)
            }
        })

    }

    // ==================== 播放控制 ====================

    fun pauseForDialog() {
        // Example: playing at call time sets the flag and pauses, and a later resumeFromDialog
        // plays again; already paused leaves the flag false and playback stays paused.
        if (mPlayer.isPlaying()) {
            resumeAfterDialog = true
            pausePlayback()
        } else {
            resumeAfterDialog = false
        }
    }

    fun resumeFromDialog(){
        if (resumeAfterDialog) {
            resumePlayback()
        }
        // Cleared after use so a second resumeFromDialog does nothing.
        resumeAfterDialog = false
    }

    // ==================== 回调 ====================

    // 向华为手表同步当前播放信息
    override fun showTitle(remainTime: String) {
        // Sends only when the course has watch data and the current source is timed; the message
        // carries previousIndex, action title, remaining time, action count and playing state.
        val message: String = if (mCoursePlay.hWWatchData != null && mMediaSource.isTimedType) {
            mCoursePlay.hWWatchData!!.setWatchMessage(
                mMediaSource.previousIndex, mMediaSource.action.title, remainTime,
                mSessionMediaSource.actions.size, mPlayer.isPlaying()
            )
            HWWatchData.getPlayMessage(mCoursePlay.hWWatchData)
        } else {
            return
        }
        // Skipped when the fragment is detached and has no context.
        context?.let { HWWearUtil.getInstance().sendMessage(it, message) }
    }

    override fun onShowControl() {
        // The volume dialog opens with the current volume, the course music path and whether music
        // is playing; results come back under the VOLUME key handled in initListener.
        val volume = BackMusicManager.getInstance().playerVolume
        VolumeFragment.newInstance(volume, mCoursePlay.uniqueBackgroundMusicPath, mPlayer.isMusicPlaying())
            .show(childFragmentManager, VolumeFragment::class.java.name)
    }

    override fun onHideControl() {
        // The speed dialog is seeded with the video player's current speed.
        SpeedPlaybackFragment.newInstance(mPlayer.videoPlayer.playbackParameters.speed)
            .show(childFragmentManager, SpeedPlaybackFragment::class.java.name)
    }

    override fun showAction(action: Action) {
        // newActionId is preferred when non-empty; otherwise the numeric actionId is sent as text.
        val actionUrl: String = if (!TextUtils.isEmpty(action.newActionId())) {
            action.newActionId()
        } else {
            action.actionId.toString()
        }
        
        // Paused before leaving; request code 112 makes onActivityResult call resumeFromDialog
        // when the details screen returns, whatever its result code.
        pauseForDialog()
        context?.let {
            startActivityForResult(ActionDetailsActivity.newIntent(it, actionUrl, 1), 112)
        }
    }

    override fun setPlayingState(next: Boolean) {
        val from: String
        val index: Int
        if (next) {
            // Steps one action forward or back from the current index; from index 4, next plays 5
            // and previous plays 3, and the move is tracked as click 385.
            index = mMediaSource.index + 1
            from = ""
        } else {
            index = mMediaSource.index - 1
            from = ""
        }

        mPlayer.playWithIndex(index)

        ClickAnalytics.create(385)
            .setClickSourceUrl(from)
            .track()
    }

    override fun onReset() {
        // Scrolls the action list to previousIndex and shows it in place of the next-action card.
        mBinding.actionsView.scrollToAction(mMediaSource.previousIndex)
        mBinding.actionsView.showActions()
        mBinding.actionsView.hideNextAct()
    }

    override fun onCountdownWarning() {
        // Type-three sources return here; otherwise playItems must hold an item after the current
        // index for the lookup below.
        if (mMediaSource.isTypeThree) return
        val nextAction: Action =
            mSessionMediaSource.playItems[mMediaSource.index + 1].action
        mBinding.actionsView.setNextActView(nextAction)
        mBinding.actionsView.showNextAct()
        mBinding.actionsView.hideActions()
    }

    override fun onRelease() {
        // If the mirror is allowed, each call flips it and updates the icon and view; otherwise
        // the mirror offer is shown, playback pauses for it and a deduction with argument 2 is
        // requested.
        if (mBinding.playMirrorView.canShowMirror()) {
            val mirror = !mBinding.playMirrorView.mMirror
            mBinding.playMirrorView.mMirror = mirror
            mController.setIvPlayMirrorRes(if (mirror) R.drawable.img_session_mirror_changed else R.drawable.img_session_mirror)
            mBinding.playerView.setMirror(mirror)

        } else {
            mBinding.playMirrorView.showMirror()
            pauseForDialog()
            mPresenter.deductCoins(2)
        }
    }

    override fun showOrHideSeekToView(show: Boolean, index: Int) {
        if (show) {
            mBinding.skipActionView.hide()
            mBinding.actionsView.hideNextAct()
            mBinding.actionsView.hideActions()
            // Hides the skip prompt, next-action card and list before showing the seek list at the
            // given index.
            mBinding.seekToView.showAction(mSessionMediaSource.actions, index)
        } else {
            mBinding.seekToView.hide()
        }
    }

    override fun onReadyChanged(ready: Boolean) {
        if (ready) {
            LogTransform.d(
                "com.rendalor.h2.ui.course.play.SessionPlayFragment.onActionReady(boolean)",
                TAG, "onActionReady()--initial"
            )
            // Controls are shown and progress scheduling starts only on the ready transition,
            // while the controller is rebound to the current source on every call.
            mController.setControlsVisibility(View.VISIBLE)
            mController.updateProgressAndSchedule()
        }

        LogTransform.d(
            "com.rendalor.h2.ui.course.play.SessionPlayFragment.onActionReady(boolean)",
            TAG, "onActionReady()--$mMediaSource"
        )
        mController.bindMediaSource(mMediaSource)

        // Hides the skip prompt when playTime minus remainingTime is under 3000 ms; for example
        // 60000 and 58000 give 2000, so no prompt is shown.
        if (mPlayer.playTime - mPlayer.remainingTime < 3000L) {
            mBinding.skipActionView.hide()
            return
        }

        // The type is checked again at click time, so a prompt left on screen after the player
        // moved to another action does nothing.
        if (mCoursePlay.hasHead && mMediaSource.isTypeOne) {
            mBinding.skipActionView.showSkipPrompt(true) {
                if (mMediaSource.isTypeOne) {
                    mPlayer.playWithIndex(mMediaSource.index + 1)
                }
            }
        }
        if (mCoursePlay.hasFoot && mMediaSource.isTypeThree) {
            mBinding.skipActionView.showSkipPrompt(false) {
                if (mMediaSource.isTypeThree) {
                    // Before skipping the ending, the controller is told the action completed,
                    // then the next index is played.
                    mController.onActionCompleted()
                    mPlayer.playWithIndex(mMediaSource.index + 1)
                }
            }
        }
    }

    // ==================== 练习完成 ====================

    private fun disposePlayProcess(playOver: Boolean) {

        // The timer is released before the final duration is read and the last record is written.
        stopwatch.release()

        val playTime = getTotalPlayTime()
        // A positive seekOffset is uploaded as its own record of type 2 with an empty key and the
        // offset as text.
        if (seekOffset > 0) {
            SessionPlayPresenter.uploadPracticeRecord(
                mCoursePlay, enterPlayTime, "", seekOffset.toString(), 2
            )
        }

        // onExitAction passes true, giving exitType 0; onSessionFinished passes false, giving
        // exitType 1.
        val exitType = if (playOver) 0 else 1
        mUnifyUploadBean.setPlayInfo(playTime, resolveStartIndex(), if (seekOffset > 0) 1 else 0, playOver, exitType)
        mUnifyUploadBean.setIntelligenceId(mCoursePlay.intelligenceId)
        // This insert runs on the calling thread, unlike the ioDisk inserts made at start and on
        // each tick.
        YogaDatabase.getInstance().topicDao().insert(mUnifyUploadBean)
        // With no activity, the method stops after saving the record, and no result is set.
        val activity = getActivity() ?: return

        var resultCode: Int
        if (playOver) {
            // The exit branch returns -1 unless the practice time qualifies; it uploads the
            // record, reports the jump type and marks the object as practised.
            resultCode = -1

            // 中途退出时上传练习数据
            UnifyUploadManager.getInstance().startUpload(mUnifyUploadBean)
            UnifyUploadManager.getInstance().reportJumpType(mUnifyUploadBean)

            // 记录已练习标记
            SpUtil.putBoolean("had_practiced" + mUnifyUploadBean.objId, true)

            // 练习时长达标时保存退出位置，并进入中途退出页面
            if(isPracticeQualified(getTotalPlayTime())){
                // At 30000 ms or more (for example 45000), the result becomes -100, the current
                // index and remainingTime are saved as the resume point, and the exit-halfway
                // screen opens; at 20000 ms the result stays -1.
                resultCode = -100
                val jumpBean = ExitPositionLastPracticeBean.newInstance("TYPE_SESSION")
                jumpBean.windowIndex = mMediaSource.index
                jumpBean.positionMs = mPlayer.remainingTime
                ExitPositionLastPracticeBean.saveToDataStore("TYPE_SESSION", mCoursePlay.sessionId, jumpBean)
                LogTransform.d(
                    "com.rendalor.h2.ui.course.play.SessionPlayFragment.disposePlayProcess(boolean)",
                    TAG, "windowIndex:${jumpBean.windowIndex}--positionMs:${jumpBean.positionMs}"
                )
                ExitHalfwayTransparentActivity.routeFromPlay(activity, mCoursePlay)
                ExitHalfwayTransparentActivity.launch(activity, mUnifyUploadBean.uploadBean2ExitHalfwayJumpBean())
            }
        } else {
            // The completion branch returns -101, increments the session count and starts the
            // screen built from the upload bean.
            resultCode = -101

            AppPrefs.incrementSessionCount()

            startActivity(mUnifyUploadBean.createIntent(activity, mCoursePlay.sessionLogo))
        }
        //解绑手表并结束 Activity
        HWWearUtil.getInstance().unregisterMessageReceiver(activity)
        // These steps run on both branches: the watch receiver is unregistered, music fades out,
        // the per-user has_played flag is set, and then the result is set before finishing.
        BackMusicManager.getInstance().stopWithFade()
        PersistenceUtils.putBoolean("has_played" + UserUtil.getUid(), true)
        activity.setResult(resultCode)
        activity.finish()
    }

    fun onExitAction() {
        // Analytics are reported first, while the player and timer still hold the values
        // reportAnalytics reads.
        reportAnalytics("exit_action")
        disposePlayProcess(true)
    }

    override fun onSessionFinished() {
        // Same order as onExitAction, but with end_action and the completion branch.
        reportAnalytics("end_action")
        disposePlayProcess(false)
    }

    override fun onActionFinished() {
        val actionMediaSource = mMediaSource
        val action = actionMediaSource.action
        LogTransform.d(
            "com.rendalor.h2.ui.course.play.SessionPlayFragment.onActionPlayCompletion()",
            TAG, "onActionPlayCompletion()--index:${actionMediaSource.previousIndex}"
        )

        // Each finished action is uploaded as a type 1 record with the action key and its playTime
        // as text.
        SessionPlayPresenter.uploadPracticeRecord(
            mCoursePlay, enterPlayTime, action.key, action.playTime.toString(),
            1
        )
    }

    // ==================== 播放回调 ====================

    override fun onPlayStarted() {
        // Only timed-type sources hide the list and next-action card; for them, buffering mode is
        // 1 when the source is not timed and 0 when it is.
        if (mMediaSource.isTimedType) {
            mBinding.actionsView.hideNextAct()
            mBinding.actionsView.hideActions()
            mBinding.playerView.setShowBuffering(when {
                !mMediaSource.isTimed -> 1
                else -> 0
            })
        }
        when (mMediaSource.actionType) {
            // Action types 1, 3 and 5 only log and keep the skip prompt; every other type hides
            // it.
            1, 3, 5 -> LogTransform.d(
                "com.rendalor.h2.ui.course.play.SessionPlayFragment.playMediaSource()",
                TAG, ""
            )
            else -> mBinding.skipActionView.hide()
        }
    }

    override fun onFirstPlay() {
        // Music is paused while the guide runs; when it finishes, video resumes, controls appear
        // and music starts again.
        BackMusicManager.getInstance().pause()

        mController.refreshState()
        mBinding.guideView.startGuide(object : SessionPlayGuideView.GuideCallback {
            override fun onFinish() {
                resumePlayback()
                mController.setControlsVisibility(View.VISIBLE)
                BackMusicManager.getInstance().play()
            }
        })
    }

    fun isGuideVisible() : Boolean{
        return mBinding.guideView.visibility == View.VISIBLE
    }

    fun pausePlayback(){
        mPlayer.pause()
    }

    fun resumePlayback() {
        mPlayer.play()
    }

    /**
     * 释放视频资源
     */
    private fun releasePlayer(){
        mPlayer.release()
    }

    // ==================== 数据回调 ====================

    override fun showDeductResult(data: UserDeductBean, supportType: Int) {

        // The mirror view always receives the deduction; only supportType 1 also turns the mirror
        // on and resumes playback.
        mBinding.playMirrorView.applyDeduction(data, supportType)
        
        if (supportType == 1) {
            mController.setIvPlayMirrorRes(R.drawable.img_session_mirror_changed)
            mBinding.playerView.setMirror(true)
            resumePlayback()
        }
    }

    override fun showPlayTimes(playTimes: SessionPlayTimes) {
        // Practice counts from the presenter go into the upload record.
        mUnifyUploadBean.setPracticeCounts(playTimes.play_time)
    }

    override fun showPlanDetail(planDetailData: YogaPlanDetailData) {
        mController.setActions(planDetailData.actions)
    }

    // ==================== 供 Activity 调用的方法 ====================

    /**
     * 获取当前练习时长（毫秒）
     */
    fun getTotalPlayTime(): Long {
        // Timer duration plus the extra offset; for example 25000 + 10000 = 35000, which passes
        // the 30000 ms threshold.
        return stopwatch.getDuration() + seekOffset
    }

    /**
     * 处理手表发来的消息
     */
    fun updateHwWatch(watchBean: HWFromWatchBean) {
        // Watch messages are passed on only when both id and type match the current course; others
        // are ignored.
        if (watchBean.id == mCoursePlay.sessionId && watchBean.type == mCoursePlay.resourceType)
            mController.handleWatchBean(watchBean)
        }

    fun handleBackPress(): Boolean {
        // In the ending part of a course that has one, back finishes the session and returns
        // false; otherwise it returns true and leaves handling to the caller.
        if (mCoursePlay.hasFoot && mMediaSource.isTypeThree) {
            onSessionFinished()
            return false
        }
        return true
    }

    // ==================== 分析 ====================

    private fun reportAnalytics(from: String) {
        // Without an analytics object on the course, nothing is tracked.
        val practiceAnalytics = mCoursePlay.practiceAnalytics ?: return

        if (from == "exit_action") {
            if (!mMediaSource.isTypeThree) {
                // Exit pose time is remainingTime in whole seconds, truncated; 12999 ms gives 12.
                practiceAnalytics.setExitActionPoseTimes((mPlayer.remainingTime / 1000).toInt())
            }
        }
        if (from == "exit_action" || from == "end_action") {
            val playTimes = getTotalPlayTime()
            practiceAnalytics.setPlayTimes((playTimes / 1000).toInt())
            val calPerMin = StartupConfigManager.getCalorie(mCoursePlay.sessionId.toString() + "")
            val calorie = calPerMin.toFloat()
            // Calories are playTimes × per-minute value / 1000 / 60; 600000 ms at 5 per minute
            // gives 50, and a zero rate gives 0.
            practiceAnalytics.setActionVipInfoValue(if (calorie == 0f) 0 else (playTimes * calorie / 1000 / 60).toInt())
        }

        // Type 2 also records previousIndex + 1 as the exit action count; types 1 and 9 only
        // track, and other types are not tracked.
        when (mCoursePlay.resourceType) {
            2 -> {
                practiceAnalytics.setExitActionNums(mMediaSource.previousIndex + 1)
                practiceAnalytics.track(from)
            }
            1,
            9 -> practiceAnalytics.track(from)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 112) {
            resumeFromDialog()
        }
    }

    private fun isPracticeQualified(playTime: Long): Boolean{
        // The threshold is inclusive: exactly 30000 ms qualifies.
        return playTime >= MIN_PRACTICE_DURATION_MS
    }

    /**
     * seekOffset 大于 0 时返回 -1，否则返回播放器的 getPlayedCount()
     */
    private fun resolveStartIndex(): Int =
        if (seekOffset > 0) -1 else mPlayer.getPlayedCount()
}
