/*
 * Drives an onboarding screen where the user picks an experience level from two square cards and
 * up to three goal tags from a three-column grid. Confirming hands both to OnboardingPresenter,
 * whose answer returns through view callbacks: onOnBoardingLoaded opens the next onboarding
 * activity, while onRecommendWithJoin picks the body-part activity, a recommendation dialog or a
 * loading animation that ends the host. Child dialogs reply only through fragment-result keys,
 * which lead to playback, a saved reminder with an optional calendar event, or home. Later steps
 * read shared state: the adapter's tags, selectNewHand, IntelligenceStore and the reused
 * recommendSessionDialog.
 */
package com.rendalor.h2.ui.sign.onboarding.ab2and3

import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.rendalor.cn.R
import com.rendalor.cn.components.fresco.FrescoImageLoader2
import com.rendalor.cn.components.yogahttp.ApiUrls
import com.rendalor.cn.databinding.FrPerfectTargetNewBinding
import com.rendalor.cn.databinding.ItemPerfectTargetNewBinding
import com.rendalor.cn.model.bean.IntelligenceCreateBean
import com.rendalor.cn.model.bean.NewUserGuideRecommendBean
import com.rendalor.cn.model.bean.NewUserGuideTagsBean
import com.rendalor.cn.model.bean.NewUserOnBoardingBean
import com.rendalor.cn.module.course.play.MeditationSessionPlayActivity
import com.rendalor.cn.utils.CalendarHelper
import com.rendalor.cn.utils.CommonUtil
import com.rendalor.cn.widget.ViewClickHelper
import com.rendalor.h2.basic.BasicAdapter
import com.rendalor.h2.basic.BasicFragment
import com.rendalor.h2.components.analytics.ClickAnalytics
import com.rendalor.h2.components.analytics.PageviewAnalytics
import com.rendalor.h2.components.observer.ApiObserver
import com.rendalor.h2.components.toast.ToastUtil
import com.rendalor.h2.model.BottomTabConfig
import com.rendalor.h2.model.planToCoursePlay
import com.rendalor.h2.model.sessionToCoursePlay
import com.rendalor.h2.model.Plan
import com.rendalor.h2.model.Session
import com.rendalor.h2.model.WechatDiversion
import com.rendalor.h2.permission.PermissionRequester
import com.rendalor.h2.permission.PermissionResult
import com.rendalor.h2.ui.FrameworkActivity
import com.rendalor.h2.ui.course.plan.PlanDetailView
import com.rendalor.h2.ui.course.plan.PlanPresenter
import com.rendalor.h2.ui.course.play.SessionPlayActivity
import com.rendalor.h2.ui.course.session.SessionPresenter
import com.rendalor.h2.ui.course.session.SessionView
import com.rendalor.h2.ui.intellgence.IntelligenceInitializeBodyPartActivity
import com.rendalor.h2.ui.intellgence.IntelligenceStore
import com.rendalor.h2.ui.sign.onboarding.OnboardingPresenter
import com.rendalor.h2.ui.sign.onboarding.OnboardingView
import com.rendalor.h2.ui.sign.onboarding.ab4.NewUserOnBoardingActivity
import com.evvavo.http.YogaHttp
import com.evvavo.http.exception.YogaApiException
import com.evvavo.http.scheduler.RxScheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.ArrayList
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Implements the plan, session and onboarding view callbacks itself, so each presenter built in
 * onActivityCreated reports straight back to this fragment.
 */
