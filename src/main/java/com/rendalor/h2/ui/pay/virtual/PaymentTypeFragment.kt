/*
 * Shows a bottom sheet where the user picks a payment method for one product and starts the
 * payment. Pay types, product info and pay info come from the activity-scoped PayVirtualViewModel.
 * The chosen type is kept in payTypeLiveData, which is also handed to InnerAdapter.
 * onActivityCreated must create the adapter before bindProductInfo fills it. Tapping pay marks the
 * sheet as paid, dismisses it and calls gotoPay with the chosen id. Any other close sets the view
 * model's loading flag instead.
 */
package com.rendalor.h2.ui.pay.virtual

import android.graphics.Paint
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import com.rendalor.cn.R
import com.rendalor.cn.YogaApp
import com.rendalor.cn.databinding.FrPaymentTypeBinding
import com.rendalor.cn.module.wallet.PayTypeDialog
import com.rendalor.cn.utils.CommonUtil
import com.rendalor.cn.widget.ViewClickHelper
import com.rendalor.h2.basic.BasicBottomSheetFragment
import com.rendalor.h2.model.ProductInfoBean
import com.google.android.material.bottomsheet.BottomSheetBehavior
import android.content.DialogInterface

class PaymentTypeFragment() : BasicBottomSheetFragment() {
    companion object {
        fun newInstance() = PaymentTypeFragment()
    }

    private val viewModel: PayVirtualViewModel by activityViewModels()

    /**
     * Set just before the pay button dismisses the sheet, so onDismiss can tell a started payment
     * from a plain close.
     */
    private var paid = false
    /**
     * Current selection; onPayClick reads it with !!, so bindProductInfo must have set it before
     * the pay button is tapped.
     */
    private val payTypeLiveData = MutableLiveData<PayTypeDialog.PayType>()
    private lateinit var mBinding: FrPaymentTypeBinding
    private lateinit var mInnerAdapter : InnerAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, R.style.TransBottomSheetDialogStyle)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mBinding = FrPaymentTypeBinding.inflate(layoutInflater, container, false)
        return mBinding.root
    }

    override fun onStart() {
        super.onStart()
        // Height and peek height are both 295dp, so the sheet opens fully expanded with no
        // half-open state. If the layout or behavior is null, nothing is adjusted.
        val bottomSheetLayout = this.bottomSheetLayout ?: return
        val layoutParams = bottomSheetLayout.layoutParams
        layoutParams.height = CommonUtil.dpToPx(YogaApp.getContext(),295F)
        bottomSheetLayout.layoutParams = layoutParams

        val bottomSheetBehavior = this.bottomSheetBehavior ?: return
        bottomSheetBehavior.peekHeight = layoutParams.height
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
        bottomSheetBehavior.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                // Dragged almost fully down: close without the exit animation
                if (slideOffset <= -0.9f) {
                    setDialogWindowAnimations(0)
                    dismissSafely()
                }
            }
        })
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Restores the window animation, which the drag-to-close path clears to zero.
        setDialogWindowAnimations(R.style.BottomSheetDialogStyleAnimation)
        mInnerAdapter = InnerAdapter(payTypeLiveData)
        mBinding.recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        mBinding.recyclerView.adapter = mInnerAdapter

        // bindProductInfo calls setItems on mInnerAdapter, so it has to run after the adapter is
        // created above.
        bindProductInfo(viewModel.payTypes, viewModel.productInfo)

        ViewClickHelper.setOnClickListener(ViewClickHelper.ClickCallback { view: View -> onPayClick(view) },
            mBinding.tvPay)
    }



    private fun onPayClick(view: View) {
        paid = true
        dismissSafely()
        // paid is already true when dismissal triggers onDismiss, so the loading flag is skipped.
        // The !! throws if no pay type was ever selected.
        viewModel.gotoPay(viewModel.payInfo, payTypeLiveData.value!!.id, requireActivity())
    }


    private fun bindProductInfo(twoPayTypes: List<PayTypeDialog.PayType>, productInfo: ProductInfoBean.ProductInfo) {
        val vipMoney: String = CommonUtil.formatTwoDecimal(productInfo.price)
        val builder = SpannableStringBuilder()
        builder.append("￥").append(vipMoney)
        // Example: a formatted price of "12.50" gives "￥12.50". The dot is at index 3, so the span
        // covers indices 1 to 3 ("12"). That makes "12" large, while "￥" and ".50" keep the
        // default size.
        val priceIndex: Int =  builder.toString().indexOf(".")
        if (priceIndex != -1) {
            builder.setSpan(AbsoluteSizeSpan(resources.getDimensionPixelSize(R.dimen.dp_36)), 1, priceIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            mBinding.tvPrice.text = builder
        }else{
            // Without a dot, the whole text shows at its default size.
            mBinding.tvPrice.text=builder.toString()
        }

        mBinding.tvOriginPrice.text =String.format("￥%s", productInfo.originalPrice)
        mBinding.tvOriginPrice.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
        // The original price is compared as parsed floats, not as strings. It is shown only when
        // it is non-empty and differs from the price.
        if (!TextUtils.isEmpty(productInfo.originalPrice) && CommonUtil.parseFloatSafe(productInfo.originalPrice) != CommonUtil.parseFloatSafe(productInfo.price)) {
            mBinding.tvOriginPrice.visibility = View.VISIBLE
        } else {
            mBinding.tvOriginPrice.visibility = View.GONE
        }
        mBinding.tvName.text=productInfo.name
        mBinding.tvNamePrice.text=String.format("￥%s", productInfo.price)

        // first() and last() throw on an empty list. The first entry starts selected, while the
        // last gets checked, which ViewHolder.bind2 uses to hide plainView.
        payTypeLiveData.value=twoPayTypes.first()
        twoPayTypes.last().checked = true
        mInnerAdapter.setItems(twoPayTypes)
    }

    private fun setDialogWindowAnimations(dialogAnimations: Int) {
        // Does nothing while the dialog or its window does not exist.
        dialog?.window?.attributes?.windowAnimations = dialogAnimations
    }

    private fun dismissSafely() {
        // Unlike dismiss(), this does not throw when called after the fragment's state has been
        // saved.
        dismissAllowingStateLoss()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Closed without starting a payment
        if(paid){
            return
        }
        // Reached on every close that did not go through the pay button, including the drag-down
        // close.
        viewModel.loading.value=true
    }



}
