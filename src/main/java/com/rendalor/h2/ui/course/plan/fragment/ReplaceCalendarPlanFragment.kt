/*
 * Shows a bottom sheet that lists calendar plans so the user can pick one to replace the current
 * plan. The plans arrive as a parcelable list in the arguments and are read in onActivityCreated.
 * They are handed to ReplaceCalendarPlanAdapter, which reports taps back through onPositionClick
 * to update selectedProgramId. The confirm button sends that id to the parent fragment manager as
 * a fragment result. The VIP button opens the VIP center, and onActivityResult sends a second
 * result if the user is VIP on return.
 */
package com.rendalor.h2.ui.course.plan.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StyleRes
import androidx.recyclerview.widget.LinearLayoutManager
import com.rendalor.cn.R
import com.rendalor.cn.databinding.FragmentReplaceCalendarPlanBinding
import com.rendalor.cn.module.paysvip.VipCenterNewActivity
import com.rendalor.cn.utils.CommonUtil
import com.rendalor.cn.widget.ViewClickHelper
import com.rendalor.h2.basic.BasicBottomSheetFragment
import com.rendalor.h2.components.analytics.ClickAnalytics
import com.rendalor.h2.components.analytics.PageviewAnalytics
import com.rendalor.h2.model.UserCalendarPlanBean
import com.rendalor.h2.ui.course.plan.adapter.PositionListener
import com.rendalor.h2.ui.course.plan.adapter.ReplaceCalendarPlanAdapter
import com.rendalor.h2.util.UserUtil
import com.rendalor.h2.util.sensor.VipSourceUtil
import com.rendalor.kotlin.extensions.dp
import com.rendalor.kotlin.extensions.getFloatValue
import com.google.android.material.bottomsheet.BottomSheetBehavior

/**
 * Implements PositionListener so the adapter can report which plan was tapped.
 */
class ReplaceCalendarPlanFragment : BasicBottomSheetFragment(), PositionListener {
    private lateinit var mBinding: FragmentReplaceCalendarPlanBinding
    private var planList: ArrayList<UserCalendarPlanBean> = arrayListOf()
    /**
     * Stays -1 when the list is empty, so confirming then sends -1.
     */
    private var selectedProgramId: Int = -1

