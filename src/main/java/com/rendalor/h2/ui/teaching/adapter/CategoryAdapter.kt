/*
 * Lists categories through KolInnerHolderView holders, which read mType to choose between avatar
 * and text cells and read selectedPosition to highlight one row.
 */
package com.rendalor.h2.ui.teaching.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.rendalor.cn.databinding.ItemKolCategoryBinding
import com.rendalor.h2.basic.BasicAdapter
import com.rendalor.h2.model.KolListEntity

class CategoryAdapter(private val mType: Int) : BasicAdapter<KolListEntity.Module.Category>() {
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BasicViewHolder<KolListEntity.Module.Category> {
        return createCategoryHolder(parent, viewType)
    }

    /**
     * Holders compare this with their bind position; it is a plain field, so changing it redraws
     * nothing until rows are rebound.
     */
    var selectedPosition = 0

    fun createCategoryHolder(
        parent: ViewGroup,
        viewType: Int
    ): BasicViewHolder<KolListEntity.Module.Category> {
        return KolInnerHolderView(
            ItemKolCategoryBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            ), mType, this
        )
    }
}
