/*
 * Shows exit reasons as a non-cancelable bottom sheet and turns a tapped reason into one outcome
 * posted through the parent fragment manager. onActivityCreated reads the jump bean and reason
 * list that newInstance stored in the arguments, builds the presenter, and fills a two-column
 * grid. A type 3 tap goes to the presenter, and showRecommendList is the view callback that ends
 * that path. Outcomes other than type 3 dismiss the sheet and post a named fragment result, so the
 * parent must listen for those keys.
 */
package com.rendalor.cn.module.course.play.exithalfway

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.GridLayoutManager

import com.rendalor.cn.R
import com.rendalor.cn.YogaApp
import com.rendalor.cn.databinding.FragmentExitHalfwayReasonCollectBinding
import com.rendalor.cn.model.bean.GetFeedbackRecommendListBean
import com.rendalor.cn.utils.CommonUtil
import com.rendalor.cn.utils.StartupConfigManager
import com.rendalor.cn.widget.ViewClickHelper
import com.rendalor.h2.basic.BasicBottomSheetFragment
import com.rendalor.h2.components.toast.ToastUtil
import com.rendalor.h2.model.ClientConfig
import com.rendalor.h2.model.ExitHalfwayJumpBean
import com.google.android.material.bottomsheet.BottomSheetBehavior

/**
 * 退出问题底部sheet
 */
class ExitHalfwayReasonCollectFragment : BasicBottomSheetFragment(), ExitHalfwayRecommendView {
    private lateinit var binding: FragmentExitHalfwayReasonCollectBinding
    private lateinit var presenter: ExitHalfwayRecommendPresenter
    private var jumpBean: ExitHalfwayJumpBean? = null
    /**
     * Built lazily, so it is first created in onActivityCreated after jumpBean and presenter are
     * set. Analytics are recorded for every reason type except 1, which instead sends the reason
     * name to the parent.
     */
    private val adapter: ExitHalfwayReasonCollectAdapter by lazy {
        ExitHalfwayReasonCollectAdapter {
            if (it.type != 1) {
                jumpBean?.feedbackAnalytic(it.name)
            }
            // 1 填写原因，2 不方便，3 请求推荐，4 提示已收到反馈，其余直接关闭
            when (it.type) {
                1 -> {
                    dismissAllowingStateLoss()
                    val bundle = Bundle()
                    bundle.putString("KEY_REASON_COLLECT_INPUT_REASON", it.name)
                    parentFragmentManager.setFragmentResult(
                        "RESULT_REASON_COLLECT_INPUT_REASON",
                        bundle
                    )
                }
                2 -> {
                    dismissAllowingStateLoss()
                    parentFragmentManager.setFragmentResult(
                        "RESULT_REASON_COLLECT_NOT_CONVENIENT",
                        Bundle()
                    )
                }
                3 -> {
                    // Unlike the other branches this one does not dismiss the sheet; dismissal
                    // happens in showRecommendList.
                    presenter.requestRecommendList(jumpBean, it.id)
                }
                4 -> {
                    ToastUtil.show(R.string.yxm_has_received_your_feedback)
                    dismissAllowingStateLoss()
                    notifyFinishActivity()
                }
                else -> {
                    dismissAllowingStateLoss()
                    notifyFinishActivity()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(
            BasicBottomSheetFragment.STYLE_NORMAL,
            R.style.TransBottomSheetDialogStyle
        )
        // Back presses and outside taps are ignored, so the sheet closes only through the close
        // icon, a reason tap or showRecommendList.
        isCancelable = false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentExitHalfwayReasonCollectBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        applyWindowAnimations(R.style.BottomSheetDialogStyleAnimation)

        ViewClickHelper.bind({
            dismissAllowingStateLoss()
            notifyFinishActivity()
        }, binding.ivClose)
        // May be null, since newInstance accepts a null bean; every use either safe-calls it or
        // passes it on as nullable.
        jumpBean = arguments?.getParcelable("EXIT_HALFWAY_JUMP_BEAN")
        presenter = ExitHalfwayRecommendPresenter(this)
        try {
            // The safe cast gives null instead of throwing when the argument is missing or not an
            // ArrayList; element types are not checked at runtime. With no list or no context, the
            // RecyclerView never gets an adapter.
            val list =
                arguments?.getSerializable("REASON_LIST") as? ArrayList<ClientConfig.ExitHalfwayReasonCollectListBean>
            if (list != null && context != null) {
                binding.recyclerView.layoutManager = GridLayoutManager(context, 2)
                binding.recyclerView.adapter = adapter
                adapter.setItems(list)
            }
        } catch (e: Exception) {
            // Any exception while reading the list is only printed, and the grid stays empty.
            e.printStackTrace()
        }
    }

    override fun showRecommendList(getFeedbackRecommendListBean: GetFeedbackRecommendListBean) {
        // Example: a reply with empty session, program and equipment lists is handled like a type
        // 4 tap, with a toast and the finish result. If any one list has an entry, the whole bean
        // goes to the parent.
        if (getFeedbackRecommendListBean.sessionList.isEmpty() && getFeedbackRecommendListBean.programList
                .isEmpty() && getFeedbackRecommendListBean.equipmentList.isEmpty()
        ) {
            ToastUtil.show(R.string.yxm_has_received_your_feedback)
            dismissAllowingStateLoss()
            notifyFinishActivity()
            return
        }
        dismissAllowingStateLoss()
        val bundle = Bundle()
        bundle.putParcelable("KEY_REASON_COLLECT_RECOMMEND", getFeedbackRecommendListBean)
        parentFragmentManager.setFragmentResult("RESULT_REASON_COLLECT_RECOMMEND", bundle)
    }

    private fun notifyFinishActivity() {
        parentFragmentManager.setFragmentResult("RESULT_FINISH_ACTIVITY", Bundle())
    }

    override fun onStart() {
        super.onStart()
        // bottomSheetLayout and bottomSheetBehavior come from the base class and are null-checked
        // before use. The sheet's height is fixed at the value CommonUtil.dpToPx gives for 314f.
        if (bottomSheetLayout == null) {
            return
        }
        val layoutParams = bottomSheetLayout.layoutParams
        layoutParams.height = CommonUtil.dpToPx(YogaApp.getContext(), 314f)
        bottomSheetLayout.layoutParams = layoutParams
        if (bottomSheetBehavior == null) {
            return
        }
        // Expanded so the sheet opens at its full set height rather than a peek height.
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
    }


    private fun applyWindowAnimations(windowAnimations: Int) {
        // A missing dialog or window leaves the default window animation in place.
        if (dialog == null) {
            return
        }
        val window = dialog!!.window ?: return
        window.attributes.windowAnimations = windowAnimations
    }

    companion object {
        @JvmStatic
        fun newInstance(
            bean: ExitHalfwayJumpBean?,
            list: ArrayList<ClientConfig.ExitHalfwayReasonCollectListBean>
        ): ExitHalfwayReasonCollectFragment {
            val fragment = ExitHalfwayReasonCollectFragment()
            val bundle = Bundle()
            // putParcelable accepts null, so a null bean is stored and later read back as null.
            bundle.putParcelable("EXIT_HALFWAY_JUMP_BEAN", bean)
            bundle.putSerializable("REASON_LIST", list)
            fragment.arguments = bundle
            return fragment
        }

        @JvmStatic
        fun getReasonList(): List<ClientConfig.ExitHalfwayReasonCollectListBean> {
            // Falls back to an empty list when the client config, its config_list or the label
            // list is null.
            return StartupConfigManager.getClientConfig()?.config_list?.halfwayExitLabelList.orEmpty()
        }

    }
}
