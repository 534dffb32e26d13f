/*
 * A fragment that shows a presenter-supplied list of modules with pull-to-refresh, a title that
 * fades in on scroll, a sliding promotional bubble and an optional bottom button. newInstance
 * stores sourceId in the arguments, and onCreateView reads it before wiring the views, because
 * initView branches on it. onFirstVisible builds the bubble animator, installs the scroll and
 * refresh listeners, then asks KolListPresenter to load. The presenter calls back showKolList,
 * which flattens banners and modules into adapter items, rebuilds the item decoration and binds
 * the bubble. The lateinit animator must exist before any listener calls animateBubble.
 */
package com.rendalor.h2.ui.teaching

import android.animation.Animator
import android.animation.ObjectAnimator
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.rendalor.cn.R
import com.rendalor.cn.components.fresco.FrescoImageLoader2
import com.rendalor.cn.databinding.FragmentKolBinding
import com.rendalor.cn.model.bean.UserProperty
import com.rendalor.cn.model.bean.YogaJumpBean
import com.rendalor.cn.utils.AnalyticsUtil
import com.rendalor.cn.utils.CommonUtil
import com.rendalor.cn.widget.ViewClickHelper
import com.rendalor.cn.widget.loading.LoadingHelper
import com.rendalor.h2.inter.RefreshStateListener
import com.rendalor.h2.basic.BasicFragment
import com.rendalor.h2.model.KolListEntity
import com.rendalor.h2.ui.dailyaudio.DailyAudioManager
import com.rendalor.h2.ui.teaching.adapter.KolAdapter
import com.rendalor.h2.util.AppUtil
import com.rendalor.h2.util.PersistenceUtils
import com.rendalor.h2.util.sensor.VipSourceUtil
import com.rendalor.kotlin.extensions.dpToPx
import com.rendalor.kotlin.extensions.setupRecyclerView
import com.scwang.smartrefresh.layout.constant.RefreshState
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

class KolFragment : BasicFragment(), KolListView {
    /**
     * Last entity delivered to showKolList; the item decoration and bindBubble read it, and it
     * stays null until the first delivery.
     */
    var listEntity: KolListEntity? = null
        private set

    /**
     * Taken from the arguments: 1 shows the back button and title and enables the title fade; 0
     * selects the legacy page-view tracking and a 12dp top offset.
     */
    private var sourceId = 0
    private lateinit var mYogaLoadingView: LoadingHelper
    private var itemDecoration: RecyclerView.ItemDecoration? = null
    /**
     * Counter for moduleType 1 modules that is never reset, so it keeps growing across refreshes:
     * two such modules get 101 and 102 on the first load, then 103 and 104 on the next.
     */
    var hotRecommendIndex = 0

