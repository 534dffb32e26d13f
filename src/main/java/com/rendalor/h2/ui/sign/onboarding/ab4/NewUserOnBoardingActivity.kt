/*
 * Runs the new-user onboarding screen. It shows a free card and a VIP card in a ViewPager, each
 * with its own bottom button image. The next button acts on selectedOption, which the pager
 * listener, the card taps and setFreeOptionState all write. Choosing free adds the source through
 * OnBoardingRecommendPresenter, whose onPracticeAdded callback opens
 * OnBoardingRecommendSessionFragment; that fragment and PracticeLaterFragment report back through
 * the fragment result keys registered in registerResultListeners. "Start now" loads a session or
 * plan and opens a player, while "later" saves a reminder time, optionally adding a calendar event
 * first. Choosing VIP adds the source directly if already purchased, otherwise it opens a purchase
 * flow whose OK result (request code 100) adds it.
 */
package com.rendalor.h2.ui.sign.onboarding.ab4

import android.Manifest
import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.rendalor.cn.R
import com.rendalor.cn.common.ActivityRouter
import com.rendalor.cn.components.fresco.FrescoImageLoader2
import com.rendalor.cn.components.yogahttp.ApiUrls
import com.rendalor.cn.databinding.ActivityNewUserOnBoardingBinding
import com.rendalor.cn.databinding.ItemNewUserOnBoardingOptionFreeBinding
import com.rendalor.cn.databinding.ItemNewUserOnBoardingOptionVipBinding
import com.rendalor.cn.model.bean.NewUserOnBoardingBean
import com.rendalor.cn.model.bean.YogaJumpBean
import com.rendalor.cn.module.course.play.MeditationSessionPlayActivity
import com.rendalor.cn.utils.CalendarHelper
import com.rendalor.cn.utils.CommonUtil
import com.rendalor.cn.widget.ViewClickHelper
import com.rendalor.h2.basic.BasicActivity
import com.rendalor.h2.components.analytics.ClickAnalytics
import com.rendalor.h2.components.analytics.PageviewAnalytics
import com.rendalor.h2.components.analytics.PurchaseModuleAnalytics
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
import com.rendalor.h2.ui.sign.onboarding.OnboardingView
import com.rendalor.h2.ui.sign.onboarding.OnboardingPresenter
import com.rendalor.h2.ui.sign.onboarding.ab2and3.PracticeLaterFragment
import com.rendalor.h2.ui.sign.onboarding.ab4.viewholder.FreeOptionBinder
import com.rendalor.h2.ui.sign.onboarding.ab4.viewholder.VipOptionBinder
import com.rendalor.h2.util.sensor.VipSourceUtil
import com.rendalor.h2.components.toast.ToastUtil
import com.rendalor.kotlin.extensions.dimenToFloat
import com.rendalor.kotlin.extensions.dpToPx
import java.util.Locale
import kotlin.jvm.JvmStatic

/**
 * 新用户引导页
 */
