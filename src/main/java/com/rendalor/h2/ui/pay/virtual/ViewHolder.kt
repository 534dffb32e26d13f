/*
 * Binds one payment-type card and makes tapping it the new selection. The selection lives in the
 * MutableLiveData passed in, so holders sharing it agree on one chosen item. bind2 highlights the
 * card only when its item equals the live value. onItemClick writes the value and then refreshes
 * the whole adapter, so every card rebinds and the highlight moves.
 */
package com.rendalor.h2.ui.pay.virtual

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.MutableLiveData
import com.rendalor.cn.databinding.ItemKolEquityCardPayBinding
import com.rendalor.cn.module.wallet.PayTypeDialog
import com.rendalor.cn.widget.ViewClickHelper
import com.rendalor.h2.basic.BasicAdapter

class ViewHolder(
    private val mBinding: ItemKolEquityCardPayBinding,
    val mPayType: MutableLiveData<PayTypeDialog.PayType>,
    val mAdapter: BasicAdapter<PayTypeDialog.PayType>,
) : BasicAdapter.BasicViewHolder<PayTypeDialog.PayType>(mBinding.root) {
    @SuppressLint("SetTextI18n")
    override fun bind2(payType: PayTypeDialog.PayType, position: Int) {
        // A null selection counts as not selected, so no card is highlighted.
        val pay = mPayType.value?.let { it == payType }?:false
        if (pay) {
            mBinding.selectBg.visibility = View.VISIBLE
            mBinding.select.visibility = View.VISIBLE
        } else {
            mBinding.selectBg.visibility = View.GONE
            mBinding.select.visibility = View.GONE
        }

        mBinding.icon.setImageResource(payType.iconRes)
        mBinding.name.text = resources2.getString(payType.name)
        mBinding.description.text =
            if (TextUtils.isEmpty(payType.description)) "" else payType.description
        // checked only controls plainView; it does not decide the selection highlight.
        mBinding.plainView.visibility = if (payType.checked) View.GONE else View.VISIBLE

        // Re-set on each bind, so a recycled view's listener refers to its current item.
        ViewClickHelper.setOnClickListener(ViewClickHelper.ClickCallback<View> { view -> onItemClick(payType, view) }, itemView)
    }

    private fun onItemClick(payType: PayTypeDialog.PayType, view: View) {
        mPayType.value = payType
        // A full refresh is needed because the previously selected card must also rebind to drop
        // its highlight.
        mAdapter.notifyDataSetChanged()
    }

}
