/*
 * Draws one video tile (VIP badge, cover, title) and handles taps on it. If the video is VIP-only
 * and the user is not a VIP, a tap only calls onVideoClick. Otherwise the tap reports progress
 * with a 1-based index and then opens the player through ActivityRouter. The last bound video is
 * exposed so the inner adapter can report it when the tile is attached.
 */
package com.rendalor.h2.ui.course.adapter

import android.view.View
import com.rendalor.cn.common.ActivityRouter
import com.rendalor.cn.components.fresco.FrescoImageLoader2
import com.rendalor.cn.databinding.ItemSessionPlanActionDetailBinding
import com.rendalor.cn.model.bean.MediaBean
import com.rendalor.cn.widget.ViewClickHelper
import com.rendalor.h2.basic.BasicAdapter.BasicViewHolder
import com.rendalor.h2.model.LinkVideo
import com.rendalor.h2.util.UserUtil

/**
 * 强化视频列表展示
 */
internal class IntensiveVideoViewInnerHolder(
    itemView: View,
    iPracticeIntensiveVideoInteraction: LinkVideoListener
) : BasicViewHolder<LinkVideo>(itemView) {
    private val binding: ItemSessionPlanActionDetailBinding = ItemSessionPlanActionDetailBinding.bind(itemView)
    val interaction: LinkVideoListener
    /**
     * Null until the first bind2; the inner adapter reads it in onViewAttached, so an attach
     * before binding reports null.
     */
    var video: LinkVideo? = null
        private set

    init {
        interaction = iPracticeIntensiveVideoInteraction
    }

    override fun bind2(linkVideo: LinkVideo, position: Int) {
        video = linkVideo
        binding.vipIcon.visibility = if (linkVideo.link_is_vip == 1) View.VISIBLE else View.GONE
        FrescoImageLoader2.setImageUri(binding.coverImage, linkVideo.link_image)
        binding.titleText.text = linkVideo.link_title
        ViewClickHelper.bindClicks(ViewClickHelper.ClickConsumer<View> {
            // Only link_is_vip == 1 counts as VIP-only; any other value lets every user play the
            // video.
            if (linkVideo.link_is_vip == 1 && !UserUtil.isVip()) {
                interaction.onVideoClick(linkVideo)
                return@ClickConsumer
            }
            // The index is the bind-time position plus one, so the third tile reports 3.
            interaction.onVideoProgress(linkVideo, position + 1)
            val mediaBean = MediaBean()
            // The nested link is copied into a fresh MediaBean.Link only when present; otherwise
            // the player gets a MediaBean with no link set.
            if (linkVideo.link != null) {
                val mediaLink = MediaBean().Link()
                mediaLink.link_type = linkVideo.link.link_type
                mediaLink.link_content = linkVideo.link.link_content
                mediaLink.content = linkVideo.link.content
                mediaBean.link = mediaLink
            }
            ActivityRouter.playMedia(context2, linkVideo.link_title, linkVideo.link_content, 1, mediaBean, 0, false)
        }, itemView)
    }
}