    val mAdapter: KolAdapter by lazy {
        KolAdapter()
    }
    val mKolPresenter: KolListPresenter by lazy {
        // The presenter receives this fragment as its KolListView and reports results through
        // showKolList.
        KolListPresenter(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflate the layout for this fragment
        mBinding = FragmentKolBinding.inflate(inflater, container, false)
        // Must run before initView, which decides title and margin layout from sourceId.
        readArguments()
        initView()
        return mBinding.root
    }

    private fun initView() {
        mAdapter.setItemClickListener {
            mBinding.recyclerView.smoothScrollToPosition(0)
        }
        mBinding.smartRefreshLayout.setEnableLoadmore(false)
        mBinding.recyclerView.adapter = mAdapter
        mBinding.recyclerView.layoutManager = LinearLayoutManager(context)
        setupRecyclerView(mBinding.recyclerView)

        if (sourceId == 1) {
            mBinding.ivBack.visibility = View.VISIBLE
            mBinding.tvTitle.visibility = View.VISIBLE
        } else {
            mBinding.ivBack.visibility = View.GONE
            mBinding.tvTitle.visibility = View.GONE

            // Without the back button and title, the refresh layout's margins are cleared so the
            // list takes their space.
            val lp = mBinding.smartRefreshLayout.layoutParams as ConstraintLayout.LayoutParams
            lp.setMargins(0, 0, 0, 0)
            mBinding.smartRefreshLayout.layoutParams = lp
        }

        ViewClickHelper.setClickListener({
            requireActivity().finish()
        }, mBinding.ivBack)

        mBinding.smartRefreshLayout.setOnRefreshListener {
            mKolPresenter.loadKolList(false, true)
        }

        // Created last in setup; showKolList calls hideEmptyNetwork on it, so a delivery before
        // initView would hit an uninitialized lateinit.
        mYogaLoadingView = KolLoadingView(mBinding.rootLayout)
    }

    override fun onFirstVisible() {
        super.onFirstVisible()
        trackPageView()

        mBubbleTranslationX = CommonUtil.dpToPx(context, 56f)
        // The bubble slides from a 56dp offset to 0 over 300 ms; the update listener maps offset
        // to alpha as 1 - offset/56dp*0.6, giving 0.4 when fully out and 1.0 when in place.
        mBubbleAnimator = ObjectAnimator.ofFloat(mBinding.bubbleFrame, "translationX", mBubbleTranslationX.toFloat(), 0f)
        mBubbleAnimator.duration = 300
        mBubbleAnimator.addUpdateListener {
            if (mBinding.bubbleFrame != null && it != null && it.animatedValue is Float) {
                mBinding.bubbleFrame.alpha = 1 - (it.animatedValue as Float) / mBubbleTranslationX * 0.6f
            }
        }
        mBubbleAnimator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {
            }

            // animateBubble ignores calls while the animator runs, so after each start or reverse
            // the state is checked again 100 ms later to catch scrolls that happened meanwhile.
            override fun onAnimationEnd(animation: Animator) {
                AndroidSchedulers.mainThread().scheduleDirect({
                    animateBubble()
                }, 100, TimeUnit.MILLISECONDS)
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationStart(animation: Animator) {
            }

        })

        // Placed after the animator is created because these listeners call animateBubble, which
        // uses mBubbleAnimator.
        setupScrollListener()
        mKolPresenter.loadKolList(true)
        mKolPresenter.loadKolList(false)
    }

    /**
     * -1 marks that no status has been sampled yet, so the first resume only records it.
     */
    private var lastPreferentialStatus = -1//上次的优惠状态

    override fun onResume() {
        super.onResume()
        if (!DailyAudioManager.getInstance().isStopped) {
            hideBubble()
        }
        // A missing duration record counts as status 2; on later resumes a change, for example 2
        // to 1, reloads the list once and stores the new value.
        val status = UserProperty.getPreferentialDuration("kol_duration")?.status
                ?: 2
        if (lastPreferentialStatus == -1) {
            lastPreferentialStatus = status
        } else {
            if (lastPreferentialStatus != status) {
                mKolPresenter.loadKolList(false, false)
                lastPreferentialStatus = status
            }
        }
    }

