/*
 * Shows a bottom-sheet payment picker for one product. It reads the product from its arguments,
 * fills in the price, original price and name, lists the view model's pay types and preselects the
 * first. The selected type lives in payTypeLiveData, which this fragment reads on pay and the row
 * holders read and write. Pressing pay sets payClicked, dismisses the sheet and starts payment,
 * while any other dismissal in a quick-play scene reports a cancel instead. onStart sizes and
 * expands the sheet and closes it once it is dragged nearly shut.
 */
package com.rendalor.h2.ui.pay

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.graphics.Paint
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.rendalor.cn.YogaApp
import com.rendalor.cn.R
import com.rendalor.cn.databinding.FrPaymentTypeBinding
import com.rendalor.cn.module.wallet.PayTypeDialog
import com.rendalor.cn.utils.CommonUtils
import com.rendalor.cn.widget.ClickBinder
import com.rendalor.h2.basic.BasicBottomSheetFragment
import com.rendalor.h2.model.ProductInfoBean
import com.rendalor.kotlin.extensions.lifecycle.UnPeekLiveData
import com.google.android.material.bottomsheet.BottomSheetBehavior

@SuppressLint("WrongConstant")
class PaymentTypeFragment : BasicBottomSheetFragment() {

    companion object {
        /**
         * Stores the product under its class name, the same key onActivityCreated reads it back
         * with.
         */
        fun newInstance(productInfo: ProductInfoBean): PaymentTypeFragment {
            val fragment = PaymentTypeFragment()
            fragment.arguments = Bundle().apply {
                putSerializable(ProductInfoBean::class.java.name, productInfo)
            }
            return fragment
        }
    }

    /**
     * Fetched from PaymentViewModelHolder when the fragment is constructed; the pay types, the pay
     * scene and the pay and cancel calls all go through it.
     */
    private val viewModel = PaymentViewModelHolder.getViewModel()
    private lateinit var mBinding: FrPaymentTypeBinding
    /**
     * The currently selected pay type, shared with every row holder; onPayClick reads it with !!,
     * so bindProduct must set it first.
     */
    private val payTypeLiveData = UnPeekLiveData<PayTypeDialog.PayType>()
    private lateinit var mInnerAdapter: InnerAdapter

    // 是否点击了前往支付按钮
    private var payClicked = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.TransBottomSheetDialogStyle)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mBinding = FrPaymentTypeBinding.inflate(layoutInflater, container, false)
        return mBinding.root
    }

    @SuppressLint("WrongConstant")
    override fun onStart() {
        super.onStart()
        // mBottomSheet and mBehavior are nullable, and when either is null the sizing or the
        // expansion is skipped.
        val view = mBottomSheet ?: return
        val lp = view.layoutParams
        lp.height = CommonUtils.dp2px(YogaApp.getYoga(), 295f)
        view.layoutParams = lp
        val behavior = mBehavior ?: return
        // 让BottomSheet能完全显示
        behavior.peekHeight = lp.height
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
        // 监听BottomSheet的状态变化
        behavior.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {}
            // 偏移量：-1f --- dialog被收起状态，0---完全展开状态
            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                // At -0.9 or below, for example a drag to -0.95, the window animation is set to 0
                // so the dismissal plays none over the drag, and then the sheet closes.
                if (slideOffset <= -0.9f) {
                    applyWindowAnimation(0)
                    dismissSheet()
                }
            }
        })
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Sets the window animation for normal show and hide; the onSlide path later resets it to
        // 0.
        applyWindowAnimation(R.style.BottomSheetDialogStyleAnimation)
        mInnerAdapter = InnerAdapter(payTypeLiveData)
        // Pay types scroll horizontally in one row.
        mBinding.rvPayType.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        mBinding.rvPayType.adapter = mInnerAdapter

        // A missing or wrongly typed argument falls back to an empty ProductInfoBean instead of
        // failing.
        val productInfo = arguments?.getSerializable(ProductInfoBean::class.java.name) as? ProductInfoBean
            ?: ProductInfoBean()
        bindProduct(productInfo)
        // The same productInfo is captured so the pay click charges what was displayed.
        ClickBinder.viewClick(ClickBinder.ItemViewClickListener<View> { onPayClick(productInfo, it) }, mBinding.btnPay)
    }

    private fun bindProduct(productInfoBean: ProductInfoBean) {
        with(productInfoBean.productInfo) {
            val formattedPrice = CommonUtils.formatPrice(price)
            val ss = SpannableStringBuilder()
            ss.append("￥").append(formattedPrice)
            val priceStr = ss.toString()
            // For "￥12.50" the index is 3, so the span covers "12" (indices 1 to 3) and enlarges
            // the integer part while "￥" and the decimals keep the default size; with no dot the
            // plain string is shown.
            val index = priceStr.indexOf(".")
            if (index == -1) {
                mBinding.tvPrice.text = priceStr
            } else {
                ss.setSpan(AbsoluteSizeSpan(resources.getDimensionPixelSize(R.dimen.dp_36)), 1, index, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                mBinding.tvPrice.text = ss
            }

            val originalPriceText = String.format("￥%s", originalPrice)
            mBinding.tvOriginalPrice.text = originalPriceText
            // Assigning flags replaces the existing ones, so anti-aliasing is set together with
            // the strike-through.
            mBinding.tvOriginalPrice.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
            // The original price appears only when it is non-empty and its parsed number differs
            // from the parsed price, so a matching value hides the struck-through text.
            if (!TextUtils.isEmpty(originalPrice) && CommonUtils.parseNumber(originalPrice) != CommonUtils.parseNumber(price)) {
                mBinding.tvOriginalPrice.visibility = View.VISIBLE
            } else {
                mBinding.tvOriginalPrice.visibility = View.GONE
            }
            // 展示商品的名称
            mBinding.tvProductName.text = name
            val priceInBtn = String.format("￥%s", price)
            mBinding.tvPayPrice.text = priceInBtn
            // first() and last() throw on an empty list, so getPayTypes must return at least one
            // type; the first becomes the default selection and the last is flagged so its row
            // hides the divider.
            payTypeLiveData.setValue(viewModel.getPayTypes().first())
            viewModel.getPayTypes().last().isLast = true
            mInnerAdapter.setData(viewModel.getPayTypes())
        }
    }

    // 设置对话框窗口的动画
    private fun applyWindowAnimation(windowAnimations: Int) {
        // Does nothing when the dialog or its window is not available.
        val window = dialog?.window ?: return
        window.attributes.windowAnimations = windowAnimations
    }

    private fun dismissSheet() {
        this.dismissAllowingStateLoss()
    }

    private fun onPayClick(productInfo: ProductInfoBean, v: View) {
        // Set before dismissSheet so onDismiss sees it and skips the cancel path.
        payClicked = true
        dismissSheet()
        // The !! relies on bindProduct having preselected a type.
        val payType = payTypeLiveData.getValue()!!
        viewModel.pay(productInfo.payInfo, payType.type, requireActivity())
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Only a dismissal without a pay click counts as a cancel, and only in a quick-play scene.
        if (payClicked) return
        if (viewModel.getPayScene().isQuickPlay) {
            viewModel.onPayCancel()
        }
    }
}
