/*
 * Shows one practice session's detail page. It reads a session id, a calendar jump bean, or a plan
 * and session pair from the launching intent. On every resume it asks SessionPresenter to load the
 * session, source videos, recommendations and feedback posts, and each result comes back through a
 * SessionView callback. That callback fills one child of a ConcatAdapter and passes the same data
 * to SessionDetailPresenter. Taps from the list and bottom view arrive through
 * SessionActionListener and open play, VIP, topic or action screens, several of them for a result
 * that onActivityResult turns into a reload; while the bottom view reports a download, leaving or
 * starting most other screens first needs the user's confirmation.
 */
package com.rendalor.h2.ui.course.session

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.rendalor.cn.R
import com.rendalor.cn.common.ActivityRouter
import com.rendalor.cn.components.analytics.PageActionTracker
import com.rendalor.cn.components.fresco.FrescoImageLoader2
import com.rendalor.cn.components.onekeyshare.OneKeyShareDialog
import com.rendalor.cn.components.yogahttp.ApiUrls
import com.rendalor.cn.components.yogahttp.YogaHttpCommonRequest
import com.rendalor.cn.databinding.ActivitySessionDetailBinding
import com.rendalor.cn.user.MemberManager
import com.rendalor.cn.model.bean.LinkModel
import com.rendalor.cn.model.bean.NewUserVipInfo
import com.rendalor.cn.model.bean.SessionFeedbackTopicSpace
import com.rendalor.cn.model.bean.SessionRecommendEntity
import com.rendalor.cn.model.bean.TaskConfigForm
import com.rendalor.cn.model.bean.Topic
import com.rendalor.cn.model.bean.YogaJumpBean
import com.rendalor.cn.module.course.action.ActionDetailActivity
import com.rendalor.cn.module.course.play.MeditationSessionPlayActivity
import com.rendalor.cn.module.course.session.fragment.SessionContainerFragment
import com.rendalor.cn.module.course.session.fragment.SessionFloatingDetailsFragment
import com.rendalor.cn.module.topic.CreateTopicActivity
import com.rendalor.cn.module.topic.TopicDetailsActivity
import com.rendalor.cn.module.topic.TopicFeedbackActivity
import com.rendalor.cn.utils.AnalyticsUtil
import com.rendalor.cn.utils.AppPrefs
import com.rendalor.cn.utils.CommonUtil
import com.rendalor.cn.utils.DialogHelper
import com.rendalor.cn.utils.UiStyleUtils
import com.rendalor.cn.widget.ViewClickHelper
import com.rendalor.cn.widget.dialog.EquipmentDialog
import com.rendalor.cn.widget.dialog.YogaCommonDialog
import com.rendalor.cn.widget.dialog.YogaScaleDialog
import com.rendalor.cn.widget.loading.LoadingHelper
import com.rendalor.h2.basic.BasicActivity
import com.rendalor.h2.components.analytics.ClickAnalytics
import com.rendalor.h2.components.analytics.PageviewAnalytics
import com.rendalor.h2.components.download.DownloadUtil
import com.rendalor.h2.components.observer.ApiObserver
import com.rendalor.h2.components.toast.ToastUtil
import com.rendalor.h2.model.Action
import com.rendalor.h2.model.ActionDetail
import com.rendalor.h2.model.CalendarSessionJumpBean
import com.rendalor.h2.model.ClickSource
import com.rendalor.h2.model.planToCoursePlay
import com.rendalor.h2.model.sessionToCoursePlay
import com.rendalor.h2.model.Intensity
import com.rendalor.h2.model.LinkVideo
import com.rendalor.h2.model.Plan
import com.rendalor.h2.model.PlanEquipment
import com.rendalor.h2.model.PracticeIntensiveVideo
import com.rendalor.h2.model.Session
import com.rendalor.h2.model.UploadData
import com.rendalor.h2.model.VipInviteConfig
import com.rendalor.h2.model.WechatDiversion
import com.rendalor.h2.ui.course.adapter.LoadMoreFlag
import com.rendalor.h2.ui.course.adapter.PracticeFeedbackAdapter
import com.rendalor.h2.ui.course.adapter.PracticeIntensiveVideoAdapter
import com.rendalor.h2.ui.course.adapter.WechatDiversionAdapter
import com.rendalor.h2.ui.course.play.SessionPlayActivity
import com.rendalor.h2.ui.course.session.adapter.RecommendContainerAdapter
import com.rendalor.h2.ui.course.session.adapter.SessionInfoAdapter
import com.rendalor.h2.ui.course.widget.CourseButtonView
import com.rendalor.h2.util.UserUtil
import com.rendalor.h2.util.PersistenceUtils
import com.rendalor.h2.util.TopicOpenHelper
import com.rendalor.h2.util.sensor.SourceIndex
import com.rendalor.h2.util.sensor.SourceCache
import com.rendalor.h2.util.sensor.VipSourceUtil
import com.rendalor.h2.widget.TopLinearSmoothScroller
import com.rendalor.plugin.droidassist.PrivacyApiTransform
import com.evvavo.http.YogaHttp
import com.evvavo.http.model.HttpParams
import com.evvavo.http.model.YogaResult
import com.evvavo.http.scheduler.RxScheduler
import com.evvavo.http.utils.GsonUtil
import java.io.Serializable
import java.util.ArrayList
import kotlin.math.max

/**
 * 体式详情
 */
class SessionDetailActivity : BasicActivity(), SessionActionListener, SessionView {
    /**
     * View binding inflated in onCreate; all later view access goes through it, so nothing may
     * read it before onCreate has run.
     */
    private lateinit var binding: ActivitySessionDetailBinding

    /**
     * Receives each loaded section (session, diversion, videos, recommendations, feedback)
     * alongside the adapters; built in initRecyclerView from the binding.
     */
    private lateinit var scrollHelper: SessionDetailPresenter

    /**
     * Full-page loading and network-error states on the coordinator layout; its login check also
     * re-runs requestSessionData.
     */
    private lateinit var sessionLoadingView: SessionLoadingView

