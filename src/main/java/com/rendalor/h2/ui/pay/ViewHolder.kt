/*
 * Binds one pay-type row. It shows the selection mark and background when the row's type equals
 * the shared selected value, sets the icon, name and description, and hides the divider on the
 * entry flagged last. Tapping the row writes its type into the shared holder and redraws the whole
 * adapter, so the previous selection clears.
 */
package com.rendalor.h2.ui.pay

import android.text.TextUtils
import android.view.View
import com.rendalor.cn.databinding.ItemKolEquityCardPayBinding
import com.rendalor.cn.module.wallet.PayTypeDialog
import com.rendalor.cn.widget.ClickBinder
import com.rendalor.h2.basic.BasicAdapter
import com.rendalor.kotlin.extensions.lifecycle.UnPeekLiveData

class ViewHolder(
    private val mBinding: ItemKolEquityCardPayBinding,
    val mPayType: UnPeekLiveData<PayTypeDialog.PayType>,
    val mAdapter: BasicAdapter<PayTypeDialog.PayType>
) : BasicAdapter.BasicViewHolder<PayTypeDialog.PayType>(mBinding.root) {

    override fun bind2(payType: PayTypeDialog.PayType, position: Int) {
        if (mPayType.getValue() == payType) {
            mBinding.selectedMark.setVisibility(View.VISIBLE)
            mBinding.selectedBackground.setVisibility(View.VISIBLE)
        } else {
            mBinding.selectedMark.setVisibility(View.GONE)
            mBinding.selectedBackground.setVisibility(View.GONE)
        }
        mBinding.ivIcon.setImageResource(payType.iconRes)
        mBinding.tvName.setText(getContext().getString(payType.nameRes))
        mBinding.tvDescription.setText(if (TextUtils.isEmpty(payType.description)) "" else payType.description)
        mBinding.divider.setVisibility(if (payType.isLast) View.GONE else View.VISIBLE)
        // The listener is rebound on every bind, so a recycled view always selects the type it
        // currently shows.
        ClickBinder.viewClick(ClickBinder.ItemViewClickListener<View> {
            mPayType.setValue(payType)
            mAdapter.notifyDataSetChanged()
        }, itemView)
    }
}
