/*
 * Shows a retention dialog built from paymentModel.retrieve in the activity-scoped
 * PaymentViewModel. When retrieve.style is 1 it is a plain image with two configurable buttons;
 * otherwise it is a hot-zone image with a close icon. onFirstVisible lays out and wires every view
 * once. Clicks either jump to a link or close through dismiss(Boolean), which sets dismissHandled
 * so that onDismiss skips its own fallback.
 */
package com.rendalor.h2.ui.pay

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import com.rendalor.cn.R
import com.rendalor.cn.components.fresco.FrescoImageLoader2
import com.rendalor.cn.databinding.FragmentPaymentRetrieveBinding
import com.rendalor.cn.model.bean.YogaJumpBean
import com.rendalor.cn.widget.ViewClickHelper
import com.rendalor.h2.basic.BasicDialogFragment
import com.rendalor.h2.components.analytics.ClickAnalytics
import com.rendalor.h2.components.analytics.PageviewAnalytics
import com.rendalor.h2.model.HotZone
import com.rendalor.h2.util.sensor.VipSourceUtil
import com.rendalor.h2.widget.OnRegionClickListener
import com.rendalor.plugin.droidassist.LogTransform

class PaymentRetrieveFragment : BasicDialogFragment() {
    /**
     * Activity-scoped, so payScene, paymentModel and finishActivity() act on state shared with the
     * host activity.
     */
    private val viewModel by activityViewModels<PaymentViewModel>()
    private lateinit var mBinding: FragmentPaymentRetrieveBinding
    /**
     * Set only by dismiss(Boolean) and never reset, so onDismiss can tell a button-driven close
     * from any other dismissal.
     */
    private var dismissHandled = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.TransBottomSheetDialogStyle)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mBinding = FragmentPaymentRetrieveBinding.inflate(layoutInflater, container, false)
        return mBinding.root
    }

    override fun onFirstVisible() {
        super.onFirstVisible()
        trackExposure()
        val retrieve = viewModel.paymentModel.retrieve
        // Regions and their reference size are given to the hot-zone view even in style 1, where
        // that view is hidden.
        mBinding.hotZoneImage.mHotZoneList = retrieve.hot.region
        mBinding.hotZoneImage.mContainerWidth = retrieve.hot.width
        mBinding.hotZoneImage.mContainerHeight = retrieve.hot.height
        // style 1: plain image with two buttons below; otherwise a hot-zone image
        if (retrieve.style == 1) {
            mBinding.hotZoneImage.visibility = View.GONE
            mBinding.ivCancel.visibility = View.GONE
            mBinding.sdvButtonLeft.visibility = View.VISIBLE
            mBinding.sdvButtonRight.visibility = View.VISIBLE
            // Style 1 expects linkInfo to hold at least three entries: 0 for the main image, and 1
            // and 2 for the left and right buttons. The click handlers below use the same indexes.
            FrescoImageLoader2.setImageUri(mBinding.sdvImage, retrieve.linkInfo[0].image)
            FrescoImageLoader2.setImageUri(mBinding.sdvButtonLeft, retrieve.linkInfo[1].image)
            FrescoImageLoader2.setImageUri(mBinding.sdvButtonRight, retrieve.linkInfo[2].image)
        } else {
            mBinding.hotZoneImage.visibility = View.VISIBLE
            mBinding.ivCancel.visibility = View.VISIBLE
            mBinding.sdvButtonLeft.visibility = View.GONE
            mBinding.sdvButtonRight.visibility = View.GONE
            FrescoImageLoader2.setImageUri(mBinding.sdvImage, retrieve.hot.url)
        }
        ViewClickHelper.setClickListeners({
            val linkInfo = retrieve.linkInfo[0]
            // Unless entry 0 has type 1, a tap on the main image does nothing at all, not even
            // analytics.
            if (linkInfo.type != 1) return@setClickListeners
            ClickAnalytics.create(506)
                .setPageInfo(viewModel.payScene)
                .setClickSourceUrl("点图片")
                .track()
            YogaJumpBean.jump(requireContext(), linkInfo.link, 200)
        }, mBinding.sdvImage)
        ViewClickHelper.setClickListeners({
            ClickAnalytics.create(506)
                .setPageInfo(viewModel.payScene)
                .setClickSourceUrl("点左下图")
                .track()
            // Analytics run before this check, so every tap is tracked. Type 1 jumps to the link.
            // Type 2 closes without forcing the activity to finish, though it still finishes in
            // quick play. Type 3 closes and finishes the activity. Any other type only records the
            // click.
            val linkInfo = retrieve.linkInfo[1]
            if (linkInfo.type == 1) {
                YogaJumpBean.jump(requireContext(), linkInfo.link, 200)
            } else if (linkInfo.type == 2) {
                dismiss(false)
            } else if (linkInfo.type == 3) {
                dismiss(true)
            }
        }, mBinding.sdvButtonLeft)
        ViewClickHelper.setClickListeners({
            ClickAnalytics.create(506)
                .setPageInfo(viewModel.payScene)
                .setClickSourceUrl("点右下图")
                .track()
            val linkInfo = retrieve.linkInfo[2]
            if (linkInfo.type == 1) {
                YogaJumpBean.jump(requireContext(), linkInfo.link, 200)
            } else if (linkInfo.type == 2) {
                dismiss(false)
            } else if (linkInfo.type == 3) {
                dismiss(true)
            }
        }, mBinding.sdvButtonRight)
        // The close icon is shown only in hot-zone style and acts like a type 2 button.
        ViewClickHelper.setClickListeners({
            dismiss(false)
        }, mBinding.ivCancel)
        mBinding.hotZoneImage.mOnRegionClickListener = object : OnRegionClickListener {
            // Each region jumps to its own link rather than to a linkInfo entry.
            override fun onRegionClick(hotZone: HotZone) {
                ClickAnalytics.create(506)
                    .setPageInfo(viewModel.payScene)
                    .setClickSourceUrl("点热区")
                    .track()
                YogaJumpBean.jump(
                    requireContext(),
                    hotZone.link,
                    200
                )
            }
        }
    }

    override fun onVisible() {
        super.onVisible()
        trackExposure()
    }

    /**
     * The pageview extra uses the same style test as onFirstVisible, so it matches the layout that
     * was shown.
     */
    private fun trackExposure() {
        PageviewAnalytics.create("371")
            .setPageInfo(viewModel.payScene)
            .setPageInfoExtra(if (viewModel.paymentModel.retrieve.style == 1) "普通" else "热区")
            .track()
        VipSourceUtil.getInstance().recordSource(30160, viewModel.payScene)
    }

    fun dismiss(finishActivity: Boolean) {
        // The flag is set before dismissing, so onDismiss does not call finishActivity() a second
        // time in quick play.
        dismissHandled = true
        dismissAllowingStateLoss()
        if (finishActivity || viewModel.isQuickPlay()) {
            viewModel.finishActivity()
        }
    }

    /**
     * Handles dismissals not made through dismiss(Boolean). It logs, then finishes the activity
     * only in quick play; otherwise the payment screen stays open.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        if (dismissHandled) return
        LogTransform.e(
            "com.rendalor.h2.ui.pay.PaymentRetrieveFragment.onDismiss(android.content.DialogInterface)",
            "ActivityStack",
            "PaymentRetrieveFragment--onDismiss()"
        )
        if (viewModel.isQuickPlay()) {
            viewModel.finishActivity()
        }
    }

    companion object {
        fun newInstance(): PaymentRetrieveFragment {
            return PaymentRetrieveFragment()
        }
    }
}