class NewUserOnBoardingActivity : BasicActivity(), PlanDetailView, SessionView, OnboardingView,
    OnBoardingRecommendView {

    /**
     * Inflated in onCreate before any other method touches views.
     */
    private lateinit var binding: ActivityNewUserOnBoardingBinding

    /**
     * Never null after onCreate, because a missing intent extra falls back to a freshly built
     * NewUserOnBoardingBean.
     */
    private lateinit var onBoardingBean: NewUserOnBoardingBean

    /**
     * All four presenters are built in initPresenters with this activity as their view, and
     * onCreate runs that before initView so click handlers never reach an uninitialised lateinit.
     */
    private lateinit var onBoardingPresenter: OnBoardingRecommendPresenter
    private lateinit var perfectTargetPresenter: OnboardingPresenter
    private lateinit var sessionDetailPresenter: SessionPresenter
    private lateinit var planPresenter: PlanPresenter

    /**
     * Binders for the two pager cards, created in initView; setFreeOptionState returns early while
     * either is still null.
     */
    private var optionFreeViewHolder: FreeOptionBinder? = null
    private var optionVipViewHolder: VipOptionBinder? = null
    /**
     * Cached so repeated shows reuse one instance; onPreDownloadFinish can only re-show the
     * recommend fragment if onPracticeAdded created it earlier.
     */
    private var recommendSessionFragment: OnBoardingRecommendSessionFragment? = null
    private var practiceLaterFragment: PracticeLaterFragment? = null

    /**
     * Set true only by onActivityResult after a successful purchase; it decides whether the VIP
     * next button adds the source or opens the purchase flow.
     */
    private var vipPurchased = false// 当前用户是否已经购买了vip
    /**
     * Stays -1 until a card is chosen; while -1 the next button only shows a toast and the
     * idle-scroll reset is skipped.
     */
    private var selectedOption = -1// 选中的方案 0:普通普通方案 1:vip 精选方案

    companion object {
        @JvmStatic
        fun createIntent(context: Context, bean: NewUserOnBoardingBean?): Intent {
            val intent = Intent(context, NewUserOnBoardingActivity::class.java)
            intent.putExtra("ON_BOARDING_BEAN", bean)
            return intent
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityNewUserOnBoardingBinding.inflate(layoutInflater)
        setContentView(binding.root)
        onBoardingBean = intent.getParcelableExtra("ON_BOARDING_BEAN") ?: NewUserOnBoardingBean()

        // Presenters first, then views that call into them, then result listeners for fragments
        // shown later.
        initPresenters()
        initView()
        registerResultListeners()
    }

    override fun onResume() {
        super.onResume()
        // Tracked on every resume, so returning from another screen counts as a new page view.
        PageviewAnalytics.create("376").track()
    }

    private fun initView() {
        // Each image slot falls back to the same default shape when its URL is empty.
        if (TextUtils.isEmpty(onBoardingBean.headImage)) {
            FrescoImageLoader2.setResImage(binding.topImage, R.drawable.shape_default)
        } else {
            FrescoImageLoader2.setImageUri(binding.topImage, onBoardingBean.headImage)
        }

        if (TextUtils.isEmpty(onBoardingBean.freeConfigInfo.buttonImage)) {
            FrescoImageLoader2.setResImage(
                binding.bottomButtonFree,
                R.drawable.shape_default
            )
        } else {
            FrescoImageLoader2.setImageUri(
                binding.bottomButtonFree,
                onBoardingBean.freeConfigInfo.buttonImage
            )
        }

        if (TextUtils.isEmpty(onBoardingBean.vipConfigInfo.buttonImage)) {
            FrescoImageLoader2.setResImage(
                binding.bottomButtonVip,
                R.drawable.shape_default
            )
        } else {
            FrescoImageLoader2.setImageUri(
                binding.bottomButtonVip,
                onBoardingBean.vipConfigInfo.buttonImage
            )
        }

        // Fraction of the pager width one page takes, so the next card peeks in. For example, with
        // a 1080 px window and dpToPx(40) giving 120 px, freeCardWidth = (1080 − 120) × 0.7887 ≈
        // 757 px.
        val pagerWidthPercentage = if (resources.getBoolean(R.bool.isSw600)) 0.6738f else 0.7887f
        val freeCardWidth =
            (CommonUtil.getWindowWidth(this) - dpToPx(40)) * pagerWidthPercentage
        setPagerHeightPlaceholder(
            onBoardingBean,
            freeCardWidth
        )

        // Width left for target labels: the window minus 28dp and the icon padding on both sides.
        var remainingWidth = CommonUtil.getWindowWidth(this) - dpToPx(28) -
                resources.getDimension(R.dimen.new_user_on_boarding_icon_target_padding_left) * 2

        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.textSize = resources.getDimension(R.dimen.sp_10)
        // Labels are added in list order until one does not fit, and the loop stops there. With
        // 300 px free and widths 120, 200, 20, only the first is added: 200 > 180 breaks the loop,
        // so the 20 px label is dropped even though it would fit.
        for (bean in onBoardingBean.targetLabelList) {
            val view = createTargetLabel(bean.targetLabelName)
            // Text measured at the sp_10 size plus 12dp; the label's 4dp left margin is not part
            // of this sum.
            val labelWidth = paint.measureText(bean.targetLabelName) + dpToPx(12)
            if (labelWidth > remainingWidth) {
                // 剩余宽度不够，丢弃
                break
            } else {
                // 添加并更新剩余宽度
                binding.targetLayout.addView(view)
                remainingWidth -= labelWidth
            }
        }

        // Both pages are inflated once and kept in this list; the adapter attaches and detaches
        // these same view instances instead of creating new ones.
        val mViewList = arrayListOf<View>()
        val viewFree =
            layoutInflater.inflate(R.layout.item_new_user_on_boarding_option_free, null)
        val viewVip = layoutInflater.inflate(R.layout.item_new_user_on_boarding_option_vip, null)
        mViewList.add(viewFree)
        mViewList.add(viewVip)

        optionFreeViewHolder = FreeOptionBinder(
            this,
            ItemNewUserOnBoardingOptionFreeBinding.bind(viewFree)
        )
        optionVipViewHolder = VipOptionBinder(
            this,
            ItemNewUserOnBoardingOptionVipBinding.bind(viewVip)
        )
        // Fills each card from its config before the pager first lays them out.
        optionFreeViewHolder?.bindOptions(onBoardingBean.freeConfigInfo)
        optionVipViewHolder?.bindOptions(onBoardingBean.vipConfigInfo)

        binding.viewPager.adapter = object : PagerAdapter() {
            override fun isViewFromObject(view: View, any: Any): Boolean {
                // Each page view is its own key object, matching what instantiateItem returns.
                return view == any
            }

            override fun getCount(): Int {
                return mViewList.size
            }

            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                container.addView(mViewList[position])
                return mViewList[position]
            }

            override fun destroyItem(container: ViewGroup, position: Int, any: Any) {
                container.removeView(any as View?)
            }

            // Every page reports the same fraction, so both cards share one width, and the scroll
            // math below uses that width as freeCardWidth.
            override fun getPageWidth(position: Int): Float {
                return pagerWidthPercentage
            }
        }
        // A limit equal to the page count keeps both pages attached, so neither is destroyed and
        // re-added while swiping.
        binding.viewPager.offscreenPageLimit = mViewList.size
        binding.viewPager.pageMargin = dpToPx(12)
        binding.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            // Cross-fades the bottom buttons by the scroll offset, clamped to 0..1. With
            // freeCardWidth 757 and pixels 300, free alpha = (757 − 300) / 757 ≈ 0.60 and VIP
            // alpha = 300 / 757 ≈ 0.40. The page index i is ignored, so the idle handler below
            // restores the final values.
            override fun onPageScrolled(i: Int, v: Float, pixels: Int) {
                val freeRemaining = freeCardWidth - pixels
                val vipAlpha = pixels / freeCardWidth
                binding.bottomButtonFree.alpha = if (freeRemaining < 0) 0f else freeRemaining / freeCardWidth
                binding.bottomButtonVip.alpha = if (vipAlpha > 1) 1f else vipAlpha
            }

            override fun onPageSelected(i: Int) {
                // setFreeOptionState writes the same value again; this assignment keeps it right
                // even if a binder is still null.
                selectedOption = i
                if (i == 0) {
                    setFreeOptionState(true)
                } else {
                    setFreeOptionState(false)
                }
            }

            override fun onPageScrollStateChanged(i: Int) {
                // When scrolling settles, snaps each button to fully shown or hidden according to
                // the selected page.
                if (i == ViewPager.SCROLL_STATE_IDLE && selectedOption != -1) {
                    binding.bottomButtonFree.alpha = if (selectedOption == 0) {
                        1.0f
                    } else {
                        0.0f
                    }
                    binding.bottomButtonVip.alpha = if (selectedOption == 0) {
                        0.0f
                    } else {
                        1.0f
                    }
                }
            }

        })
        binding.viewPager.currentItem = 0

        // One handler serves the next button and both card borders; the views are passed in the
        // trailing vararg list.
        ViewClickHelper.bindClick({ view: View? ->
            when (view?.id) {
                R.id.av_button_bg -> {
                    // 拦截无选中时的下一步按钮逻辑
                    if (selectedOption == -1) {
                        ToastUtil.show(R.string.please_choose_option)
                        return@bindClick
                    }
                    // The free path passes isVip = false, so onPracticeAdded opens the
                    // recommendation fragment instead of the practice tab.
                    if (selectedOption == 0) {
                        ClickAnalytics.create("376", 510)
                            .setClickSourceUrl("普通方案")
                            .track()
                        onBoardingPresenter.addSourceToPractice(
                            onBoardingBean.freeConfigInfo.sourceType,
                            onBoardingBean.freeConfigInfo.sourceId,
                            false
                        )
                    } else {
                        // The VIP source is recorded before either branch, so it is also set when
                        // the user goes on to purchase.
                        VipSourceUtil.getInstance().recordSourceId(30162, 0)
                        ClickAnalytics.create("376", 510)
                            .setClickSourceUrl("精选方案")
                            .track()
                        if (vipPurchased) {
                            // 已购买付费，添加请求
                            onBoardingPresenter.addSourceToPractice(
                                onBoardingBean.vipConfigInfo.sourceType,
                                onBoardingBean.vipConfigInfo.sourceId,
                                true
                            )
                        } else {
                            // The purchase jump below uses request code 100, which
                            // onActivityResult matches to finish the VIP path.
                            PurchaseModuleAnalytics
                                .withSkuCount(1)
                            // 购买付费
                            YogaJumpBean.jump(
                                context,
                                onBoardingBean.vipConfigInfo.link,
                                100
                            )
                        }
                    }
                }

                R.id.av_free_border -> {
                    // A card tap moves the pager and applies the selection at once, without
                    // waiting for onPageSelected.
                    binding.viewPager.currentItem = 0
                    setFreeOptionState(true)
                }

                R.id.av_vip_border -> {
                    binding.viewPager.currentItem = 1
                    setFreeOptionState(false)
                }
            }
        }, binding.buttonBackground, viewFree.findViewById<View>(R.id.av_free_border), viewVip.findViewById<View>(R.id.av_vip_border))
    }

    /**
     * 按两个方案卡片的内容估算 ViewPager 高度，取较高者
     */
    private fun setPagerHeightPlaceholder(
        bean: NewUserOnBoardingBean,
        freeCardWidth: Float
    ) {
        // Every height is in px; the pager gets the taller of the two card estimates, so neither
        // card is clipped.
        val baseHeight = dpToPx(88).toFloat()
        // Cover height from the content width (card width minus 24dp) divided by the ratio dimen,
        // plus a 12dp gap. With a 757 px card, 72 px padding and a ratio of 1.5, this gives (757 −
        // 72) / 1.5 + 12dp ≈ 457 px + 12dp.
        val planHeight = (freeCardWidth - dpToPx(24)) /
                resources.dimenToFloat(R.dimen.new_user_on_boarding_plan_cover_radio) + dpToPx(12)
        val sessionItemHeight =
            resources.getDimension(R.dimen.new_user_on_boarding_session_cover_height) + dpToPx(12)
        val sessionHeight = dpToPx(92)
        val legalTitleHeight = dpToPx(44)
        val legalItemHeight = (freeCardWidth - dpToPx(24)) /
                resources.dimenToFloat(R.dimen.new_user_on_boarding_can_enjoy_rights_image) + dpToPx(12)

        // sourceType 1 adds one session block, 2 adds a plan cover plus one row per listed
        // session, and any other type leaves only the base height.
        var freeHeight: Float
        if (bean.freeConfigInfo.sourceType == 1) {
            freeHeight = sessionHeight + baseHeight
        } else if (bean.freeConfigInfo.sourceType == 2) {
            freeHeight = baseHeight + planHeight
            if (bean.freeConfigInfo.sessionList.size > 0) {
                freeHeight += bean.freeConfigInfo.sessionList.size * sessionItemHeight
            }
        } else {
            freeHeight = baseHeight
        }
        // The legal section adds a title plus one image row per entry, and only when the list is
        // non-empty.
        if (bean.freeConfigInfo.legalInfoImage.size > 0) {
            freeHeight = freeHeight + legalTitleHeight + bean.freeConfigInfo.legalInfoImage.size * legalItemHeight
        }
        // The free card gets 72dp of extra bottom space and the VIP card 120dp.
        freeHeight += dpToPx(72)

        var vipHeight = baseHeight
        if (bean.vipConfigInfo.sourceType == 1) {
            vipHeight += sessionHeight
        } else if (bean.vipConfigInfo.sourceType == 2) {
            vipHeight += planHeight
            if (bean.vipConfigInfo.sessionList.size > 0) {
                vipHeight += sessionItemHeight * bean.vipConfigInfo.sessionList.size
            }
        }
        if (bean.vipConfigInfo.legalInfoImage.size > 0) {
            vipHeight = vipHeight + legalTitleHeight + legalItemHeight * bean.vipConfigInfo.legalInfoImage.size
        }
        vipHeight += dpToPx(120)

        val lp = binding.viewPager.layoutParams
        // Each estimate is truncated to Int before comparing; for example, free 900.8 and VIP
        // 1000.2 give a height of 1000.
        lp.height = Math.max(freeHeight.toInt(), vipHeight.toInt())
        binding.viewPager.layoutParams = lp
    }

    /**
     * Listeners are tied to this activity's lifecycle; each key must match the one the onboarding
     * fragments use when setting a result.
     */
    private fun registerResultListeners() {
        supportFragmentManager.setFragmentResultListener(
            "RESULT_START_NOW",
            this
        ) { _: String, _: Bundle -> fetchFreeContent() }
        supportFragmentManager.setFragmentResultListener(
            "RESULT_SHOW_TIME_PICKER",
            this
        ) { _: String, _: Bundle -> showPracticeLater() }
        supportFragmentManager.setFragmentResultListener(
            "RESULT_BACK",
            this
        ) { _: String, _: Bundle -> onPreDownloadFinish() }
        supportFragmentManager.setFragmentResultListener(
            "RESULT_SKIP",
            this
        ) { _: String, _: Bundle -> goHome() }
        // A result without KEY_SELECT_TIME passes 0 as the time.
        supportFragmentManager.setFragmentResultListener(
            "RESULT_APP_NOTIFICATION_ONLY",
            this
        ) { _: String, result: Bundle ->
            saveNotifyTime(
                result.getLong(
                    "KEY_SELECT_TIME",
                    0
                )
            )
        }

        supportFragmentManager.setFragmentResultListener(
            "RESULT_ADD_TO_SYSTEM_CALENDAR",
            this
        ) { _: String, result: Bundle ->
            requestCalendarPermission(
                result.getLong(
                    "KEY_SELECT_TIME", 0
                )
            )
        }
    }

    /**
     * Called by OnBoardingRecommendPresenter once the source is added. VIP goes straight to the
     * practice tab, while free shows the cached or newly built recommendation fragment.
     */
    override fun onPracticeAdded(isVip: Boolean) {
        if (isVip) {
            ActivityRouter.openPracticeTab(context)
        } else {
            recommendSessionFragment =
                recommendSessionFragment ?: OnBoardingRecommendSessionFragment.newInstance(
                    onBoardingBean.freeConfigInfo
                )
            // showNow commits at once, and the class name is used as the tag.
            recommendSessionFragment!!.showNow(
                supportFragmentManager,
                OnBoardingRecommendSessionFragment::class.java.name
            )
        }
    }

    /**
     * 普通方案点击立即锻炼->拉取内容接口->播放
     */
    private fun fetchFreeContent() {
        // Loading is cleared in setSession or onPlanLoaded.
        setLoading(true)
        // Only sourceType 1 is loaded as a session; every other type is treated as a plan id.
        if (onBoardingBean.freeConfigInfo.sourceType == 1) {
            sessionDetailPresenter.loadSession(
                onBoardingBean.freeConfigInfo.sourceId,
                false,
                null
            )
        } else {
            planPresenter.loadPlanDetail(onBoardingBean.freeConfigInfo.sourceId, false)
        }
    }

    /**
     * Presenter callback for the free session; it clears the loading state set in
     * fetchFreeContent.
     */
    override fun setSession(session: Session) {
        setLoading(false)
        if (session.isMeditation) {
            startMeditationPlay(session)
        } else {
            startSessionPlay(session)
        }
    }

    private fun startSessionPlay(session: Session) {
        // The main frame is started first so it sits under the player, and finish removes
        // onboarding, so leaving the player lands on the main frame.
        startActivity(FrameworkActivity.createIntent(context))
        val play =
            sessionToCoursePlay(true, 1, session.intensity[0].durationXml(), session)
        startActivity(
            SessionPlayActivity.newIntent(
                context,
                play
            )
        )
        finish()
    }

    private fun startMeditationPlay(session: Session) {
        startActivity(FrameworkActivity.createIntent(context))
        // Meditation plays the first media language entry, so that array must not be empty.
        val play = sessionToCoursePlay(
            true,
            1,
            session.mediaLanguageArray[0],
            session
        )
        startActivity(MeditationSessionPlayActivity.createIntent(context, play))

        finish()
    }

    override fun onPlanLoaded(plan: Plan) {
        setLoading(false)
        // The session to play is whatever getPlanSchedule returns for this plan.
        val session = plan.getPlanSchedule()
        if (session.isMeditation) {
            startPlanMeditationPlay(session, plan)
        } else {
            startPlanSessionPlay(session, plan)
        }
    }

    private fun startPlanSessionPlay(session: Session, plan: Plan) {
        startActivity(FrameworkActivity.createIntent(context))
        startActivity(
            SessionPlayActivity.newIntent(
                context,
                planToCoursePlay(true, 2, session.playFile, plan, session)
            )
        )
        finish()
    }

    /**
     * Same back-stack order as the session paths: main frame, then the player, then finish.
     */
    private fun startPlanMeditationPlay(session: Session, plan: Plan) {
        startActivity(FrameworkActivity.createIntent(context))
        startActivity(
            MeditationSessionPlayActivity.createIntent(
                context,
                planToCoursePlay(
                    true,
                    2,
                    getString(R.string.cn_meditation_chinese_text),
                    plan,
                    session
                )
            )
        )

        finish()
    }

    private fun showPracticeLater() {
        // Dismisses the recommend fragment but keeps its reference, so onPreDownloadFinish can
        // show it again.
        recommendSessionFragment?.dismissAllowingStateLoss()
        practiceLaterFragment = practiceLaterFragment ?: PracticeLaterFragment.newInstance()
        practiceLaterFragment!!.showNow(
            supportFragmentManager,
            PracticeLaterFragment::class.java.name
        )
    }

    /**
     * Reverse of showPracticeLater: hides the time picker and brings back the recommendation
     * fragment if one exists.
     */
    private fun onPreDownloadFinish() {
        practiceLaterFragment?.dismissAllowingStateLoss()
        recommendSessionFragment?.showNow(
            supportFragmentManager,
            OnBoardingRecommendSessionFragment::class.java.name
        )
    }

    /**
     * Starts the home tab without calling finish, so this activity stays in the back stack.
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
     * 保存通知提醒时间
     *
     * @param time 毫秒时间戳
     */
    private fun saveNotifyTime(time: Long) {
        // The notification-only choice saves the time without touching the calendar.
        saveTargetTime(time)
    }

    /**
     * The calendar choice asks for write permission first; requestPermissions then picks between
     * saving only and adding an event.
     */
    private fun requestCalendarPermission(time: Long) {
        requestPermissions(time, Manifest.permission.WRITE_CALENDAR)
    }


    /**
     * 保存稍后练习时间
     */
    private fun saveTargetTime(time: Long) {
        // Converts milliseconds to whole seconds as a string; for example, 90,500 ms is sent as
        // "90".
        perfectTargetPresenter.practiceLater(
            onBoardingBean.freeConfigInfo.sourceId,
            onBoardingBean.freeConfigInfo.sourceType,
            (time / 1000).toString()
        )
    }

    /**
     * Both reminder paths end here after the save succeeds, closing the onboarding screen.
     */
    override fun onPracticeLaterSaved() {
        practiceLaterFragment?.dismissAllowingStateLoss()
        finish()
    }

    /**
     * 添加系统日历事件
     */
    private fun addCalendarEvent(time: Long) {
        // The success toast is shown before the event is inserted.
        ToastUtil.show(R.string.remind_set_success)
        val freeConfigInfo = onBoardingBean.freeConfigInfo
        saveTargetTime(time)

        val title = String.format(
            Locale.CHINA,
            getString(R.string.add_to_calendar_event_title),
            CommonUtil.formatHourMinute(time / 1000),
            freeConfigInfo.sourceTitle
        )
        // The description is the app jump URL with link_type 2 for a session source, otherwise 3,
        // followed by the source id.
        val desc = String.format(
            Locale.CHINA,
            ApiUrls.getJumpAppUrl() + "?link_type=%d&link_content=%d",
            if (freeConfigInfo.sourceType == 1) 2 else 3,
            freeConfigInfo.sourceId
        )
        // The event starts at the chosen time and lasts 5 × 60 × 1000 = 300,000 ms, which is five
        // minutes.
        CalendarHelper.getInstance().insertEvent(this, time, 5 * 60 * 1000L, title, desc, true)
    }

    /**
     * 请求权限
     */
    private fun requestPermissions(time: Long, vararg permissions: String) {
        // For each permission, a denied result only saves the time, while a granted result saves
        // it and also inserts the calendar event; stream errors go to ignoreError.
        val rxPermissions = PermissionRequester(this as FragmentActivity)
        rxPermissions.request(
            this,
            { perms: Array<String> ->
                rxPermissions.requestEach(*perms).subscribe(
                    { permission: PermissionResult ->
                        if (!permission.granted) {
                            saveTargetTime(time)
                        } else {
                            addCalendarEvent(time)
                        }
                    },
                    { throwable: Throwable -> ignoreError(throwable) })
                    .isDisposed
            },
            *permissions
        )
    }

    private fun ignoreError(throwable: Throwable) {}

    /**
     * The layout root must be a TextView for the cast to succeed. Each label gets a fixed 16dp
     * height, a 4dp left margin and a 16dp top margin.
     */
    private fun createTargetLabel(targetLabel: String): TextView {
        val view = layoutInflater.inflate(R.layout.item_new_user_on_boarding_target_label, null)
        val textView = view as TextView
        textView.text = targetLabel
        val layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        layoutParams.height = dpToPx(16)
        layoutParams.leftMargin = dpToPx(4)
        layoutParams.topMargin = dpToPx(16)
        textView.layoutParams = layoutParams
        return textView
    }

    private fun initPresenters() {
        onBoardingPresenter = OnBoardingRecommendPresenter(this)
        perfectTargetPresenter = OnboardingPresenter(this)
        sessionDetailPresenter = SessionPresenter(this)
        planPresenter = PlanPresenter(this)
    }

    /**
     * Only request code 100 with RESULT_OK counts as a purchase; a cancel leaves vipPurchased
     * false, so the next tap opens the purchase flow again.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            100 -> {
                if (resultCode == RESULT_OK) {
                    vipPurchased = true
                    onBoardingPresenter.addSourceToPractice(
                        onBoardingBean.vipConfigInfo.sourceType,
                        onBoardingBean.vipConfigInfo.sourceId,
                        true
                    )
                }
            }
        }
    }

    /**
     * These view callbacks are required by the implemented interfaces but take no action here.
     */
    override fun onDiversionLoaded(wechatDiversion: WechatDiversion.Diversion) {
    }

    override fun setDiversion(diversion: WechatDiversion.Diversion) {
    }

    override fun onJoinChanged(session: Session) {
    }

    /**
     * Updates everything tied to the selection at once: the button background height (60dp for
     * free, 96dp for VIP), selectedOption, both button alphas and the selected state of each card.
     */
    private fun setFreeOptionState(isSelected: Boolean) {
        if (optionVipViewHolder == null || optionFreeViewHolder == null) return
        val lp = binding.buttonBackground.layoutParams
        lp.height = dpToPx(if (isSelected) 60 else 96)
        binding.buttonBackground.layoutParams = lp
        selectedOption = if (isSelected) 0 else 1
        binding.bottomButtonFree.alpha = if (isSelected) 1f else 0f
        binding.bottomButtonVip.alpha = if (isSelected) 0f else 1f
        optionFreeViewHolder!!.setSelected(isSelected)
        optionVipViewHolder!!.setSelected(!isSelected)
    }
}
