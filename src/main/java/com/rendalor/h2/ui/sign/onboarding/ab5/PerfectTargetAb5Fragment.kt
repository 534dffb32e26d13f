/*
 * Runs a fourteen-question onboarding flow in a ViewPager and submits the answers. Every step
 * object receives the same PerfectTargetAb5LocalBean and this fragment, so the answers gather in
 * one instance while the steps call nextPage, previousPage or submit. On first visibility the
 * fragment creates the UserInfoPresenter, reads SHOW_JUMP and builds the pager. submit hands the
 * collected answers to that presenter, and onUserStateLoaded then opens the schedule-creation
 * activity with the same answers and finishes the current activity.
 */
package com.rendalor.h2.ui.sign.onboarding.ab5

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.rendalor.cn.databinding.FrPerfectTargetAb5Binding
import com.rendalor.cn.databinding.ViewPerfectTargetAb5Info10HeightBinding
import com.rendalor.cn.databinding.ViewPerfectTargetAb5Info11WeightCurrentBinding
import com.rendalor.cn.databinding.ViewPerfectTargetAb5Info12WeightTargetBinding
import com.rendalor.cn.databinding.ViewPerfectTargetAb5Info13PerfectBodyBinding
import com.rendalor.cn.databinding.ViewPerfectTargetAb5Info14PleasureRelaxBinding
import com.rendalor.cn.databinding.ViewPerfectTargetAb5Info1GenderBinding
import com.rendalor.cn.databinding.ViewPerfectTargetAb5Info2BodyTypeCurrentBinding
import com.rendalor.cn.databinding.ViewPerfectTargetAb5Info4PracticeSiteBinding
import com.rendalor.cn.databinding.ViewPerfectTargetAb5Info5LevelBinding
import com.rendalor.cn.databinding.ViewPerfectTargetAb5Info6PracticeTimeBinding
import com.rendalor.cn.databinding.ViewPerfectTargetAb5Info7PlankSupportBinding
import com.rendalor.cn.databinding.ViewPerfectTargetAb5Info8HitGoundWhenStandingBinding
import com.rendalor.cn.databinding.ViewPerfectTargetAb5Info9AgeBinding
import com.rendalor.cn.model.bean.PerfectTargetAb5LocalBean
import com.rendalor.cn.model.bean.User
import com.rendalor.h2.basic.BasicFragment
import com.rendalor.h2.ui.sign.onboarding.ab5.items.AgeStep
import com.rendalor.h2.ui.sign.onboarding.ab5.items.BodyTypeStep
import com.rendalor.h2.ui.sign.onboarding.ab5.items.GenderStep
import com.rendalor.h2.ui.sign.onboarding.ab5.items.HeightStep
import com.rendalor.h2.ui.sign.onboarding.ab5.items.HitGroundStep
import com.rendalor.h2.ui.sign.onboarding.ab5.items.PerfectBodyStep
import com.rendalor.h2.ui.sign.onboarding.ab5.items.PlankSupportStep
import com.rendalor.h2.ui.sign.onboarding.ab5.items.PleasureRelaxStep
import com.rendalor.h2.ui.sign.onboarding.ab5.items.PracticeSiteStep
import com.rendalor.h2.ui.sign.onboarding.ab5.items.PracticeTimeStep
import com.rendalor.h2.ui.sign.onboarding.ab5.items.QuestionStep
import com.rendalor.h2.ui.sign.onboarding.ab5.items.WeightCurrentStep
import com.rendalor.h2.ui.sign.onboarding.ab5.items.WeightTargetStep
import com.rendalor.h2.ui.sign.onboarding.ab5.items.YogaLevelStep
import com.rendalor.h2.ui.user.UserInfoPresenter
import com.rendalor.h2.ui.user.UserInfoView
import com.evvavo.http.scheduler.RxScheduler
import java.util.concurrent.TimeUnit

/**
 * @Description: Ab5 首次完善用户信息页面
 */
class PerfectTargetAb5Fragment : BasicFragment(), PerfectTargetNavigator, UserInfoView {

