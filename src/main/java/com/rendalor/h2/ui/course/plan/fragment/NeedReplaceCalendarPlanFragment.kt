/*
 * Shows a bottom sheet telling the user that joining the plan means replacing the calendar plan,
 * with an extra button for buying membership. onActivityCreated sets the window animation, fits
 * the views to the current membership and wires close, membership and replace to one click
 * handler. Each click is tracked with a label for the button and whether the user is a member at
 * that moment. Replace dismisses the sheet and posts a fragment result to the parent. The
 * membership button opens the VIP center for a result, and onActivityResult posts another result
 * if the user is a member on return.
 */
package com.rendalor.h2.ui.course.plan.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.rendalor.cn.R
import com.rendalor.cn.databinding.FragmentNeedReplaceCalendarPlanBinding
import com.rendalor.cn.module.paysvip.VipCenterNewActivity
import com.rendalor.cn.widget.ViewClickHelper
import com.rendalor.h2.basic.BasicBottomSheetFragment
import com.rendalor.h2.components.analytics.ClickAnalytics
import com.rendalor.h2.components.analytics.PageviewAnalytics
import com.rendalor.h2.util.UserUtil
import com.rendalor.h2.util.sensor.VipSourceUtil
import com.google.android.material.bottomsheet.BottomSheetBehavior

/**
 * 加入计划，需要替换日历计划弹窗
 */
class NeedReplaceCalendarPlanFragment : BasicBottomSheetFragment() {
    
    companion object {
        
        @JvmStatic
        fun newInstance() = NeedReplaceCalendarPlanFragment()
    }
    
    /**
     * Created in onCreateView; updateVipViews and handleClick read it, so neither may run before
     * the view exists.
     */
    private lateinit var mBinding: FragmentNeedReplaceCalendarPlanBinding
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.TransBottomSheetDialogStyle)
        isCancelable = true
    }
    
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflated without attaching; the dialog adds the root to its own layout.
        mBinding = FragmentNeedReplaceCalendarPlanBinding.inflate(inflater, container, false)
        return mBinding.root
    }
    
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        
        setWindowAnimation(R.style.BottomSheetDialogStyleAnimation_Horizontal)
        
        // Runs once here, so the views match the membership state at creation time.
        updateVipViews()
        
        ViewClickHelper.setClickListeners(
            { handleClick(it) },
            mBinding.ivClose,
            mBinding.tvActiveVip,
            mBinding.tvReplace
        )
    }
    
    private fun handleClick(view: View) {
        // With no context, no branch runs, so a click while detached is neither tracked nor acted
        // on.
        context ?: return
        when (view.id) {
            R.id.iv_close -> {
                ClickAnalytics.create("384", 515)
                        .setClickSourceUrl("关闭")
                        .setPageInfo(if (UserUtil.isVip()) "会员" else "非会员")
                        .track()
                dismissAllowingStateLoss()
            }
            R.id.tv_active_vip -> {
                // The source is recorded before the VIP center opens.
                VipSourceUtil.getInstance().recordSource(30167, "")
                ClickAnalytics.create("384", 515)
                        .setClickSourceUrl("开通会员")
                        .setPageInfo(if (UserUtil.isVip()) "会员" else "非会员")
                        .track()
                // Request code 100 is the value onActivityResult checks. The sheet stays open
                // while the VIP center is shown.
                startActivityForResult(VipCenterNewActivity.createIntent(context), 100)
            }
            R.id.tv_replace -> {
                ClickAnalytics.create("384", 515)
                        .setClickSourceUrl("替换日历中的计划")
                        .setPageInfo(if (UserUtil.isVip()) "会员" else "非会员")
                        .track()
                dismissAllowingStateLoss()
                // 用户确认进入替换流程
                parentFragmentManager.setFragmentResult("RESULT_NEED_REPLACE_CALENDAR", Bundle())
            }
        }
    }
    
    /**
     * Members get an invisible subtitle, which still takes up its space, and a gone membership
     * button, which takes none. Non-members see both.
     */
    fun updateVipViews() {
        if (UserUtil.isVip()) {
            mBinding.tvSubtitle.visibility = View.INVISIBLE
            mBinding.tvActiveVip.visibility = View.GONE
        } else {
            mBinding.tvSubtitle.visibility = View.VISIBLE
            mBinding.tvActiveVip.visibility = View.VISIBLE
        }
    }
    
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The result code and intent are ignored; the signal depends only on whether the user is a
        // member once the VIP center returns, so a member coming back from any launch with code
        // 100 triggers it.
        if (requestCode == 100 && UserUtil.isVip()) {
            parentFragmentManager.setFragmentResult("RESULT_NEED_REPLACE_CALENDAR_PLAN_ACTIVE_VIP", Bundle())
        }
    }
    
    override fun onFirstVisible() {
        onVisible()
    }
    
    override fun onVisible() {
        // The member label is computed at each call, so it follows membership changes between
        // views.
        val isVip = if (UserUtil.isVip()) "会员" else "非会员"
        PageviewAnalytics.create("384")
                .setPageInfo(isVip)
                .track()
    }
    
    override fun onStart() {
        super.onStart()
        // Either step is skipped when the base class has no sheet view or behavior.
        bottomSheetLayout ?: return
        // Writing the params back is what makes the sheet apply the wrap-content height.
        bottomSheetLayout.layoutParams.run {
            height = ViewGroup.LayoutParams.WRAP_CONTENT
            bottomSheetLayout.layoutParams = this
        }
        bottomSheetBehavior ?: return
        // The sheet cannot be dragged and always opens fully expanded; back press still cancels
        // it.
        bottomSheetBehavior.isDraggable = false
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
    }
    
    private fun setWindowAnimation(windowAnimations: Int) {
        // Returns early when there is no dialog, since only the dialog's window carries the
        // animation.
        if (dialog == null) return
        dialog?.window?.run { attributes.windowAnimations = windowAnimations }
    }
    
}