    /**
     * Section adapters of the single list; the order in which they are added to the ConcatAdapter
     * fixes the on-screen order.
     */
    private lateinit var sessionInfoAdapter: SessionInfoAdapter
    private lateinit var wechatDiversionAdapter: WechatDiversionAdapter
    private lateinit var practiceIntensiveVideoAdapter: PracticeIntensiveVideoAdapter
    private lateinit var recommendContainerAdapter: RecommendContainerAdapter
    private lateinit var practiceFeedbackAdapter: PracticeFeedbackAdapter

    /**
     * Set from FROM_USER_CALENDAR. It picks which extras readIntentExtras reads and, while no plan
     * pair exists yet, makes requestSessionData load through the calendar's program.
     */
    private var fromUserCalendar: Boolean = false

    /**
     * Stays 0 when no SESSION_ID extra is present or when a calendar launch has no bean.
     */
    private var sessionId: Int = 0

    /**
     * When true, bindSessionUi skips the first-visit guide; set through markExitHalfway.
     */
    private var exitHalfway: Boolean = false

    /**
     * Read only from a non-calendar intent and passed on to SessionPlayActivity.
     */
    private var formGuide: Boolean = false

    /**
     * Null unless opened from the calendar; also supplies the practice-analytics entrance when
     * playback starts.
     */
    private var calendarSessionJumpBean: CalendarSessionJumpBean? = null
    /**
     * Created first in readIntentExtras so it exists even when that method returns early.
     */
    private lateinit var sessionPresenter: SessionPresenter

    // Plan | Session
    private var planSession: Pair<Plan, Session>? = null

    // 体位信息
    private var session: Session? = null

    /**
     * Assigned in setDiversion. The floating diversion icon is only made visible there, so its
     * click handler runs after assignment.
     */
    private lateinit var wechatDiversion: WechatDiversion.Diversion

