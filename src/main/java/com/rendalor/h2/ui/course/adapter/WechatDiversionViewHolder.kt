/*
 * Binds one diversion banner row and wires its two clicks to the owning
 * WechatDiversionInteraction. Each bind2 call records a page view for the banner's link and loads
 * its image. Tapping the row logs a click, calls bindListeners and then opens the link. Tapping
 * the close icon logs a different click and calls onDismiss3.
 */
package com.rendalor.h2.ui.course.adapter

import android.view.View
import com.rendalor.cn.components.fresco.FrescoImageLoader2
import com.rendalor.cn.databinding.ItemWechatDiversionBinding
import com.rendalor.cn.model.bean.YogaJumpBean
import com.rendalor.cn.widget.ViewClickHelper
import com.rendalor.h2.basic.BasicAdapter
import com.rendalor.h2.components.analytics.ClickAnalytics
import com.rendalor.h2.components.analytics.PageviewAnalytics
import com.rendalor.h2.model.WechatDiversion

class WechatDiversionViewHolder(view: View, val iWechatDiversionInteraction: WechatDiversionInteraction) :
    BasicAdapter.BasicViewHolder<WechatDiversion.Diversion>(view) {
    private var binding: ItemWechatDiversionBinding = ItemWechatDiversionBinding.bind(view)

    override fun bind2(diversion: WechatDiversion.Diversion, position: Int) {
        PageviewAnalytics.create("337").setPageInfo(diversion.link.link_content).track()
        FrescoImageLoader2.setImageUri(binding.sdvImage, diversion.bannerImage)
        ViewClickHelper.bindClick({
            ClickAnalytics.create(458).setClickSourceUrl(diversion.link.link_content).track()
            iWechatDiversionInteraction.bindListeners()
            // Opens the target described by the diversion's link, using the row's context.
            YogaJumpBean.jump(itemView.context, diversion.link)
        }, itemView)
        ViewClickHelper.bindClick({
            ClickAnalytics.create(459).setClickSourceUrl(diversion.link.link_content).track()
            iWechatDiversionInteraction.onDismiss3()
        }, binding.ivClose)
    }
}