    companion object {
        private const val ARGUMENTS_USER_CALENDAR_PLAN = "ARGUMENTS_USER_CALENDAR_PLAN"

        @JvmStatic
        fun newInstance(planList: ArrayList<UserCalendarPlanBean>): ReplaceCalendarPlanFragment {
            val bundle = Bundle()
            bundle.putParcelableArrayList(ARGUMENTS_USER_CALENDAR_PLAN, planList)
            val replaceCalendarPlanFragment = ReplaceCalendarPlanFragment()
            replaceCalendarPlanFragment.arguments = bundle
            return replaceCalendarPlanFragment
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.TransBottomSheetDialogStyle)
        isCancelable = true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mBinding = FragmentReplaceCalendarPlanBinding.inflate(inflater, container, false)
        return mBinding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        applyWindowAnimation(R.style.BottomSheetDialogStyleAnimation_Horizontal)
        // Missing arguments give an empty list rather than null.
        planList = arguments?.getParcelableArrayList(ARGUMENTS_USER_CALENDAR_PLAN) ?: arrayListOf()
        // Returns before any view setup if the fragment has no context.
        val context = context ?: return
        val practicePlanAdapter = ReplaceCalendarPlanAdapter(this)
        mBinding.planList.layoutManager = LinearLayoutManager(context)
        mBinding.planList.adapter = practicePlanAdapter
        if (planList.size > 0) {
            // The first plan starts out selected, both in the adapter and in the id that confirm
            // will send.
            practicePlanAdapter.selectedPosition = planList[0].programId
            selectedProgramId = planList[0].programId
        }

        //设置列表高度
        val layoutParams = mBinding.planList.layoutParams
        // With more than two plans, the list is fixed at two items tall and scrolls; otherwise it
        // wraps its content. Example: at density 3 on a 1080px-wide window, the width minus 64dp
        // is 888px. With an aspect ratio of 1.5, each item is 592px plus 36px of spacing, giving 2
        // × 628 = 1256px.
        if (planList.size > 2) {
            val height = CommonUtil.getWindowWidth(context) - 64.dp
            layoutParams.height =
                (2 * (height / resources.getFloatValue(R.dimen.item_my_practice_plan_v9_cover_aspect)
                    + 12.dp)).toInt()
        } else {
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        }
        mBinding.planList.layoutParams = layoutParams
        practicePlanAdapter.setItems(planList)
        refreshVipBanner()
        val fragment = this
        // One listener serves the close, VIP and replace views, and it ignores clicks once the
        // fragment has no context.
        ViewClickHelper.setClickListener(ViewClickHelper.Action<View> { v ->
            if (fragment.context == null) {
                return@Action
            }
            when (v.id) {
                R.id.iv_close -> {
                    ClickAnalytics
                        .create("385", 516)
                        .setClickSourceUrl("关闭")
                        .setPageInfo(if (UserUtil.isVip()) "会员" else "非会员")
                        .track()
                    // dismissAllowingStateLoss avoids an exception if the state was already saved.
                    fragment.dismissAllowingStateLoss()
                }
                R.id.tv_replace -> {
                    ClickAnalytics
                        .create("385", 516)
                        .setClickSourceUrl("确认替换")
                        .setPageInfo(if (UserUtil.isVip()) "会员" else "非会员")
                        .track()

                    val startPracticeData = Bundle()
                    startPracticeData.putInt("KEY_REPLACE_PROGRAM_ID", fragment.selectedProgramId)
                    // The sheet does not dismiss itself after sending the result.
                    fragment.parentFragmentManager.setFragmentResult("RESULT_REPLACE_CALENDAR", startPracticeData)
                }
                R.id.tv_active_vip -> {
                    VipSourceUtil.getInstance().recordSource(30168, "")
                    ClickAnalytics
                        .create("385", 516)
                        .setClickSourceUrl("开通会员同时练")
                        .setPageInfo(if (UserUtil.isVip()) "会员" else "非会员")
                        .track()
                    // Request code 100 is the one that onActivityResult checks.
                    fragment.startActivityForResult(VipCenterNewActivity.createIntent(fragment.context), 100)
                }
            }
        }, mBinding.closeButton, mBinding.activeVipText, mBinding.replaceText)
    }

    fun refreshVipBanner() {
        // Called once during setup in this file; VIP users never see the prompt.
        mBinding.activeVipText.visibility = if (UserUtil.isVip()) View.GONE else View.VISIBLE
    }


    override fun onPositionClick(programId: Int) {
        selectedProgramId = programId
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The result code is not checked: any return from request 100 while the user is now VIP
        // sends the empty result.
        if (requestCode == 100 && UserUtil.isVip()) {
            parentFragmentManager.setFragmentResult("RESULT_REPLACE_CALENDAR_PLAN_ACTIVE_VIP", Bundle())
        }
    }

    override fun onFirstVisible() {
        onVisible()
    }

    override fun onVisible() {
        PageviewAnalytics.create("385")
            .setPageInfo(if (UserUtil.isVip()) "会员" else "非会员")
            .track()
    }

    override fun onStart() {
        super.onStart()
        // 设置高度为内容高度
        bottomSheetLayout?.let {
            val params = it.layoutParams
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT
            it.layoutParams = params
            // 防止拖拽关闭
            bottomSheetBehavior?.apply {
                // Disabling drag stops the user swiping the sheet away, and STATE_EXPANDED opens
                // it fully at once.
                isDraggable = false
                state = BottomSheetBehavior.STATE_EXPANDED
            }
        }
    }

    private fun applyWindowAnimation(@StyleRes resId: Int) {
        // Does nothing if the dialog or its window is null.
        dialog?.window?.attributes?.windowAnimations = resId
    }
}
