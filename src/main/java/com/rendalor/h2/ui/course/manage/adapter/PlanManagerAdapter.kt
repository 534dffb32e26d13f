/*
 * Lists Plan items, creating a PlanManagerViewHolder for every row with the shared callback and a
 * lambda that reads deleteMode whenever it is called.
 */
package com.rendalor.h2.ui.course.manage.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.rendalor.cn.databinding.ItemManagePlanBinding
import com.rendalor.h2.basic.BasicAdapter
import com.rendalor.h2.basic.BasicAdapter.BasicViewHolder
import com.rendalor.h2.model.Plan
import com.rendalor.h2.ui.course.manage.ResultCallback

class PlanManagerAdapter(private var deleteMode: Boolean, private var mInteractionListener: ResultCallback) :
    BasicAdapter<Plan>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BasicViewHolder<Plan> {
        return PlanManagerViewHolder(
            ItemManagePlanBinding.inflate(LayoutInflater.from(parent.context), parent, false),
            mInteractionListener
        ) {
            deleteMode
        }
    }

    /**
     * Only stores the flag. Bound rows keep their checkbox visibility until rebound, but their
     * taps read the new value immediately.
     */
    fun setDeleteMode(deleteMode: Boolean) {
        this.deleteMode = deleteMode
    }
}
