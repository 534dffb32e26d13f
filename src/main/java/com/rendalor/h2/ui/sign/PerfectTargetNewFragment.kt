/*
 * Lets the user pick an experience level from two cards and up to three goal tags from a grid,
 * then on confirm hands the choice to the onboarding presenter, which was given this fragment as
 * its view. Answers come back through the view callbacks below and lead to one of four outcomes:
 * an intelligence setup activity whose result returns under request code 113, a recommendation
 * dialog, an onboarding activity, or a loading animation that finishes the host activity with a
 * "has_join" result. The recommendation and practice-later dialogs report back through child
 * fragment result keys, which start a session or plan, save a reminder time, add a calendar event,
 * or go home. The tag selection in adapter.items, selectNewHand and recommendFragment are the
 * shared state that these later steps read.
 */
package com.rendalor.h2.ui.sign

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.rendalor.cn.R
import com.rendalor.cn.components.fresco.FrescoImageLoader
import com.rendalor.cn.components.yogahttp.YogaHttpConfig
import com.rendalor.cn.databinding.FrPerfectTargetNewBinding
import com.rendalor.cn.databinding.ItemPerfectTargetNewBinding
import com.rendalor.cn.model.bean.IntelligenceCreateBean
import com.rendalor.cn.model.bean.NewUserGuideRecommendBean
import com.rendalor.cn.model.bean.NewUserGuideTagsBean
import com.rendalor.cn.model.bean.NewUserOnBoardingBean
import com.rendalor.cn.module.course.play.MeditationSessionPlayActivity
import com.rendalor.cn.module.course.play.SessionPlayActivity
import com.rendalor.cn.utils.CalendarReminderUtil
import com.rendalor.cn.utils.CommonUtils
import com.rendalor.cn.widget.ClickBinder
import com.rendalor.cn.widget.ClickBinder.OnViewClickListener
import com.rendalor.h2.basic.BasicAdapter
import com.rendalor.h2.basic.BasicFragment
import com.rendalor.h2.components.analytics.AnalyticsEvent
import com.rendalor.h2.components.analytics.AnalyticsTracker
import com.rendalor.h2.components.subscriber.BaseSubscriber
import com.rendalor.h2.components.toast.ToastUtil
import com.rendalor.h2.model.BottomTabConfig
import com.rendalor.h2.model.CoursePlayLevel
import com.rendalor.h2.model.Plan
import com.rendalor.h2.model.Session
import com.rendalor.h2.model.WechatDiversion
import com.rendalor.h2.permission.PermissionRequester
import com.rendalor.h2.permission.PermissionResult
import com.rendalor.h2.ui.FrameworkActivity
import com.rendalor.h2.ui.course.plan.PlanPresenter
import com.rendalor.h2.ui.course.plan.PlanView
import com.rendalor.h2.ui.course.session.SessionPresenter
import com.rendalor.h2.ui.course.session.SessionView
import com.rendalor.h2.ui.intellgence.IntelligenceStore
import com.rendalor.h2.ui.intellgence.IntelligenceInitializeBodyPartActivity
import com.rendalor.h2.ui.sign.onboarding.NewUserOnBoardingActivity
import com.rendalor.h2.ui.sign.onboarding.OnboardingPresenter
import com.rendalor.h2.ui.sign.onboarding.OnboardingView
import com.evvavo.http.YogaHttp
import com.evvavo.http.exception.YogaApiException
import com.evvavo.http.scheduler.RxScheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.Locale
import java.util.concurrent.TimeUnit

class PerfectTargetNewFragment : BasicFragment(), PlanView, SessionView, OnboardingView {