    private fun setupScrollListener() {
        //上次滚动的距离
        var mDistance = 0
        //阈值
        val threshold = dpToPx(154)

        // The fading title starts fully transparent and only becomes visible through the scroll
        // listener below.
        mBinding.viewTitle.alpha = 0f
        mBinding.recyclerView.addOnScrollListener(provideScrollListener())
        mBinding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (sourceId != 1) {
                    return
                }
                // mDistance sums every dy, so it tracks the total scroll offset; the ratio to the
                // 154dp threshold is clamped to 0..1, so 77dp of scroll gives about 0.5 alpha.
                mDistance += dy
                var alpha = CommonUtil.divideIntsToFloat(mDistance, threshold, 2)
                alpha = when {
                    alpha >= 1 -> {
                        1f
                    }
                    alpha <= 0 -> {
                        0f
                    }
                    else -> {
                        alpha
                    }
                }
                mBinding.viewTitle.alpha = alpha
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Every scroll state change, including drag start and settling to idle,
                // re-evaluates whether the bubble should slide in or out.
                animateBubble()
            }
        })
        val refreshStateListener = RefreshStateListener(mBinding.smartRefreshLayout)
        refreshStateListener.setOnStateChangedListener { _, _, newState ->
            animateBubble()
            if (sourceId != 1) {
                return@setOnStateChangedListener
            }
            mBinding.tvTitle.apply {
                when (newState) {
                    RefreshState.PullDownToRefresh, RefreshState.ReleaseToRefresh, RefreshState.Refreshing -> {
                        // The title is hidden during a pull only when the list is within 20px of
                        // the top, and it reappears once the refresh state returns to None.
                        if (mDistance < 20) {
                            this.visibility = View.GONE
                        }
                    }

                    RefreshState.None -> {
                        this.visibility = View.VISIBLE
                    }
                    else -> {
                    }
                }
            }
        }
        mBinding.smartRefreshLayout.setOnMultiPurposeListener(refreshStateListener)
    }

    private var mBubbleTranslationX = 0
    private lateinit var mBubbleAnimator: ObjectAnimator

    /**
     * The bubble stays out at the 56dp offset while the list is dragged or a header or footer is
     * active, and slides in to 0 once the list is idle. start and reverse fire only from the exact
     * end positions, so intermediate offsets wait for the end-listener recheck.
     */
    private fun animateBubble() {
        if (context == null || mBinding.smartRefreshLayout == null || mBinding.recyclerView == null || mBinding.bubbleFrame == null) {
            return
        }
        if (mBinding.bubbleFrame.visibility != View.VISIBLE) {
            return
        }

        // Calling start or reverse on a running animator would restart it mid-slide, so this check
        // also stops it from jumping.
        if (mBubbleAnimator.isRunning || mBubbleAnimator.isStarted) {
            return
        }
        if ((mBinding.recyclerView.scrollState == RecyclerView.SCROLL_STATE_IDLE && !mBinding.smartRefreshLayout.state.isHeader && !mBinding.smartRefreshLayout.state.isFooter) && mBinding.bubbleFrame.translationX == mBubbleTranslationX.toFloat()) {
            mBubbleAnimator.start()
        } else if ((mBinding.recyclerView.scrollState == RecyclerView.SCROLL_STATE_DRAGGING || mBinding.smartRefreshLayout.state.isHeader || mBinding.smartRefreshLayout.state.isFooter) && mBinding.bubbleFrame.translationX == 0f) {
            mBubbleAnimator.reverse()
        }
    }

    /**
     * Builds the adapter items from the entity, then updates the bottom button, decoration and
     * bubble; it can be called repeatedly for cache and network results.
     */
    override fun showKolList(kolListEntity: KolListEntity, fromCache: Boolean, reset: Boolean) {
        mYogaLoadingView.hideEmptyNetwork()
        this.listEntity = kolListEntity

        val list = ArrayList<KolListEntity.Module>()
        // Banners are wrapped in a synthetic first Module that carries only bannerList.
        if (kolListEntity.bannerList.isNotEmpty()) {
            val module = KolListEntity.Module()
            module.bannerList = kolListEntity.bannerList
            list.add(module)
        }

        kolListEntity.moduleList.forEach { module ->
            if (module.moduleType == 1) {
                hotRecommendIndex++
                module.moduleTypeHotRecommend = hotRecommendIndex + 100
            }
            module.categoryList.forEach { category ->
                // 处理“更多”索引逻辑
                if (module.moduleType == 1) {
                    // Each category of a moduleType 1 module gets an extra trailing detail whose
                    // imageUrl holds the "more" string as a marker; this changes the passed
                    // entity's own lists.
                    category.moduleDetailList.add(
                            KolListEntity.Module.Category.ModuleDetail(
                                    imageUrl = getString(R.string.more)
                            )
                    )
                }

                // Runs after the append, so the marker detail also receives the module title and
                // category name.
                category.moduleDetailList.forEach { moduleDetail ->
                    moduleDetail.moduleTitle = module.appTitle
                    moduleDetail.categoryName = category.categoryName
                }
            }
        }
        list.addAll(kolListEntity.moduleList)

        if (reset) {
            // On reset the attached child views are dropped before the new items are set.
            mBinding.recyclerView.removeAllViews()
        }
        mAdapter.setItems(list)

        AnalyticsUtil.trackDealDetailViewWithGroup("KOL_list", "361", "",
                "-1", "-1", kolListEntity.buttonInfo.reportUserType)
        mBinding.smartRefreshLayout.finishRefresh()


        if (kolListEntity.buttonInfo.imageUrl.isNotEmpty()) {

            // On layouts with the isSw600 flag the bottom button's aspect ratio is changed to
            // 768:71 through a cloned ConstraintSet.
            if (resources.getBoolean(R.bool.isSw600)) {
                val set = ConstraintSet()
                set.clone(mBinding.rootLayout)
                set.setDimensionRatio(mBinding.sdvBottomButton.id, "768:71")
                set.applyTo(mBinding.rootLayout)
            }
            mBinding.sdvBottomButton.visibility = View.VISIBLE
            FrescoImageLoader2.setImageUri(mBinding.sdvBottomButton, kolListEntity.buttonInfo.imageUrl)

            ViewClickHelper.setClickListener({
                //记录来源
                VipSourceUtil.getInstance().recordSource(30157, "")
                AnalyticsUtil.trackDealDetailClickWithPurchase("KOL_list", "361", 22,
                        "-1", "", -1,
                        "-1", "-1", 1,
                        UserProperty.getUserGroup().kolGroupId, kolListEntity.buttonInfo.reportUserType)
                YogaJumpBean.jump(context, kolListEntity.buttonInfo.link)
            }, mBinding.sdvBottomButton)
        } else {
            mBinding.sdvBottomButton.visibility = View.GONE
        }

        // The old decoration is removed first; otherwise each call would add another one and
        // offsets would stack.
        if (itemDecoration != null) {
            mBinding.recyclerView.removeItemDecoration(itemDecoration!!)
        }

        itemDecoration = object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                super.getItemOffsets(outRect, view, parent, state)
                val childPosition = parent.getChildAdapterPosition(view)
                val count = parent.adapter!!.itemCount

                // First item: 12dp on top for sourceId 0; otherwise 38dp when there is no banner,
                // or 0 when there is one; 28dp below. The last item gets 72dp+40dp below, and
                // every other item 28dp.
                if (childPosition == 0) {
                    if (sourceId == 0) {
                        outRect.top = dpToPx(12)
                    } else {
                        outRect.top = if (listEntity?.bannerList.isNullOrEmpty()) dpToPx(38) else 0
                    }
                    outRect.bottom = dpToPx(28)
                } else if (childPosition == count - 1) {
                    outRect.bottom = dpToPx(72) + dpToPx(40)
                } else {
                    outRect.bottom = dpToPx(28)
                }
            }
        }
        mBinding.recyclerView.addItemDecoration(itemDecoration!!)

        // Runs last so bindBubble sees the listEntity assigned above.
        bindBubble(fromCache)
    }

    /**
     * Hides the bubble while audio is playing (unless sourceId is 1), when its id is 0, or when it
     * was closed today. The close flag's key joins the prefix, today's value and bubbleId, so
     * closing bubble 7 hides only bubble 7 and only for that day.
     */
    fun bindBubble(fromCache: Boolean) {
        if (mBinding.bubbleFrame != null && mBinding.ivCloseBubble != null && context != null && listEntity != null) {
            val bubbleInfo = listEntity?.bubbleInfo
            if (bubbleInfo != null) {
                val isBubbleClose = PersistenceUtils.getBoolean2("kol_bubble_closed" + AppUtil.today() + bubbleInfo.bubbleId)
                if ((!DailyAudioManager.getInstance().isStopped && sourceId != 1) || isBubbleClose || bubbleInfo.bubbleId == 0) {
                    mBinding.bubbleFrame.visibility = View.GONE
                } else {
                    mBinding.bubbleFrame.visibility = View.VISIBLE
                    FrescoImageLoader2.setImageUri(mBinding.sdvBubble, bubbleInfo.imageUrl)
                    ViewClickHelper.setClickListener({
                        //记录来源
                        VipSourceUtil.getInstance().recordSourceId(30156, bubbleInfo.bubbleId)
                        AnalyticsUtil.trackAdClickWithGroup("361", 0, bubbleInfo.bubbleId.toString(),
                                0, "click_operation_recommend",
                                bubbleInfo.link.link_content, bubbleInfo.link.link_type, "",
                                "\u65b0\u540d\u5e08\u8bfe\u5802\u5217\u8868\u9875_\u53f3\u4fa7\u60ac\u6d6e\u5c0f\u6c14\u6ce1", "-1", "-1", 0)
                        YogaJumpBean.jump(context, bubbleInfo.link)
                    }, mBinding.bubbleFrame)

                    ViewClickHelper.setClickListener({
                        AnalyticsUtil.trackAdClickWithGroup("361", 0, bubbleInfo.bubbleId.toString(),
                                0, "close_operation_recommend",
                                bubbleInfo.link.link_content, bubbleInfo.link.link_type, "",
                                "\u65b0\u540d\u5e08\u8bfe\u5802\u5217\u8868\u9875_\u53f3\u4fa7\u60ac\u6d6e\u5c0f\u6c14\u6ce1", "-1", "-1", 0)
                        mBinding.bubbleFrame.visibility = View.GONE
                        PersistenceUtils.putBoolean("kol_bubble_closed" + AppUtil.today() + bubbleInfo.bubbleId, true)
                    }, mBinding.ivCloseBubble)
                    // The view event is sent only for results not marked as from the cache, so a
                    // cached render followed by a network render is counted once.
                    if (!fromCache) {
                        AnalyticsUtil.trackAdClickWithGroup("361", 0, bubbleInfo.bubbleId.toString(),
                                0, "view_operation_recommend",
                                bubbleInfo.link.link_content, bubbleInfo.link.link_type, "",
                                "\u65b0\u540d\u5e08\u8bfe\u5802\u5217\u8868\u9875_\u53f3\u4fa7\u60ac\u6d6e\u5c0f\u6c14\u6ce1", "-1", "-1", 0)
                    }
                }
            }
        }
    }

    private fun hideBubble() {
        if (mBinding.bubbleFrame != null) {
            mBinding.bubbleFrame.visibility = View.GONE
        }
    }

    private lateinit var mBinding: FragmentKolBinding

    /**
     * Becoming visible again can only hide the bubble; showing it again is left to bindBubble.
     */
    override fun onVisible() {
        super.onVisible()
        trackPageView()
        if (!DailyAudioManager.getInstance().isStopped) {
            hideBubble()
        }
    }

    private fun trackPageView() {
        if (sourceId == 0) {
            AnalyticsUtil.trackPageViewLegacy("5", getString(R.string.teaching_kol))
            //记录来源
            VipSourceUtil.getInstance().recordSource(30036, getString(R.string.teaching_kol))
        } else {
            VipSourceUtil.getInstance().recordSource(30061, "")
        }
    }

    /**
     * Overrides the login check so that a logged-in user triggers a loading state and a fresh list
     * load; it reports true in every case.
     */
    private inner class KolLoadingView(layout: ConstraintLayout) : LoadingHelper(layout, R.id.cl_main) {
        override fun isUserLoggedIn(): Boolean {
            val isUserLoggedIn = super.isUserLoggedIn()
            if (isUserLoggedIn) {
                mYogaLoadingView.showLoading()
                mKolPresenter.loadKolList(false)
            }
            return true
        }
    }

    companion object {
        private const val ARG_SOURCE_ID = "source_id"

        /**
         * 新建Fragment对象
         */
        @JvmStatic
        fun newInstance(sourceId: Int): KolFragment {
            // sourceId travels in the arguments bundle so it survives fragment re-creation;
            // readArguments reads it back.
            val fragment = KolFragment()
            val args = Bundle().apply {
                putInt(ARG_SOURCE_ID, sourceId)
            }
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Forwards the flag as the presenter's second argument, the same position the pull-to-refresh
     * listener fills with true.
     */
    fun refreshState(loadMore: Boolean) {
        mKolPresenter.loadKolList(false, loadMore)
    }

    private fun readArguments() {
        // Defaults to 0 when the argument is absent; the adapter receives the same value for its
        // banners.
        sourceId = requireArguments().getInt(ARG_SOURCE_ID, 0)
        mAdapter.setBannerSourceId(sourceId)
    }
}
