/*
 * Hosts, on a transparent window, the chain of dialog fragments shown after a session is left
 * early, and routes from a play page back to its detail page. onCreate reads the
 * ExitHalfwayJumpBean from the intent and registers the result listeners. After a delay it opens
 * the reason-collect fragment, or it finishes at once when there is no bean or no reasons. Each
 * fragment result key opens the next step: a reason input fragment, a recommendation fragment, or
 * a reminder dialog that leads to a practice-time fragment and then a reminder-time fragment.
 * Launching and finishing both suppress the transition animation.
 */
package com.rendalor.cn.module.course.play.exithalfway

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.rendalor.cn.R
import com.rendalor.cn.databinding.ActivityExitHalfwayTransparentBinding
import com.rendalor.cn.model.bean.GetFeedbackRecommendListBean
import com.rendalor.cn.module.course.play.MeditationSessionPlayActivity
import com.rendalor.cn.module.course.play.SessionPlayActivity
import com.rendalor.cn.module.course.userschedule.UserSchedulePlanDetailActivity
import com.rendalor.cn.utils.ActivityStackUtil
import com.rendalor.cn.widget.dialog.YogaCommonDialog
import com.rendalor.h2.basic.BasicActivity
import com.rendalor.h2.components.analytics.ClickAnalytics
import com.rendalor.h2.components.analytics.PageviewAnalytics
import com.rendalor.h2.components.toast.ToastUtil
import com.rendalor.h2.model.CoursePlay
import com.rendalor.h2.model.ExitHalfwayJumpBean
import com.rendalor.h2.ui.course.plan.YogaPlanActivity
import com.rendalor.h2.ui.course.session.SessionDetailActivity
import com.rendalor.h2.ui.intellgence.detail.IntelligenceDetailActivity
import com.rendalor.h2.util.ActivityUtil
import com.evvavo.http.scheduler.RxScheduler
import java.util.concurrent.TimeUnit
import kotlin.jvm.JvmStatic

/**
 * 透明 Activity，用于承载中途退出后的原因收集、推荐、提醒等 Fragment，并监听它们的结果。
 */
class ExitHalfwayTransparentActivity : BasicActivity() {

    private lateinit var binding: ActivityExitHalfwayTransparentBinding

    /**
     * Null when the intent extra is missing; in that case the page finishes on first creation, and
     * the reason input step is skipped.
     */
    private var jumpBean: ExitHalfwayJumpBean? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityExitHalfwayTransparentBinding.inflate(layoutInflater)
        setContentView(binding.getRoot())

        // Read on every creation, including recreation, so later steps reached from restored
        // fragments still have the bean.
        jumpBean = intent.getParcelableExtra("EXIT_HALFWAY_JUMP_BEAN")
        // Registered before the saved-state return, so results from fragments that the
        // FragmentManager restores after recreation are still handled.
        registerFragmentResultListeners()

        // On recreation the FragmentManager restores any fragment already shown, so the first
        // fragment is not scheduled a second time.
        if (savedInstanceState != null) return