    /** 用户选完成答案实体类 */
    private val mInfo  by lazy { PerfectTargetAb5LocalBean() }

    private lateinit var mBinding: FrPerfectTargetAb5Binding
    /**
     * Time of the last accepted nextPage call, in milliseconds; the starting value of 0 lets the
     * first call through.
     */
    private var lastNextTime = 0L
    /**
     * Read from the SHOW_JUMP argument in onFirstVisible and passed to every step and to the next
     * activity.
     */
    private var showJump = false
    /**
     * Index this fragment treats as shown; in this code only nextPage and previousPage change it.
     */
    private var currentPosition = 0
    /**
     * Set in onFirstVisible, so a submit call before that point fails on an uninitialized lateinit
     * property.
     */
    private lateinit var mUserPresenter: UserInfoPresenter

    companion object {
        @JvmStatic
        fun create(showJump: Boolean) = PerfectTargetAb5Fragment().apply {
            arguments = Bundle().apply {
                putBoolean("SHOW_JUMP", showJump)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mBinding = FrPerfectTargetAb5Binding.inflate(inflater, container, false)
        return mBinding.root
    }

    override fun onFirstVisible() {
        super.onFirstVisible()
        // Created before the pager is built, so a step that calls submit finds mUserPresenter
        // already set.
        mUserPresenter = UserInfoPresenter(this)
        // A missing arguments bundle or a missing key yields false.
        showJump = arguments?.getBoolean("SHOW_JUMP", false)?:false
        initViewPager()
    }

    private fun initViewPager() {
        // Without an attached activity nothing is built and no adapter is set.
        val activity = activity?:return
        val perfectStepList = ArrayList<QuestionStep>()
        val genderStep = GenderStep(activity, ViewPerfectTargetAb5Info1GenderBinding.inflate(LayoutInflater.from(activity)), mInfo, this, showJump)
        // The current and target body-type steps share a step class and a binding type; only the
        // true/false argument differs between them.
        val currentBodyTypeStep = BodyTypeStep(activity, ViewPerfectTargetAb5Info2BodyTypeCurrentBinding.inflate(LayoutInflater.from(activity)), mInfo, this, true, showJump)
        val targetBodyTypeStep = BodyTypeStep(activity, ViewPerfectTargetAb5Info2BodyTypeCurrentBinding.inflate(LayoutInflater.from(activity)), mInfo, this, false, showJump)
        val practiceSiteStep = PracticeSiteStep(activity, ViewPerfectTargetAb5Info4PracticeSiteBinding.inflate(LayoutInflater.from(activity)), mInfo, this, showJump)
        val yogaLevelStep = YogaLevelStep(activity, ViewPerfectTargetAb5Info5LevelBinding.inflate(LayoutInflater.from(activity)), mInfo, this, showJump)
        val practiceTimeStep = PracticeTimeStep(activity, ViewPerfectTargetAb5Info6PracticeTimeBinding.inflate(LayoutInflater.from(activity)), mInfo, this, showJump)
        val plankSupportStep = PlankSupportStep(activity, ViewPerfectTargetAb5Info7PlankSupportBinding.inflate(LayoutInflater.from(activity)), mInfo, this, showJump)
        val hitGoundStep = HitGroundStep(activity, ViewPerfectTargetAb5Info8HitGoundWhenStandingBinding.inflate(LayoutInflater.from(activity)), mInfo, this, showJump)
        val ageStep = AgeStep(activity, ViewPerfectTargetAb5Info9AgeBinding.inflate(LayoutInflater.from(activity)), mInfo, this, showJump)
        val heightStep = HeightStep(activity, ViewPerfectTargetAb5Info10HeightBinding.inflate(LayoutInflater.from(activity)), mInfo, this, showJump)
        val weightCurrentStep = WeightCurrentStep(activity, ViewPerfectTargetAb5Info11WeightCurrentBinding.inflate(LayoutInflater.from(activity)), mInfo, this, showJump)
        val weightTargetStep = WeightTargetStep(activity, ViewPerfectTargetAb5Info12WeightTargetBinding.inflate(LayoutInflater.from(activity)), mInfo, this, showJump)
        val perfectBodyStep = PerfectBodyStep(activity, ViewPerfectTargetAb5Info13PerfectBodyBinding.inflate(LayoutInflater.from(activity)), mInfo, this, showJump)
        val pleasureRelaxStep = PleasureRelaxStep(activity, ViewPerfectTargetAb5Info14PleasureRelaxBinding.inflate(LayoutInflater.from(activity)), mInfo, this, showJump)
        // Insertion order is page order: a step's index in this list is the pager position that
        // the adapter and the listener use.
        perfectStepList.add(genderStep)
        perfectStepList.add(currentBodyTypeStep)
        perfectStepList.add(targetBodyTypeStep)
        perfectStepList.add(practiceSiteStep)
        perfectStepList.add(yogaLevelStep)
        perfectStepList.add(practiceTimeStep)
        perfectStepList.add(plankSupportStep)
        perfectStepList.add(hitGoundStep)
        perfectStepList.add(ageStep)
        perfectStepList.add(heightStep)
        perfectStepList.add(weightCurrentStep)
        perfectStepList.add(weightTargetStep)
        perfectStepList.add(perfectBodyStep)
        perfectStepList.add(pleasureRelaxStep)

        mBinding.viewPager.adapter = object : PagerAdapter() {
            // The step's root view is both added to the container and returned as the page key,
            // which isViewFromObject matches by equality and destroyItem casts back to View.
            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                container.addView(perfectStepList[position].getRoot())
                return perfectStepList[position].getRoot()
            }

            override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
                container.removeView(obj as View)
            }

            override fun getCount() = perfectStepList.size

            override fun isViewFromObject(view: View, obj: Any) = (view == obj)
        }
        mBinding.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener{
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            // Refreshes the image and calls trackBack for the newly shown step, whether the page
            // was reached by a swipe or by setting currentItem.
            override fun onPageSelected(position: Int) {
                perfectStepList[position].updateImage()
                perfectStepList[position].trackBack()

            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
        //预加载全部页面
        mBinding.viewPager.offscreenPageLimit = perfectStepList.size
        // onPageSelected is not called for the initial page 0, so the first step's trackBack is
        // called here directly.
        genderStep.trackBack()
    }

    /**
     * Accepts a call only if more than 500 ms have passed since the last accepted one, then moves
     * forward one page another 500 ms later on the main scheduler. Example: calls at 1000 and 1300
     * ms give a single move at about 1500 ms, and a call at 1600 ms is accepted again. The bound
     * check runs when the delayed task executes, against the pager's child view count.
     */
    override fun nextPage() {
        if(System.currentTimeMillis()-lastNextTime>500){
            lastNextTime = System.currentTimeMillis()
            RxScheduler.main().scheduleDirect({
                if (currentPosition < mBinding.viewPager.childCount - 1){
                    // Pre-increment keeps currentPosition and the pager's current item equal after
                    // the move.
                    mBinding.viewPager.currentItem = ++currentPosition
                }
            }, 500, TimeUnit.MILLISECONDS)
        }
    }

    /**
     * Goes back one page at once, with no debounce or delay; at position 0 it does nothing.
     */
    override fun previousPage() {
        if (currentPosition > 0){
            mBinding.viewPager.currentItem = --currentPosition
        }
    }

    /**
     * Relies on mUserPresenter from onFirstVisible; the next screen opens only from
     * onUserStateLoaded.
     */
    override fun submit() {
        // 在此处直接提交修改用户信息接口
        // 修改用户数据返回后开始生成日程
        mUserPresenter.modifyUserInfoByTarget(mInfo)
    }

    /**
     * Ignores newUser and isBind. Without an activity the call is dropped; otherwise the
     * creating-schedule activity receives mInfo and showJump, and the current activity is
     * finished.
     */
    override fun onUserStateLoaded(newUser: User?, isBind: Boolean) {
        // 跳转到生成日程界面
        val activity = activity ?: return
        activity.startActivity(PerfectTargetAb5CreatingScheduleActivity.createIntent(activity, mInfo, showJump))
        activity.finish()

    }


}
