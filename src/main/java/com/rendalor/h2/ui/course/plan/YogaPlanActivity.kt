package com.rendalor.h2.ui.course.plan

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import com.rendalor.cn.common.ActivityRouter
import com.rendalor.cn.components.yogahttp.YogaHttpCommonRequest
import com.rendalor.cn.components.analytics.PageActionTracker
import com.rendalor.cn.databinding.ActivityYogaPlanBinding
import com.rendalor.cn.model.bean.PlanRecommendBean
import com.rendalor.cn.model.bean.Topic
import com.rendalor.cn.model.bean.YogaPlanData
import com.rendalor.cn.module.course.play.MeditationSessionPlayActivity
import com.rendalor.cn.module.topic.TopicDetailsActivity
import com.rendalor.cn.utils.AnalyticsUtil
import com.rendalor.cn.widget.ViewClickHelper
import com.rendalor.cn.widget.dialog.EquipmentDialog
import com.rendalor.h2.basic.BasicActivity
import com.rendalor.h2.components.observer.ApiObserver
import com.rendalor.h2.components.toast.ToastUtil
import com.rendalor.h2.model.LinkVideo
import com.rendalor.h2.model.Plan
import com.rendalor.h2.model.PlanEquipment
import com.rendalor.h2.model.ProductInfoBean
import com.rendalor.h2.model.Session
import com.rendalor.h2.model.UploadData
import com.rendalor.h2.model.planToCoursePlay
import com.rendalor.h2.model.WechatDiversion
import com.rendalor.h2.ui.course.plan.adapter.PlanInfoAdapter
import com.rendalor.h2.ui.course.plan.adapter.PlanSessionsAdapter
import com.rendalor.h2.ui.course.play.SessionPlayActivity
import com.rendalor.h2.ui.course.session.SessionDetailActivity
import com.rendalor.h2.util.UserUtil
import com.evvavo.http.exception.YogaApiException
import com.evvavo.http.model.YogaResult
import com.evvavo.http.scheduler.RxScheduler
import com.evvavo.http.utils.GsonUtil
import io.reactivex.Observable

/**
 * 计划详情：按 id 加载计划，头部、计划介绍、课程列表和底部按钮
 */
class YogaPlanActivity : BasicActivity(), PlanListView {

    private lateinit var binding: ActivityYogaPlanBinding
    private lateinit var headerPresenter: YogaPlanHeaderPresenter
    private lateinit var pageController: PlanPageController
    private lateinit var planInfoAdapter: PlanInfoAdapter
    private lateinit var planSessionsAdapter: PlanSessionsAdapter