    /**
     * Set in onCreateView and cleared in onDestroyView; every later access goes through ?. so
     * calls made after the view is destroyed do nothing.
     */
    private var binding: FrPerfectTargetNewBinding? = null
    /**
     * Its items list holds the tags the user selected, and the confirm, recommendation and
     * intelligence steps all read it.
     */
    private var adapter: InnerAdapter? = null
    /**
     * Comes from the arguments; its ab value picks the card titles and images and decides which
     * presenter save call runs.
     */
    private var tagsBean: NewUserGuideTagsBean? = null
    /**
     * Filled in asynchronously by loadIntelligenceSchedule, so it is still null if the
     * intelligence activity is launched before that request returns.
     */
    private var formulateImage: IntelligenceCreateBean.FormulateImageBean? = null
    private var intelligencePresenter: OnboardingPresenter? = null
    private var sessionPresenter: SessionPresenter? = null
    private var planPresenter: PlanPresenter? = null
    /**
     * Created once and then reused; its recommendBean, contentId and contentType feed the start,
     * reminder and calendar steps, and each of those returns quietly while it is null.
     */
    private var recommendFragment: RecommendSessionFragment? = null
    private var practiceLaterFragment: PracticeLaterFragment? = null
    /**
     * Kept from onRecommendWithJoin so that the null-bean branch of showRecommendSession can pass
     * it on to showLoadingThenFinish.
     */
    private var recommendFlag = false
    /**来源是否是新手流程*/
    private var fromNewcomer = false
    /**
     * Must be set before InnerAdapter is constructed, because the adapter's init uses it to size
     * the cells.
     */
    private var itemSpacing = 0
    /**
     * Defaults to true to match the level 1 values that setupViews writes to IntelligenceStore.
     */
    private var selectNewHand = true