    /**
     * Last leave-confirmation dialog from showDialogThenStart, kept so a later direct start can
     * dismiss it if it is still showing.
     */
    private var commonDialog: YogaCommonDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySessionDetailBinding.inflate(layoutInflater).apply {
            setContentView(root)
        }
        // Extras must be read before the list is built because RecommendContainerAdapter takes the
        // session id at construction.
        readIntentExtras()
        initRecyclerView()
        bindClickListeners()
        // RESULT_OK is the default result; onActivityResult replaces it only for plan playback.
        setResult(Activity.RESULT_OK)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the page refreshes after returning from any other screen;
        // onLogin and the VIP result reuse this path.
        requestSessionData()
    }

    private fun initRecyclerView() {
        scrollHelper = SessionDetailPresenter(binding).apply {
            initView()
        }

        sessionLoadingView = SessionLoadingView(this, R.id.coordinator_layout)

        // Only smoothScrollToPosition is overridden, so programmatic scrolls use
        // TopLinearSmoothScroller aimed at the given position; everything else stays the default
        // vertical list.
        binding.rvPolymerize.layoutManager = object : LinearLayoutManager(context) {
            override fun smoothScrollToPosition(recyclerView: RecyclerView, state: RecyclerView.State, position: Int) {
                val linearSmoothScroller = TopLinearSmoothScroller(this@SessionDetailActivity.context)
                linearSmoothScroller.targetPosition = position // 要跳转的位置
                startSmoothScroll(linearSmoothScroller)
            }
        }

        sessionInfoAdapter = SessionInfoAdapter(this)
        wechatDiversionAdapter = WechatDiversionAdapter(this)
        practiceIntensiveVideoAdapter = PracticeIntensiveVideoAdapter(this)
        // Takes sessionId as a string, which is why readIntentExtras has to run first.
        recommendContainerAdapter = RecommendContainerAdapter(sessionId.toString())
        practiceFeedbackAdapter = PracticeFeedbackAdapter(this)

        // Sections appear in the order added: session info, diversion banner, intensive videos,
        // recommendations, feedback. Each stays empty until its callback fills it.
        val concatAdapter = ConcatAdapter()
        concatAdapter.addAdapter(sessionInfoAdapter)
        concatAdapter.addAdapter(wechatDiversionAdapter)
        concatAdapter.addAdapter(practiceIntensiveVideoAdapter)
        concatAdapter.addAdapter(recommendContainerAdapter)
        concatAdapter.addAdapter(practiceFeedbackAdapter)
        binding.rvPolymerize.adapter = concatAdapter

        // The more menu stays hidden until the privacy policy is agreed; setPracticeVideo applies
        // the same check.
        binding.ivMore.visibility = if (PrivacyApiTransform.agreePrivacyPolicy()) View.VISIBLE else View.GONE
    }

    private fun bindClickListeners() {
        // A single listener dispatches by view id for the four views passed at the end.
        ViewClickHelper.bindClicks({
            when (it.id) {
                binding.ivBack.id -> {
                    onBackPressed()
                }
                binding.ivWechatDiversion.id -> {
                    // Reports the click with the diversion link content, then follows the same
                    // link.
                    ClickAnalytics.create(457).setClickSourceUrl(wechatDiversion.link.link_content).track()
                    YogaJumpBean.jump(context, wechatDiversion.link)
                }
                binding.ivShare.id -> {
                    // Builds the share dialog from the loaded session's title, detail logo and
                    // share URL with track params appended, so it needs setSession to have run.
                    object : OneKeyShareDialog(this@SessionDetailActivity,
                        session!!.title,
                        "瑜伽达人正在####练习【${session!!.title}】，和我们一起来见证蜕变吧！@@@@",
                        session!!.logoDetail,
                        ApiUrls.appendTrackParams(session!!.shareInfo.shareUrl, 4),
                        false
                    ) {
                        override fun onShareStart(sharePlatform: String) {
                            super.onShareStart(sharePlatform)
                            // Reports which platform the user picked; the outcome of sharing
                            // arrives later through showSharePlatformResult.
                            AnalyticsUtil.trackShareClick(
                                this@SessionDetailActivity.session!!.pageName,
                                "" + this@SessionDetailActivity.session!!.sessionId,
                                sharePlatform
                            )
                        }
                    }.showDialog()
                }

                binding.ivMore.id -> {
                    // Does nothing until a session has loaded.
                    session ?: return@bindClicks
                    val items: ArrayList<String> = arrayListOf()
                    items.add(getString(R.string.clear_session_cache_file))
                    // The exit entry exists only for joined sessions, so position 1 in the
                    // listener below is reachable only when it is present.
                    if (session!!.isJoin) items.add(getString(R.string.exit_session))

                    DialogHelper(this).showCategoryDialog(items.toTypedArray()) { _, _, position, _ ->
                        when (position) {
                            // Position 0 is always the clear-cache entry.
                            0 -> {
                                // 删除已下载课程
                                session?.apply {
                                    // 是否已下载
                                    if (!downloadWrapper.completed()) {
                                        // With nothing downloaded, the user gets a toast and no
                                        // confirmation dialog.
                                        ToastUtil.show(R.string.session_deleted_text)
                                        return@apply
                                    }
                                    // Both buttons report click 495 with their own text as the
                                    // source url before acting.
                                    YogaCommonDialog.CommonDialogBuilder(context)
                                        .setMessage(getString(R.string.session_delete_dialog_tips))
                                        .setSubmitText(getString(R.string.confirm))
                                        .setCancelText(getString(R.string.cancel))
                                        .setCancelListener {
                                            // 取消删除已下载课程点击上报
                                            ClickAnalytics.create(pageName, 495)
                                                .setClickSourceUrl(resources.getString(R.string.cancel))
                                                .track()
                                        }.setSubmitListener {
                                            // 确定删除已下载课程点击上报
                                            ClickAnalytics.create(pageName, 495)
                                                .setClickSourceUrl(resources.getString(R.string.confirm))
                                                .track()
                                            // Deletes the files, refreshes the first info row
                                            // after 100 ms when the list has rows, then rebinds
                                            // the header and bottom view from the same session.
                                            DownloadUtil.deleteDownloadFiles(session!!.downloadWrapper)
                                            if (sessionInfoAdapter.items.isNotEmpty()) {
                                                binding.ivMore.postDelayed({
                                                    sessionInfoAdapter.notifyItemChanged(0)
                                                }, 100)
                                            }
                                            bindSessionUi(session!!)
                                        }.build().show()
                                }
                            }
                            // Reaches the same removal confirmation that onPracticeStart uses for
                            // a joined session.
                            1 -> {
                                // 退出练习
                                showRemoveDialog()
                            }
                        }
                    }
                }
            }
        }, binding.ivBack, binding.ivWechatDiversion, binding.ivShare, binding.ivMore)
    }

    /**
     * Handles two launch shapes. Calendar launches carry only the jump bean, and sessionId is
     * taken from it. Other launches carry the id, the guide and exit flags, and optionally a plan
     * with its session.
     */
    private fun readIntentExtras() {
        sessionPresenter = SessionPresenter(this)
        fromUserCalendar = intent.getBooleanExtra(FROM_USER_CALENDAR, false)
        if (fromUserCalendar) {
            // A missing bean returns at once, leaving sessionId at 0 and skipping the action log
            // below.
            calendarSessionJumpBean = intent.getSerializableExtra(CALENDAR_SESSION_JUMP_BEAN) as CalendarSessionJumpBean?
            if (calendarSessionJumpBean == null) return
            sessionId = calendarSessionJumpBean!!.sessionId
        } else {
            sessionId = intent.getIntExtra(SESSION_ID, 0)
            formGuide = intent.getBooleanExtra(IS_FORM_GUIDE, false)
            exitHalfway = intent.getBooleanExtra(IS_EXIT_HALFWAY, false)
            // Plan and session only count together; either one alone leaves planSession null, so
            // the plain session path is used.
            val plan = intent.getSerializableExtra(Plan::class.java.name) as Plan?
            val session = intent.getSerializableExtra(Session::class.java.name) as Session?
            if (plan != null && session != null) {
                planSession = Pair(plan, session)
            }
        }
        // Posts a user action log of type 103 for the resolved sessionId; the calendar path
        // without a bean never gets here.
        YogaHttpCommonRequest.postUserActionLog(HttpParams().apply {
            put("type", 103)
            put("objId", sessionId)
        })
    }

    private fun requestSessionData() {
        // Calendar launches load through the program until setPlanSession stores a pair. After
        // that, planSession is set and later calls take the plain branch with the stored pair.
        if (fromUserCalendar && calendarSessionJumpBean != null && planSession == null) {
            sessionPresenter.loadSessionWithPlan(
                calendarSessionJumpBean!!.programId,
                sessionId,
                calendarSessionJumpBean!!.sessionIndex
            )
        } else {
            sessionPresenter.loadSession(sessionId, true, planSession)
        }
        // These four loads and the property report below run on every call, whichever branch was
        // taken.
        sessionPresenter.shareFinished(sessionId)
        sessionPresenter.loadSourceVideo(sessionId, true)
        sessionPresenter.loadRecommend(sessionId, true)
        sessionPresenter.loadFeedbackPosts(sessionId, true)

        // Reports these three user-property keys on each refresh.
        val expArray = arrayOf("user_slice", "session_download", "is_first_train")
        YogaHttpCommonRequest.reportUserProperties(*expArray)
    }

    /**
     * Error 50021 shows the server text and closes the page. Any other error shows the
     * network-error page only when the list has no rows, so a failed refresh over content already
     * shown stays silent.
     */
    override fun onError(code: Int, cause: String?) {
        if (code == 50021) {
            ToastUtil.show(cause)
            finish()
        } else if (binding.rvPolymerize.adapter!!.itemCount <= 0) {
            sessionLoadingView.showEmptyNetwork(cause)
        }
    }

    /**
     * Called as a SessionView callback and from setPlanSession and onJoinChanged; every path that
     * shows a session passes through here.
     */
    override fun setSession(session: Session) {
        planSession?.also {
            // Inside a plan, the download resources are tagged with the plan's programId.
            session.appendDownloadResource(2, it.first.programId.toString())
        }

        // A plan's own session entry supplies the title shown in place of the loaded one.
        session.title = if (planSession != null) planSession!!.second.title else session.title
        // When the data is not usable and no cache exists, the network error is shown. With a
        // cache but an empty list, loading is shown and the method returns. With a cache and rows
        // already shown, it falls through and rebinds.
        if (session.dataUnAvailable()) {
            if (!session.cache) {
                sessionLoadingView.showEmptyNetwork("")
                return
            }
            if (binding.rvPolymerize.adapter!!.itemCount == 0) {
                sessionLoadingView.showLoading()
                return
            }
        }
        sessionLoadingView.hideLoading()

        // Only the first session bound in this activity sets actionSource and sends the page view;
        // reloads on resume replace this.session without reporting again.
        if (this.session == null) {
            session.actionSource = SourceIndex.getSource()
            // 页面pv上报
            val userVipRemindInfo = NewUserVipInfo.getUserVipRemindInfo(1)
            PageviewAnalytics.create(session.pageName)
                .setPageInfo(sessionId.toString())
                .setPageInfoExtra(if (session.isJoin) "" else "")
                .setActionSource(session.actionSource)
                .setDyUserGroupSliceId(userVipRemindInfo.userIdentity.toString()).track()
        }
        this.session = session

        // The info adapter gets the session once, plus a second time for meditation sessions or
        // sessions with actions. For example, a non-meditation session with an empty action list
        // yields one row, and one with three actions yields two.
        sessionInfoAdapter.setItems(arrayListOf<Session>().apply {
            add(session)
            if (session.isMeditation) add(session)
            else if (session.actionList.isNotEmpty()) add(session)
        })

        scrollHelper.setSession(session)

        bindSessionUi(session)

        // If the action fragment is already attached, its bottom view is rebound for the new
        // session.
        val fragment = supportFragmentManager.findFragmentByTag(SessionContainerFragment::class.java.name)
        if (fragment is SessionContainerFragment) {
            fragment.bindBottomView()
        }
    }

    /**
     * Keeps the pair only when the plan's session is non-null. A null pair or null session clears
     * planSession, and setSession runs only for a complete pair.
     */
    override fun setPlanSession(pair: Pair<Plan, Session?>?) {
        val planSession = pair?.second?.let { Pair(pair.first, it) }
        this.planSession = planSession
        planSession?.also { setSession(it.second) }
    }

    /**
     * Two independent checks follow. available(true) drives the floating icon and bubble image;
     * available(false) drives the in-list banner, which also needs the per-user dismissal flag to
     * still be true.
     */
    override fun setDiversion(diversion: WechatDiversion.Diversion) {
        wechatDiversion = diversion
        if (diversion.available(true)) {
            PageviewAnalytics.create("336").setPageInfo(diversion.link.link_content).track()
            binding.ivWechatDiversion.visibility = View.VISIBLE
            FrescoImageLoader2.setImageUri(binding.sdvWechatDiversionTips, diversion.bubbleImage)
            scrollHelper.setDiversion(diversion)
        }
        if (diversion.available(false)
            && PersistenceUtils.getBoolean("wechat_diversion_banner_SESSION" + UserUtil.getUid(), true)
        ) {
            // onDismiss3 clears this again and stores the flag as false under the same uid key, so
            // the banner stays hidden for that user.
            wechatDiversionAdapter.setItems(listOf(diversion))
            scrollHelper.setPendingDiversion(diversion)
        }
    }

    /**
     * An empty video list or missing privacy consent leaves the section empty.
     */
    override fun setPracticeVideo(practiceVideo: PracticeIntensiveVideo) {
        if (PrivacyApiTransform.agreePrivacyPolicy() && practiceVideo.linkVideoList.isNotEmpty()) {
            practiceIntensiveVideoAdapter.setItems(listOf(practiceVideo))
            scrollHelper.setPracticeVideo(practiceVideo)
        }
    }

    /**
     * Splits the response into two entries: one carrying only sessionList, the other carrying the
     * camp, kol and program lists. Each is added only when its data exists; sessions with no plan
     * lists give a single entry.
     */
    override fun setRecommend(recommendData: SessionRecommendEntity) {
        arrayListOf<SessionRecommendEntity>().apply {
            val sessionRecommendData = SessionRecommendEntity()
            val planRecommendData = SessionRecommendEntity()

            // recommend session
            sessionRecommendData.apply {
                sessionList = recommendData.sessionList
            }

            //recommend plan-camp-program
            planRecommendData.apply {
                campList = recommendData.campList
                kolList = recommendData.kolList
                programList = recommendData.programList
            }

            if (recommendData.hasSessionList()) add(sessionRecommendData)
            if (recommendData.hasPlanList()) add(planRecommendData)

            // With neither present, the adapter keeps whatever it held before.
            if (isNotEmpty()) {
                recommendContainerAdapter.setItems(this)
                scrollHelper.setRecommendList(this)
            }
        }
    }

    /**
     * An empty result returns early and keeps the previous items.
     */
    override fun setFeedbackList(topicList: List<Topic>) {
        if (topicList.isEmpty()) return
        // Starts with LoadMoreFlag(false), then at most three topics, then LoadMoreFlag(true) only
        // when more than three exist. Five topics give flag, three topics, flag (five entries);
        // two topics give flag plus two (three entries).
        val list = arrayListOf<Any>()
        list.add(LoadMoreFlag(false))
        if (topicList.size > 3) {
            list.addAll(topicList.subList(0, 3))
            list.add(LoadMoreFlag(true))
        } else {
            list.addAll(topicList)
        }

        practiceFeedbackAdapter.setItems(list)
        scrollHelper.setFeedbackList(list)
    }

    /**
     * Rebinds with the updated session; the toast appears only when the change left it joined.
     */
    override fun onJoinChanged(session: Session) {
        setSession(session)
        if (session.isJoin) ToastUtil.show("该课程已加入练习，可在练习页面查看")
    }

    /**
     * 体位
     */
    private fun bindSessionUi(session: Session) {
        // Shows the growth-value banner when a first-completion task config exists and the member
        // has not played a session yet.
        TaskConfigForm.getTask("complete_course_first_time")?.also {
            if (!MemberManager.getInstance().isPlayedSession()) {
                binding.gvvCourse.show(
                    resources.getString(R.string.first_complete_practice),
                    it.growth_value,
                    "complete_course_first_time"
                )
            }
        }

        // The first-visit guide shows only while the persisted flag is still true, the user is
        // absent or has not played, the stored session is available, the page was not reopened
        // after an early exit, and no plan is attached. The flag is cleared at once, so the guide
        // shows a single time.
        if (PersistenceUtils.getBoolean(
                "plan_session_first_show_guide_",
                true
            )
            && (UserUtil.getCurrentUser() == null || !UserUtil.getCurrentUser().is_played_session)
            && this.session?.available() == true
            && !exitHalfway
            && planSession == null
        ) {
            PersistenceUtils.putBoolean("plan_session_first_show_guide_", false)
            binding.viewNewGuide.visibility = View.VISIBLE
        }

        // 加载体式标题
        binding.tvTitle.text = session.title

        // 加载基础信息
        FrescoImageLoader2.setImageUriWithPlaceholder(
            binding.headBinding.sdvCourseCover, session.logoDetail, resources.getDrawable(
                UiStyleUtils.getSessionBackground(session.sessionId)
            )
        )
        // Trial sessions hide the share button.
        binding.ivShare.visibility = if (session.isTrail) View.GONE else View.VISIBLE
        // The count is formatted into practice_circle; zero or less hides the text.
        if (session.practiceTimes > 0) {
            binding.headBinding.tvPracticeTimes.visibility = View.VISIBLE
            binding.headBinding.tvPracticeTimes.text = String.format(
                getString(
                    R.string.practice_circle
                ), "" + session.practiceTimes
            )
        } else {
            binding.headBinding.tvPracticeTimes.visibility = View.GONE
        }

        // 加载底部按钮区域
        binding.bottomView.bindSession(session, planSession, this)
        // Posted so the bottom view has its measured height. The list gets at least dp_88 of
        // bottom padding: a 200 px bar with dp_88 at 264 px pads 264 px, while a 300 px bar pads
        // 300 px.
        binding.bottomView.post {
            val viewHeight = binding.bottomView.height
            val minHeight = resources.getDimension(R.dimen.dp_88)
            val paddingBottom = max(viewHeight.toFloat(), minHeight).toInt()
            binding.rvPolymerize.setPadding(0, 0, 0, paddingBottom)
        }

        // Reports click 478 with the tapped view's text (TextView or CourseButtonView, empty
        // otherwise) and sessionId as the block.
        binding.bottomView.setOnClickListener { view ->
            ClickAnalytics.create(this.session?.pageName ?: "", 478)
                .setClickSourceUrl(
                    when (view) {
                        is TextView -> view.text.toString()
                        is CourseButtonView -> view.getText().toString()
                        else -> ""
                    }
                )
                .setClickSourceBlock(sessionId.toString())
                .track()
        }
        // showGuide
        if (shouldShowGuide()) {
            // This check leaves out the exitHalfway and plan conditions above, so whenever
            // shouldShowGuide holds, the guide is shown in those cases too.
            PersistenceUtils.putBoolean("plan_session_first_show_guide_", false)
            binding.viewNewGuide.visibility = View.VISIBLE
        }
    }

    /**
     * After a login, reloads all sections for the logged-in user.
     */
    override fun onLogin() {
        requestSessionData()
    }

    /**
     * A joined session asks for confirmation before removal; an unjoined one joins at once. Both
     * paths end in toggleJoin.
     */
    override fun onPracticeStart() {
        if (session!!.isJoin) showRemoveDialog()
        else sessionPresenter.toggleJoin(session!!)
    }

    override fun onPlayStateChanged(language: String, isAiPlan: Boolean) {
        // Inside a plan, the play model is built from the pair with 2; otherwise it is built from
        // the session alone with 1. The chosen language passes through, and the calendar entrance
        // (or an empty one) is set before the meditation player starts.
        val play =
            if (planSession != null) planToCoursePlay(
                isAiPlan,
                2,
                language,
                planSession!!.first,
                planSession!!.second
            )
            else sessionToCoursePlay(
                isAiPlan,
                1,
                language,
                session!!
            )
        play.practiceAnalytics?.setEntrance(calendarSessionJumpBean?.entrance ?: "")
        startActivityForResult(
            MeditationSessionPlayActivity.createIntent(
                context,
                play
            ), REQUEST_CODE_COURSE
        )
    }

    /**
     * Same branching as onPlayStateChanged, but the intensity's duration value replaces the
     * language, and SessionPlayActivity starts with the guide flag.
     */
    override fun onIntensitySelected(intensity: Intensity, isAiPlan: Boolean) {
        val play =
            if (planSession != null) planToCoursePlay(
                isAiPlan,
                2,
                intensity.durationXml(),
                planSession!!.first,
                planSession!!.second
            )
            else sessionToCoursePlay(
                isAiPlan,
                1,
                intensity.durationXml(),
                session!!
            )
        play.practiceAnalytics?.setEntrance(calendarSessionJumpBean?.entrance ?: "")
        startActivityForResult(
            SessionPlayActivity.newIntent(
                context,
                play,
                formGuide
            ), REQUEST_CODE_COURSE
        )
    }

    /**
     * Routed to the VIP page, whose result triggers a full reload in onActivityResult.
     */
    override fun onSessionRefresh() = openVipPage()

    /**
     * Passes REQUEST_CODE_VIP_INFO so the return is recognised in onActivityResult.
     */
    private fun openVipPage() {
        ActivityRouter.openVip(
            context,
            1,
            sessionId,
            REQUEST_CODE_VIP_INFO,
            true,
            1,
            true
        )
    }

    /**
     * Reuses the attached fragment by tag if there is one; otherwise it creates one with the
     * action list and 0 as its second argument. An existing fragment is shown again without the
     * new list.
     */
    override fun onActionsUpdated(actionList: ArrayList<Action>, isFreeze: Boolean, sessionId: String) {
        ClickAnalytics.create(session?.pageName ?: "", 474)
            .setClickSourceBlock(sessionId)
            .setClickSourceUrl("-1").track()
        var fragment =
            supportFragmentManager.findFragmentByTag(SessionContainerFragment::class.java.name) as SessionContainerFragment?
        if (fragment == null) {
            fragment = SessionContainerFragment.newInstance(
                actionList,
                0,
                ActionDetail(),
                isFreeze,
                sessionId,
                session?.pageName ?: "",
                ""
            )
        }
        fragment!!.show(supportFragmentManager, SessionContainerFragment::class.java.name)
    }

    /**
     * Like onActionsUpdated, but a new fragment gets an empty list, 1 as its second argument, the
     * tapped detail and actionId; an attached fragment is reused as is.
     */
    override fun onActionDetailClick(
        detail: ActionDetail,
        isFreeze: Boolean,
        sessionId: String,
        actionId: String
    ) {
        ClickAnalytics.create(session?.pageName ?: "", 230)
            .setClickSourceBlock(sessionId)
            .setClickSourceUrl(actionId).track()
        var fragment =
            supportFragmentManager.findFragmentByTag(SessionContainerFragment::class.java.name) as SessionContainerFragment?
        if (fragment == null) {
            fragment = SessionContainerFragment.newInstance(
                arrayListOf(),
                1,
                detail,
                isFreeze,
                sessionId,
                session?.pageName ?: "",
                actionId
            )
        }
        Intent(this, ActionDetailActivity::class.java).also {
            fragment!!.show(supportFragmentManager, SessionContainerFragment::class.java.name)
        }
    }

    /**
     * When practice ends, only the bottom view's download state is refreshed.
     */
    override fun onPracticeEnd() {
        binding.bottomView.refreshDownloadState()
    }

    /**
     * Shows the plan's equipment list with dialog type 8 and the plan's resource id.
     */
    override fun onEquipmentClick(planEquipment: PlanEquipment, clickType: Int) {
        EquipmentDialog(
            context,
            planEquipment.equipmentList,
            8,
            planEquipment.resourceId
        ).show()
    }

    /**
     * This listener hook only sets the VIP source for this session.
     */
    override fun bindListeners() {
        VipSourceUtil.getInstance().setSource(30146, sessionId)
    }

    /**
     * Hides the diversion banner now and, through the per-user flag, on later visits.
     */
    override fun onDismiss3() {
        PersistenceUtils.putBoolean("wechat_diversion_banner_SESSION" + UserUtil.getUid(), false)
        wechatDiversionAdapter.setItems(ArrayList())
    }

    /**
     * Any intensive-video tap sets the VIP source to the video's link id and offers the VIP
     * dialog.
     */
    override fun onVideoClick(linkVideo: LinkVideo) {
        VipSourceUtil.getInstance().setSource(30095, linkVideo.link_id)
        YogaScaleDialog.Builder(this).setType(8)
            .setConfirmListener { openVipPage() }.build().show()
    }

    /**
     * Records progress under "230" for VIP sessions and "231" otherwise, with the video link id
     * parsed to an int.
     */
    override fun onVideoProgress(linkVideo: LinkVideo, type: Int) {
        PageActionTracker.recordAction(
            if (session!!.isVip)
                "230"
            else
                "231",
            session!!.sessionId, false, CommonUtil.parseInt(
                linkVideo.link_id
            ), linkVideo.link_content
        )
    }

    /**
     * Sets the topic source to this session before opening details; taps from feedback also add
     * softInput = 1.
     */
    override fun onTopicChecked(info: Topic, isFeedback: Boolean) {
        AnalyticsUtil.trackClick(
            session!!.pageName,
            213,
            CommonUtil.parseInt(info.postId),
            "",
            0
        )
        SourceCache.getInstance().setSource(1, "$sessionId")
        Intent(context, TopicDetailsActivity::class.java).also {
            it.putExtra("postId", info.postId)
            it.putExtra("topictype", 4)
            if (isFeedback) it.putExtra("softInput", 1)
            // On return, onActivityResult reloads the feedback posts.
            startActivityForResult(it, REQUEST_CODE_TOPIC_DETAILS)
        }
    }

    override fun onWriteFeedback() {
        // Stops here when the user still has to log in. A session that does not allow feedback
        // gets an explanation dialog; one that does opens topic creation linked to the session.
        if (!UserUtil.requireLoginWithCallback(context, this)) return
        if (!session!!.allowFeedback()) {
            YogaCommonDialog.CommonDialogBuilder(context)
                .setTitle(resources.getString(R.string.reminder))
                .setMessageRes(R.string.no_practice_no_feedback)
                .setButtonMode(1)
                .setSingleText(resources.getString(R.string.guide_bt_text)).build().show()
        } else {
            val linkModel = LinkModel(2, session!!.title, session!!.sessionId.toString())
            linkModel.mergeSession(session)
            val intent = CreateTopicActivity.createIntent(context, linkModel)
            intent.putExtra(ClickSource::class.java.name, ClickSource(2, session!!.sessionId.toString()) as Serializable)
            // If the result carries a new Topic, feedback is reloaded and the topic opened.
            startActivityForResult(intent, REQUEST_CODE_CREATE_TOPIC)
        }
    }

    /**
     * Tracks click 213 and opens the session's feedback topic space.
     */
    override fun initViews() {
        AnalyticsUtil.trackClick(session!!.pageName, 213, 0, "", 0)
        startActivity(
            TopicFeedbackActivity.newIntent(
                context,
                SessionFeedbackTopicSpace(true, session!!.sessionId.toString(), 2)
            )
        )
    }

    /**
     * Confirming calls removeSession.
     */
    private fun showRemoveDialog() {
        YogaCommonDialog.CommonDialogBuilder(this)
            .setTitle(resources.getString(R.string.reminder))
            .setMessage("确定要将该课程移出练习吗?")
            .setCancelText(getString(R.string.cancel))
            .setSubmitText(getString(R.string.confirm))
            .setSubmitListener { removeSession() }.build()?.show()
    }

    private fun removeSession() {
        // Toggles join on the loaded session; the presenter's onJoinChanged callback then rebinds
        // the page.
        sessionPresenter.toggleJoin(getSession()!!)
    }

    override fun onPracticeSuggestClick(info: String, position: Int) {}

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // After playback, the session and feedback reload without the flag used on resume.
        if (requestCode == REQUEST_CODE_COURSE) {
            sessionPresenter.loadSession(sessionId, false, planSession)
            sessionPresenter.loadFeedbackPosts(sessionId, false)

            // -101 also offers the comment dialog. -101 or -100 are handed back to the caller for
            // plans, or otherwise show the join guide when the first-visit guide is not due.
            if (resultCode == -101) {
                AppPrefs.showCommentDialog(this)
            }
            if (resultCode == -101 || resultCode == -100) {
                if (planSession != null) setResult(resultCode)
                else if (!shouldShowGuide()) binding.bottomView.showJoinGuide(session)
            }
        } else if (requestCode == REQUEST_CODE_VIDEO_PLAYER) {
            // Copies mute, play state and progress from the video player into each floating
            // details fragment inside the attached action fragment; without that fragment nothing
            // happens.
            data?.also {
                val videoMute = it.getBooleanExtra("video_mute", false)
                val videoState = it.getBooleanExtra("video_state", false)
                val videoProgress = it.getLongExtra("current_progress", 0)
                val fragment = supportFragmentManager.findFragmentByTag(SessionContainerFragment::class.java.name)
                            as SessionContainerFragment? ?: return@also
                for (subFragment in fragment.childFragmentManager.fragments) {
                    if (subFragment is SessionFloatingDetailsFragment) {
                        subFragment.updateVideo(videoMute, videoState, videoProgress)
                    }
                }
            }
        } else if (requestCode == REQUEST_CODE_VIP_INFO) {
            // Returning from the VIP page reloads all sections.
            requestSessionData()
        } else if (requestCode == REQUEST_CODE_CREATE_TOPIC) {
            // Only a successful result carrying a Topic reloads feedback and opens that topic.
            if (resultCode == Activity.RESULT_OK && data != null) {
                (data.getParcelableExtra(Topic::class.java.name) as Topic?)?.also {
                    sessionPresenter.loadFeedbackPosts(sessionId, false)
                    TopicOpenHelper.openTopic(context, it)
                }
            }
        } else if (requestCode == REQUEST_CODE_TOPIC_DETAILS) {
            sessionPresenter.loadFeedbackPosts(sessionId, false)
        }
    }

    /**
     * Same first-visit test as bindSessionUi minus the exit and plan checks; it does not clear the
     * flag itself, its callers do.
     */
    private fun shouldShowGuide(): Boolean {
        if (PersistenceUtils.getBoolean(
                "plan_session_first_show_guide_",
                true
            )
            && (UserUtil.getCurrentUser() == null || !UserUtil.getCurrentUser().is_played_session)
            && session?.available() == true
        ) return true
        return false
    }

    /** The download controller asks first: no VIP prompt while the user holds redeemed plays. */
    fun getIsCanShowVip(): Boolean = (session?.permission?.remain_num ?: 0) <= 0

    /** Every prompt type leads to the VIP page. */
    fun showVipDialog(type: Int) {
        // Same dialog and confirm action as onVideoClick; type is not read.
        YogaScaleDialog.Builder(this).setType(8)
            .setConfirmListener { openVipPage() }.build().show()
    }

    /** The session's download needs [sessionSize] bytes that the device lacks; shown in whole MB. */
    fun showDeviceNoSpaceDialog(sessionSize: Int) {
        // Integer division truncates: 52,428,800 bytes shows 50, and 1,572,864 shows 1.
        YogaCommonDialog.CommonDialogBuilder(this)
            .setMessage(getString(R.string.cn_device_no_space_header_text) + sessionSize / 1024 / 1024 + getString(R.string.cn_device_no_space_footer_text))
            .setSubmitText(getString(R.string.cn_device_no_space_know_text))
            .build()?.show()
    }

    fun getSession(): Session? {
        return session
    }

    fun getPlanSession(): Pair<Plan, Session>? {
        return planSession
    }

    /**
     * Posted to the UI thread. It tracks the share result, then for logged-in users posts action
     * log type 3. On status "success" it adds the returned points to the current user (0 when no
     * user), with a points toast when positive and a plain toast otherwise.
     */
    fun showSharePlatformResult(shareResult: Int, sharePlatform: String) {
        runOnUiThread {
            AnalyticsUtil.trackShareResult(getSession()!!.pageName, "" + getSession()!!.sessionId, sharePlatform, shareResult)
            if (UserUtil.isLogin()) {
                YogaHttp.post("user/userActionLog")
                    .params(HttpParams().apply {
                        put("type", 3)
                        put("objId", sessionId)
                    })
                    .generateObservable(YogaResult::class.java)
                    .compose(
                        RxScheduler.applyGlobalSchedulers(
                            getLifecycleTransformer<Any>()
                        )
                    )
                    .subscribe(object : ApiObserver<YogaResult>() {
                        override fun onNext(yogaResult: YogaResult) {
                            super.onNext(yogaResult)
                            GsonUtil.parseJson(yogaResult.result, UploadData::class.java)
                                ?.run {
                                    if ("success" == status) {
                                        val points = this.points
                                        UserUtil.setPoints(if (UserUtil.getCurrentUser() == null) 0 else (UserUtil.getCurrentUser().points + points))
                                        if (points > 0) CommonUtil.showPointsToast(
                                            yogaResult.error_desc,
                                            "+$points"
                                        )
                                        else ToastUtil.show(yogaResult.error_desc)
                                    }
                                }
                        }
                    })
            }
        }
    }

    /**
     * LoadingHelper subclass whose login check also reloads the page when the base check passes;
     * it reports true either way.
     */
    private class SessionLoadingView(private val context: SessionDetailActivity, parent: Int) : LoadingHelper(context, parent) {
        override fun isUserLoggedIn(): Boolean {
            if (super.isUserLoggedIn()) context.requestSessionData()
            return true
        }
    }

    /**
     * Hides the join guide whenever the page leaves the foreground.
     */
    override fun onPause() {
        super.onPause()
        binding.bottomView.hideJoinGuide()
    }

    /**
     * Activity.startActivity also routes through this override. While downloading, any target
     * other than a full-screen player waits for confirmation. The confirmed start calls
     * superStartActivityForResult, so it skips this check and does not reopen the dialog.
     */
    override fun startActivityForResult(intent: Intent?, requestCode: Int, options: Bundle?) {
        if (binding.bottomView.isDownloading() && intent?.component?.className?.contains("PlayerFullScreenActivity") != true) {
            showDialogThenStart(false) { superStartActivityForResult(intent, requestCode, options) }
        } else {
            // A leftover leave-confirmation dialog is closed when a start goes through directly.
            if (commonDialog?.isShowing == true) commonDialog?.dismiss()
            super.startActivityForResult(intent, requestCode, options)
        }
    }

    /**
     * While downloading, back also waits for confirmation. Otherwise, for a VIP session
     * VipInviteConfig.addTimes decides, and a true result keeps the page open.
     */
    override fun onBackPressed() {
        if (binding.bottomView.isDownloading()) {
            showDialogThenStart(true) { superOnBackPressed() }
        } else if (!(session != null && session!!.isVip && VipInviteConfig.addTimes(this))) {
            super.onBackPressed()
        }
    }

    /**
     * Stores the dialog in commonDialog before showing it; submit runs the deferred start or back
     * press.
     */
    private fun showDialogThenStart(isPopBack: Boolean, runnable: Runnable) {
        commonDialog = YogaCommonDialog.CommonDialogBuilder(this)
            .setTitle(resources.getString(R.string.reminder))
            .setMessage("课程即将开始，你确定要离开吗?")
            .setCancelText(if (isPopBack) "" else "")
            .setSubmitText(if (isPopBack) "" else "")
            .setSubmitListener { runnable.run() }
            .build()
        commonDialog?.show()
    }

    /**
     * Calls the base implementation directly, bypassing the download check in the override above.
     */
    private fun superStartActivityForResult(
        intent: Intent?,
        requestCode: Int,
        options: Bundle?
    ) {
        super.startActivityForResult(intent, requestCode, options)
    }

    /**
     * Plain back navigation without the download or VIP checks.
     */
    private fun superOnBackPressed() {
        super.onBackPressed()
    }

    companion object {
        /**
         * 体式Id
         */
        const val SESSION_ID = "SESSION_ID"

        /**
         * 来自计划日历
         */
        const val FROM_USER_CALENDAR = "FROM_USER_CALENDAR"

        /**
         * 是否是新手引导入口
         */
        const val IS_FORM_GUIDE = "is_form_guide"

        /**
         * 日历跳转数据
         */
        const val CALENDAR_SESSION_JUMP_BEAN = "CALENDAR_SESSION_JUMP_BEAN"

        /**
         * Playback request code; its result reloads the session and feedback.
         */
        private const val REQUEST_CODE_COURSE = 100

        private const val IS_EXIT_HALFWAY = "IS_EXIT_HALFWAY"

        /**
         * Its result carries video_mute, video_state and current_progress extras for the floating
         * details fragments.
         */
        const val REQUEST_CODE_VIDEO_PLAYER = 1001

        /**
         * Its result triggers a full reload.
         */
        private const val REQUEST_CODE_VIP_INFO = 2000

        private const val REQUEST_CODE_CREATE_TOPIC = 102
        private const val REQUEST_CODE_TOPIC_DETAILS = 103

        /**
         * Opens the page without a plan, so planSession stays null.
         */
        @JvmStatic
        fun createIntent(context: Context, sessionId: Int): Intent {
            return createIntent(context, sessionId, null, null)
        }

        /**
         * Plan and session are put even when null; readIntentExtras forms a pair only when both
         * are present.
         */
        @JvmStatic
        fun createIntent(context: Context, sessionId: Int, plan: Plan?, session: Session?): Intent {
            val intent = Intent(context, SessionDetailActivity::class.java)
            intent.putExtra(SESSION_ID, sessionId)
            intent.putExtra(Plan::class.java.name, plan as Serializable?)
            intent.putExtra(Session::class.java.name, session as Serializable?)
            return intent
        }

        /**
         * Sets the flag read into exitHalfway, which suppresses the first-visit guide in
         * bindSessionUi.
         */
        fun markExitHalfway(intent: Intent): Intent {
            intent.putExtra(IS_EXIT_HALFWAY, true)
            return intent
        }

        /**
         * Carries only the bean; readIntentExtras takes the session id from it.
         */
        @JvmStatic
        fun createCalendarIntent(context: Context, calendarSessionJumpBean: CalendarSessionJumpBean): Intent {
            val intent = Intent(context, SessionDetailActivity::class.java)
            intent.putExtra(FROM_USER_CALENDAR, true)
            intent.putExtra(CALENDAR_SESSION_JUMP_BEAN, calendarSessionJumpBean as Serializable)
            return intent
        }

        /**
         * Carries no plan, so guide launches always take the plain session path.
         */
        @JvmStatic
        fun createFormGuideIntent(context: Context, sessionId: Int, formGuide: Boolean): Intent {
            val intent = Intent(context, SessionDetailActivity::class.java)
            intent.putExtra(SESSION_ID, sessionId)
            intent.putExtra(IS_FORM_GUIDE, formGuide)
            return intent
        }
    }
}
