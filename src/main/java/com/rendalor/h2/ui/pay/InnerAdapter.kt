/*
 * Builds pay-type rows from the item layout. Each row gets the shared selected-type holder and
 * this adapter, so a tapped row can record its choice and ask the list to redraw.
 */
package com.rendalor.h2.ui.pay

import android.view.LayoutInflater
import android.view.ViewGroup
import com.rendalor.cn.databinding.ItemKolEquityCardPayBinding
import com.rendalor.cn.module.wallet.PayTypeDialog
import com.rendalor.h2.basic.BasicAdapter
import com.rendalor.kotlin.extensions.lifecycle.UnPeekLiveData

class InnerAdapter(
    private val mPayType: UnPeekLiveData<PayTypeDialog.PayType>
) : BasicAdapter<PayTypeDialog.PayType>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BasicAdapter.BasicViewHolder<PayTypeDialog.PayType> {
        val binding = ItemKolEquityCardPayBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        // Passing this adapter lets the holder refresh every row after a tap.
        return ViewHolder(binding, mPayType, this)
    }
}
