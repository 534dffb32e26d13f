/*
 * Adapter for the horizontal list of video tiles inside one intensive-video row. It creates an
 * IntensiveVideoViewInnerHolder for each video and reports each attach to the listener as a play
 * exposure.
 */
package com.rendalor.h2.ui.course.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.rendalor.cn.R
import com.rendalor.h2.basic.BasicAdapter
import com.rendalor.h2.basic.BasicAdapter.BasicViewHolder
import com.rendalor.h2.model.LinkVideo

/**
 * 强化视频列表
 */
class PracticeIntensiveVideoInnerAdapter(iPracticeIntensiveVideoInteraction: LinkVideoListener) : BasicAdapter<LinkVideo>() {
    private val interaction: LinkVideoListener

    init {
        interaction = iPracticeIntensiveVideoInteraction
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BasicViewHolder<LinkVideo> {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_session_plan_action_detail, parent, false)
        return IntensiveVideoViewInnerHolder(view, interaction)
    }

    override fun onViewAttached(holder: BasicViewHolder<LinkVideo>) {
        super.onViewAttached(holder)
        if (holder is IntensiveVideoViewInnerHolder) {
            // layoutPosition plus one gives a 1-based index, the same scheme as the tile's click
            // report; the first tile reports 1. video may be null if the tile is attached before
            // it is bound.
            interaction.onVideoPlay(holder.video, holder.layoutPosition + 1)
        }
    }
}
