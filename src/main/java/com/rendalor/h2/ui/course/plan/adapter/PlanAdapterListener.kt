package com.rendalor.h2.ui.course.plan.adapter

import com.rendalor.h2.model.PlanEquipment

/**
 * Callbacks for the info row; the row's exposure report has an empty default body, so
 * implementers may skip it.
 */
interface PlanAdapterListener {

    fun onSessionChanged(sessionIndex: Int, position: Int) {}

    /** 器材点击 */
    fun onEquipmentClick(
        planEquipment: PlanEquipment,
        position: Int
    )

    fun onPracticeSuggestClick(practiceSuggest: String, position: Int)
}
