/*
 * Shows a bottom sheet of recommended plans, sessions and equipment, built from a
 * GetFeedbackRecommendListBean passed in through the arguments Bundle. The list is assembled in
 * onActivityCreated and handed to ExitHalfwayRecommendAdapter. The close button is the only way
 * out because the dialog is not cancelable. Closing logs a click whose label depends on whether
 * onInteraction was called, then posts a fragment result asking the host to finish. onStart pins
 * the sheet fully expanded and blocks dragging.
 */
package com.rendalor.cn.module.course.play.exithalfway

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.rendalor.cn.R
import com.rendalor.cn.databinding.FragmentExitHalfwayRecommendBinding
import com.rendalor.cn.model.bean.EquipmentListTitleBean
import com.rendalor.cn.model.bean.GetFeedbackRecommendListBean
import com.rendalor.cn.widget.ViewClickHelper
import com.rendalor.h2.basic.BasicBottomSheetFragment
import com.rendalor.h2.components.analytics.ClickAnalytics
import com.rendalor.h2.components.analytics.PageviewAnalytics
import com.google.android.material.bottomsheet.BottomSheetBehavior

class ExitHalfwayRecommendFragment : BasicBottomSheetFragment() {
    private lateinit var binding : FragmentExitHalfwayRecommendBinding
    /**
     * Stays empty when no bean was passed, so the analytics calls then send an empty page info.
     */
    private var title: String = ""
    /**
     * Starts true and only onInteraction ever clears it.
     */
    private var directClose = true

    companion object {
        @JvmStatic
        fun newInstance(getFeedbackRecommendListBean: GetFeedbackRecommendListBean?): ExitHalfwayRecommendFragment {
            val fragment = ExitHalfwayRecommendFragment()
            val bundle = Bundle()
            // A null bean is stored as is; onActivityCreated then skips building the list
            // entirely.
            bundle.putParcelable("GET_FEEDBACK_RECOMMEND_LIST_BEAN", getFeedbackRecommendListBean)
            fragment.arguments  =bundle
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.TransBottomSheetEditDialogStyle)
        // Back presses and taps outside will not dismiss the sheet, which leaves onCloseClicked as
        // the only path that posts the finish result.
        setCancelable(false)
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentExitHalfwayRecommendBinding.inflate(inflater, container, false)
       return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setWindowAnimations(R.style.BottomSheetDialogStyleAnimation)
        ViewClickHelper.setOnClickListener(::onCloseClicked,binding.ivClose)
        val getFeedbackRecommendListBean = arguments?.getParcelable<GetFeedbackRecommendListBean>("GET_FEEDBACK_RECOMMEND_LIST_BEAN")
        // Rows go in this order: plans, then sessions, then equipment. For example, 1 plan, 2
        // sessions and 0 equipment give 3 rows with no equipment header.
        getFeedbackRecommendListBean?.let {
            title =  it.title
            binding.tvTitle.text = it.title
            val items = mutableListOf<Any>()
            items.addAll(it.programList)
            items.addAll(it.sessionList)
            // The header row is added only when there is at least one equipment item to sit under
            // it.
            if(it.equipmentList.isNotEmpty()) {
                items.add(EquipmentListTitleBean())
                items.addAll(it.equipmentList)
            }
            binding.rvRecommend.layoutManager = LinearLayoutManager(context)
            // title was set from the bean above, so the holders receive the same title as the
            // header text.
            val recommendListAdapter = ExitHalfwayRecommendAdapter(title)
            binding.rvRecommend.adapter = recommendListAdapter
            binding.rvRecommend.isNestedScrollingEnabled = false
            recommendListAdapter.setItems(items)
        }
        // Runs whether or not the bean was present.
        PageviewAnalytics.create("357").setPageInfo(title).track()
    }

    private fun onCloseClicked(view: View){
        // The first label is sent while directClose is still true, and the second once
        // onInteraction has run.
        ClickAnalytics.create(492).setClickSourceUrl(if(directClose)"直接关闭" else "后续关闭").setPageInfo(title).track()
        dismissAllowingStateLoss()
        // Runs after the dismiss call, so the host is told to finish even while the sheet is
        // animating away.
        finishActivity()
    }

    // From here on, closing is tracked as a later close instead of a direct one.
    fun onInteraction(){
        directClose = false
    }

    private fun finishActivity(){
        // The empty Bundle carries no data. Only the key matters to whichever listener is
        // registered on the parent FragmentManager.
        parentFragmentManager.setFragmentResult("RESULT_FINISH_ACTIVITY", Bundle())
    }

    private fun setWindowAnimations(windowAnimations: Int) {
        // Returns quietly when there is no dialog or window yet, which leaves the default
        // animation in place.
        val bottomSheetDialog = dialog ?: return
        val window = bottomSheetDialog.window ?: return
        val windowAttributes = window.attributes
        windowAttributes.windowAnimations = windowAnimations
    }

    override fun onStart() {
        super.onStart()
        val bottomSheetLayout = bottomSheetLayout ?: return
        val layoutParams = bottomSheetLayout.layoutParams
        // The same params object is set back on the view, which asks it to lay itself out again.
        bottomSheetLayout.layoutParams = layoutParams
        // If either the layout or the behavior is missing, the expanded, non-draggable setup is
        // skipped.
        val behavior = bottomSheetBehavior ?: return
        behavior.isDraggable = false
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED)
    }
}
