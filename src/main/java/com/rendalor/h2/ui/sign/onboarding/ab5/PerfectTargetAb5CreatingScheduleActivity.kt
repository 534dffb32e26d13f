/*
 * Shows a schedule-creation screen that counts a progress bar from 0 to 100 over three seconds
 * while four step rows slide in from the right, then hands off to the created-schedule screen.
 * onCreate reads the bean and jump flag from the intent, sizes the title, starts both animations
 * and logs a page view. The progress animator's update listener drives navigation: on reaching 100
 * it calls openCreatedSchedule, which forwards the same bean and flag and finishes this activity.
 * The slide animators form a chain in which each one's start callback launches the next.
 */
package com.rendalor.h2.ui.sign.onboarding.ab5

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import com.rendalor.cn.R
import com.rendalor.cn.databinding.ActivityPerfectTargetAb5CreatingScheduleBinding
import com.rendalor.cn.model.bean.PerfectTargetAb5LocalBean
import com.rendalor.h2.basic.BasicActivity
import com.rendalor.h2.components.analytics.OnboardAnalytics
import com.rendalor.kotlin.extensions.toPixels

class PerfectTargetAb5CreatingScheduleActivity : BasicActivity() {
    companion object {
        @JvmStatic
        fun createIntent(context: Context, infoBean: PerfectTargetAb5LocalBean, showJump: Boolean): Intent {
            return Intent(context, PerfectTargetAb5CreatingScheduleActivity::class.java).apply {
                putExtra(PerfectTargetAb5LocalBean::class.java.name, infoBean)
                putExtra("SHOW_JUMP", showJump)
            }
        }
    }

    private lateinit var binding: ActivityPerfectTargetAb5CreatingScheduleBinding
    private lateinit var info: PerfectTargetAb5LocalBean
    private var showJump = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPerfectTargetAb5CreatingScheduleBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // A missing extra falls back to a default bean, so later reads of info, such as gender for
        // analytics, never hit an uninitialised lateinit.
        info = intent.getParcelableExtra<PerfectTargetAb5LocalBean>(
            PerfectTargetAb5LocalBean::class.java.name
        ) ?: PerfectTargetAb5LocalBean()
        showJump = intent.getBooleanExtra("SHOW_JUMP", false)
        adjustLayoutWidth()
        startProgressAnimation()
        startSlideAnimations()
        OnboardAnalytics.create(
            OnboardAnalytics.getGenderLabel(info.gender),
            getString(R.string.is_creating_your_schedule),
            OnboardAnalytics.getUnfinishedRegisterTip(showJump)
        ).trackPageView()
    }

    private fun adjustLayoutWidth() {
        val params = binding.titleText.layoutParams
        // Layouts flagged isSw600 get a fixed 480 width converted to pixels; all others stretch
        // the title to the parent's width.
        params.width = if (resources.getBoolean(R.bool.isSw600)) 480.toPixels() else ViewGroup.LayoutParams.MATCH_PARENT
        binding.titleText.layoutParams = params
    }

    private fun startProgressAnimation() {
        val progressAnimator = ValueAnimator.ofInt(0, 100).apply {
            duration = 3000
            // With the 200 ms delay, the count ends about 3.2 s after onCreate.
            startDelay = 200
            addUpdateListener { animator ->
                val progress = animator.animatedValue as Int
                binding.progressBar.progress = progress
                binding.progressText.text = progress.toString()
                // The navigation trigger lives in the update listener rather than an end listener,
                // so the hand-off happens on the frame that reports 100.
                if (progress == 100) {
                    openCreatedSchedule()
                }
            }
        }
        progressAnimator.start()
    }

    private fun startSlideAnimations() {
        // Every row starts one full screen width to the right, so it begins off-screen and slides
        // to its laid-out position at translation 0.
        val screenWidth = resources.displayMetrics.widthPixels.toFloat()

        val firstStepAnimator = ObjectAnimator.ofFloat(
            binding.firstStepLayout,
            View.TRANSLATION_X,
            screenWidth,
            0f
        ).apply {
            duration = 1000
        }

        val secondStepAnimator = ObjectAnimator.ofFloat(
            binding.secondStepLayout,
            View.TRANSLATION_X,
            screenWidth,
            0f
        ).apply {
            duration = 1000
            // This animator is started from the first one's onAnimationStart, so its 500 ms delay
            // counts from when the first slide begins; each later row follows the same pattern,
            // staggering the rows.
            startDelay = 500
        }

        val thirdStepAnimator = ObjectAnimator.ofFloat(
            binding.thirdStepLayout,
            View.TRANSLATION_X,
            screenWidth,
            0f
        ).apply {
            duration = 1000
            startDelay = 500
        }

        val fourthStepAnimator = ObjectAnimator.ofFloat(
            binding.fourthStepLayout,
            View.TRANSLATION_X,
            screenWidth,
            0f
        ).apply {
            duration = 1000
            startDelay = 500
        }

        // 设置动画插值器
        firstStepAnimator.interpolator = DecelerateInterpolator()
        secondStepAnimator.interpolator = DecelerateInterpolator()
        thirdStepAnimator.interpolator = DecelerateInterpolator()
        fourthStepAnimator.interpolator = DecelerateInterpolator()

        // 添加动画监听器以设置 VISIBLE
        firstStepAnimator.addListener(object : DefaultAnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                // A row is made visible only when its own slide starts, so it does not appear at
                // its final position before moving in.
                binding.firstStepLayout.visibility = View.VISIBLE
                secondStepAnimator.start()
            }
        })

        secondStepAnimator.addListener(object : DefaultAnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                binding.secondStepLayout.visibility = View.VISIBLE
                thirdStepAnimator.start()
            }
        })

        thirdStepAnimator.addListener(object : DefaultAnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                binding.thirdStepLayout.visibility = View.VISIBLE
                fourthStepAnimator.start()
            }
        })

        // Being last in the chain, this listener starts nothing further.
        fourthStepAnimator.addListener(object : DefaultAnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                binding.fourthStepLayout.visibility = View.VISIBLE
            }
        })

        // Starting the first animator is enough to run all four, through the chained start
        // callbacks.
        firstStepAnimator.start()
    }

    private fun openCreatedSchedule() {
        startActivity(PerfectTargetAb5CreatedScheduleActivity.createIntent(this, info, showJump))
        // Finishing removes this screen, so returning from the next screen does not come back to a
        // completed countdown.
        finish()
    }

    /**
     * The empty body skips the default back handling, so the user cannot leave while the screen is
     * counting.
     */
    override fun onBackPressed() {

    }

    /**
     * Default no-op bodies let each listener above override only onAnimationStart.
     */
    interface DefaultAnimatorListener : Animator.AnimatorListener {
        override fun onAnimationEnd(animator: Animator) { }

        override fun onAnimationCancel(animation: Animator) { }

        override fun onAnimationRepeat(animation: Animator) { }
    }
}
