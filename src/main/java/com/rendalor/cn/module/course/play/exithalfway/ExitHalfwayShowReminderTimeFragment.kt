/*
 * Shows a non-cancelable bottom sheet telling the user the reminder time they chose, which is
 * passed in as a String argument. The time is formatted into a string resource and displayed in
 * the title. The confirm button dismisses the sheet and posts the same finish result key as
 * ExitHalfwayRecommendFragment, so one host listener can handle both. onStart keeps the sheet
 * expanded and not draggable.
 */
package com.rendalor.cn.module.course.play.exithalfway

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.rendalor.cn.R
import com.rendalor.cn.components.fresco.FrescoImageLoader2
import com.rendalor.cn.databinding.FragmentExitHalfwayShowReminderTimeBinding
import com.rendalor.cn.widget.ViewClickHelper
import com.rendalor.h2.basic.BasicBottomSheetFragment
import com.google.android.material.bottomsheet.BottomSheetBehavior
import java.util.Locale

class ExitHalfwayShowReminderTimeFragment : BasicBottomSheetFragment() {
    private lateinit var binding : FragmentExitHalfwayShowReminderTimeBinding

    companion object {
        @JvmStatic
        fun newInstance(reminderTime: String?): ExitHalfwayShowReminderTimeFragment {
            val fragment = ExitHalfwayShowReminderTimeFragment()
            val bundle = Bundle()
            // A null time is stored as is and later shown as an empty string.
            bundle.putString("REMINDER_TIME", reminderTime)
            fragment.arguments  =bundle
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.TransBottomSheetDialogStyle)
        // The confirm button is the only way to close, so the finish result is always posted on
        // exit.
        setCancelable(false)
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentExitHalfwayShowReminderTimeBinding.inflate(inflater, container, false)
       return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setWindowAnimations(R.style.BottomSheetDialogStyleAnimation)
        val reminderTime = arguments?.getString("REMINDER_TIME")?:""
        // The formatting uses Locale.CHINA, so any locale-sensitive parts of the resource's
        // pattern follow that locale and not the device's.
        binding.tvTitle.text = String.format(Locale.CHINA, getString(R.string.reminder_time),reminderTime)
        FrescoImageLoader2.setResImage(binding.sdvTopBg, R.drawable.bg_dialog_top_common)
        ViewClickHelper.setOnClickListener(::onCloseClicked,binding.tvConfirm)
    }

    /**
     * Unlike the recommend sheet, closing here sends no click analytics.
     */
    private fun onCloseClicked(view: View){
        dismissAllowingStateLoss()
        finishActivity()
    }

    private fun finishActivity(){
        // An empty Bundle is posted under the shared key, which tells the parent's listener to
        // finish its activity.
        parentFragmentManager.setFragmentResult("RESULT_FINISH_ACTIVITY", Bundle())
    }

    private fun setWindowAnimations(windowAnimations: Int) {
        // Does nothing when the dialog or its window is not yet available.
        val bottomSheetDialog = dialog ?: return
        val window = bottomSheetDialog.window ?: return
        val windowAttributes = window.attributes
        windowAttributes.windowAnimations = windowAnimations
    }

    override fun onStart() {
        super.onStart()
        val bottomSheetLayout = bottomSheetLayout ?: return
        val layoutParams = bottomSheetLayout.layoutParams
        // Setting the same params object again triggers a fresh layout pass.
        bottomSheetLayout.layoutParams = layoutParams
        val behavior = bottomSheetBehavior ?: return
        behavior.isDraggable = false
        // Forces the sheet open to full height, and with dragging off the user cannot collapse it.
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED)
    }
}