    private var planId: Int = 0
    private var plan: Plan? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityYogaPlanBinding.inflate(layoutInflater)
        setContentView(binding.root)
        planId = intent.getIntExtra(launcher.ID, 0)
        headerPresenter = YogaPlanHeaderPresenter(this, binding)
        headerPresenter.initView(this)
        pageController = PlanPageController(binding)
        pageController.setupListeners()
        planInfoAdapter = PlanInfoAdapter(this)
        planSessionsAdapter = PlanSessionsAdapter(this)
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = ConcatAdapter(planInfoAdapter, planSessionsAdapter)
        binding.planBottomView.setInteractionListener(this)
        ViewClickHelper.setOnClickListener({ onBackPressed() }, binding.ivBack, binding.ivVideoBack)
        loadPlan()
    }

    /** 先读缓存，再请求计划详情 */
    private fun loadPlan() {
        val cache = Observable.create<Plan> {
            it.onNext(getPlan(planId).also { p -> p.cache = true })
            it.onComplete()
        }
        val remote = fetchPlanDetail(planId)
        Observable.concatDelayError(listOf(cache, remote))
            .compose(RxScheduler.applyGlobalSchedulers(getLifecycleTransformer<Plan>()))
            .subscribe(object : ApiObserver<Plan>() {
                override fun onNext(plan: Plan) {
                    // An empty cache entry has no program id, and a plan with no sessions has no next session
                    // for the bottom bar (the KOL plan page drops it too): wait for the server.
                    if (plan.programId == 0 || plan.sessions.isEmpty()) return
                    bindPlan(plan)
                }

                override fun onError(e: YogaApiException) {
                    super.onError(e)
                    if (this@YogaPlanActivity.plan == null) showError()
                }
            })
    }

    private fun bindPlan(plan: Plan) {
        this.plan = plan
        headerPresenter.bindPlan(this, plan)
        pageController.setPlan(plan)
        planInfoAdapter.setItems(listOf(plan))
        planSessionsAdapter.setPlan(plan)
        planSessionsAdapter.setItems(plan.sessions)
        binding.planBottomView.bindPlan(plan, ProductInfoBean())
        // 从中途退出页回来时不再弹加入引导
        if (!launcher.isExitHalfway(intent)) binding.planBottomView.showJoinGuide(plan)
        showContent()
    }

    fun onShareResult(shareResultStatus: Int, channel: String) {
        plan?.let {
            AnalyticsUtil.trackShareResult(it.getPageName(), it.programId.toString(), channel, shareResultStatus)
        }
    }

    override fun onBackPressed() {
        if (headerPresenter.exitFullScreen()) return
        super.onBackPressed()
    }

    override fun onPause() {
        super.onPause()
        headerPresenter.pauseVideo()
    }

    override fun onResume() {
        super.onResume()
        headerPresenter.resumeVideo()
    }

    override fun onDestroy() {
        binding.planBottomView.cancelDownload()
        super.onDestroy()
    }

    override fun onSessionClick(session: Session) {
        val p = plan ?: return
        startActivity(SessionDetailActivity.createIntent(this, session.sessionId, p, session))
    }

    /** 底部按钮开始冥想课：按第一种语言打开冥想播放页，checked 为未下载完、边下边播 */
    override fun setSessionChecked(session: Session, checked: Boolean) {
        val p = plan ?: return
        val language = session.mediaLanguageArray.firstOrNull() ?: ""
        startActivity(MeditationSessionPlayActivity.createIntent(this, planToCoursePlay(checked, 2, language, p, session)))
    }

    /** 底部按钮开始训练：按第一种强度打开播放页，locked 为未下载完、边下边播 */
    override fun setSessionLocked(session: Session, locked: Boolean) {
        val p = plan ?: return
        startActivity(SessionPlayActivity.newIntent(this, planToCoursePlay(locked, 2, session.playFile, p, session), false))
    }

    override fun showShareDialog(showShare: Boolean) {
        binding.toolbar.visibility = if (showShare) View.GONE else View.VISIBLE
    }

    /** 加入练习：提交加入（type 15），成功后计划显示为已加入 */
    override fun onPreDownloadFinish() {
        val p = plan ?: return
        if (p.isJoin() || !UserUtil.requireLoginWithCallback(this, this)) return
        val params = linkedMapOf("type" to "15", "objId" to p.programId.toString())
        setLoading(true)
        YogaHttpCommonRequest.submitAction(getLifecycleTransformer<YogaResult>(), params, object : ApiObserver<YogaResult>() {
            override fun onNext(result: YogaResult) {
                setLoading(false)
                val data = GsonUtil.parseJson(result.result, UploadData::class.java)
                if (data == null || data.status != "success") return
                p.updateJoinStatus(true)
                savePlan(p)
                bindPlan(p)
            }

            override fun onError(e: YogaApiException) {
                super.onError(e)
                setLoading(false)
            }
        })
    }

    override fun showContent() {
        binding.coordinatorLayout.visibility = View.VISIBLE
    }

    override fun showError() {
        ToastUtil.show(getString(com.rendalor.cn.R.string.net_loading_error))
    }

    override fun onLogin() {
        loadPlan()
    }

    override fun onEquipmentClick(planEquipment: PlanEquipment, position: Int) {
        EquipmentDialog(this, planEquipment.equipmentList, 8, planEquipment.resourceId).show()
    }

    override fun onPracticeSuggestClick(practiceSuggest: String, position: Int) {}

    override fun onRecommendSectionClick(title: String, type: Int, index: Int) {}

    override fun onYogaPlanClick(yogaPlanData: YogaPlanData) {
        ActivityRouter.openPlanDetail(this, yogaPlanData.programId.toString(), yogaPlanData.series_type, "", 0, false, null)
    }

    override fun onRecommendPracticeClick(recommendPractice: PlanRecommendBean.RecommendPracticeDetail) {}

    override fun onVideoClick(video: LinkVideo) {}

    override fun onVideoProgress(video: LinkVideo, progress: Int) {
        plan?.let {
            PageActionTracker.recordAction(it.getPageName(), it.programId, false, progress, video.link_content)
        }
    }

    override fun bindListeners() {}

    override fun onDismiss3() {}

    override fun initViews() {}

    override fun onTopicChecked(topic: Topic, selected: Boolean) {
        Intent(this, TopicDetailsActivity::class.java).also {
            it.putExtra("postId", topic.postId)
            it.putExtra("topictype", 4)
            startActivity(it)
        }
    }

    override fun onWriteFeedback() {}

    /** 打开计划页的 Intent 参数 */
    object Launcher {
        const val ID = "id"
        private const val IS_EXIT_HALFWAY = "IS_EXIT_HALFWAY"

        /** 从中途退出页打开 */
        fun putExitHalfway(intent: Intent): Intent = intent.putExtra(IS_EXIT_HALFWAY, true)

        fun isExitHalfway(intent: Intent): Boolean = intent.getBooleanExtra(IS_EXIT_HALFWAY, false)
    }

    companion object {
        @JvmField
        val launcher = Launcher
    }
}
