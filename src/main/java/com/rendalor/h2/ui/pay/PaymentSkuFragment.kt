/*
 * Presents a bottom sheet where the user picks one of two products from the activity-scoped
 * PaymentViewModel, with an optional ad banner and a member-agreement link. onFirstVisible binds
 * the banner, title, both product cards and the agreement text, then wires the clicks. bindSku
 * marks a card and, for the selected one, refreshes the shared description, buy-button image and
 * coupon badge. The selection lives only in the cards' isSelected flags, which the buy button
 * reads. Any dismissal finishes the host activity.
 */
package com.rendalor.h2.ui.pay

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import com.rendalor.cn.R
import com.rendalor.cn.components.fresco.FrescoImageLoader2
import com.rendalor.cn.components.yogahttp.ApiUrls
import com.rendalor.cn.databinding.FragmentPaymentSkuBinding
import com.rendalor.cn.model.bean.YogaJumpBean
import com.rendalor.cn.module.webbrowser.WebBrowserActivity
import com.rendalor.cn.widget.DebouncedClickSpan
import com.rendalor.cn.widget.ViewClickHelper
import com.rendalor.h2.basic.BasicBottomSheetFragment
import com.rendalor.h2.model.ProductInfoBean
import com.google.android.material.bottomsheet.BottomSheetBehavior
import kotlin.math.min

class PaymentSkuFragment : BasicBottomSheetFragment() {
    private val viewModel by activityViewModels<PaymentViewModel>()
    private lateinit var mBinding: FragmentPaymentSkuBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.TransBottomSheetDialogStyle)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mBinding = FragmentPaymentSkuBinding.inflate(layoutInflater, container, false)
        return mBinding.root
    }

    override fun onStart() {
        super.onStart()
        // If the base class provides no behavior, the sheet keeps its default state. Otherwise it
        // opens fully expanded and skips the collapsed peek height.
        val behavior = bottomSheetBehavior ?: return
        behavior.setSkipCollapsed(true)
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
    }

    override fun onFirstVisible() {
        super.onFirstVisible()
        val paymentFloating = viewModel.paymentModel.floating
        mBinding.run {
            if (paymentFloating.ads.available()) {
                sdvBanner.visibility = View.VISIBLE
                // The title is white when drawn with the banner and uses the theme color
                // otherwise.
                tvTitle.setTextColor(resources.getColor(R.color.cn_white_base_color))
                // Uses the floating name directly, since tvTitle.text is only assigned further
                // down.
                viewTitle.visibility = if (!paymentFloating.name.isNullOrEmpty()) View.VISIBLE else View.GONE
                // banner keeps the image's aspect ratio, capped at a third of the screen height
                val realHeight: Int =
                    resources.displayMetrics.widthPixels * paymentFloating.ads.imageObj.height /
                            paymentFloating.ads.imageObj.width
                sdvBanner.layoutParams.height =
                    min(realHeight, resources.displayMetrics.heightPixels / 3)
            } else {
                sdvBanner.visibility = View.GONE
                viewTitle.visibility = View.GONE
                tvTitle.setTextColor(resources.getColor(R.color.cn_textview_theme_color))
            }
            FrescoImageLoader2.setImageUri(sdvBanner, paymentFloating.ads.imageObj.url)
            tvTitle.text = paymentFloating.name
            // productList needs at least two entries. The right card is bound last but unselected,
            // which leaves the shared views on the left product, so the left card starts selected.
            bindSku(skuLeft, viewModel.paymentModel.productList[0], true)
            bindSku(skuRight, viewModel.paymentModel.productList[1], false)
            val agreement = SpannableStringBuilder()
            agreement.append(resources.getText(R.string.please_read_before_opening))
            // The start offset is taken before appending, so both spans cover only the agreement
            // text and not the lead-in.
            val start = agreement.length
            agreement.append(resources.getText(R.string.members_agreement))
            agreement.setSpan(
                ForegroundColorSpan(resources.getColor(R.color.yoga_base_color)),
                start,
                agreement.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            agreement.setSpan(object :
                DebouncedClickSpan(resources.getColor(R.color.yoga_base_color)) {
                override fun onDebouncedClick() {
                    val intent = Intent(context, WebBrowserActivity::class.java)
                    intent.putExtra("title", getString(R.string.svip_aggrement))
                    intent.putExtra("instructor_url", ApiUrls.agreementUrl)
                    intent.putExtra("NEED_TITLE_BAR", true)
                    startActivity(intent)
                }
            }, start, agreement.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            tvAgreement.text = agreement
            // LinkMovementMethod lets the TextView pass taps to the click span. The transparent
            // highlight removes the tap background.
            tvAgreement.movementMethod = LinkMovementMethod.getInstance()
            tvAgreement.setHighlightColor(resources.getColor(android.R.color.transparent))
            ViewClickHelper.setClickListeners({
                YogaJumpBean.jump(
                    requireContext(),
                    paymentFloating.ads.link, 200
                )
            }, sdvBanner)
            // Clears the other card first; rebinding with true then marks this card and refreshes
            // the shared views for its product.
            ViewClickHelper.setClickListeners({
                mBinding.skuRight.isSelected = false
                bindSku(
                    mBinding.skuLeft,
                    viewModel.paymentModel.productList[0], true
                )
            }, skuLeft)
            ViewClickHelper.setClickListeners({
                mBinding.skuLeft.isSelected = false
                // The right card is rebound here with true, unlike its initial binding with false.
                bindSku(
                    mBinding.skuRight,
                    viewModel.paymentModel.productList[1], true
                )
            }, skuRight)
            ViewClickHelper.setClickListeners({
                // Only skuLeft is checked, so any state in which the left card is not selected
                // buys productList[1].
                val index = if (mBinding.skuLeft.isSelected) 0 else 1
                val productInfoBean = viewModel.paymentModel.productList[index]
                // Products with content.style 2 jump to their link instead of being posted to the
                // view model.
                if (productInfoBean.content.style == 2) {
                    YogaJumpBean.jump(requireContext(), productInfoBean.content.link, 200)
                } else {
                    viewModel.postProductInfo(productInfoBean)
                }
            }, sdvButton)
        }
    }

    private fun bindSku(
        view: PaymentSkuView,
        bean: ProductInfoBean,
        selected: Boolean
    ) {
        view.isSelected = selected
        view.setProductInfo(bean)
        // Binding with false changes only the card itself and leaves the shared views untouched.
        if (selected) {
            mBinding.tvText.text = bean.content.text
            mBinding.tvText.visibility = if (bean.content.text.isNotEmpty()) View.VISIBLE else View.GONE
            FrescoImageLoader2.setImageUri(mBinding.sdvButton, bean.content.navImage)
            // The coupon badge appears only for a positive userVoucherId.
            mBinding.tvCoupon.visibility = if (bean.payInfo.userVoucherId > 0) View.VISIBLE else View.GONE
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Unlike the retrieve dialog, this finishes the activity on every dismissal, with no
        // quick-play check.
        viewModel.finishActivity()
    }

    companion object {
        fun newInstance(): PaymentSkuFragment {
            return PaymentSkuFragment()
        }
    }
}
