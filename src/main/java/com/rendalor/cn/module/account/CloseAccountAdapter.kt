/*
 * Shows a CloseAccountEntity's text items in a list, one row per item. Each row inflates its own
 * item binding and shows the item's text. onCreateViewHolder ignores viewType and always builds
 * the same holder type.
 */
package com.rendalor.cn.module.account

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.rendalor.cn.databinding.ItemCloseAccountBinding
import com.rendalor.h2.basic.BasicAdapter
import com.rendalor.h2.model.CloseAccountEntity

class CloseAccountAdapter :
    BasicAdapter<CloseAccountEntity.Text>() {

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder = createItemViewHolder(parent, viewType)

    fun createItemViewHolder(parent: ViewGroup, viewType: Int): CloseAccountViewHolder {
        val itemBinding =
            ItemCloseAccountBinding.inflate(LayoutInflater.from(parent.context), parent, false)

        return CloseAccountViewHolder(itemBinding)
    }

    inner class CloseAccountViewHolder(
        val mBinding: ItemCloseAccountBinding
    ) : BasicAdapter.BasicViewHolder<CloseAccountEntity.Text>(mBinding) {

        /**
         * A null item leaves in place whatever text the recycled row already shows.
         */
        override fun bind2(item: CloseAccountEntity.Text?, position: Int) {
            item?.let {
                mBinding.describeText.text = it.text
            }
        }
    }
}