class PerfectTargetNewFragment : BasicFragment(), PlanDetailView,
    SessionView, OnboardingView {

    companion object {
        /**
         * Packs the tag data and the newcomer flag under the keys that onActivityCreated reads
         * back; a null tagsBean makes that method stop before any setup.
         */
        fun newInstance(
            tagsBean: NewUserGuideTagsBean?,
            isNewComer: Boolean
        ): PerfectTargetNewFragment {
            val fragment = PerfectTargetNewFragment()
            val bundle = Bundle()
            bundle.putSerializable("tagsBean", tagsBean)
            bundle.putBoolean("is_form_new_comer", isNewComer)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Inner so it can read the fragment's resources, context and itemSpacing; it must be
     * constructed only after initViews has set itemSpacing, because init folds that value into the
     * cell size.
     */
    inner class InnerAdapter(val listener: SelectionListener) : BasicAdapter<NewUserGuideTagsBean.TagsBean>() {
        /**
         * Holds the chosen tags in click order and is the record the confirm button and
         * recommendation steps read, while each bean's own select flag drives the checkmark
         * drawing.
         */
        private val mSelectedTags: MutableList<NewUserGuideTagsBean.TagsBean> = mutableListOf()
        private var itemWidth = 0

        /**
         * Example on a phone 1080 px wide at 3x density with itemSpacing 8: (1080 - 192 - 48) / 3
         * = 280 px per square cell. The 6 × itemSpacing equals the total horizontal offset the
         * item decoration adds across one row.
         */
        init {
            // 三列平分宽度，扣除列间距
            itemWidth = if (resources.getBoolean(R.bool.isSw600)) {
                (CommonUtil.dpToPx(context, 412f) - itemSpacing * 6) / 3
            } else {
                (CommonUtil.getWindowWidth(context) - CommonUtil.dpToPx(
                    context, 64f
                ) - itemSpacing * 6) / 3
            }
        }

        override fun onCreateViewHolder(
            parent: ViewGroup, viewType: Int
        ): BasicViewHolder<*> {
            return ViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_perfect_target_new, parent, false)
            )
        }

        /**
         * Returns the live list, not a copy, so callers that add or remove entries change the
         * adapter's selection; onRecommendLoaded copies it into an ArrayList before passing it on.
         */
        fun getSelectedTags(): MutableList<NewUserGuideTagsBean.TagsBean> {
            return mSelectedTags
        }

        inner class ViewHolder(itemView: View) :
            BasicViewHolder<NewUserGuideTagsBean.TagsBean>(itemView) {
            private val binding = ItemPerfectTargetNewBinding.bind(
                itemView
            )

            /**
             * Sizes the cell as an itemWidth square, falls back to a local placeholder drawable
             * when the tag has no image URL, and wires the toggle click.
             */
            override fun bind2(`object`: NewUserGuideTagsBean.TagsBean?, position: Int) {
                if (`object` == null) return
                binding.layout.layoutParams?.width = itemWidth
                binding.layout.layoutParams?.height = itemWidth
                if (!TextUtils.isEmpty(`object`.image)) {
                    FrescoImageLoader2.setImageUri(binding.coverImage, `object`.image)
                } else {
                    FrescoImageLoader2.setResImage(
                        binding.coverImage, R.drawable.shape_default
                    )
                }
                binding.nameText.text = `object`.name
                updateSelectionState(`object`)
                ViewClickHelper.setClickListener(
                    { v: View? ->
                        if (!`object`.select && this@InnerAdapter.getSelectedTags().size > 2) {
                            ToastUtil.showMessageRes(R.string.you_can_only_choose_3_goals_at_most)
                            return@setClickListener
                        }
                        if (!`object`.select) {
                            this@InnerAdapter.getSelectedTags().add(`object`)
                        } else {
                            this@InnerAdapter.getSelectedTags().remove(`object`)
                        }
                        // The flag flips after the list is updated so both agree;
                        // notifyDataSetChanged then rebinds every cell so updateSelectionState
                        // redraws the marks, and the listener lets the fragment relabel its
                        // button.
                        `object`.select = !`object`.select
                        listener.onSelectionChanged()
                        notifyDataSetChanged()
                    }, binding.root
                )
            }

            /**
             * Shows the overlay and checkmark only for selected beans; because the flag lives on
             * the bean, the state survives rebinding and recycling.
             */
            private fun updateSelectionState(`object`: NewUserGuideTagsBean.TagsBean?) {
                if (`object` == null) return
                binding.selectView.visibility = if (`object`.select) View.VISIBLE else View.GONE
                binding.selectImage.visibility = if (`object`.select) View.VISIBLE else View.GONE
            }
        }
    }

    /**
     * Null between onDestroyView and the next onCreateView; later accesses go through ?. so
     * delayed callbacks do nothing once the view is gone.
     */
    private var binding: FrPerfectTargetNewBinding? = null
    private var adapter: InnerAdapter? = null
    private var tagsBean: NewUserGuideTagsBean? = null
    /**
     * Filled by fetchIntelligenceSchedule and handed to the body-part activity; stays null if that
     * request has not answered yet.
     */
    private var formulateImage: IntelligenceCreateBean.FormulateImageBean? = null
    private var onboardingPresenter: OnboardingPresenter? = null
    private var sessionPresenter: SessionPresenter? = null
    private var planPresenter: PlanPresenter? = null
    /**
     * Created once and reused, and still read after it is dismissed to get the recommendation for
     * playback and reminders.
     */
    private var recommendSessionDialog: RecommendSessionFragment? = null
    private var practiceLaterDialog: PracticeLaterFragment? = null
    /**
     * Set by onRecommendWithJoin and reused when onRecommendLoaded receives no bean.
     */
    private var hasJoin = false
    private var isFromNewComer = false
    /**
     * One third of the 8 dp gap, set in initViews before the adapter is built.
     */
    private var itemSpacing = 0
    /**
     * Starts true to match the targetPosition 1 and durationWeeks 1 that initViews writes into
     * IntelligenceStore.
     */
    private var selectNewHand = true

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = FrPerfectTargetNewBinding.inflate(
            inflater, container, false
        )
        this.binding = binding
        return this.binding!!.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Without a tagsBean argument the screen stays bare: no presenters, no grid, no listeners
        // and no page view event.
        if (arguments == null || arguments!!.getSerializable("tagsBean") == null) return
        tagsBean = arguments!!.getSerializable("tagsBean") as NewUserGuideTagsBean
        isFromNewComer = arguments!!.getBoolean("is_form_new_comer", false)
        onboardingPresenter = OnboardingPresenter(this)
        sessionPresenter = SessionPresenter(this)
        planPresenter = PlanPresenter(this)
        // initViews must run first because it creates the adapter that the confirm button and
        // result handlers read.
        initViews()
        registerResultListeners()
        fetchIntelligenceSchedule()
        PageviewAnalytics.create("342").track()
    }

    private fun initViews() {
        // Resets the shared store to the new-hand values, since the new-hand card is the default
        // choice.
        IntelligenceStore.getInstance().targetPosition = 1
        IntelligenceStore.getInstance().durationWeeks = 1

        FrescoImageLoader2.setResImage(
            binding?.sdvNewHand, R.drawable.bg_perfect_target_session_new_hand
        )
        FrescoImageLoader2.setResImage(
            binding?.sdvExperienced, R.drawable.bg_perfect_target_session_difficult
        )
        // Square level cards: 208 dp on wide screens, otherwise half of the window less 72 dp,
        // e.g. (1080 - 216) / 2 = 432 px at 3x.
        val cardWidth: Int = if (resources.getBoolean(R.bool.isSw600)) {
            CommonUtil.dpToPx(context, 208f)
        } else {
            (CommonUtil.getWindowWidth(context) - CommonUtil.dpToPx(context, 72f)) / 2
        }
        binding?.clNewHand?.layoutParams?.width = cardWidth
        binding?.clNewHand?.layoutParams?.height = cardWidth
        binding?.clExperienced?.layoutParams?.width = cardWidth
        binding?.clExperienced?.layoutParams?.height = cardWidth

        // Variants 3 and 4 replace the built-in card text and art with the first two yogaLearning
        // entries, index 0 for the new-hand card and index 1 for the experienced card; missing
        // entries keep the defaults.
        if (tagsBean != null && (tagsBean!!.ab == 3 || tagsBean!!.ab == 4)) {
            val yogaLearning = tagsBean!!.yogaLearning
            if (yogaLearning != null && yogaLearning.size > 0) {
                binding?.tvNewHand?.text = yogaLearning[0].title
                FrescoImageLoader2.setImageUri(binding?.sdvNewHand, yogaLearning[0].image)
            }
            if (yogaLearning != null && yogaLearning.size > 1) {
                binding?.tvExperienced?.text = yogaLearning[1].title
                FrescoImageLoader2.setImageUri(binding?.sdvExperienced, yogaLearning[1].image)
            }
        }

        val itemGap = CommonUtil.dpToPx(context, 8.0f)
        // itemSpacing is a third of the gap (2/3/2) so the offsets below add up to one full gap
        // between neighbours: with a 24 px gap, itemSpacing is 8, column 0 adds 16 on its right
        // and column 1 adds 8 on its left, 24 in all.
        itemSpacing = (itemGap * 2.0f / 3.0f / 2.0f).toInt()

        adapter = InnerAdapter(object : SelectionListener {
            override fun onSelectionChanged() {
                if (adapter == null) return
                binding?.btnConfirm?.text = getString(
                    if (adapter!!.getSelectedTags().size > 0) R.string.open else R.string.just_have_a_practice
                )
            }
        })
        binding?.recyclerView?.layoutManager = GridLayoutManager(context, 3)
        binding?.recyclerView?.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State
            ) {
                val position = parent.getChildAdapterPosition(view)
                // Each cell gets 2 × itemSpacing of horizontal offset in total, which is why
                // itemWidth subtracts 6 × itemSpacing per row of three; the outer edges get none.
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
                // Only rows after the first get top spacing, so the grid starts flush with its
                // top.
                if (position >= 3) outRect.top = itemGap
            }
        })
        binding?.recyclerView?.adapter = adapter

        adapter?.setItems(tagsBean?.tags)
    }

    private fun registerResultListeners() {
        // One listener serves both level cards; each branch swaps the two overlays and checkmarks
        // and writes the matching values into IntelligenceStore, 1 and 1 for new hand, 2 and 2 for
        // experienced.
        ViewClickHelper.setClickListener(
            { v: View ->
                if (v.id == R.id.cl_new_hand) {
                    selectNewHand = true
                    binding?.viewNewHandSelect?.visibility = View.VISIBLE
                    binding?.viewExperiencedSelect?.visibility = View.GONE
                    binding?.ivNewHandSelect?.visibility = View.VISIBLE
                    binding?.ivExperiencedSelect?.visibility = View.GONE
                    IntelligenceStore.getInstance().targetPosition = 1
                    IntelligenceStore.getInstance().durationWeeks = 1
                } else if (v.id == R.id.cl_experienced) {
                    selectNewHand = false
                    binding?.viewNewHandSelect?.visibility = View.GONE
                    binding?.viewExperiencedSelect?.visibility = View.VISIBLE
                    binding?.ivNewHandSelect?.visibility = View.GONE
                    binding?.ivExperiencedSelect?.visibility = View.VISIBLE
                    IntelligenceStore.getInstance().durationWeeks = 2
                    IntelligenceStore.getInstance().targetPosition = 2
                }
            }, binding?.clNewHand, binding?.clExperienced
        )

        // Analytics fire before the null check, so a tap is tracked even when nothing is sent;
        // event 467 records the level and 468 the chosen tag names.
        ViewClickHelper.setClickListener({ v: View? ->
            val clickSourceUrl = ClickAnalytics
                .create(467)
                .setClickSourceUrl(
                    getString(if (selectNewHand) R.string.never_touched_yoga else R.string.have_practiced_yoga)
                )
            clickSourceUrl.track()
            adapter?.let {
                val selectTagsList: List<NewUserGuideTagsBean.TagsBean?> = it.getSelectedTags()
                // Builds a comma list in selection order, e.g. tags A then B give "A,B"; an empty
                // result is replaced by the practice label.
                var selectTags: String = ""
                for (i in 0..selectTagsList.size - 1) {
                    if (selectTagsList[i] != null) {
                        selectTags += selectTagsList[i]?.name
                        if (i != selectTagsList.size - 1) selectTags += ","
                    }
                }
                ClickAnalytics.create(468)
                    .setClickSourceUrl(if (selectTags.isEmpty()) resources.getString(R.string.just_have_a_practice) else selectTags)
                    .track()
            }
            if (tagsBean == null) return@setClickListener
            // ab 4 only saves the tags and later receives onOnBoardingLoaded. Other
            // variants also request a recommendation, answered by onRecommendWithJoin.
            if (tagsBean!!.ab == 4) { //新人引导
                onboardingPresenter?.saveTags(adapter?.getSelectedTags(), selectNewHand)
            } else {
                onboardingPresenter?.saveTagsAndRecommend(adapter?.getSelectedTags(), selectNewHand)
            }
        }, binding?.btnConfirm)

        // Results from the child dialogs arrive through the child fragment manager while this
        // fragment is at least started; each key maps to one follow-up step.
        childFragmentManager.setFragmentResultListener(
            "RESULT_START_NOW",
            this as LifecycleOwner
        ) { _: String, _: Bundle -> playRecommendedContent() }

        childFragmentManager.setFragmentResultListener(
            "RESULT_SHOW_TIME_PICKER",
            this as LifecycleOwner
        ) { _: String, _: Bundle -> showPracticeLater() }
        childFragmentManager.setFragmentResultListener(
            "RESULT_BACK",
            this as LifecycleOwner
        ) { _: String, _: Bundle -> showRecommendAfterLater() }
        childFragmentManager.setFragmentResultListener(
            "RESULT_SKIP",
            this as LifecycleOwner
        ) { _: String, _: Bundle -> goToHome() }
        // KEY_SELECT_TIME is handled as milliseconds and defaults to 0 when missing; this path
        // only records the reminder on the server.
        childFragmentManager.setFragmentResultListener(
            "RESULT_APP_NOTIFICATION_ONLY",
            this as LifecycleOwner
        ) { _: String, result: Bundle ->
            onRemindTimeSet(
                result.getLong(
                    "KEY_SELECT_TIME", 0L
                )
            )
        }
        // The calendar path asks for calendar write permission first; the time is recorded either
        // way, see requestPermission.
        childFragmentManager.setFragmentResultListener(
            "RESULT_ADD_TO_SYSTEM_CALENDAR",
            this as LifecycleOwner
        ) { _: String, result: Bundle ->
            requestCalendarPermission(result.getLong("KEY_SELECT_TIME", 0L))
        }
    }

    /**
     * Reached after saveTags in variant 4.
     */
    override fun onOnBoardingLoaded(newUserOnBoardingBean: NewUserOnBoardingBean) {
        showOnBoardingLoading(newUserOnBoardingBean)
    }

    override fun onDiversionLoaded(wechatDiversion: WechatDiversion.Diversion) {}

    override fun setDiversion(diversion: WechatDiversion.Diversion) {}

    override fun onJoinChanged(session: Session) {}

    /**
     * Any selected tag with isIntelligent "1" wins and opens the body-part activity with request
     * code 113; otherwise a tag with recommend "1", or no tags at all, shows the recommendation
     * dialog; otherwise the completion animation ends the host. Example: one tag with recommend
     * "1" and isIntelligent "0" leads to the dialog. Needs the adapter, which exists only after
     * initViews.
     */
    override fun onRecommendWithJoin(
        hasJoin: Boolean, recommentBean: NewUserGuideRecommendBean
    ) {
        this.hasJoin = hasJoin
        var hasQuadrant = false
        var hasPlan = false

        for (tags in adapter!!.getSelectedTags()) {
            if (tags?.recommend == "1") {
                hasPlan = true
            }
            if (tags?.isIntelligent == "1") {
                hasQuadrant = true
            }
        }
        if (hasQuadrant) {
            //智能排课优先
            startActivityForResult(
                IntelligenceInitializeBodyPartActivity.buildIntent(
                    requireContext(), 1, 0, null, adapter!!.getSelectedTags(), formulateImage, true
                ), 113
            )
        } else if (hasPlan) {
            onRecommendLoaded(recommentBean)
        } else if (adapter!!.getSelectedTags().size == 0) {
            onRecommendLoaded(recommentBean)
        } else {
            showCompletionLoading(this.hasJoin)
        }
    }

    /**
     * A null bean skips the dialog and finishes through the completion animation with the stored
     * hasJoin. The ab value falls back to 2 when tagsBean is null.
     */
    override fun onRecommendLoaded(bean: NewUserGuideRecommendBean?) {
        if (bean == null) {
            showCompletionLoading(hasJoin)
            return
        }
        // The first call builds the dialog; later calls push fresh data into the same instance
        // before showing it again.
        if (recommendSessionDialog == null) recommendSessionDialog =
            RecommendSessionFragment.newInstance(
                bean, ArrayList(adapter!!.getSelectedTags()),
                selectNewHand,
                tagsBean?.ab ?: 2,
                !isFromNewComer
            )
        else recommendSessionDialog!!.setRecommendData(
            bean, ArrayList(adapter!!.getSelectedTags()), selectNewHand
        )
        recommendSessionDialog!!.show(
            childFragmentManager, RecommendSessionFragment::class.java.name
        )
    }

    /**
     * contentType 1 loads a single session, answered by setSession; any other value loads a plan,
     * answered by onPlanLoaded. The loading state stays on until one of those or an error callback
     * clears it.
     */
    private fun playRecommendedContent() {
        if (recommendSessionDialog == null || recommendSessionDialog!!.getRecommendBean() == null) return
        setLoading(true)
        val bean = recommendSessionDialog!!.getRecommendBean()!!
        if (bean.contentType == 1) sessionPresenter?.loadSession(
            recommendSessionDialog!!.getRecommendBean()!!.contentId, false, null
        )
        else planPresenter?.loadPlanDetail(recommendSessionDialog!!.getRecommendBean()!!.contentId, false)
    }

    /**
     * Starts the plan session whose id matches the recommendation's sessionId; if none matches,
     * nothing opens and the screen stays with loading cleared.
     */
    override fun onPlanLoaded(plan: Plan) {
        setLoading(false)
        if (recommendSessionDialog == null || recommendSessionDialog!!.getRecommendBean() == null) return
        val sessionId: Int = recommendSessionDialog!!.getRecommendBean()!!.sessionId
        for (session in plan.sessions) {
            if (sessionId == session.sessionId) {
                if (session.isMeditation) {
                    startMeditationPlay(session, plan)
                } else {
                    startCoursePlay(session, plan)
                }
                break
            }
        }
    }

    /**
     * FrameworkActivity is started before the player so the player opens on top of it, and the
     * host activity is finished, so leaving the player lands on the framework screen.
     */
    private fun startCoursePlay(session: Session, plan: Plan) {
        if (null == activity) return
        startActivity(FrameworkActivity.createIntent(activity))
        startActivity(
            SessionPlayActivity.newIntent(
                requireContext(),
                planToCoursePlay(
                    true,
                    2,
                    session.playFile,
                    plan,
                    session
                ),
                !isFromNewComer
            )
        )
        requireActivity().finish()
    }

    /**
     * Same order as startCoursePlay, but the meditation player gets a localized text string where
     * the course player gets the session's play file.
     */
    private fun startMeditationPlay(session: Session, plan: Plan) {
        if (null == activity) return
        startActivity(FrameworkActivity.createIntent(activity))
        startActivity(
            MeditationSessionPlayActivity.createIntent(
                activity, planToCoursePlay(
                    true, 2, requireActivity().getString(
                        R.string.cn_meditation_chinese_text
                    ), plan, session
                )
            )
        )
        requireActivity().finish()
    }

    override fun setSession(session: Session) {
        setLoading(false)
        if (session.isMeditation) startMeditation(session) else startCourse(session)
    }

    /**
     * Expects at least one intensity entry, since the first one supplies the duration value passed
     * to the player.
     */
    fun startCourse(session: Session) {
        if (null == activity) return
        startActivity(FrameworkActivity.createIntent(activity))
        val coursePlay = sessionToCoursePlay(
            true, 1, session.intensity[0].durationXml(), session
        )
        startActivity(
            SessionPlayActivity.newIntent(
                requireContext(), coursePlay, !isFromNewComer
            )
        )
        requireActivity().finish()
    }

    /**
     * Uses the first media language entry, so mediaLanguageArray must not be empty.
     */
    fun startMeditation(session: Session) {
        if (null == activity) return
        startActivity(FrameworkActivity.createIntent(activity))
        val coursePlay = sessionToCoursePlay(
            true, 1, session.mediaLanguageArray[0], session
        )
        startActivity(MeditationSessionPlayActivity.createIntent(activity, coursePlay))
        requireActivity().finish()
    }

    /**
     * Clears the loading state started by playRecommendedContent before showing the server
     * message.
     */
    override fun onError(type: Int, message: String?) {
        setLoading(false)
        ToastUtil.showMessage(message)
    }

    /**
     * Only one dialog is visible at a time: the recommendation is dismissed but its instance stays
     * referenced for the reminder steps, and the time picker is built once and reused.
     */
    private fun showPracticeLater() {
        if (recommendSessionDialog != null) recommendSessionDialog!!.dismissAllowingStateLoss()
        if (practiceLaterDialog == null) practiceLaterDialog = PracticeLaterFragment.newInstance()
        practiceLaterDialog!!.show(
            childFragmentManager, PracticeLaterFragment::class.java.name
        )
    }

    private fun onRemindTimeSet(time: Long) {
        submitRemindTime(time)
    }

    private fun requestCalendarPermission(time: Long) {
        requestPermission(
            time, android.Manifest.permission.WRITE_CALENDAR
        )
    }

    /**
     * Needs both a host activity and a recommendation; if either is missing nothing is submitted.
     * Otherwise it records the reminder on the server and inserts a calendar event whose title
     * carries the hour and minute plus the content title.
     */
    private fun addRemindToCalendar(time: Long) {
        if (getActivity() == null) return
        if (recommendSessionDialog == null || recommendSessionDialog!!.getRecommendBean() == null) return
        ToastUtil.showMessageRes(R.string.remind_set_success)
        val recommend = recommendSessionDialog!!.getRecommendBean()!!
        submitRemindTime(time)
        val title = String.format(
            Locale.CHINA,
            getString(R.string.add_to_calendar_event_title),
            CommonUtil.formatHourMinute(time / 1000),
            recommend.title
        )
        // Link type 2 for a single session (contentType 1), 3 for anything else; a session with
        // contentId 42 gives ?link_type=2&link_content=42.
        val type = if (recommend.contentType == 1) 2 else 3
        val url = String.format(
            Locale.CHINA,
            ApiUrls.getJumpAppUrl() + "?link_type=%d&link_content=%d",
            type,
            recommend.contentId
        )
        // The event lasts 5 × 60000 = 300000 ms, five minutes.
        CalendarHelper.getInstance().insertEvent(getActivity(), time, 5 * 60000L, title, url, true)
    }

    /**
     * Sends the time in whole seconds, e.g. 90500 ms becomes "90"; without a recommendation dialog
     * nothing is sent. A successful save arrives in onPracticeLaterSaved.
     */
    private fun submitRemindTime(time: Long) {
        if (recommendSessionDialog != null) {
            val contentId = recommendSessionDialog!!.getContentId()
            val contentType = recommendSessionDialog!!.getContentType()
            onboardingPresenter?.practiceLater(contentId, contentType, (time / 1000).toString())
        }
    }

    /**
     * A saved reminder counts as joined: the host finishes with has_join true.
     */
    override fun onPracticeLaterSaved() {
        if (practiceLaterDialog != null) practiceLaterDialog!!.dismissAllowingStateLoss()
        finishWithResult(true)
    }

    /**
     * Returns from the time picker to the same recommendation dialog instance.
     */
    private fun showRecommendAfterLater() {
        if (practiceLaterDialog != null) practiceLaterDialog!!.dismissAllowingStateLoss()
        if (recommendSessionDialog != null) recommendSessionDialog!!.show(
            childFragmentManager, RecommendSessionFragment::class.java.name
        )
    }

    /**
     * Opens the home tab but does not finish the host activity.
     */
    private fun goToHome() {
        if (practiceLaterDialog != null) practiceLaterDialog!!.dismissAllowingStateLoss()
        if (null == context) return
        startActivity(
            FrameworkActivity.createTabIntent(
                context, BottomTabConfig.create("home_page")
            )
        )
    }

    /**
     * After 150 ms on the main thread, resumeProgress runs and its callback opens the next
     * onboarding activity; the posted task is not tied to the lifecycle, so binding?. makes it a
     * no-op once the view is gone.
     */
    private fun showOnBoardingLoading(bean: NewUserOnBoardingBean) {
        binding?.calculationLoadingView?.setTitle(getString(R.string.new_user_on_boarding_loading_title))
        binding?.calculationLoadingView?.setTitleCenter()
        binding?.calculationLoadingView?.setDescribe("")
        binding?.calculationLoadingView?.startCalculation()
        AndroidSchedulers.mainThread()
            .scheduleDirect(
                { binding?.calculationLoadingView?.resumeProgress({ openOnBoardingAndFinish(bean) }) },
                150,
                TimeUnit.MILLISECONDS
            )
    }

    /**
     * Returns early once detached; otherwise hides the loader, starts the next activity and
     * finishes the host.
     */
    private fun openOnBoardingAndFinish(bean: NewUserOnBoardingBean) {
        val activity = activity ?: return
        binding?.calculationLoadingView?.visibility = View.GONE
        startActivity(
            NewUserOnBoardingActivity.createIntent(activity, bean)
        )
        activity.finish()
    }

    /**
     * Same delayed sequence as showOnBoardingLoading, but keeps the loader's current title and
     * text.
     */
    private fun showCompletionLoading(hasJoin: Boolean) {
        binding?.calculationLoadingView?.startCalculation()
        AndroidSchedulers.mainThread()
            .scheduleDirect({
                binding?.calculationLoadingView?.resumeProgress(
                    { showHomeAndFinish(hasJoin) })
            }, 150, TimeUnit.MILLISECONDS)
    }

    private fun showHomeAndFinish(hasJoin: Boolean) {
        binding?.calculationLoadingView?.visibility = View.GONE
        ToastUtil.showMessageRes(R.string.take_a_look_homepage)
        finishWithResult(hasJoin)
    }

    /**
     * Hands has_join back with RESULT_OK to whatever started the host activity, then finishes it.
     */
    private fun finishWithResult(hasJoin: Boolean) {
        val intent = Intent()
        intent.putExtra("has_join", hasJoin)
        activity?.setResult(Activity.RESULT_OK, intent)
        activity?.finish()
    }

    /**
     * Request 113 comes from the body-part activity; its resultCode is not checked, and without
     * data the screen stays open.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 113) {
            if (data == null) return
            finishWithResult(data.getBooleanExtra("has_join", false))
        }
    }

    override fun showSaveError(message: String?) {
        ToastUtil.showMessage(message)
    }

    /**
     * Stops the loader's timer while the view still exists, then drops the binding.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        binding?.calculationLoadingView?.disposeTimer()
        binding = null
    }

    /**
     * Requests each permission separately; for every result, a denial records only the server
     * reminder, while a grant goes through addRemindToCalendar, which records it and also adds the
     * calendar event. Errors are ignored.
     */
    private fun requestPermission(time: Long, vararg permission: String) {
        if (getActivity() == null) return
        val rxPermissions = PermissionRequester(requireActivity())
        rxPermissions.request(getActivity() as Activity, { permissions1 ->
            rxPermissions.requestEach(*permissions1)
                .subscribe(
                    { result: PermissionResult ->
                        if (!result.granted) {
                            submitRemindTime(time)
                        } else {
                            addRemindToCalendar(time)
                        }
                    }, { })
                .isDisposed
        }, *permission)
    }

    override fun setRefreshing(refreshing: Boolean) {
        setLoading(refreshing)
    }

    override fun onPlanError(e: YogaApiException) {
        setLoading(false)
        ToastUtil.showMessage(e.message)
    }

    /**
     * Bound to the fragment lifecycle; only the formulate_image part of the reply is kept.
     */
    private fun fetchIntelligenceSchedule() {
        YogaHttp.get("session/Intelligenceschedule/index")
            .generateObservable(IntelligenceCreateBean::class.java)
            .compose(RxScheduler.applyGlobalSchedulers(getLifecycleTransformer<IntelligenceCreateBean>()))
            .subscribe(object : ApiObserver<IntelligenceCreateBean>() {
                override fun onNext(intelligenceCreateBean: IntelligenceCreateBean) {
                    formulateImage = intelligenceCreateBean.formulate_image
                }
            })
    }

    /**
     * Called by the adapter after every accepted toggle so the confirm button can switch between
     * the open label and the practice label.
     */
    interface SelectionListener {
        fun onSelectionChanged()
    }
}
