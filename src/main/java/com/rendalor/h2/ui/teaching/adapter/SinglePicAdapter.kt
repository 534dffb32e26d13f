/*
 * Shows one image per item for a list of module details; each tap sends a click analytics event
 * and then opens the item's link. Every view type gets the same PictureViewHolder, and bind2
 * redoes the layout and the click listener on each bind so a recycled holder reflects its current
 * detail.
 */
package com.rendalor.h2.ui.teaching.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.RecyclerView
import com.rendalor.cn.R
import com.rendalor.cn.components.fresco.FrescoImageLoader2
import com.rendalor.cn.databinding.ItemKolSignleBinding
import com.rendalor.cn.model.bean.YogaJumpBean
import com.rendalor.cn.widget.ViewClickHelper
import com.rendalor.h2.basic.BasicAdapter
import com.rendalor.h2.components.analytics.ClickAnalytics
import com.rendalor.h2.model.KolListEntity

class SinglePicAdapter : BasicAdapter<KolListEntity.Module.Category.ModuleDetail>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createPictureViewHolder(parent, viewType)
    }

    fun createPictureViewHolder(
        parent: ViewGroup, type: Int
    ): BasicViewHolder<KolListEntity.Module.Category.ModuleDetail> {
        return PictureViewHolder(ItemKolSignleBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    inner class PictureViewHolder constructor(
        val mBinding: ItemKolSignleBinding
    ) : BasicViewHolder<KolListEntity.Module.Category.ModuleDetail>(mBinding) {
        override fun bind2(detail: KolListEntity.Module.Category.ModuleDetail, position: Int) {
            // Where isSw600 is true, the cover's aspect ratio from the layout is replaced by
            // cloning the root's constraints, changing only the cover's ratio and applying them
            // back.
            if (resources2.getBoolean(R.bool.isSw600)) {
                val constraintSet = ConstraintSet()
                constraintSet.clone(mBinding.root)
                constraintSet.setDimensionRatio(mBinding.cover.id, "736:173");
                constraintSet.applyTo(mBinding.root)
            }
            FrescoImageLoader2.setImageUri(mBinding.cover, detail.imageUrl)

            // The listener captures this bind's detail, so the event and jump use the item
            // currently shown.
            ViewClickHelper.setOnClickListener({
                ClickAnalytics.create(500).setClickSourceUrl(detail.link.link_content)
                    .setClickSourceBlock(detail.moduleTitle)
                    .setClickSourceType(detail.link.link_type)
                    .track()

                YogaJumpBean.jump(context2, detail.link)
            }, mBinding.cover)
        }
    }
}
