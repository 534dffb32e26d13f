/*
 * Outer adapter for intensive-video rows. Every item gets the same layout and an
 * IntensiveVideoViewHolder. The listener is passed on unchanged, so taps and exposures from the
 * inner video tiles reach it.
 */
package com.rendalor.h2.ui.course.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.rendalor.cn.R
import com.rendalor.h2.basic.BasicAdapter
import com.rendalor.h2.basic.BasicAdapter.BasicViewHolder
import com.rendalor.h2.model.PracticeIntensiveVideo

/**
 * 强化视频列表
 */
class PracticeIntensiveVideoAdapter(iPracticeIntensiveVideoInteraction: LinkVideoListener) : BasicAdapter<PracticeIntensiveVideo>() {
    private val interaction: LinkVideoListener = iPracticeIntensiveVideoInteraction
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BasicViewHolder<PracticeIntensiveVideo> {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_practice_intensive_video, parent, false)
        return IntensiveVideoViewHolder(view, interaction)
    }


}
