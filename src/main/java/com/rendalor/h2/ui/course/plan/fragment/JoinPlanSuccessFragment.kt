/*
 * Shows a bottom sheet confirming that a plan was joined, offering close, later and
 * add-to-calendar buttons. The binding is inflated in onCreateView, and onActivityCreated then
 * sets the window animation and sends every button to one click handler. All clicks are tracked
 * under the same page id with a label naming the button, and each one dismisses the sheet. Only
 * add-to-calendar also posts a fragment result, which leaves the calendar work to whichever
 * listener is registered for that key on the parent fragment manager.
 */
package com.rendalor.h2.ui.course.plan.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.rendalor.cn.R
import com.rendalor.cn.databinding.FragmentJoinPlanSuccessBinding
import com.rendalor.cn.widget.ViewClickHelper
import com.rendalor.h2.basic.BasicBottomSheetFragment
import com.rendalor.h2.components.analytics.ClickAnalytics
import com.rendalor.h2.components.analytics.PageviewAnalytics
import com.google.android.material.bottomsheet.BottomSheetBehavior

class JoinPlanSuccessFragment : BasicBottomSheetFragment() {
    
    companion object {
        
        @JvmStatic
        fun newInstance() = JoinPlanSuccessFragment()
    }
    
    /**
     * Assigned in onCreateView; any access before that throws.
     */
    private lateinit var mBinding: FragmentJoinPlanSuccessBinding
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.TransBottomSheetDialogStyle)
        isCancelable = true
    }
    
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Not attached to the container here; the dialog places the returned root itself.
        mBinding = FragmentJoinPlanSuccessBinding.inflate(inflater, container, false)
        return mBinding.root
    }
    
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Uses the non-horizontal animation style, unlike the other sheets in this package.
        setWindowAnimation(R.style.BottomSheetDialogStyleAnimation)
        
        // Each listed view must have a matching id branch in handleClick, or its clicks are
        // ignored.
        ViewClickHelper.setClickListeners(
            { handleClick(it) },
            mBinding.ivClose,
            mBinding.tvLater,
            mBinding.tvAddToCalendar
        )
    }
    
    private fun handleClick(view: View) {
        when (view.id) {
            R.id.iv_close -> {
                ClickAnalytics.create("382", 513)
                        .setClickSourceUrl("关闭")
                        .track()
                // Dismissal is allowed after state saving, so a late click does not throw.
                dismissAllowingStateLoss()
            }
            R.id.tv_later -> {
                ClickAnalytics.create("382", 513)
                        .setClickSourceUrl("稍后再说")
                        .track()
                dismissAllowingStateLoss()
            }
            R.id.tv_add_to_calendar -> {
                ClickAnalytics.create("382", 513)
                        .setClickSourceUrl("添加至日历")
                        .track()
                dismissAllowingStateLoss()
                
                // 通知父Fragment处理添加日历操作
                parentFragmentManager.setFragmentResult("RESULT_ADD_TO_CALENDAR", Bundle())
            }
        }
    }
    
    override fun onFirstVisible() {
        onVisible()
    }
    
    override fun onVisible() {
        PageviewAnalytics.create("382")
                .track()
    }
    
    override fun onStart() {
        super.onStart()
        // Skips resizing when the base class has no sheet view, and skips the behavior setup when
        // it has no behavior.
        bottomSheetLayout ?: return
        bottomSheetLayout.layoutParams.run {
            height = ViewGroup.LayoutParams.WRAP_CONTENT
            // Assigning the params back makes the view pick up the wrap-content height.
            bottomSheetLayout.layoutParams = this
        }
        bottomSheetBehavior ?: return
        // Dragging is disabled and the sheet is forced fully open; back press can still cancel
        // because isCancelable is true.
        bottomSheetBehavior.isDraggable = false
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
    }
    
    private fun setWindowAnimation(windowAnimations: Int) {
        // Without a dialog there is no window to animate, so nothing is set.
        if (dialog == null) return
        dialog?.window?.run { attributes.windowAnimations = windowAnimations }
    }
}
