package com.rendalor.h2.ui.pay.virtual

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.MutableLiveData
import com.rendalor.cn.databinding.ItemKolEquityCardPayBinding
import com.rendalor.cn.module.wallet.PayTypeDialog
import com.rendalor.h2.basic.BasicAdapter

/**
 * Lists pay types. Every holder it creates gets the shared mPayType live data and this adapter.
 */
class InnerAdapter(private val mPayType: MutableLiveData<PayTypeDialog.PayType>) : BasicAdapter<PayTypeDialog.PayType>() {
    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int
    ): BasicAdapter.BasicViewHolder<PayTypeDialog.PayType> {
        // The item is inflated with attachToParent set to false, because the list attaches the row
        // to its parent itself.
        val binding = ItemKolEquityCardPayBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return ViewHolder(binding, mPayType, this)
    }
}
