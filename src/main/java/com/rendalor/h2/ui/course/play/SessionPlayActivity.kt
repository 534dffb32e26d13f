/*
 * Plays a course session: the activity reads a CoursePlay from its intent, sends tracking and
 * recommendation calls, then picks offline, streaming or pre-download playback. Offline and
 * streaming playback pass through an optional resume dialog before a SessionPlayFragment is put in
 * the shared fragment container. Pre-download first puts its own fragment there and calls back
 * through onPreDownloadFinish. A SmartScreenFragment handles casting, and its progress callbacks
 * add cast time to the session fragment's seekOffset and decide whether the session is finished.
 * Back presses are routed by whichever fragment currently sits in the container.
 */
package com.rendalor.h2.ui.course.play

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.WindowManager
import com.rendalor.cn.R
import com.rendalor.cn.components.yogahttp.YogaHttpCommonRequest
import com.rendalor.cn.databinding.ActivitySessionPlayExoBinding
import com.rendalor.cn.module.course.play.session.SessionPlayPresenter
import com.rendalor.cn.module.course.practice.PreDownloadFragment
import com.rendalor.cn.utils.StartupConfigManager
import com.rendalor.cn.widget.dialog.YogaCommonDialog
import com.rendalor.cn.widget.dialog.YogaScaleDialog
import com.rendalor.h2.basic.BasicActivity
import com.rendalor.h2.components.log.DebugLog
import com.rendalor.h2.components.datastore.DataStore
import com.rendalor.h2.components.download.DownloadUtil
import com.rendalor.h2.components.smartscreen.ProgressListener
import com.rendalor.h2.components.smartscreen.SmartScreenFragment
import com.rendalor.h2.model.CoursePlay
import com.rendalor.h2.model.ExitPositionLastPracticeBean
import com.rendalor.h2.model.HWFromWatchBean
import com.rendalor.h2.ui.course.play.common.MeditationSessionMapper
import com.rendalor.h2.util.FileUtils
import com.rendalor.h2.util.UserSession
import com.evvavo.http.scheduler.RxScheduler
import java.util.concurrent.TimeUnit

/**
 * Implements the pre-download, cast-progress and session-play callbacks, so the child fragments
 * can drive the flow.
 */
