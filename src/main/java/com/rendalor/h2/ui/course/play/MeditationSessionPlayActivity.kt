/*
 * Plays a meditation session described by a CoursePlay taken from the launching intent. Setup
 * first tracks the play start and requests the recommend config. It then picks a path: a complete,
 * current download plays offline, stream-capable content plays streaming, and anything else goes
 * to a PreDownloadFragment whose onPreDownloadFinish callback starts offline play. Before
 * playback, a cached exit position can trigger a resume-or-restart prompt, and offline content
 * that fails to load leads to deleting the files and finishing. Back presses, key events and watch
 * data are routed by whichever fragment occupies the container.
 */
package com.rendalor.h2.ui.course.play

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import com.rendalor.cn.R
import com.rendalor.cn.components.yogahttp.YogaHttpCommonRequest
import com.rendalor.cn.databinding.ActivityMeditationPlayBinding
import com.rendalor.cn.module.course.play.session.SessionPlayPresenter
import com.rendalor.cn.module.course.practice.PreDownloadFragment
import com.rendalor.cn.widget.dialog.YogaCommonDialog
import com.rendalor.cn.widget.dialog.YogaScaleDialog
import com.rendalor.h2.basic.BasicActivity
import com.rendalor.h2.components.download.DownloadUtil
import com.rendalor.h2.model.CoursePlay
import com.rendalor.h2.model.ExitPositionLastPracticeBean
import com.rendalor.h2.model.HWFromWatchBean
import com.rendalor.h2.ui.course.play.common.MeditationSessionMapper
import com.evvavo.http.scheduler.RxScheduler
import java.io.Serializable
import java.util.concurrent.TimeUnit

