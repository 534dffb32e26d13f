/*
 * Runs a new-user onboarding screen where the user swipes or taps between a free and a VIP plan
 * card in a ViewPager, then confirms with one button. The free path asks a presenter to add the
 * free source to practice and shows a recommendation dialog. That dialog's fragment results drive
 * the next step: starting a session or plan player, picking a reminder time, or going home. The
 * VIP path either adds the VIP source right away or opens a purchase link, and a purchase-success
 * LiveData later completes it. `selectedOption` is the shared state between pager callbacks, card
 * clicks and the confirm button.
 */
package com.rendalor.h2.ui.sign.onboarding

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.rendalor.cn.R
import com.rendalor.cn.common.CommonRouter
import com.rendalor.cn.databinding.ActivityNewUserOnBoardingBinding
import com.rendalor.cn.databinding.ItemNewUserOnBoardingOptionFreeBinding
import com.rendalor.cn.databinding.ItemNewUserOnBoardingOptionVipBinding
import com.rendalor.cn.components.fresco.FrescoImageLoader
import com.rendalor.cn.components.yogahttp.YogaHttpConfig
import com.rendalor.cn.model.bean.NewUserOnBoardingBean
import com.rendalor.cn.model.bean.YogaJumpBean
import com.rendalor.cn.module.course.play.MeditationSessionPlayActivity
import com.rendalor.cn.module.course.play.SessionPlayActivity
import com.rendalor.cn.utils.CalendarHelper
import com.rendalor.cn.utils.CommonUtils
import com.rendalor.cn.widget.ClickBinder
import com.rendalor.h2.basic.BasicActivity
import com.rendalor.h2.components.analytics.AnalyticsEvent
import com.rendalor.h2.components.analytics.AnalyticsTracker
import com.rendalor.h2.components.toast.ToastHelper
import com.rendalor.h2.model.BottomTabConfig
import com.rendalor.h2.model.CoursePlayLevel
import com.rendalor.h2.model.Plan
import com.rendalor.h2.model.Session
import com.rendalor.h2.model.WechatDiversion
import com.rendalor.h2.permission.Permission
import com.rendalor.h2.permission.RxPermissions
import com.rendalor.h2.ui.FrameworkActivity
import com.rendalor.h2.ui.course.plan.PlanPresenter
import com.rendalor.h2.ui.course.plan.PlanView
import com.rendalor.h2.ui.course.session.SessionDetailPresenter
import com.rendalor.h2.ui.course.session.SessionView
import com.rendalor.h2.ui.pay.PaymentViewModel
import com.rendalor.h2.ui.pay.PaymentViewModelHolder
import com.rendalor.h2.ui.sign.PracticeLaterFragment
import com.rendalor.h2.ui.sign.onboarding.ab4.OnBoardingRecommendPresenter
import com.rendalor.h2.ui.sign.onboarding.ab4.OnBoardingRecommendSessionFragment
import com.rendalor.h2.ui.sign.onboarding.ab4.OnBoardingRecommendView
import com.rendalor.h2.ui.sign.onboarding.ab4.viewholder.FreeOptionBinder
import com.rendalor.h2.ui.sign.onboarding.ab4.viewholder.VipOptionBinder
import com.rendalor.h2.util.sensor.VipSourceUtil
import com.rendalor.kotlin.extensions.getDimenFloat
import com.rendalor.kotlin.extensions.px
import java.util.Locale
import kotlin.jvm.JvmStatic

/**
 * 新用户引导页
 */
