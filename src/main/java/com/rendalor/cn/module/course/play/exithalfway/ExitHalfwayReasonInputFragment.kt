/*
 * Collects a free-text exit reason in a non-cancelable bottom sheet. onActivityCreated reads the
 * jump bean and tag name that newInstance stored, wires the close icon and submit button to one
 * click handler, and toggles the submit button as the text changes. Both buttons hide the
 * keyboard, record the tag name through the jump bean, dismiss the sheet and post
 * RESULT_FINISH_ACTIVITY to the parent fragment manager. Only submit with non-empty text also
 * hands the text to the feedback presenter.
 */
package com.rendalor.cn.module.course.play.exithalfway

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.rendalor.cn.R
import com.rendalor.cn.databinding.FragmentExitHalfwayReasonInputBinding
import com.rendalor.cn.widget.ViewClickHelper
import com.rendalor.h2.basic.BasicBottomSheetFragment
import com.rendalor.h2.model.ExitHalfwayJumpBean
import com.google.android.material.bottomsheet.BottomSheetBehavior

/**
 * 退出问题——输入底部sheet
 */
class ExitHalfwayReasonInputFragment : BasicBottomSheetFragment() {
    private lateinit var binding: FragmentExitHalfwayReasonInputBinding
    /**
     * Created on first use, which happens only in the submit branch, with this fragment as its
     * argument.
     */
    private val presenter: ExitHalfwayFeedbackPresenter by lazy {
        ExitHalfwayFeedbackPresenter(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(
            BasicBottomSheetFragment.STYLE_NORMAL,
            R.style.TransBottomSheetEditDialogStyle
        )
        // Back presses and outside taps are ignored; only the close icon or submit ends the sheet.
        isCancelable = false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentExitHalfwayReasonInputBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        applyWindowAnimations(R.style.BottomSheetDialogStyleAnimation)
        val jumpBean = arguments?.getParcelable<ExitHalfwayJumpBean>("EXIT_HALFWAY_JUMP_BEAN")
        // orEmpty turns a missing tag name into an empty string, so feedbackAnalytic always gets a
        // non-null value.
        val tagName = arguments?.getString("TAG_NAME").orEmpty()
        ViewClickHelper.bind({
            when (it.id) {
                R.id.iv_close -> {
                    hideSoftInput(binding.etReason)
                    jumpBean?.feedbackAnalytic(tagName)
                    dismissAllowingStateLoss()
                    notifyFinishActivity()
                }
                R.id.tv_submit -> {
                    hideSoftInput(binding.etReason)
                    // Feedback is sent only when the field has text, but analytics, dismissal and
                    // the finish result follow either way. The sheet does not wait for the
                    // submission to complete.
                    if (!TextUtils.isEmpty(binding.etReason.text.toString())) {
                        presenter.submitFeedback(binding.etReason.text.toString(), jumpBean)
                    }
                    jumpBean?.feedbackAnalytic(tagName)
                    dismissAllowingStateLoss()
                    notifyFinishActivity()
                }
                else -> {}
            }
        }, binding.ivClose, binding.tvSubmit)

        binding.etReason.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // Runs after each edit. Any text, even a single space, enables and selects the submit
            // button, and clearing the field disables it again.
            override fun afterTextChanged(s: Editable?) {
                binding.tvSubmit.isEnabled = !TextUtils.isEmpty(binding.etReason.text.toString())
                binding.tvSubmit.isSelected = !TextUtils.isEmpty(binding.etReason.text.toString())
            }
        })
    }

    private fun notifyFinishActivity() {
        parentFragmentManager.setFragmentResult("RESULT_FINISH_ACTIVITY", Bundle())
    }

    override fun onStart() {
        super.onStart()
        if (bottomSheetLayout == null) {
            return
        }
        val layoutParams = bottomSheetLayout.layoutParams
        bottomSheetLayout.layoutParams = layoutParams
        if (bottomSheetBehavior == null) {
            return
        }
        // Expanded so the sheet opens at full height rather than a peek height.
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
    }


    private fun applyWindowAnimations(windowAnimations: Int) {
        if (dialog == null) {
            return
        }
        // The window animation is set only when both the dialog and its window exist.
        val window = dialog!!.window ?: return
        window.attributes.windowAnimations = windowAnimations
    }

    companion object {
        @JvmStatic
        fun newInstance(
            jumpBean: ExitHalfwayJumpBean, tagName: String?
        ): ExitHalfwayReasonInputFragment {
            val fragment = ExitHalfwayReasonInputFragment()
            val bundle = Bundle()
            bundle.putParcelable("EXIT_HALFWAY_JUMP_BEAN", jumpBean)
            // A null tagName is stored as-is and read back as an empty string in
            // onActivityCreated.
            bundle.putString("TAG_NAME", tagName)
            fragment.arguments = bundle
            return fragment
        }

    }
}
