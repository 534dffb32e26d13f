/*
 * Renders one training-camp image block. bind2 fills the module header and the image from a
 * TCSingleImage and makes the whole item clickable, while onPostBind records a view event. The
 * click and view events are built from the same content id and link info, so the two analytics
 * records stay matched. The click also navigates through YogaJumpBean with that link info.
 */
package com.rendalor.h2.ui.course.trainingcamp.adapter

import android.view.View
import androidx.core.view.isVisible
import com.rendalor.cn.components.fresco.FrescoImageLoader2
import com.rendalor.cn.databinding.ItemTrainingcampSingleImageBinding
import com.rendalor.cn.model.bean.YogaJumpBean
import com.rendalor.cn.utils.CommonUtil
import com.rendalor.cn.widget.ViewClickHelper
import com.rendalor.h2.basic.BasicAdapter
import com.rendalor.h2.components.analytics.BlockAnalytics
import com.rendalor.h2.model.TCSingleImage

class SingleImageViewHolder(itemView: View, sourceId: Int) : BasicAdapter.BasicViewHolder<Any>(itemView) {

    private val binding = ItemTrainingcampSingleImageBinding.bind(itemView)
    /**
     * A sourceId of 0 selects one fixed analytics source id; every other value, including
     * negatives, selects the other.
     */
    private val analyticsSourceId = if (sourceId == 0) 10005 else 10021

    override fun bind2(t: Any, position: Int) {
        // The item must be a TCSingleImage; any other type throws ClassCastException here.
        val singleImage = t as TCSingleImage
        binding.includeModuleName.tvModuleName.text = singleImage.name
        binding.includeModuleName.tvSubModuleName.text = singleImage.subTitle
        binding.includeModuleName.tvSubModuleName.isVisible = singleImage.subTitle.isNotEmpty()
        // The whole header row is hidden when the name is empty, even if a subtitle is set.
        binding.includeModuleName.root.isVisible = singleImage.name.isNotEmpty()
        FrescoImageLoader2.setImageUri(binding.sdvImage, singleImage.content.image)
        ViewClickHelper.setClickAction({
            BlockAnalytics.create(analyticsSourceId, 140).setBlockContentDetail(singleImage.content.id)
                .setClickSourceId(CommonUtil.parseIntSafe(singleImage.content.linkInfo.link_content))
                .setClickSourceType(singleImage.content.linkInfo.link_type)
                .setClickSourceUrl(singleImage.content.linkInfo.link_content).trackClick()
            YogaJumpBean.jump(binding.root.context, singleImage.content.linkInfo)
        }, binding.root)
    }

    override fun onPostBind(t: Any, position: Int) {
        super.onPostBind(t, position)
        val singleImage = t as TCSingleImage
        BlockAnalytics.create(analyticsSourceId, 140).setBlockContentDetail(singleImage.content.id)
            .setClickSourceId(CommonUtil.parseIntSafe(singleImage.content.linkInfo.link_content))
            .setClickSourceType(singleImage.content.linkInfo.link_type)
            .setClickSourceUrl(singleImage.content.linkInfo.link_content).trackView()
    }
}