class NewUserOnBoardingActivity :
    BasicActivity(), PlanView, SessionView, OnboardingView, OnBoardingRecommendView {

    companion object Launcher {
        private const val EXTRA_ON_BOARDING_BEAN = "ON_BOARDING_BEAN"

        /**
         * Packs the bean as a parcelable extra under the private key, so `onCreate` can read it
         * back with the same constant.
         */
        @JvmStatic
        fun createIntent(context: Context, bean: NewUserOnBoardingBean) =
            Intent(context, NewUserOnBoardingActivity::class.java).apply {
                putExtra(EXTRA_ON_BOARDING_BEAN, bean)
            }
    }

    /**
     * Assigned in `onCreate` before any other method touches views, so every later access assumes
     * inflation already happened.
     */
    private lateinit var mBinding: ActivityNewUserOnBoardingBinding

    /**
     * Falls back to a default-constructed bean when the intent has no extra, so the config fields
     * are read without null checks.
     */
    private lateinit var mOnBoardingBean: NewUserOnBoardingBean
    private lateinit var mOnBoardingPresenter: OnBoardingRecommendPresenter
    private lateinit var mPerfectTargetNewPresenter: OnboardingPresenter
    private lateinit var mSessionDetailPresenter: SessionDetailPresenter
    private lateinit var mPlanPresenter: PlanPresenter

    /**
     * Both binders are assigned inside `initView`; `updateOptionSelection` checks `isInitialized`
     * on them before use.
     */
    private lateinit var mOptionFreeViewHolder: FreeOptionBinder
    private lateinit var mOptionVipViewHolder: VipOptionBinder

    /**
     * Created lazily on the first free-path success and reused afterwards, so
     * `showRecommendSessions` does nothing until it exists.
     */
    private var recommendSessionFragment: OnBoardingRecommendSessionFragment? = null
    private var practiceLaterFragment: PracticeLaterFragment? = null

    /**
     * Set only by `onVipReady` after a purchase-success event; while false, confirming the VIP
     * card opens the purchase link instead of adding the source.
     */
    private var vipReady: Boolean = false
    private val paymentViewModel: PaymentViewModel = PaymentViewModelHolder.obtain()

    /**
     * -1 means nothing chosen yet, 0 is the free card and 1 is the VIP card, matching the pager
     * positions.
     */
    private var selectedOption: Int = -1

    /**
     * Presenters are created before `initView` because the click handlers installed there call
     * into them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = ActivityNewUserOnBoardingBinding.inflate(layoutInflater)
        setContentView(mBinding.root)
        mOnBoardingBean = intent.getParcelableExtra(
            EXTRA_ON_BOARDING_BEAN
        ) ?: NewUserOnBoardingBean()
        initPresenters()
        initView()
        registerFragmentResultListeners()
    }

    override fun onResume() {
        super.onResume()
        AnalyticsTracker.pageView("376").report()
    }

    /**
     * Builds the header, the target labels and the two-card pager, and wires the card borders and
     * confirm button into `onOptionClick`.
     */
    private fun initView() {
        if (TextUtils.isEmpty(mOnBoardingBean.headImage)) {
            FrescoImageLoader.loadResource(mBinding.sdvHeadImage, R.drawable.shape_default)
        } else {
            FrescoImageLoader.loadUrl(mBinding.sdvHeadImage, mOnBoardingBean.headImage)
        }
        if (TextUtils.isEmpty(mOnBoardingBean.freeConfigInfo.buttonImage)) {
            FrescoImageLoader.loadResource(mBinding.sdvFreeButton, R.drawable.shape_default)
        } else {
            FrescoImageLoader.loadUrl(mBinding.sdvFreeButton, mOnBoardingBean.freeConfigInfo.buttonImage)
        }
        if (TextUtils.isEmpty(mOnBoardingBean.vipConfigInfo.buttonImage)) {
            FrescoImageLoader.loadResource(mBinding.sdvVipButton, R.drawable.shape_default)
        } else {
            FrescoImageLoader.loadUrl(mBinding.sdvVipButton, mOnBoardingBean.vipConfigInfo.buttonImage)
        }
        // The same ratio serves as the fraction of pager width per page and as the height-to-width
        // ratio passed on as `pagerHeight`.
        var itemWidthScale = 0.7887f
        if (resources.getBoolean(R.bool.isSw600)) {
            itemWidthScale = 0.6738f
        }
        // Example: if 1.px is 3 pixels on a 1080-pixel screen, itemWidth = 1080 - 120 = 960 and
        // pagerHeight = 960 × 0.7887 ≈ 757.
        val itemWidth = CommonUtils.getScreenWidth(this) - 40.px.toFloat()
        val pagerHeight = itemWidth * itemWidthScale
        adjustPagerHeight(mOnBoardingBean, pagerHeight.toFloat())
        var spaceWidth = CommonUtils.getScreenWidth(this) -
                28.px.toFloat() -
                resources.getDimension(R.dimen.new_user_on_boarding_icon_target_padding_left) * 2
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.textSize = resources.getDimension(R.dimen.sp_10)
        // Labels are measured at the 10sp text size plus 12.px of padding and added while they
        // fit. With 900 of space and widths 300, 400 and 250, the first two are added and 200
        // remains. The third then breaks the loop, so later labels are dropped even if shorter.
        for (label: NewUserOnBoardingBean.TargetLabelListBean in mOnBoardingBean.targetLabelList) {
            val targetLabel = createTargetLabel(label.targetLabelName)
            val labelWidth = paint.measureText(label.targetLabelName) + 12.px
            if (labelWidth > spaceWidth) {
                break
            }
            mBinding.llTargetLabel.addView(targetLabel)
            spaceWidth -= labelWidth.toFloat()
        }

        // Both card views are inflated once and kept in this list; the adapter only attaches and
        // detaches them and never creates new ones.
        val optionViews = mutableListOf<View>()
        val optionView = layoutInflater.inflate(R.layout.item_new_user_on_boarding_option_free, null)
        val optionVipView = layoutInflater.inflate(R.layout.item_new_user_on_boarding_option_vip, null)
        optionViews.add(optionView)
        optionViews.add(optionVipView)

        val optionFreeBind = ItemNewUserOnBoardingOptionFreeBinding.bind(optionView)
        mOptionFreeViewHolder = FreeOptionBinder(this@NewUserOnBoardingActivity, optionFreeBind)
        val optionVipBind = ItemNewUserOnBoardingOptionVipBinding.bind(optionVipView)
        mOptionVipViewHolder = VipOptionBinder(this@NewUserOnBoardingActivity, optionVipBind)
        mOptionFreeViewHolder.bindOptions(mOnBoardingBean.freeConfigInfo)
        mOptionVipViewHolder.bindOptions(mOnBoardingBean.vipConfigInfo)

        mBinding.viewPager.adapter = object : PagerAdapter() {
            // Returning a fraction below 1 makes each card narrower than the pager, so part of the
            // neighbouring card shows.
            override fun getPageWidth(position: Int): Float {
                return itemWidthScale
            }

            // Adds the prebuilt view for the position; this works because `destroyItem` removed it
            // from the container first, leaving it without a parent.
            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                container.addView(optionViews[position])
                return optionViews[position]
            }

            override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
                container.removeView(obj as View)
            }

            override fun getCount(): Int {
                return optionViews.size
            }

            override fun isViewFromObject(view: View, obj: Any): Boolean {
                return view == obj
            }
        }
        // A limit equal to the page count keeps both cards attached, so `destroyItem` is not
        // reached during normal swiping.
        mBinding.viewPager.offscreenPageLimit = optionViews.size
        mBinding.viewPager.pageMargin = 12.px
        mBinding.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                // Cross-fades the two button images by scroll distance, using pagerHeight as the
                // full-fade distance. Example: pagerHeight 757 and offset 378 give free ≈ 0.50 and
                // VIP ≈ 0.50. Free is clamped at 0 and VIP at 1 once the offset passes
                // pagerHeight.
                mBinding.sdvFreeButton.alpha = if (pagerHeight - positionOffsetPixels < 0) {
                    0f
                } else {
                    (pagerHeight - positionOffsetPixels) / pagerHeight
                }
                mBinding.sdvVipButton.alpha = if (positionOffsetPixels / pagerHeight > 1) {
                    1f
                } else {
                    positionOffsetPixels / pagerHeight
                }
            }

            override fun onPageSelected(position: Int) {
                selectedOption = position
                updateOptionSelection(position == 0)
            }

            // When scrolling settles, the fractional alphas from `onPageScrolled` are snapped to
            // exactly 1 and 0 for the chosen card. This is skipped while nothing is selected yet.
            override fun onPageScrollStateChanged(state: Int) {
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    if (selectedOption != -1) {
                        mBinding.sdvFreeButton.alpha = if (selectedOption == 0) 1f else 0f
                        mBinding.sdvVipButton.alpha = if (selectedOption == 0) 0f else 1f
                    }
                }
            }
        })
        mBinding.viewPager.currentItem = 0
        val clickLisenter = ClickBinder.OnViewClickListener<View> {
            onOptionClick(it)
        }
        // The confirm background and the two card borders share one listener, and `onOptionClick`
        // tells them apart by view id.
        val clickViews = arrayOf<View>(
            mBinding.avButtonBg,
            optionView.findViewById(R.id.av_free_border),
            optionVipView.findViewById(R.id.av_vip_border)
        )
        ClickBinder.bind(clickLisenter, *clickViews)
    }

    /**
     * A border click moves the pager and applies the selection directly; the confirm button acts
     * on whatever `selectedOption` holds at that moment.
     */
    private fun onOptionClick(view: View) {
        when (view.id) {
            R.id.av_free_border -> {
                mBinding.viewPager.currentItem = 0
                updateOptionSelection(true)
            }
            R.id.av_vip_border -> {
                mBinding.viewPager.currentItem = 1
                updateOptionSelection(false)
            }
            R.id.av_button_bg -> {
                // The confirm button does nothing but show a toast until a page is selected or a
                // border is tapped.
                if (selectedOption == -1) {
                    ToastHelper.show(R.string.please_choose_option)
                    return
                }
                if (selectedOption == 0) {
                    AnalyticsEvent.click("376", 510).content("普通方案").report()
                    mOnBoardingPresenter.addSourceToPractice(mOnBoardingBean.freeConfigInfo.sourceType, mOnBoardingBean.freeConfigInfo.sourceId, false)
                } else {
                    VipSourceUtil.getInstance().setSource(30162, 0)
                    AnalyticsEvent.click("376", 510).content("精选方案").report()
                    // Without a prior purchase, the pay scene is set and the config link is
                    // opened; the purchase-success observer later calls `onVipReady` to finish the
                    // VIP path.
                    if (vipReady) {
                        mOnBoardingPresenter.addSourceToPractice(mOnBoardingBean.vipConfigInfo.sourceType, mOnBoardingBean.vipConfigInfo.sourceId, true)
                    } else {
                        paymentViewModel.setPayScene(1)
                        YogaJumpBean.jump(context, mOnBoardingBean.vipConfigInfo.link)
                    }
                }
            }
        }
    }
    /**
     * Resizes the confirm button (60.px for free, 96.px for VIP), stores the choice and sets
     * button alphas and card highlight states. Nothing changes until both binders are assigned in
     * `initView`.
     */
    private fun updateOptionSelection(selectedFree: Boolean) {
        if (!this::mOptionVipViewHolder.isInitialized ||
            !this::mOptionFreeViewHolder.isInitialized
        ) {
            return
        }
        mBinding.avButtonBg.layoutParams = mBinding.avButtonBg.layoutParams.apply {
            height = if (selectedFree) 60.px else 96.px
        }
        selectedOption =  if (selectedFree) 0 else 1
        mBinding.sdvFreeButton.alpha = if (selectedFree) 1f else 0f
        mBinding.sdvVipButton.alpha = if (selectedFree) 0f else 1f
        mOptionFreeViewHolder.setSelected(selectedFree)
        mOptionVipViewHolder.setSelected(!selectedFree)
    }

    /**
     * Sizes the pager to the taller of the free and VIP card contents. The second argument
     * receives `pagerHeight` from `initView`, and the plan, legal-image and width-based parts are
     * derived from it.
     */
    private fun adjustPagerHeight(onBoardingBean: NewUserOnBoardingBean, itemWidth: Float) {
        // Both cards start from 88.px; the free card adds 72.px at the end and the VIP card adds
        // 120.px.
        var bottomMin = 88.px.toFloat()
        // Plan and legal-image heights divide (width - 24.px) by aspect ratios from dimension
        // resources and add 12.px of spacing; each session row is 12.px plus a fixed cover height.
        val planHeight = (itemWidth - 24.px) / resources.getDimenFloat(R.dimen.new_user_on_boarding_plan_cover_radio) + 12.px
        val sessionHeight = 12.px + resources.getDimension(R.dimen.new_user_on_boarding_session_cover_height)
        val titleHeight: Int = 92.px
        val legalTitleHeight: Int = 44.px
        val legelImageHeight: Float = 12.px + (itemWidth - 24.px) / resources.getDimenFloat(R.dimen.new_user_on_boarding_can_enjoy_rights_image)
        // Source type 1 adds a 92.px title block. Type 2 adds one plan block plus one row per
        // session. Any other type adds nothing.
        val freeBottomHeight: Float = when (onBoardingBean.freeConfigInfo.sourceType) {
            1 -> {
                bottomMin + titleHeight
            }
            2 -> {
                bottomMin += planHeight
                if (onBoardingBean.freeConfigInfo.sessionList.size > 0) {
                    bottomMin += onBoardingBean.freeConfigInfo.sessionList.size * sessionHeight
                }
                bottomMin
            }
            else -> {
                bottomMin
            }
        }
        // Any legal images add a 44.px title plus one image height each. Example: free type 1 with
        // no images gives 88 + 92 + 72 = 252 units.
        bottomMin = if (onBoardingBean.freeConfigInfo.legalInfoImage.size > 0) {
            freeBottomHeight + legalTitleHeight + onBoardingBean.freeConfigInfo.legalInfoImage.size * legelImageHeight
        } else {
            freeBottomHeight
        }
        bottomMin += 72.px
        val freeContentHeight = bottomMin
        // Resets the accumulator so the VIP card is measured from the same 88.px base and not on
        // top of the free total.
        bottomMin = 88.px.toFloat()
        val vipBottomHeight: Float = when (onBoardingBean.vipConfigInfo.sourceType) {
            1 ->  {
                bottomMin += titleHeight
                bottomMin
            }
            2 ->  {
                bottomMin += planHeight
                if (onBoardingBean.vipConfigInfo.sessionList.size > 0) {
                    bottomMin += sessionHeight * onBoardingBean.vipConfigInfo.sessionList.size
                }
                bottomMin
            }
            else ->  {
                bottomMin
            }
        }
        bottomMin = if (onBoardingBean.vipConfigInfo.legalInfoImage.size > 0) {
            vipBottomHeight + legalTitleHeight + legelImageHeight * onBoardingBean.vipConfigInfo.legalInfoImage.size
        } else {
            vipBottomHeight
        }
        bottomMin += 120.px
        val vipContentHeight = bottomMin
        // Both totals are truncated to Int before the larger one is taken, so the pager is tall
        // enough for either card.
        mBinding.viewPager.layoutParams = mBinding.viewPager.layoutParams.apply {
            height = maxOf(freeContentHeight.toInt(), vipContentHeight.toInt())
        }
    }

    /**
     * Each listener is tied to this activity's lifecycle and reacts to a result key set by the
     * onboarding dialogs: start now, show the time picker, back, skip, notification-only time or
     * calendar time.
     */
    private fun registerFragmentResultListeners() {
        supportFragmentManager.setFragmentResultListener(
            "RESULT_START_NOW",
            this
        ) { _, _ ->
            startOnBoardingSession()
        }

        supportFragmentManager.setFragmentResultListener(
            "RESULT_SHOW_TIME_PICKER",
            this
        ) { _, _ ->
            showPracticeLater()
        }

        supportFragmentManager.setFragmentResultListener(
            "RESULT_BACK",
            this
        ) { _, _ ->
            showRecommendSessions()
        }

        supportFragmentManager.setFragmentResultListener(
            "RESULT_SKIP",
            this
        ) { _, _ ->
            goHome()
        }

        // A missing KEY_SELECT_TIME yields 0, which is still saved as a reminder time.
        supportFragmentManager.setFragmentResultListener(
            "RESULT_APP_NOTIFICATION_ONLY",
            this
        ) { _, bundle ->
            val selectedTime = bundle.getLong("KEY_SELECT_TIME", 0L)
            onTimeSelected(selectedTime)
        }

        supportFragmentManager.setFragmentResultListener(
            "RESULT_ADD_TO_SYSTEM_CALENDAR",
            this
        ) { _, bundle ->
            val selectedTime = bundle.getLong("KEY_SELECT_TIME", 0L)
            requestCalendarPermission(selectedTime)
        }

        // Each purchase-success emission marks VIP as ready and requests the VIP source be added
        // to practice.
        paymentViewModel.purchaseSuccess().observe(this, Observer {
            onVipReady()
        })
    }

    private fun onVipReady() {
        vipReady = true
        mOnBoardingPresenter.addSourceToPractice(mOnBoardingBean.vipConfigInfo.sourceType, mOnBoardingBean.vipConfigInfo.sourceId, true)
    }

    /**
     * Called back by the recommend presenter after `addSourceToPractice`. The VIP flag comes from
     * the call that started the request, so VIP successes open the VIP route and free ones show
     * the dialog.
     */
    override fun onPracticeAdded(vip: Boolean) {
        if (vip) {
            CommonRouter.openVip(context)
        } else {
            // 免费专属，展示推荐课程弹窗
            if (recommendSessionFragment == null) {
                recommendSessionFragment =
                    OnBoardingRecommendSessionFragment.newInstance(mOnBoardingBean.freeConfigInfo)
            }
            // `showNow` commits synchronously, so the dialog is attached before this callback
            // returns.
            recommendSessionFragment!!.showNow(supportFragmentManager, OnBoardingRecommendSessionFragment::class.java.name)
        }
    }
    /**
     * Shows loading and asks the matching presenter for details. Source type 1 loads a session,
     * and any other type loads a plan. The result returns through `onSessionDetail` or
     * `onPlanDetail`, which hide loading.
     */
    private fun startOnBoardingSession() {
        showLoading(true)
        if (mOnBoardingBean.freeConfigInfo.sourceType == 1) {
            mSessionDetailPresenter.getSessionDetail(
                mOnBoardingBean.freeConfigInfo.sourceId,
                false,
                null
            )
        } else {
            mPlanPresenter.getPlanDetail(
                mOnBoardingBean.freeConfigInfo.sourceId,
                false
            )
        }
    }

    override fun onSessionDetail(session: Session) {
        showLoading(false)
        if (session.isMeditation) {
            startMeditationPlay(session)
        } else {
            startSessionPlay(session)
        }
    }

    /**
     * 跳转瑜伽播放页
     */
    private fun startSessionPlay(session: Session) {
        // Starts the main framework activity before the player and then finishes this one.
        // Returning from the player lands on the framework screen. The first intensity entry is
        // used, so an empty intensity list throws here.
        startActivity(FrameworkActivity.createIntent(this))
        val coursePlay = CoursePlayLevel.sessionToCoursePlay(
            true,
            1,
            session.intensity[0].durationXml(),
            session
        )
        startActivity(
            SessionPlayActivity.createIntent(this,
                coursePlay)
        )
        finish()
    }

    private fun startMeditationPlay(session: Session) {
        startActivity(FrameworkActivity.createIntent(this))
        // The first media language entry is passed to the player, so the session must have at
        // least one.
        val coursePlay = CoursePlayLevel.sessionToCoursePlay(
            true,
            1,
            session.mediaLanguageArray[0],
            session
        )
        startActivity(
            MeditationSessionPlayActivity.createIntent(this,
                coursePlay)
        )
        finish()
    }

    /**
     * The plan's schedule decides between the meditation player and the yoga player, and both plan
     * paths pass 2 where the session paths pass 1.
     */
    override fun onPlanDetail(plan: Plan) {
        showLoading(false)
        val planSchedule = plan.planSchedule
        if (planSchedule.isMeditation) {
            startPlanMeditation(planSchedule, plan)
        } else {
            startPlanSession(planSchedule, plan)
        }
    }

    private fun startPlanSession(session: Session, plan: Plan) {
        startActivity(FrameworkActivity.createIntent(this))
        val coursePlay =
            CoursePlayLevel.planToCoursePlay(true, 2, session.playFile, plan, session)
        startActivity(
            SessionPlayActivity.createIntent(this,
                coursePlay)
        )
        finish()
    }

    private fun startPlanMeditation(session: Session, plan: Plan) {
        startActivity(FrameworkActivity.createIntent(this))
        // The meditation plan path passes a fixed localized string from resources in place of a
        // play file.
        val chinese = getString(R.string.cn_meditation_chinese_text)
        val coursePlay =
            CoursePlayLevel.planToCoursePlay(true, 2, chinese, plan, session)
        startActivity(
            MeditationSessionPlayActivity.createIntent(
                this,
                coursePlay
            )
        )
        finish()
    }

    override fun onWechatDiversion(diversion: WechatDiversion.Diversion) {
        // ignore
    }

    /**
     * Swaps the recommendation dialog for the time-picker dialog. The picker fragment is created
     * once and reused.
     */
    private fun showPracticeLater() {
        recommendSessionFragment?.dismissAllowingStateLoss()
        if (practiceLaterFragment == null) {
            practiceLaterFragment = PracticeLaterFragment.newInstance()
        }
        practiceLaterFragment!!.showNow(supportFragmentManager, PracticeLaterFragment::class.java.name)
    }

    /**
     * Returns from the time picker to the recommendation dialog, if one was created.
     */
    private fun showRecommendSessions() {
        practiceLaterFragment?.dismissAllowingStateLoss()
        recommendSessionFragment?.showNow(
            supportFragmentManager,
            OnBoardingRecommendSessionFragment::class.java.name
        )
    }

    /**
     * Opens the framework on its home_page tab; this screen stays in the back stack because it is
     * not finished here.
     */
    private fun goHome() {
        practiceLaterFragment?.dismissAllowingStateLoss()
        if (context != null) {
            startActivity(
                FrameworkActivity.createTabIntent(
                    context,
                    BottomTabConfig.create("home_page")
                )
            )
        }
    }

    /**
     * The notification-only path saves the time on the server without requesting any permission.
     */
    private fun onTimeSelected(selectedTime: Long) {
        saveReminderTime(selectedTime)
    }

    private fun requestCalendarPermission(selectedTime: Long) {
        requestPermissionsThen(selectedTime, arrayOf(Manifest.permission.WRITE_CALENDAR))
    }

    /**
     * Requests calendar access through RxPermissions. The callback receives the permissions to ask
     * and subscribes to one result per permission. Errors go to `ignoreError` and never reach
     * `onCalendarPermissionResult`.
     */
    @SuppressLint("CheckResult")
    private fun requestPermissionsThen(selectedTime: Long, permissions: Array<String>) {
        val rxPermission = RxPermissions(this)
        rxPermission.request(
            this,
            { permissions1 ->
                rxPermission.requestEach(*permissions1).subscribe({ permission ->
                    onCalendarPermissionResult(selectedTime, permission)
                }, {
                    ignoreError(it)
                }).isDisposed
            },
            *permissions
        )
    }

    /**
     * A denied calendar permission still saves the chosen time as an app reminder, so the user's
     * choice is kept either way.
     */
    private fun onCalendarPermissionResult(selectedTime: Long, permission: Permission) {
        if (!permission.granted) {
            // save time as app notification
            saveReminderTime(selectedTime)
        } else {
            // add calendar remind
            addCalendarEvent(selectedTime)
        }
    }

    /**
     * The selected time is in milliseconds and is sent as whole seconds, e.g. 90000 becomes "90".
     * The remaining call arguments come from the free config.
     */
    private fun saveReminderTime(selectedTime: Long) {
        mPerfectTargetNewPresenter.practiceLater(
            mOnBoardingBean.freeConfigInfo.sourceId,
            mOnBoardingBean.freeConfigInfo.sourceType,
            (selectedTime / 1000).toString()
        )
    }

    /**
     * Called after the presenter stores the reminder; it closes the picker and leaves onboarding.
     */
    override fun onPracticeLaterSaved() {
        practiceLaterFragment?.dismissAllowingStateLoss()
        finish()
    }

    /**
     * The success toast is shown and the server reminder is saved before the local calendar event
     * is built.
     */
    private fun addCalendarEvent(selectedTime: Long) {
        ToastHelper.show(R.string.remind_set_success)
        val item = mOnBoardingBean.freeConfigInfo
        saveReminderTime(selectedTime)
        val title = String.format(
            Locale.CHINA,
            getString(R.string.add_to_calendar_event_title),
            CommonUtils.formatTime(selectedTime / 1000),
            item.sourceTitle
        )
        // Source type 1 maps to link_type 2 and every other type maps to 3. Together with the
        // source id, this forms the event location URL on the configured host.
        val link_type = if (item.sourceType == 1) 2 else 3
        val location = String.format(
            Locale.CHINA,
            "${YogaHttpConfig.hostUrl()}?link_type=%d&link_content=%d", link_type, item.sourceId)

        CalendarHelper.instance().addEvent(
            this,
            selectedTime,
            300000L,
            title,
            location,
            true
        )
    }

    /**
     * Inflates one label with a fixed 16.px height, a 4.px left margin and a 16.px top margin;
     * these margins are not part of the width measured in `initView`.
     */
    private fun createTargetLabel(labelText: String): TextView {
        val targetLabel = layoutInflater.inflate(
            R.layout.item_new_user_on_boarding_target_label,
            null
        )
        (targetLabel as TextView).text = labelText
        val params = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        params.height = 16.px
        params.leftMargin = 4.px
        params.topMargin = 16.px
        targetLabel.setLayoutParams(params)
        return targetLabel
    }

    /**
     * Every presenter receives this activity as its view, which is how results come back through
     * the view-interface callbacks implemented here.
     */
    private fun initPresenters() {
        mOnBoardingPresenter = OnBoardingRecommendPresenter(this)
        mPerfectTargetNewPresenter = OnboardingPresenter(this)
        mSessionDetailPresenter = SessionDetailPresenter(this)
        mPlanPresenter = PlanPresenter(this)
    }

    /**
     * Swallows errors from the permission stream on purpose, so a failed request just leaves no
     * reminder action.
     */
    private fun ignoreError(e: Throwable) {
        // ignore
    }

}
