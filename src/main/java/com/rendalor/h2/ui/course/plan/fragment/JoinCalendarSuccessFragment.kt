/*
 * Shows a bottom sheet confirming that something was added to the calendar, with close, later and
 * practice buttons. The binding is inflated in onCreateView and used from onActivityCreated on,
 * where the window animation is set and all three buttons are wired to one handler. Every click is
 * tracked under the same page id, with a label naming the button. Close and later dismiss the
 * sheet, the practice button opens the practice tab, and onStart sizes the sheet to its content
 * and pins it open.
 */
package com.rendalor.h2.ui.course.plan.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.rendalor.cn.R
import com.rendalor.cn.common.ActivityRouter
import com.rendalor.cn.databinding.FragmentJoinCalendarSuccessBinding
import com.rendalor.cn.widget.ViewClickHelper
import com.rendalor.h2.basic.BasicBottomSheetFragment
import com.rendalor.h2.components.analytics.ClickAnalytics
import com.rendalor.h2.components.analytics.PageviewAnalytics
import com.google.android.material.bottomsheet.BottomSheetBehavior

/**
 * 添加到日历成功弹窗
 */
class JoinCalendarSuccessFragment : BasicBottomSheetFragment() {

    companion object {

        @JvmStatic
        fun newInstance() = JoinCalendarSuccessFragment()
    }

    /**
     * Set only in onCreateView, so reading it before the view is created throws.
     */
    private lateinit var mBinding: FragmentJoinCalendarSuccessBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.TransBottomSheetDialogStyle)
        // Keeps back press able to cancel the sheet even though dragging is turned off in onStart.
        isCancelable = true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated without attaching to the container; the dialog attaches the returned root
        // itself.
        mBinding = FragmentJoinCalendarSuccessBinding.inflate(inflater, container, false)
        return mBinding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setWindowAnimation(R.style.BottomSheetDialogStyleAnimation_Horizontal)

        // One handler serves all three views and branches on the view id, so a new button needs an
        // entry here and a branch in handleClick.
        ViewClickHelper.setClickListeners(
            { handleClick(it) },
            mBinding.ivClose,
            mBinding.tvLater,
            mBinding.tvGoToPractice
        )
    }

    private fun handleClick(view: View) {
        when (view.id) {
            R.id.iv_close -> {
                ClickAnalytics.create("383", 514)
                        .setClickSourceUrl("关闭")
                        .track()
                // Allowing state loss lets the dismissal go through even after the host has saved
                // its state.
                dismissAllowingStateLoss()
            }
            R.id.tv_later -> {
                ClickAnalytics.create("383", 514)
                        .setClickSourceUrl("稍后再说")
                        .track()
                dismissAllowingStateLoss()
            }
            R.id.tv_go_to_practice -> {
                // Runs only while the fragment has a context; otherwise neither the click is
                // tracked nor the tab opened.
                context?.run {
                    ClickAnalytics.create("383", 514)
                            .setClickSourceUrl("进入练习页")
                            .track()
                    ActivityRouter.openPracticeTab(this)
                }
            }
        }
    }

    override fun onFirstVisible() {
        onVisible()
    }

    override fun onVisible() {
        PageviewAnalytics.create("383")
                .track()
    }

    override fun onStart() {
        super.onStart()
        // Each half of onStart is skipped when the base class gives no sheet view or no behavior.
        bottomSheetLayout ?: return
        // The same params object is assigned back so the view applies the new wrap-content height.
        bottomSheetLayout.layoutParams.run {
            height = ViewGroup.LayoutParams.WRAP_CONTENT
            bottomSheetLayout.layoutParams = this
        }
        bottomSheetBehavior ?: return
        // With dragging off and the state expanded, the sheet opens at full height and cannot be
        // swiped down.
        bottomSheetBehavior.isDraggable = false
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
    }

    private fun setWindowAnimation(windowAnimations: Int) {
        // Without a dialog there is no window, so the style is not applied.
        if (dialog == null) return
        dialog?.window?.run { attributes.windowAnimations = windowAnimations }
    }
}
