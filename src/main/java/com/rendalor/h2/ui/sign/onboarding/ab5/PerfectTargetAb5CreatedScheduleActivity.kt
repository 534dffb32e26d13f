/*
 * Shows the screen that announces the generated schedule, plays a muted one-shot video copied from
 * assets, and then moves on to the pay page. onCreate must run applyLayoutParams before
 * setupClickListener, because that method reads the intent extras and creates the presenter that
 * onNextClicked uses. A tap on next records a source id and asks the presenter to create the
 * schedule. Its onScheduleCreated callback tracks the click, opens the SKU pay activity and closes
 * this one.
 */
package com.rendalor.h2.ui.sign.onboarding.ab5

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.rendalor.cn.R
import com.rendalor.cn.YogaApp
import com.rendalor.cn.databinding.ActivityPerfectTargetAb5CreatedScheduleBinding
import com.rendalor.cn.model.bean.PerfectTargetAb5LocalBean
import com.rendalor.cn.widget.ViewClickHelper
import com.rendalor.h2.basic.BasicActivity
import com.rendalor.h2.components.analytics.OnboardAnalytics
import com.rendalor.h2.util.FileUtils
import com.rendalor.h2.util.sensor.VipSourceUtil
import com.rendalor.kotlin.extensions.dpToPx
import com.evvavo.http.scheduler.RxScheduler
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import java.io.File

class PerfectTargetAb5CreatedScheduleActivity : BasicActivity(), IntelligenceScheduleView {

    companion object Launcher {
        @JvmStatic
        fun createIntent(context: Context, infoBean: PerfectTargetAb5LocalBean, showJump: Boolean): Intent {
            val intent = Intent(context, PerfectTargetAb5CreatedScheduleActivity::class.java)
            intent.putExtra(PerfectTargetAb5LocalBean::class.java.name, infoBean)
            intent.putExtra("SHOW_JUMP", showJump)
            return intent
        }
    }

    private lateinit var binding: ActivityPerfectTargetAb5CreatedScheduleBinding

    private lateinit var info: PerfectTargetAb5LocalBean
    private var showJump = false
    private lateinit var  createIntelligencePresenter: IntelligenceSchedulePresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPerfectTargetAb5CreatedScheduleBinding.inflate(layoutInflater)
        setContentView(binding.root)

        applyLayoutParams()
        setupClickListener()
    }

    private fun setupClickListener() {
        ViewClickHelper.bind(ViewClickHelper.ClickConsumer<View>{ onNextClicked(it) },binding.nextStepText)
    }

    private fun onNextClicked(v:View) {
        // showJump decides which of the two source ids is recorded before the schedule request
        // starts.
        VipSourceUtil.getInstance().recordSourceId(if (showJump) 30174 else 30173, 0)
        createIntelligencePresenter.createSchedule(info)
    }

    private fun applyLayoutParams() {
        val topImageLayoutParams = binding.topImage.layoutParams
        val videoViewLayoutParams = binding.videoView.layoutParams

        // On screens flagged isSw600 both views get a fixed width of 448 dp; elsewhere they fill
        // the parent.
        if (resources.getBoolean(R.bool.isSw600)) {
            topImageLayoutParams.width = dpToPx(448)
            videoViewLayoutParams.width = dpToPx(448)
        } else {
            topImageLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            videoViewLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        }
        binding.topImage.layoutParams = topImageLayoutParams
        binding.videoView.layoutParams = videoViewLayoutParams

        val intentInfo = intent.getParcelableExtra<PerfectTargetAb5LocalBean>(PerfectTargetAb5LocalBean::class.java.name)
        // A missing bean extra falls back to an empty default bean, so info is always initialized.
        info = intentInfo ?: PerfectTargetAb5LocalBean()
        showJump = intent.getBooleanExtra("SHOW_JUMP", false)
        createIntelligencePresenter = IntelligenceSchedulePresenter(this)

        // The copy happens inside the observable, on the schedulers from
        // RxScheduler.applySchedulers. Both result handlers then run the same check, so even when
        // the copy fails, a video file already in the app's video directory is still played.
        Observable.create { emitter: ObservableEmitter<Any> ->
            FileUtils.copyVideoFromAssets("videoOnBoardingAb5Result.mov")
            emitter.onNext(Any())
            emitter.onComplete()
        }
            .compose(RxScheduler.applySchedulers())
            .subscribe({
                val file = FileUtils.getAppDir(YogaApp.getContext(), "video")
                val videoFile = File(file, "videoOnBoardingAb5Result.mov")
                // Without the file, the video view is left unconfigured.
                if (videoFile.exists()) {
                    binding.videoView.setLoop(false)
                    binding.videoView.setRatio(2)
                    binding.videoView.setVolume(0f, 0f)
                    binding.videoView.setMediaPath(videoFile.absolutePath)
                }
            }, {
                val file = FileUtils.getAppDir(YogaApp.getContext(), "video")
                val videoFile = File(file, "videoOnBoardingAb5Result.mov")
                if (videoFile.exists()) {
                    binding.videoView.setLoop(false)
                    binding.videoView.setRatio(2)
                    binding.videoView.setVolume(0f, 0f)
                    binding.videoView.setMediaPath(videoFile.absolutePath)
                }
            })
            .isDisposed

        // The page view carries the gender label, the schedule-ready title and the tip chosen by
        // showJump; onScheduleCreated sends a click with the same data.
        OnboardAnalytics
                .create(OnboardAnalytics.getGenderLabel(info.gender),
                    getString(R.string.your_four_weeks_yoga_schedule_haa_generate),
                    OnboardAnalytics.getUnfinishedRegisterTip(showJump))
                .trackPageView()
    }

    override fun onScheduleCreated() {
        OnboardAnalytics.create(OnboardAnalytics.getGenderLabel(info.gender), getString(R.string.your_four_weeks_yoga_schedule_haa_generate), OnboardAnalytics.getUnfinishedRegisterTip(showJump))
                .setClickSourceUrl("下一步")
                .trackClick()
        // 去付费sku页面
        startActivity(PerfectTargetAb5SkuPayActivity.createUnlockIntelligenceIntent(this, showJump))
        finish()

    }

    /**
     * Back presses are swallowed without calling super, so the back button cannot leave this
     * screen.
     */
    override fun onBackPressed() {
        // do nothing
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the video player when the activity is destroyed.
        binding.videoView.release()
    }

}