        if (jumpBean == null || ExitHalfwayReasonCollectFragment.getReasonList().isEmpty()) {
            finish()
        } else {
            // 延迟 600ms 弹出原因收集 Fragment
            RxScheduler.main().scheduleDirect(
                Runnable { showReasonCollectFragment(this@ExitHalfwayTransparentActivity) },
                600, TimeUnit.MILLISECONDS
            )
        }
    }

    private fun showReasonCollectFragment(activity: ExitHalfwayTransparentActivity) {
        // This runs on the main thread after the delay, by which point the activity may already be
        // gone, so the fragment is shown only while it is alive.
        if (!ActivityUtil.isAlive(activity)) return
        val fragment = ExitHalfwayReasonCollectFragment
            .newInstance(activity.jumpBean, ArrayList(ExitHalfwayReasonCollectFragment.getReasonList()))
        fragment.show(
            activity.getSupportFragmentManager(),
            ExitHalfwayReasonCollectFragment::class.java.getName()
        )
    }

    private fun registerFragmentResultListeners() {
        // Each listener is tied to this activity's lifecycle, so a result is delivered only while
        // the activity is at least started, and the listener is dropped on destroy.
        getSupportFragmentManager().setFragmentResultListener(
            "RESULT_FINISH_ACTIVITY", this
        ) { key, bundle -> this.finishActivityOnResult(key, bundle) }

        getSupportFragmentManager().setFragmentResultListener(
            "RESULT_REASON_COLLECT_INPUT_REASON", this
        ) { key, bundle -> this.onReasonInputResult(key, bundle) }

        getSupportFragmentManager().setFragmentResultListener(
            "RESULT_REASON_COLLECT_NOT_CONVENIENT", this
        ) { key, bundle -> this.onNotConvenientResult(key, bundle) }

        getSupportFragmentManager().setFragmentResultListener(
            "RESULT_REASON_COLLECT_RECOMMEND", this
        ) { key, bundle -> this.onRecommendResult(key, bundle) }

        getSupportFragmentManager().setFragmentResultListener(
            "RESULT_SELECT_PRACTICE_TIME", this
        ) { key, bundle -> this.onPracticeTimeResult(key, bundle) }
    }

    private fun finishActivityOnResult(key: String, bundle: Bundle?) {
        // Any result under RESULT_FINISH_ACTIVITY closes the page, and the bundle contents are
        // ignored.
        finish()
    }

    private fun onReasonInputResult(key: String, bundle: Bundle) {
        // A missing reason reaches the input fragment as null.
        val reason = bundle.getString("KEY_REASON_COLLECT_INPUT_REASON")
        showReasonInputFragment(reason)
    }

    private fun onNotConvenientResult(key: String, bundle: Bundle?) {
        showReminderDialog()
    }

    private fun onRecommendResult(key: String, bundle: Bundle) {
        // The recommendation bean is null when the bundle lacks it and is passed on unchanged.
        val listBean: GetFeedbackRecommendListBean? =
            bundle.getParcelable("KEY_REASON_COLLECT_RECOMMEND")
        showRecommendFragment(listBean)
    }

    private fun onPracticeTimeResult(key: String, bundle: Bundle) {
        // The practice time is forwarded as a string, or as null when absent.
        val practiceTime = bundle.getString("KEY_SELECT_PRACTICE_TIME")
        showReminderTimeFragment(practiceTime)
    }

    private fun showRecommendFragment(listBean: GetFeedbackRecommendListBean?) {
        val fragment = ExitHalfwayRecommendFragment.newInstance(listBean)
        // Every step is shown with its class name as the fragment tag.
        fragment.show(
            getSupportFragmentManager(),
            ExitHalfwayRecommendFragment::class.java.getName()
        )
    }

    private fun showReasonInputFragment(inputReason: String?) {
        // The input fragment needs a non-null bean, so this step is skipped when the intent
        // carried none.
        val bean = jumpBean ?: return
        val fragment = ExitHalfwayReasonInputFragment.newInstance(bean, inputReason)
        fragment.show(
            getSupportFragmentManager(),
            ExitHalfwayReasonInputFragment::class.java.getName()
        )
    }

    private fun showReminderDialog() {
        // A page view is tracked each time the reminder question is asked.
        PageviewAnalytics.create("358")
            .track()
        val activity = this
        YogaCommonDialog.newBuilder(this).setMessage(
            getString(R.string.do_you_need_a_reminder_for_the_next_training)
        ).setCancelText(
            getString(R.string.not_needed)
        ).setSubmitText(
            getString(R.string.need_reminder)
        ).setSubmitListener(YogaCommonDialog.SubmitListener { onReminderAccepted(activity) }).setCancelListener(YogaCommonDialog.CancelListener { onReminderDeclined(activity) }).setCancelable2(false).setCanceledOnTouchOutside2(false).build().show()
    }

    /**
     * Accepting opens the practice-time fragment, whose RESULT_SELECT_PRACTICE_TIME result then
     * opens the reminder-time fragment; the page stays open meanwhile.
     */
    private fun onReminderAccepted(activity: ExitHalfwayTransparentActivity) {
        ClickAnalytics.create(
            "358",
            493
        ).setClickSourceUrl("需要提醒").track()
        activity.showPracticeTimeFragment()
    }

    /**
     * Declining ends the flow: the confirmation toast is shown, then the page finishes.
     */
    private fun onReminderDeclined(activity: ExitHalfwayTransparentActivity) {
        ClickAnalytics.create(
            "358",
            493
        ).setClickSourceUrl("不用啦").track()
        ToastUtil.show(R.string.yxm_has_received_your_feedback)
        activity.finish()
    }

    private fun showPracticeTimeFragment() {
        val fragment = ExitHalfwaySelectPracticeTimeFragment.newInstance()
        fragment.show(
            getSupportFragmentManager(),
            ExitHalfwaySelectPracticeTimeFragment::class.java.getName()
        )
    }

    private fun showReminderTimeFragment(practiceTime: String?) {
        val fragment = ExitHalfwayShowReminderTimeFragment.newInstance(practiceTime)
        fragment.show(
            getSupportFragmentManager(),
            ExitHalfwayShowReminderTimeFragment::class.java.getName()
        )
    }

    /**
     * Clears the exit animation after every finish, including the ones triggered by fragment
     * results and by the reminder dialog.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(0, 0)
    }

    companion object {

        /**
         * 从播放页退出时，若对应的详情页不在播放页的下一层，则重新打开详情页。
         */
        @JvmStatic
        fun routeFromPlay(activity: Activity?, play: CoursePlay?) {
            // Does nothing for a null activity or play, or when the activity is none of the four
            // play classes.
            if (play == null || activity == null) return

            val playActivityIndex: Int
            // Two packages each have a SessionPlayActivity and a MeditationSessionPlayActivity, so
            // fully qualified names keep the four branches apart. Each branch looks up that
            // class's index in ActivityStackUtil.
            when (activity) {
                is com.rendalor.cn.module.course.play.SessionPlayActivity -> {
                    playActivityIndex = ActivityStackUtil.indexOf(
                        com.rendalor.cn.module.course.play.SessionPlayActivity::class.java.getName()
                    )
                }
                is com.rendalor.h2.ui.course.play.SessionPlayActivity -> {
                    playActivityIndex = ActivityStackUtil.indexOf(
                        com.rendalor.h2.ui.course.play.SessionPlayActivity::class.java.getName()
                    )
                }
                is com.rendalor.cn.module.course.play.MeditationSessionPlayActivity -> {
                    playActivityIndex = ActivityStackUtil.indexOf(
                        com.rendalor.cn.module.course.play.MeditationSessionPlayActivity::class.java.getName()
                    )
                }
                is com.rendalor.h2.ui.course.play.MeditationSessionPlayActivity -> {
                    playActivityIndex = ActivityStackUtil.indexOf(
                        com.rendalor.h2.ui.course.play.MeditationSessionPlayActivity::class.java.getName()
                    )
                }
                else -> return
            }

            // A page counts as already in place only when its index equals playActivityIndex - 1.
            // Example: with play at 4 and SessionDetailActivity at 3, nothing starts; at 2 or
            // absent, a new detail page opens. The explicit -1 test matters when play is at 0,
            // since -1 would otherwise equal playActivityIndex - 1.
            val sessionDetailIndex = ActivityStackUtil.indexOf(SessionDetailActivity::class.java.getName())
            // Resource types other than 2, 1, 5 and 9 start nothing.
            when (play.resourceType) {
                2 -> {
                    val planActivityIndex = ActivityStackUtil.indexOf(YogaPlanActivity::class.java.getName())
                    // For type 2, either a YogaPlanActivity or a SessionDetailActivity at that
                    // position is enough. Otherwise the plan page opens with play.planId and the
                    // marker added by putExitHalfway.
                    val alreadyOnTop = planActivityIndex != -1 && planActivityIndex == playActivityIndex - 1
                    if (!alreadyOnTop && (sessionDetailIndex == -1 || sessionDetailIndex != playActivityIndex - 1)) {
                        val intent = Intent(activity, YogaPlanActivity::class.java)
                        intent.putExtra("id", play.planId)
                        YogaPlanActivity.launcher.putExitHalfway(intent)
                        activity.startActivity(intent)
                    }
                }
                1 -> {
                    if (sessionDetailIndex == -1 || sessionDetailIndex != playActivityIndex - 1) {
                        val intent = SessionDetailActivity.createIntent(activity, play.sessionId)
                        SessionDetailActivity.markExitHalfway(intent)
                        activity.startActivity(intent)
                    }
                }
                5 -> {
                    // For types 5 and 9 the position check uses UserSchedulePlanDetailActivity or
                    // IntelligenceDetailActivity, while the page started is a
                    // SessionDetailActivity for play.sessionId.
                    val userSchedulePlanActivityIndex = ActivityStackUtil.indexOf(
                        UserSchedulePlanDetailActivity::class.java.getName()
                    )
                    if (userSchedulePlanActivityIndex == -1 || userSchedulePlanActivityIndex != playActivityIndex - 1) {
                        val intent = SessionDetailActivity.createIntent(activity, play.sessionId)
                        SessionDetailActivity.markExitHalfway(intent)
                        activity.startActivity(intent)
                    }
                }
                9 -> {
                    val intelligenceDetailIndex = ActivityStackUtil.indexOf(
                        IntelligenceDetailActivity::class.java.getName()
                    )
                    if (intelligenceDetailIndex == -1 || intelligenceDetailIndex != playActivityIndex - 1) {
                        val intent = SessionDetailActivity.createIntent(activity, play.sessionId)
                        SessionDetailActivity.markExitHalfway(intent)
                        activity.startActivity(intent)
                    }
                }
            }
        }

        /**
         * 打开本页面，并传入退出跳转信息。
         */
        @JvmStatic
        fun launch(activity: Activity, jumpBean: ExitHalfwayJumpBean) {
            val intent = Intent(activity, ExitHalfwayTransparentActivity::class.java)
            // The bean travels under the same extra key that onCreate reads.
            intent.putExtra("EXIT_HALFWAY_JUMP_BEAN", jumpBean)
            activity.startActivity(intent)
            // Zero animation resources make the transparent page appear without a transition.
            activity.overridePendingTransition(0, 0)
        }
    }
}
