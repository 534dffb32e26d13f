/*
 * Bottom-sheet menu for a comment that shows a title and reply, report and cancel options.
 * newInstance stores the title in the arguments, onCreate reads it back, onCreateView inflates the
 * binding, and onActivityCreated fills in the title and wires the clicks. Every option dismisses
 * the sheet, and reply and report then post a fragment result to the parent fragment manager.
 * onStart makes the sheet wrap its content, open fully, and close itself once dragged nearly off
 * screen.
 */
package com.rendalor.cn.module.topic

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StyleRes
import com.rendalor.cn.R
import com.rendalor.cn.databinding.FragmentCommentOptionBinding
import com.rendalor.cn.widget.ViewClickHelper
import com.rendalor.h2.basic.BasicBottomSheetFragment
import com.rendalor.h2.components.analytics.PageviewAnalytics
import com.google.android.material.bottomsheet.BottomSheetBehavior

/**
 * 评论选项底部弹窗
 */
class CommentOptionFragment : BasicBottomSheetFragment() {

    /**
     * Assigned in onCreateView, so it must not be read before then.
     */
    private lateinit var binding: FragmentCommentOptionBinding
    private var title: String? = null

    companion object {
        @JvmStatic
        fun newInstance(title: String): CommentOptionFragment {
            return CommentOptionFragment().apply {
                arguments = Bundle().apply {
                    putString("ARGUMENT_TITLE", title)
                }
            }
        }

        /**
         * Cancel matches neither branch, so it only dismisses and posts no result.
         */
        private fun CommentOptionFragment.onOptionClicked(view: View) {
            dismissAllowingStateLoss()
            when (view.id) {
                // Reply posts the ..._RESET key and report posts the ..._UN_RESET key, each with
                // an empty bundle.
                R.id.tv_reply -> parentFragmentManager.setFragmentResult("RESULT_ADD_PLAN_TO_CALENDAR_RESET", Bundle())
                R.id.tv_report -> parentFragmentManager.setFragmentResult("RESULT_ADD_PLAN_TO_CALENDAR_UN_RESET", Bundle())
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.TransBottomSheetDialogStyle)
        isCancelable = true
        arguments?.run {
            title = getString("ARGUMENT_TITLE")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentCommentOptionBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Does nothing when the dialog or its window is null.
        setFragmentAnimation(R.style.BottomSheetDialogStyleAnimation)
        binding.tvComment.text = title
        val views = arrayOf(binding.tvReply, binding.tvReport, binding.tvCancel)
        ViewClickHelper.setClickListeners(ViewClickHelper.ClickConsumer<View> { onOptionClicked(it) }, *views)
    }

    override fun onFirstVisible() {
        trackPageView()
    }

    fun trackPageView() {
        PageviewAnalytics.create("393").track()
    }

    override fun onStart() {
        super.onStart()
        bottomSheetLayout?.apply {

            // The params are reassigned after the change so the sheet is laid out again at the
            // height of its options.
            val layoutParams = this.layoutParams
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            this.layoutParams = layoutParams

            bottomSheetBehavior?.apply {
                // Starts fully expanded rather than at peek height.
                state = BottomSheetBehavior.STATE_EXPANDED
                setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                    override fun onSlide(bottomSheet: View, slideOffset: Float) {
                        //设置bottomSheetDialog消失的效果
                        if (slideOffset <= -0.9f) {
                            // slideOffset falls from 0 toward -1 as the sheet is dragged below its
                            // collapsed position, so -0.9 means it is almost gone. The window
                            // animation is cleared first so the exit animation does not play after
                            // the drag.
                            this@CommentOptionFragment.setFragmentAnimation(0)
                            dismissAllowingStateLoss()
                        }
                    }

                    override fun onStateChanged(bottomSheet: View, newState: Int) {}
                })
            }
        }
    }

    /**
     * The style resource goes into the dialog window's attributes, and 0 means no animation.
     */
    private fun setFragmentAnimation(@StyleRes animationsRes: Int) {
        if (dialog == null) return
        val window = dialog!!.window ?: return
        window.attributes.windowAnimations = animationsRes
    }
}