class SessionPlayActivity : BasicActivity(),
    PreDownloadFragment.PreDownloadListener,
    ProgressListener,
    SessionPlayListener {
    private lateinit var binding: ActivitySessionPlayExoBinding
    private lateinit var coursePlay: CoursePlay
    /**
     * Read from the IS_FORM_GUIDE extra; when true, starting playback sets the per-user
     * guide-completed flag.
     */
    private var isFormGuide = false
    private lateinit var smartScreenFragment: SmartScreenFragment
    /**
     * Activity creation time in Unix seconds, passed to play tracking and to the play fragment.
     */
    private val startTime: Long = System.currentTimeMillis() / 1000
    /**
     * Resolved once on first use and then cached, so it must not be read before showSessionPlay
     * has put a SessionPlayFragment in the container; the cast fails otherwise.
     */
    private val sessionFragment: SessionPlayFragment by lazy {
        supportFragmentManager.findFragmentById(binding.fragmentContainer.id) as SessionPlayFragment
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setImmersiveMode(true)
        binding = ActivitySessionPlayExoBinding.inflate(layoutInflater).also {
            setContentView(it.root)
        }
        // Casting setup also starts the load-and-choose-source flow, so it must run after the
        // binding and content view exist.
        initSmartScreen()
    }

    private fun initSmartScreen() {
        smartScreenFragment = supportFragmentManager.findFragmentById(
            R.id.smart_screen_fragment
        ) as SmartScreenFragment
        // The cast panel starts hidden; startSmartScreen shows it and onFinished hides it again.
        smartScreenFragment.hidePanel(supportFragmentManager, false)
        if (StartupConfigManager.getClientConfig().localMediaScreenSwitch) {
            //防截屏
            window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        }
        // The three intro and ending clips are copied out of assets before any playback fragment
        // is created.
        FileUtils.copyVideoFromAssets("videoBeginNormal_8.mp4")
        FileUtils.copyVideoFromAssets("videoBeginVip_8.mp4")
        FileUtils.copyVideoFromAssets("videoEnd_9.mp4")
        loadCoursePlay()
        choosePlaybackSource()
    }

    private fun loadCoursePlay() {
        // Assumes the intent was built by newIntent; if the CoursePlay extra is missing, the cast
        // fails here.
        coursePlay = intent.getSerializableExtra(CoursePlay::class.java.name) as CoursePlay
        isFormGuide = intent.getBooleanExtra("IS_FORM_GUIDE", false)
        // Resource type 1 sends play event 68, and types 2 and 5 send 69; any other type sends no
        // play event.
        when (coursePlay.resourceType) {
            1 -> SessionPlayPresenter.trackPlayEvent(68, coursePlay, startTime)
            2, 5 -> SessionPlayPresenter.trackPlayEvent(69, coursePlay, startTime)
        }
        // The recommendation id is planId when it is non-zero, else sessionId, and type 5 always
        // uses sessionId. For example, planId 12 and sessionId 40 give 12 for type 1 but 40 for
        // type 5.
        var id = if (coursePlay.planId != 0) coursePlay.planId else coursePlay.sessionId
        if (coursePlay.resourceType == 5) {
            id = coursePlay.sessionId
        }
        YogaHttpCommonRequest.getRecommendConfig(
            id.toString(),
            coursePlay.resourceType,
            coursePlay.sessionIndex
        )
        SessionPlayPresenter.reportRecommendClick(coursePlay)
    }

    private fun choosePlaybackSource() {
        val downloadWrapper = coursePlay.downloadWrapper
        // Order of checks: a finished download with no pending update plays offline, otherwise
        // streaming is used if supported, and only then is the pre-download fragment shown.
        if (downloadWrapper.completed() && !downloadWrapper.needUpdate()) {
            showResumeDialog(false)
            //自定义课程离线课程不可用时依然可以使用在线课程
        }  else if (coursePlay.checkSessionSupportStreaming()) {
            showResumeDialog(true) //在线播放
        } else {
            //使用PreDownloadFragment预下载
            val fragment = PreDownloadFragment.newInstance(
                coursePlay.downloadWrapper,
                "media",
                coursePlay.sessionLogo,
                coursePlay.isSession()
            )
            // commitAllowingStateLoss lets the replace go through even after the activity state
            // has been saved.
            supportFragmentManager.beginTransaction()
                .replace(binding.fragmentContainer.id, fragment)
                .commitAllowingStateLoss()
        }
    }

    private fun showResumeDialog(streaming: Boolean) {
        // A cached exit point for this session offers to resume. The dialog can't be dismissed, so
        // the user must choose continue (restoring the saved window and position) or restart (the
        // zero defaults).
        val latestStatBean = ExitPositionLastPracticeBean.getAvailableCacheBean(
            "TYPE_SESSION", coursePlay.sessionId
        )
        if (latestStatBean != null) {
            YogaScaleDialog.create(this)
                .setType(28)
                .setTopBgRes(R.drawable.bg_dialog_top_stay_while_playing)
                .setDoubleSubmitText(getString(R.string.continue_training))
                .setDoubleCancelText(getString(R.string.restart))
                .setConfirmListener { showSessionPlay(streaming, latestStatBean.windowIndex, latestStatBean.positionMs) }
                .setCancelListener { showSessionPlay(streaming) }
                .setCancelable3(false)
                .setCanceledOnTouchOutside3(false)
                .build()
                .show()
        } else {
            showSessionPlay(streaming)
        }
    }

    /**
     * 显示播放页面，离线内容不可用时提示重新下载
     */
    private fun showSessionPlay(streaming: Boolean, windowIndex: Int = 0, positionMs: Long = 0L) {
        // Only offline mode checks local content. If it can't be loaded, both dialog buttons
        // delete the downloaded files and close the activity, so the content has to be downloaded
        // again.
        if (!streaming && !MeditationSessionMapper.loadOfflineContent(coursePlay)) {
            //离线状态刷新不出来，则认为是被删除，重新下载
            val deleteAction = {
                DownloadUtil.deleteDownloadFiles(coursePlay.downloadWrapper)
                finish()
            }
            YogaCommonDialog.CommonDialogBuilder(this)
                .setMessage(getString(R.string.cn_session_play_show_text))
                .setSubmitText(getString(R.string.cn_session_play_redownload))
                .setSubmitListener { deleteAction.invoke() }
                .setCancelListener { deleteAction.invoke() }
                .build()
                .show()
            return
        }
        //完成练习次数
        val count = DataStore.getInstance().preferences().getInt(
            "complete_practice_time" + UserSession.getUid(),
            0
        )
        DataStore.getInstance().preferences()
            .putInt("complete_practice_time" + UserSession.getUid(), count + 1)
        //完成第一次引导课
        if (isFormGuide) {
            DataStore.getInstance().preferences()
                .putBoolean("complete_practice_guide" + UserSession.getUid(), true)
        }
        // Window index and position stay 0 unless resuming; startTime passes on the activity's
        // creation second.
        val fragment = SessionPlayFragment.newInstance(coursePlay, streaming, windowIndex, positionMs, startTime)
        supportFragmentManager.beginTransaction()
            .replace(binding.fragmentContainer.id, fragment)
            .commitAllowingStateLoss()
    }

    /**
     * The content is now local, so playback goes through the resume dialog in offline mode.
     */
    override fun onPreDownloadFinish() {
        showResumeDialog(false)
    }

    /**
     * 开始推屏
     */
    override fun startSmartScreen() {
        // Local playback is paused before casting starts; onFinished resumes it.
        sessionFragment.pauseForDialog()
        smartScreenFragment.showPanel(supportFragmentManager)
        smartScreenFragment.castScreen(
            coursePlay.sessionTitle,
            coursePlay.planId, coursePlay.sessionId, coursePlay.sessionIndex,
            coursePlay.subSessionIndex, coursePlay.smartScreenUrl
        )
    }

    /**
     * Runs when casting ends, and is also called from the exit-casting dialog: it resumes local
     * playback and hides the panel.
     */
    override fun onFinished() {
        sessionFragment.resumeFromDialog()
        smartScreenFragment.hidePanel(supportFragmentManager, true)
    }

    /**
     * Shows an exit-casting prompt. Cancel pauses cast playback; submit stops it, adds durationMs
     * to seekOffset and returns to local playback through onFinished.
     */
    override fun onDurationChanged(durationMs: Long) {
        super.onDurationChanged(durationMs)
        YogaCommonDialog.CommonDialogBuilder(this)
            .setMessage(getString(R.string.if_exit_smart_screen))
            .setCancelText(getString(R.string.cancel))
            .setSubmitText(getString(R.string.conform))
            .setCancelListener { smartScreenFragment.pausePlayback() }
            .setSubmitListener {
                smartScreenFragment.stopPlayback()
                sessionFragment.seekOffset += durationMs
                DebugLog.log("onSmartScreenJustExit()")
                onFinished()
            }
            .build()
            .show()
    }

    /**
     * Adds the cast position to seekOffset, then compares the total play time with half the
     * duration, which is smartScreenDuration when positive, else durationMs. For example, duration
     * 600 with play time 310 finishes the session, while 200 opens the end-training dialog in
     * casting mode.
     */
    override fun onPositionChanged(positionMs: Long, durationMs: Long) {
        sessionFragment.seekOffset += positionMs
        val playTime = sessionFragment.getTotalPlayTime()
        val duration = if (coursePlay.smartScreenDuration > 0) coursePlay.smartScreenDuration else durationMs
        if (playTime >= duration / 2) {
            smartScreenFragment.stopPlayback()
            sessionFragment.onSessionFinished()
        } else {
            showEndTrainingDialog(true)
        }
    }

    /**
     * A cast seek adds its offset and finishes the session at once, without the half-duration
     * check.
     */
    override fun onSeekTo(seekMs: Long) {
        sessionFragment.seekOffset += seekMs
        sessionFragment.onSessionFinished()
    }

    override fun onBackPressed() {
        // While the cast panel is shown, back presses are ignored completely.
        if (smartScreenFragment.isShown) return
        val fragment = supportFragmentManager.findFragmentById(binding.fragmentContainer.id)
        when(fragment){
            is PreDownloadFragment -> {
                showQuitPredownloadDialog()
            }
            is SessionPlayFragment -> {
                // The end-training dialog opens only when handleBackPress returns true.
                if(sessionFragment.handleBackPress()){
                    showEndTrainingDialog(false)
                }
            }
            else -> {
                super.onBackPressed()
            }
        }
    }

    private fun showQuitPredownloadDialog() {
        // Looks up R.id.fragment_container directly; the cast relies on onBackPressed having
        // already found a PreDownloadFragment there.
        val preDownloadFragment =
            supportFragmentManager.findFragmentById(R.id.fragment_container) as PreDownloadFragment
        // Pauses the download fragment by calling its lifecycle method directly, and cancel
        // resumes it the same way.
        preDownloadFragment.onPause()
        YogaCommonDialog.CommonDialogBuilder(this)
            .setTitle(getString(R.string.whether_quit))
            .setMessage(getString(R.string.quit_again_enter_can_download))
            .setSubmitText(getString(R.string.confirm))
            .setCancelListener { preDownloadFragment.onResume() }
            .setCancelText(getString(R.string.cancel))
            .setSubmitListener({
                                   // Confirming quits with result code 20 for the caller to read.
                                   setResult(20)
                                   finish()
            }, 300)
            .build()
            .show()
    }

    private fun showEndTrainingDialog(smartScreenShown: Boolean = false): Boolean {
        // Local playback is paused first; the chosen dialog button then decides what happens next.
        sessionFragment.pausePlayback()
        YogaScaleDialog.create(context)
            .setType(27)
            .setTopBgRes(R.drawable.bg_dialog_top_stay_while_playing)
            .setDoubleSubmitText(getString(R.string.keep_training))
            .setDoubleCancelText(getString(R.string.end_training))
            .setConfirmListener { handleKeepTraining(smartScreenShown) }
            .setCancelListener {
                // Exit is posted to the main scheduler with a 300 ms delay instead of running
                // inside the dialog callback.
                RxScheduler.main().scheduleDirect({ sessionFragment.onExitAction() }, 300, TimeUnit.MILLISECONDS )
            }
            .setCancelable3(false)
            .setCanceledOnTouchOutside3(false)
            .build()
            .show()
        return true
    }

    /**
     * 继续训练
     */
    private fun handleKeepTraining(smartScreenShown: Boolean) {
        // While the fragment's guide is visible, keep-training does nothing.
        if (sessionFragment.isGuideVisible()) return
        // In casting mode, keep-training pauses the cast player; otherwise local playback resumes.
        if (smartScreenShown) {
            smartScreenFragment.pausePlayback()
        } else {
            sessionFragment.resumePlayback()
        }
    }

    /**
     * 更新手环信息
     */
    fun setHWFromWatchBean(bean: HWFromWatchBean?) {
        // Null beans are ignored; non-null ones go to the session fragment, which must already be
        // in the container.
        bean?.let {
            sessionFragment.updateHwWatch(it)
        }
    }

    companion object {
        /**
         * @param coursePlay 课程播放数据
         * @param isFormGuide 是否为引导课
         */
        @JvmStatic
        fun newIntent(context: Context, coursePlay: CoursePlay, isFormGuide: Boolean = false): Intent {
            // The extra keys must match those read in loadCoursePlay: the CoursePlay class name
            // and IS_FORM_GUIDE.
            return Intent(context, SessionPlayActivity::class.java).apply {
                putExtra(CoursePlay::class.java.name, coursePlay)
                putExtra("IS_FORM_GUIDE", isFormGuide)
            }
        }
    }
}
