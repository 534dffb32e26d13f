/*
 * Lists recommendation sections. Each entity's view type is fixed by whether it has a session
 * list, and that type is passed to the holder when it is created.
 */
package com.rendalor.h2.ui.course.session.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.rendalor.cn.databinding.ItemRecommendContentBinding
import com.rendalor.cn.model.bean.SessionRecommendEntity
import com.rendalor.h2.basic.BasicAdapter

class RecommendContainerAdapter(private val sessionId: String) : BasicAdapter<SessionRecommendEntity>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BasicAdapter.BasicViewHolder<SessionRecommendEntity> {
        val binding = ItemRecommendContentBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return RecommendContainerHolder(binding, viewType, sessionId)
    }

    override fun getItemViewType(position: Int): Int {
        // Type 1 means the entity has a session list, and type 2 means it does not. The holder
        // picks its title and its data source from this value.
        return if (items[position].hasSessionList()) 1 else 2
    }
}