class MeditationSessionPlayActivity : BasicActivity(), PreDownloadFragment.PreDownloadListener {
    private lateinit var mBinding: ActivityMeditationPlayBinding
    /**
     * Epoch seconds at construction, passed to both the tracking call and the play fragment so
     * they share one start time.
     */
    private val startTime = System.currentTimeMillis() / 1000
    private lateinit var coursePlay: CoursePlay

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setImmersiveMode(true)
        mBinding = ActivityMeditationPlayBinding.inflate(layoutInflater)
        setContentView(mBinding.root)
        initData()
    }

    private fun initData() {
        loadCoursePlay()
        showPlayerContent()
    }

    private fun loadCoursePlay() {
        // The extra is keyed by the class name, as createIntent stores it; if it is missing, the
        // cast throws.
        coursePlay = intent.getSerializableExtra(CoursePlay::class.java.name) as CoursePlay
        // Type 1 and types 2, 3 and 5 are tracked with different event ids; any other type sends
        // no play event.
        when (coursePlay.resourceType) {
            1 -> {
                SessionPlayPresenter.trackPlayEvent(
                    68,
                    coursePlay,
                    startTime
                )
            }
            2, 3, 5 -> {
                SessionPlayPresenter.trackPlayEvent(
                    69,
                    coursePlay,
                    startTime
                )
            }
        }
        // A zero planId falls back to sessionId; for example, planId 0 and sessionId 42 request
        // the config for "42".
        val planId = if (coursePlay.planId != 0) coursePlay.planId else coursePlay.sessionId
        YogaHttpCommonRequest.getRecommendConfig(
            planId.toString(), coursePlay.resourceType, coursePlay.sessionIndex
        )
        SessionPlayPresenter.reportRecommendClick(coursePlay)
    }

    private fun showPlayerContent() {
        val downloadWrapper = coursePlay.downloadWrapper
        // Order matters: a complete download that needs no update plays offline even if streaming
        // is possible.
        if (downloadWrapper.completed() && !downloadWrapper.needUpdate()) {
            playWithResumeCheck(false)
        } else if (coursePlay.checkSessionSupportStreaming(true)) {
            playWithResumeCheck(true)
        } else {
            // Replaces the container with a download screen, and playback waits for
            // onPreDownloadFinish.
            val fragment = PreDownloadFragment.newInstance(
                coursePlay.downloadWrapper,
                "media",
                coursePlay.sessionLogo, coursePlay.isSession()
            )
            supportFragmentManager.beginTransaction()
                .replace(mBinding.fragmentContainer.id, fragment).commitAllowingStateLoss()
        }
    }

    override fun onPreDownloadFinish() {
        playWithResumeCheck(false)
    }

    /**
     * Both branches end in showPlaybackFragment; only the start position differs.
     */
    private fun playWithResumeCheck(isStreaming: Boolean) {
        // 检查是否有未完成的播放记录
        val lastPracticeBean = ExitPositionLastPracticeBean.getAvailableCacheBean(
            "TYPE_MEDITATION",
            coursePlay.sessionId
        )

        // The dialog cannot be cancelled or dismissed by tapping outside, so the user must choose
        // continue (the cached position) or restart (0).
        if (lastPracticeBean != null) {
            // 显示继续播放对话框
            YogaScaleDialog.create(this)
                .setType(28)
                .setTopBgRes(R.drawable.bg_dialog_top_stay_while_playing)
                .setDoubleSubmitText(getString(R.string.continue_training))
                .setDoubleCancelText(getString(R.string.restart))
                .setConfirmListener(YogaScaleDialog.ConfirmListener {
                    showPlaybackFragment(isStreaming, lastPracticeBean.positionMs)
                })
                .setCancelListener(YogaScaleDialog.CancelListener { showPlaybackFragment(isStreaming, 0L) })
                .setCancelable(false)
                .setCanceledOnTouchOutside3(false)
                .build()
                .show()
        } else {
            // 直接显示播放页面
            showPlaybackFragment(isStreaming, 0L)
        }
    }

    private fun showPlaybackFragment(isStreaming: Boolean, startPosition: Long) {
        // Only offline playback is checked. If loadOfflineContent fails, both dialog buttons
        // delete the downloaded files and close the activity, so no playback fragment is added.
        if (!isStreaming && !MeditationSessionMapper.loadOfflineContent(
                coursePlay,
                true
            )
        ) {
            val deleteAndFinish = {
                DownloadUtil.deleteDownloadFiles(coursePlay.downloadWrapper)
                finish()
            }
            YogaCommonDialog.CommonDialogBuilder(this)
                .setMessage(getString(R.string.cn_session_play_show_text))
                .setSubmitText(getString(R.string.cn_session_play_redownload))
                .setSubmitListener(YogaCommonDialog.SubmitListener { deleteAndFinish() })
                .setCancelListener(YogaCommonDialog.CancelListener { deleteAndFinish() })
                .build()
                .show()
            return
        }
        val sessionPlayFragment =
            MeditationSessionPlayFragment.newInstance(
                coursePlay,
                isStreaming,
                startPosition,
                startTime
            )
        // replace swaps out any PreDownloadFragment, and commitAllowingStateLoss lets this run
        // even after the state is saved.
        supportFragmentManager.beginTransaction()
            .replace(mBinding.fragmentContainer.id, sessionPlayFragment).commitAllowingStateLoss()
    }

    /**
     * Back never leaves directly while a download or a session is showing; each shows a
     * confirmation dialog first.
     */
    override fun onBackPressed() {
        val currentFragment = supportFragmentManager.findFragmentById(mBinding.fragmentContainer.id)
        if (currentFragment is PreDownloadFragment) {
            confirmQuitDownload()
        } else if (currentFragment is MeditationSessionPlayFragment) {
            confirmPauseExit(currentFragment)
        } else {
            super.onBackPressed()
        }
    }

    private fun confirmQuitDownload() {
        val downloadFragment = supportFragmentManager
            .findFragmentById(R.id.fragment_container) as PreDownloadFragment
        // The fragment's onPause is called directly while the dialog is open, and its onResume is
        // called again on cancel.
        downloadFragment.onPause()
        YogaCommonDialog.CommonDialogBuilder(this)
            .setTitle(getString(R.string.whether_quit))
            .setMessage(getString(R.string.quit_again_enter_can_download))
            .setSubmitText(getString(R.string.confirm))
            .setCancelListener(YogaCommonDialog.CancelListener {
                downloadFragment.onResume()
            }).setCancelText(getString(R.string.cancel))
            .setSubmitListener(YogaCommonDialog.SubmitListener {
                // Confirming quits with result code 20.
                setResult(20)
                finish()
            }, 300)
            .build()
            .show()
    }

    private fun confirmPauseExit(fragment: MeditationSessionPlayFragment): Boolean {
        // The player stays paused until the user picks keep training, which plays it again, or end
        // training, which calls exitPractice 300 ms later on the main thread.
        fragment.player.pause()
        YogaScaleDialog.create(context)
            .setType(27)
            .setTopBgRes(R.drawable.bg_dialog_top_stay_while_playing)
            .setDoubleSubmitText(getString(R.string.keep_training))
            .setDoubleCancelText(getString(R.string.end_training))
            .setConfirmListener(YogaScaleDialog.ConfirmListener { fragment.player.play() })
            .setCancelListener(YogaScaleDialog.CancelListener {
                RxScheduler.main().scheduleDirect({ fragment.exitPractice() }, 300L, TimeUnit.MILLISECONDS)
            })
            .setCancelable(false)
            .setCanceledOnTouchOutside3(false)
            .build()
            .show()
        return true
    }

    /**
     * 接收来自手表的数据更新
     */
    fun onWatchDataReceived(watchBean: HWFromWatchBean?) {
        // A null bean is ignored; otherwise the container must hold a
        // MeditationSessionPlayFragment, or the cast throws.
        watchBean ?: return
        val currentFragment = supportFragmentManager.findFragmentById(mBinding.fragmentContainer.id)
        (currentFragment as MeditationSessionPlayFragment).onWatchDataReceived(watchBean)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        val currentFragment = supportFragmentManager.findFragmentById(mBinding.fragmentContainer.id)
        if (currentFragment is MeditationSessionPlayFragment) {
            // The fragment sees every key, but the event always goes on to the default handling.
            currentFragment.handleKeyEvent(keyCode, event)
        }
        return super.onKeyDown(keyCode, event)
    }

    companion object {
        @JvmStatic
        fun createIntent(context: Context, coursePlay: CoursePlay): Intent {
            return Intent(context, MeditationSessionPlayActivity::class.java).apply {
                // The Serializable cast selects that putExtra overload, and the key matches what
                // loadCoursePlay reads.
                putExtra(CoursePlay::class.java.name, coursePlay as Serializable)
            }
        }
    }
}