    companion object {
        /**
         * The argument keys must match the ones read in onActivityCreated; a null tagsBean makes
         * that method return before anything is set up.
         */
        fun newInstance(
            tagsBean: NewUserGuideTagsBean?,
            fromNewcomer: Boolean
        ): PerfectTargetNewFragment {
            val fragment = PerfectTargetNewFragment()
            val arguments = Bundle()
            arguments.putSerializable("tagsBean", tagsBean)
            arguments.putBoolean("is_form_new_comer", fromNewcomer)
            fragment.arguments = arguments
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FrPerfectTargetNewBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    /**
     * The presenters are created before registerResultListeners binds the clicks, so
     * onConfirmClick and the result handlers always find them set.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // With no arguments or no tagsBean the method returns early, leaving the views unbound and
        // no presenters created.
        val arguments = arguments ?: return
        if (arguments.getSerializable("tagsBean") == null) {
            return
        }
        tagsBean = arguments.getSerializable("tagsBean") as NewUserGuideTagsBean
        fromNewcomer = arguments.getBoolean("is_form_new_comer", false)
        intelligencePresenter = OnboardingPresenter(this)
        sessionPresenter = SessionPresenter(this)
        planPresenter = PlanPresenter(this)
        setupViews()
        registerResultListeners()
        loadIntelligenceSchedule()
        AnalyticsTracker.create("342").report()
    }

    private fun setupViews() {
        // Starting both levels at 1 means that confirming without touching a card sends the
        // beginner level.
        IntelligenceStore.getInstance().setPracticeLevel(1)
        IntelligenceStore.getInstance().setYogaLevel(1)

        FrescoImageLoader.loadResource(binding?.ivNewHandBg, R.drawable.bg_perfect_target_session_new_hand)
        FrescoImageLoader.loadResource(binding?.ivExperiencedBg, R.drawable.bg_perfect_target_session_difficult)

        // On sw600 layouts the card is a fixed 208dp. Otherwise it is half of what remains of the
        // screen width after 72dp, e.g. 1080px at density 3 gives (1080 − 216) / 2 = 432px.
        val cardSize = if (resources.getBoolean(R.bool.isSw600)) {
            CommonUtils.dip2px(context, 208f)
        } else {
            (CommonUtils.getScreenWidth(context) - CommonUtils.dip2px(context, 72f)) / 2
        }
        binding?.clNewHand?.layoutParams?.width = cardSize
        binding?.clNewHand?.layoutParams?.height = cardSize
        binding?.clExperienced?.layoutParams?.width = cardSize
        binding?.clExperienced?.layoutParams?.height = cardSize
        // Only for ab 3 or 4 do the server entries replace the default titles and images: entry 0
        // goes to the beginner card and entry 1 to the experienced card, and a missing entry keeps
        // the drawable default.
        if (tagsBean != null && (tagsBean!!.ab == 3 || tagsBean!!.ab == 4) && tagsBean!!.yogaLearning != null) {
            val yogaLearningEntities = tagsBean!!.yogaLearning
            if (yogaLearningEntities!!.size > 0) {
                binding?.tvNewHandTitle?.text = yogaLearningEntities[0].title
                FrescoImageLoader.loadUrl(binding?.ivNewHandBg, yogaLearningEntities[0].image)
            }
            if (yogaLearningEntities.size > 1) {
                binding?.tvExperiencedTitle?.text = yogaLearningEntities[1].title
                FrescoImageLoader.loadUrl(binding?.ivExperiencedBg, yogaLearningEntities[1].image)
            }
        }

        val spacing = CommonUtils.dip2px(context, 8f)
        // This is a third of the 8dp spacing. At density 3, spacing is 24px and itemSpacing is
        // 8px.
        itemSpacing = (spacing * 2f / 3f / 2f).toInt()
        // When the selection changes, the confirm text becomes "open" if at least one tag is
        // selected and "just_have_a_practice" if none are.
        adapter = InnerAdapter(object : SelectionListener {
            override fun onSelectionChanged() {
                if (adapter != null && binding?.btnConfirm != null) {
                    binding?.btnConfirm?.setText(getString(if (adapter!!.items.size > 0) R.string.open else R.string.just_have_a_practice))
                }
            }
        })

        binding?.rvTags?.layoutManager = GridLayoutManager(context, 3)
        binding?.rvTags?.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                val position = parent.getChildAdapterPosition(view)
                // Each column gets a total horizontal inset of 2 × itemSpacing, so all three cells
                // keep equal widths. Each gap between neighbours is 2 × itemSpacing + itemSpacing,
                // which equals spacing (16 + 8 = 24px at density 3).
                when (position % 3) {
                    0 -> {
                        outRect.left = 0
                        outRect.right = itemSpacing * 2
                    }

                    1 -> {
                        outRect.left = itemSpacing
                        outRect.right = itemSpacing
                    }

                    2 -> {
                        outRect.left = itemSpacing * 2
                        outRect.right = 0
                    }
                }
                // Only rows after the first get a top gap, so the grid starts flush with the top.
                if (position >= 3) {
                    outRect.top = spacing
                }
            }
        })
        binding?.rvTags?.adapter = adapter
        adapter?.setData(tagsBean?.tags)
    }

    private fun registerResultListeners() {
        // Both cards share onLevelSelected, which tells them apart by view id.
        ClickBinder.bind(OnViewClickListener<View> { view -> onLevelSelected(view) }, binding?.clNewHand, binding?.clExperienced)
        ClickBinder.bind(OnViewClickListener<View> { view -> onConfirmClick(view) }, binding?.btnConfirm)

        // The child dialogs publish results under these keys on childFragmentManager, so the keys
        // must match the ones they send. The listeners follow this fragment's lifecycle.
        childFragmentManager.setFragmentResultListener("RESULT_START_NOW", this, this::onStartNowResult)
        childFragmentManager.setFragmentResultListener("RESULT_SHOW_TIME_PICKER", this, this::onShowTimePickerResult)
        childFragmentManager.setFragmentResultListener("RESULT_BACK", this, this::onBackResult)
        childFragmentManager.setFragmentResultListener("RESULT_SKIP", this, this::onSkipResult)
        childFragmentManager.setFragmentResultListener("RESULT_APP_NOTIFICATION_ONLY", this, this::onAppNotificationResult)
        childFragmentManager.setFragmentResultListener("RESULT_ADD_TO_SYSTEM_CALENDAR", this, this::onAddCalendarResult)
    }

    private fun onLevelSelected(view: View) {
        // Besides toggling the selection marks, this writes the chosen level to IntelligenceStore
        // and sets selectNewHand, which is later passed to the presenters and to analytics.
        if (view.id == R.id.cl_new_hand) {
            selectNewHand = true
            binding?.avNewHand?.visibility = View.VISIBLE
            binding?.avExperienced?.visibility = View.GONE

            binding?.ivNewHandSelected?.visibility = View.VISIBLE
            binding?.ivExperiencedSelected?.visibility = View.GONE
            IntelligenceStore.getInstance().setPracticeLevel(1)
            IntelligenceStore.getInstance().setYogaLevel(1)

        } else if (view.id == R.id.cl_experienced) {
            selectNewHand = false
            binding?.avNewHand?.visibility = View.GONE
            binding?.avExperienced?.visibility = View.VISIBLE

            binding?.ivNewHandSelected?.visibility = View.GONE
            binding?.ivExperiencedSelected?.visibility = View.VISIBLE
            IntelligenceStore.getInstance().setYogaLevel(2)
            IntelligenceStore.getInstance().setPracticeLevel(2)
        }
    }

    private fun onConfirmClick(view: View) {
        // The extra carries the level as readable text taken from string resources.
        AnalyticsEvent.create(467).setExtra(getString(if (selectNewHand) R.string.never_touched_yoga else R.string.have_practiced_yoga)).report()
        if (adapter != null) {
            val tagsBeans = adapter!!.items
            var name = ""
            // Joins the selected tag names in tap order, e.g. tags "A" then "B" give "A,B". Null
            // entries are skipped.
            for (i in tagsBeans.indices) {
                if (tagsBeans[i] != null) {
                    name += tagsBeans[i]!!.name
                    if (i != tagsBeans.size - 1)
                        name += ","
                }
            }
            // An empty selection is reported as the "just_have_a_practice" text.
            AnalyticsEvent.create(468).setExtra(if (name.isEmpty()) resources.getString(R.string.just_have_a_practice) else name).report()
        }

        // For ab 4 only the tags are saved; every other ab value uses the save-and-recommend call.
        // Both calls get the same selection and level.
        if (tagsBean == null) return
        if (tagsBean!!.ab == 4) {
            intelligencePresenter?.saveTags(adapter?.items, selectNewHand)
        } else {
            intelligencePresenter?.saveTagsAndRecommend(adapter?.items, selectNewHand)
        }
    }

    private fun onStartNowResult(requestKey: String, bundle: Bundle) {
        startRecommendedSession()
    }

    private fun onShowTimePickerResult(requestKey: String, bundle: Bundle) {
        showPracticeLater()
    }

    private fun onBackResult(requestKey: String, bundle: Bundle) {
        backToRecommendation()
    }

    private fun onSkipResult(requestKey: String, bundle: Bundle) {
        goHome()
    }

    /**
     * KEY_SELECT_TIME is in milliseconds (later steps divide it by 1000), and it falls back to 0
     * when absent.
     */
    private fun onAppNotificationResult(requestKey: String, result: Bundle) {
        saveReminderTime(result.getLong("KEY_SELECT_TIME", 0L))
    }

    private fun onAddCalendarResult(requestKey: String, result: Bundle) {
        requestCalendarPermissions(result.getLong("KEY_SELECT_TIME", 0L))
    }

    /**
     * Leads to the loading animation, and from there to the onboarding activity.
     */
    override fun onOnBoardingLoaded(newUserOnBoardingBean: NewUserOnBoardingBean) {
        showOnBoardingLoading(newUserOnBoardingBean)
    }

    /**
     * The checks run in priority order. Any selected intelligent tag launches the intelligence
     * activity; otherwise any recommended tag, or an empty selection, shows the dialog; otherwise
     * the screen finishes. For example, tags with recommend "1" and isIntelligent "0" open the
     * dialog, while tags with both "0" finish with has_join = recommendFlag.
     */
    override fun onRecommendWithJoin(recommendFlag: Boolean, recommentBean: NewUserGuideRecommendBean) {
        this.recommendFlag = recommendFlag
        val items = adapter!!.items
        var hasRecommended = false
        var hasGoTo = false
        for (tagsBean in items) {
            if (tagsBean?.recommend == "1") {
                hasRecommended = true
            }
            if (tagsBean?.isIntelligent == "1") {
                hasGoTo = true
            }
        }
        if (hasGoTo) {
            // Receives the selected items and formulateImage; its result comes back in
            // onActivityResult under request code 113.
            val intent = IntelligenceInitializeBodyPartActivity.createIntent(context, 1, 0, null, items, formulateImage, true)
            startActivityForResult(intent, 113)
        } else if (hasRecommended) {
            showRecommendSession(recommentBean)
        } else {
            if (items.isEmpty()) {
                showRecommendSession(recommentBean)
            } else {
                showLoadingThenFinish(recommendFlag)
            }
        }
    }

    override fun showRecommendSession(recommendBean: NewUserGuideRecommendBean?) {
        // A missing recommendation falls back to the finish path, using the flag stored by
        // onRecommendWithJoin.
        if (recommendBean == null) {
            showLoadingThenFinish(recommendFlag)
            return
        }
        // The dialog gets a copy of the selection, so later changes to adapter.items do not alter
        // the list it holds. When tagsBean is null, ab falls back to 2.
        if (recommendFragment == null) {
            val items = ArrayList(adapter!!.items)
            recommendFragment = RecommendSessionFragment.newInstance(recommendBean, items, selectNewHand, tagsBean?.ab ?: 2, !fromNewcomer)
        } else {
            recommendFragment!!.setRecommendData(recommendBean, ArrayList(adapter!!.items), selectNewHand)
        }
        recommendFragment!!.show(childFragmentManager, RecommendSessionFragment::class.java.name)
    }

    private fun startRecommendedSession() {
        val recommendBean = recommendFragment?.recommendBean
        if (recommendBean == null) {
            return
        }
        showLoading(true)
        // contentType 1 loads a single session and any other value loads a plan. The loading
        // indicator is cleared again in the loaded and error callbacks.
        if (recommendBean.contentType == 1) {
            sessionPresenter?.loadSession(recommendBean.contentId, false, null)
        } else {
            planPresenter?.loadPlan(recommendBean.contentId, false)
        }
    }

    override fun onPlanLoaded(plan: Plan) {
        showLoading(false)
        val fragment = recommendFragment ?: return
        val recommendBean = fragment.recommendBean ?: return
        val sessionId = recommendBean.sessionId
        var session: Session? = null
        // Picks the plan session whose id matches recommendBean.sessionId. If none matches,
        // nothing starts, though loading has already been hidden.
        for (session1 in plan.getSessions()) {
            if (session1.getSessionId() == sessionId) {
                session = session1
                break
            }
        }
        if (session == null) {
            return
        }
        if (session.isMeditation()) {
            startMeditationPlay(session, plan)
            return
        }
        startSessionPlay(session, plan)
    }

    private fun startSessionPlay(session: Session, plan: Plan) {
        val activity = activity ?: return
        // FrameworkActivity is started before the player, so it sits under the player on the back
        // stack once the host activity finishes.
        startActivity(FrameworkActivity.newIntent(activity))
        startActivity(SessionPlayActivity.newIntent(activity, CoursePlayLevel.planToCoursePlay(true, 2, session.getPlayFile(), plan, session), !fromNewcomer))
        requireActivity().finish()
    }

    private fun startMeditationPlay(session: Session, plan: Plan) {
        val activity = activity ?: return
        startActivity(FrameworkActivity.newIntent(activity))
        // Meditation plays use the media language from a string resource instead of the session's
        // play file.
        val mediaLanguage = requireActivity().getString(R.string.cn_meditation_chinese_text)
        startActivity(MeditationSessionPlayActivity.newIntent(activity, CoursePlayLevel.planToCoursePlay(true, 2, mediaLanguage, plan, session)))
        requireActivity().finish()
    }

    override fun onSessionLoaded(session: Session) {
        showLoading(false)
        if (session.isMeditation()) {
            startMeditationSession(session)
        } else {
            startSession(session)
        }
    }

    fun startSession(session: Session) {
        val activity = activity
        if (activity != null) {
            startActivity(FrameworkActivity.newIntent(activity))
            // This needs at least one intensity entry, because the first one's durationXml is used
            // as the play file.
            val coursePlay = CoursePlayLevel.sessionToCoursePlay(true, 1, session.getIntensity()?.get(0)!!.durationXml(), session)
            startActivity(SessionPlayActivity.newIntent(activity, coursePlay, !fromNewcomer))
            requireActivity().finish()
        }
    }

    fun startMeditationSession(session: Session) {
        val activity = activity
        if (activity != null) {
            startActivity(FrameworkActivity.newIntent(activity))
            // Uses the first media language, or null when the session has no language array.
            val coursePlay = CoursePlayLevel.sessionToCoursePlay(true, 1, session.getMediaLanguageArray()?.get(0), session)
            startActivity(MeditationSessionPlayActivity.newIntent(activity, coursePlay))
            requireActivity().finish()
        }
    }

    override fun onError(code: Int, message: String?) {
        showLoading(false)
        ToastUtil.show(message)
    }

    override fun onMessage(message: String?) {
        ToastUtil.show(message)
    }

    /**
     * The recommendation dialog is dismissed before the practice-later dialog is shown, and the
     * same practice-later instance is reused on later calls.
     */
    private fun showPracticeLater() {
        recommendFragment?.dismissAllowingStateLoss()
        if (practiceLaterFragment == null) {
            practiceLaterFragment = PracticeLaterFragment.newInstance()
        }
        practiceLaterFragment!!.show(childFragmentManager, PracticeLaterFragment::class.java.name)
    }

    /**
     * The app-notification choice only saves the time on the server; it adds no calendar event.
     */
    private fun saveReminderTime(selectTime: Long) {
        reportReminderTime(selectTime)
    }

    private fun requestCalendarPermissions(selectTime: Long) {
        requestCalendarPermissionsAndRun(selectTime, Manifest.permission.WRITE_CALENDAR)
    }

    private fun addCalendarEvent(selectTime: Long) {
        // Both a recommendation and an activity are needed, because the event title and link are
        // built from the recommendation.
        val activity = activity ?: return
        val fragment = recommendFragment ?: return
        val recommendBean = fragment.recommendBean ?: return
        ToastUtil.showRes(R.string.remind_set_success)
        reportReminderTime(selectTime)
        // The timestamp is passed to the formatter in seconds (selectTime / 1000).
        val title = String.format(Locale.CHINA, getString(R.string.add_to_calendar_event_title), CommonUtils.formatTimestamp(selectTime / 1000), recommendBean.title)
        // Sessions (contentType 1) link with type 2 and everything else with type 3, so
        // contentType 1 with contentId 42 appends "?link_type=2&link_content=42".
        val linkType = if (recommendBean.contentType == 1) 2 else 3
        val link = String.format(Locale.CHINA, YogaHttpConfig.getAppLinkUrl() + "?link_type=%d&link_content=%d", linkType, recommendBean.contentId)
        // 5 * 60 * 1000L is 300 000 ms.
        CalendarReminderUtil.getInstance().addCalendarEvent(activity, selectTime, 5 * 60 * 1000L, title, link, true)
    }

    /**
     * contentId and contentType are read from the dialog fragment itself, and the time is sent as
     * whole seconds, e.g. 90 000 ms becomes "90".
     */
    private fun reportReminderTime(selectTime: Long) {
        val fragment = recommendFragment ?: return
        val contentId = fragment.contentId
        val contentType = fragment.contentType
        intelligencePresenter?.practiceLater(contentId, contentType, (selectTime / 1000).toString())
    }

    /**
     * A saved reminder counts as joining, so the activity finishes with has_join = true.
     */
    override fun onPracticeLaterSaved() {
        practiceLaterFragment?.dismissAllowingStateLoss()
        finishWithResult(true)
    }

    /**
     * The same dialog instance is shown again, keeping the recommendation it already holds.
     */
    private fun backToRecommendation() {
        practiceLaterFragment?.dismissAllowingStateLoss()
        recommendFragment?.show(childFragmentManager, RecommendSessionFragment::class.java.name)
    }

    /**
     * Opens the home tab but leaves this activity running.
     */
    private fun goHome() {
        practiceLaterFragment?.dismissAllowingStateLoss()
        if (context != null) {
            startActivity(FrameworkActivity.newIntentWithTab(context, BottomTabConfig.create("home_page")))
        }
    }

    private fun showOnBoardingLoading(newUserOnBoardingBean: NewUserOnBoardingBean) {
        binding?.loadingView?.setTitle(getString(R.string.new_user_on_boarding_loading_title))
        binding?.loadingView?.setTitleCenter()
        binding?.loadingView?.setDescribe("")
        binding?.loadingView?.startLoading()
        // The returned Disposable is not kept, so this callback cannot be cancelled; the later
        // steps guard themselves with binding?. and an activity null check.
        AndroidSchedulers.mainThread().scheduleDirect(
            { runOnBoardingAfterDelay(newUserOnBoardingBean) },
            150,
            TimeUnit.MILLISECONDS
        )
    }

    private fun runOnBoardingAfterDelay(newUserOnBoardingBean: NewUserOnBoardingBean) {
        // completeLoading calls back once its animation ends; only then does the onboarding
        // activity open.
        binding?.loadingView?.completeLoading { openOnBoardingActivity(newUserOnBoardingBean) }
    }

    private fun openOnBoardingActivity(newUserOnBoardingBean: NewUserOnBoardingBean) {
        val activity = activity ?: return
        binding?.loadingView?.hide()
        startActivity(NewUserOnBoardingActivity.newIntent(activity, newUserOnBoardingBean))
        activity.finish()
    }

    /**
     * Uses the same 150 ms main-thread delay as the onboarding path, but ends by finishing with a
     * result instead of opening a screen.
     */
    private fun showLoadingThenFinish(hasJoin: Boolean) {
        binding?.loadingView?.startLoading()
        AndroidSchedulers.mainThread().scheduleDirect({ runHomeAfterDelay(hasJoin) }, 150, TimeUnit.MILLISECONDS)
    }

    private fun runHomeAfterDelay(hasJoin: Boolean) {
        binding?.loadingView?.completeLoading { finishToHome(hasJoin) }
    }

    private fun finishToHome(hasJoin: Boolean) {
        binding?.loadingView?.hide()
        ToastUtil.showRes(R.string.take_a_look_homepage)
        finishWithResult(hasJoin)
    }

    /**
     * The caller reads "has_join" from a RESULT_OK intent; every finishing path in this fragment
     * goes through here.
     */
    private fun finishWithResult(hasJoin: Boolean) {
        val result = Intent()
        result.putExtra("has_join", hasJoin)
        activity?.setResult(Activity.RESULT_OK, result)
        activity?.finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the intelligence activity's result is handled; if its data is null, this screen
        // stays open.
        if (requestCode == 113) {
            if (data == null) return
            finishWithResult(data.getBooleanExtra("has_join", false))
        }
    }

    override fun onLoadingChanged(isLoading: Boolean) {
        showLoading(isLoading)
    }

    override fun onApiError(e: YogaApiException) {
        showLoading(false)
        ToastUtil.show(e.message)
    }

    override fun onWechatDiversion(wechatDiversion: WechatDiversion.Diversion) {
    }

    /**
     * After the tip, each permission result goes to onPermissionResult and errors are dropped. The
     * boolean returned by isDisposed is not used.
     */
    private fun requestCalendarPermissionsAndRun(selectTime: Long, vararg permissions: String?) {
        val activity = activity ?: return
        val permission = PermissionRequester(requireActivity())
        permission.requestWithTip(activity, { permissions -> permission.requestEach(*permissions).subscribe({ p -> onPermissionResult(selectTime, p) }, { e -> ignoreError(e) }).isDisposed() }, *permissions)
    }

    private fun onPermissionResult(selectTime: Long, permission: PermissionResult) {
        // A denied permission still saves the reminder time on the server, just without the
        // calendar event; a granted one adds the event, which also saves the time.
        if (!permission.granted) {
            reportReminderTime(selectTime)
        } else {
            addCalendarEvent(selectTime)
        }
    }

    private fun ignoreError(e: Throwable) {
    }

    /**
     * The lifecycle transformer ties the request to this fragment's lifecycle. Only onNext is
     * overridden, so a failure leaves formulateImage null.
     */
    private fun loadIntelligenceSchedule() {
        val apiUrl = "session/Intelligenceschedule/index"
        YogaHttp.get(apiUrl).generateObservable(IntelligenceCreateBean::class.java)
            .compose(RxScheduler.applyGlobalSchedulers(getLifecycleTransformer())).subscribe(object : BaseSubscriber<IntelligenceCreateBean>() {
                override fun onNext(intelligenceCreateBean: IntelligenceCreateBean) {
                    formulateImage = intelligenceCreateBean.formulate_image
                }
            })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The loading view is released while binding is still set, because it can no longer be
        // reached once binding is cleared.
        binding?.loadingView?.release()
        binding = null
    }

    /**
     * Called by InnerAdapter after each selection toggle, so the fragment can update the confirm
     * button.
     */
    interface SelectionListener {
        fun onSelectionChanged()
    }

    /**
     * items is the selection in tap order, kept apart from the adapter's data list and capped at
     * three entries.
     */
    inner class InnerAdapter(val listener: SelectionListener) : BasicAdapter<NewUserGuideTagsBean.TagsBean>() {
        val items: MutableList<NewUserGuideTagsBean.TagsBean?> = ArrayList()
        private var itemWidth: Int

        init {
            // Each cell is a third of the usable width after six itemSpacing insets. For example,
            // 1080px at density 3 with itemSpacing 8 gives (1080 − 192 − 48) / 3 = 280px; on sw600
            // layouts a 412dp width is used instead.
            itemWidth = if (resources.getBoolean(R.bool.isSw600)) {
                (CommonUtils.dip2px(context, 412f) - itemSpacing * 6) / 3
            } else {
                (CommonUtils.getScreenWidth(context) - CommonUtils.dip2px(context, 64f) - itemSpacing * 6) / 3
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BasicAdapter.BasicViewHolder<NewUserGuideTagsBean.TagsBean> {
            return ViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_perfect_target_new, parent, false)
            )
        }

        inner class ViewHolder(itemView: View) : BasicAdapter.BasicViewHolder<NewUserGuideTagsBean.TagsBean>(itemView) {
            private var binding: ItemPerfectTargetNewBinding? = null

            init {
                binding = ItemPerfectTargetNewBinding.bind(itemView)
            }

            override fun bind2(data: NewUserGuideTagsBean.TagsBean?, position: Int) {
                if (data == null) return
                binding?.clItem?.layoutParams?.width = itemWidth
                binding?.clItem?.layoutParams?.height = itemWidth
                if (!TextUtils.isEmpty(data.image)) {
                    FrescoImageLoader.loadUrl(binding?.ivImage, data.image)
                } else {
                    FrescoImageLoader.loadResource(binding?.ivImage, R.drawable.shape_default)
                }
                binding?.tvName?.text = data.name
                updateSelectionIcons(data)
                ClickBinder.bind(
                    OnViewClickListener<View> {
                        // items.size > 2 means three are already chosen, so a fourth is refused
                        // while deselecting is still allowed.
                        if (!data.select && items.size > 2) {
                            ToastUtil.showRes(R.string.you_can_only_choose_3_goals_at_most)
                        } else {
                            if (!data.select) {
                                items.add(data)
                            } else {
                                // Removal finds the entry through TagsBean equality.
                                items.remove(data)
                            }
                            data.select = !data.select
                            listener.onSelectionChanged()
                            // Redraws every row so the selection icons match the new data.select
                            // values.
                            notifyDataSetChanged()
                        }
                    },
                    binding?.root
                )
            }

            /**
             * Both selection views follow data.select; a null item leaves them as they are.
             */
            private fun updateSelectionIcons(data: NewUserGuideTagsBean.TagsBean?) {
                if (data != null) {
                    binding?.avSelected?.visibility = if (data.select) View.VISIBLE else View.GONE
                    binding?.ivSelected?.visibility = if (data.select) View.VISIBLE else View.GONE
                }
            }
        }
    }
}
