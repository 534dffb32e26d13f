/*
 * Shows a mixed list of downloaded items in one RecyclerView adapter. Each item's runtime class
 * maps to a view type code, and that code picks a matching view holder. Every holder gets the
 * shared ResultCallback and a lambda that reads this adapter's deleteMode. Changing deleteMode
 * takes effect on the next bind for checkbox visibility and at once for taps on rows already
 * shown.
 */
package com.rendalor.h2.ui.course.manage.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.rendalor.cn.databinding.ItemDownloadIntelligenceScheduleBinding
import com.rendalor.cn.databinding.ItemDownloadKolBinding
import com.rendalor.cn.databinding.ItemDownloadUserScheduleBinding
import com.rendalor.h2.basic.BasicAdapter
import com.rendalor.h2.basic.BasicAdapter.BasicViewHolder
import com.rendalor.h2.basic.DefaultViewHolder
import com.rendalor.h2.model.Plan
import com.rendalor.h2.model.PracticeIntelligenceForm
import com.rendalor.h2.model.UserScheduleData
import com.rendalor.h2.ui.course.manage.ResultCallback

class OtherDownloadAdapter(
    var deleteMode: Boolean,
    private var mInteractionListener: ResultCallback
) : BasicAdapter<Any>() {
    /**
     * The type checks run in order; an item that is none of the three classes falls through to the
     * superclass value, and any code other than 100, 101 or 102 gets an empty View holder.
     */
    override fun getItemViewType(position: Int): Int {
        val data = items[position]
        return when (data) {
            is PracticeIntelligenceForm -> 100
            is UserScheduleData.UserSchedule -> 101
            is Plan -> 102
            else -> super.getItemViewType(position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BasicViewHolder<Any> {
        return when (viewType) {
            100 -> OtherDownloadIntelligenceScheduleViewHolder(
                ItemDownloadIntelligenceScheduleBinding.inflate(LayoutInflater.from(parent.context), parent, false),
                mInteractionListener
            ) {
                // The lambda reads the var on each call rather than capturing its value at
                // creation, so holders see later changes to deleteMode.
                deleteMode
            }
            101 -> OtherDownloadUserScheduleViewHolder(
                ItemDownloadUserScheduleBinding.inflate(LayoutInflater.from(parent.context), parent, false),
                mInteractionListener
            ) {
                deleteMode
            }
            102 -> OtherDownloadKolViewHolder(
                ItemDownloadKolBinding.inflate(LayoutInflater.from(parent.context), parent, false),
                mInteractionListener
            ) {
                deleteMode
            }
            else -> DefaultViewHolder<Any>(View(parent.context))
        }
    }

    companion object
}
