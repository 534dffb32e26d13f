/*
 * Adapter for a list of teacher cards. It inflates the teacher info layout without attaching it to
 * the parent, because RecyclerView attaches item views itself, and wraps it in a
 * TeacherInfoViewHolder.
 */
package com.rendalor.h2.ui.course.trainingcamp.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.rendalor.cn.databinding.ItemTrainingcampTeacherInfoBinding
import com.rendalor.h2.basic.BasicAdapter
import com.rendalor.h2.model.TCTeacherInfo

class TeacherInfoAdapter : BasicAdapter<TCTeacherInfo>() {

    override fun onCreateViewHolder(group: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createItemViewHolder(group, viewType)
    }

    fun createItemViewHolder(viewGroup: ViewGroup, viewType: Int): BasicAdapter.BasicViewHolder<TCTeacherInfo> {
        val binding = ItemTrainingcampTeacherInfoBinding.inflate(LayoutInflater.from(viewGroup.context), viewGroup, false)
        return TeacherInfoViewHolder(binding)
    }

}
