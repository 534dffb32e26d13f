package com.rendalor.h2.ui.course.plan.adapter

import com.rendalor.h2.model.PlanEquipment

/**
 * Callbacks for the info row; the practice suggestion click has an empty default body, so
 * implementers may skip it.
 */
interface PlanAdapterListener {

    fun onPracticeSuggestClick(practiceSuggestSize: Int, practiceSuggestType: Int) {}

    /** 器材点击 */
    fun onEquipmentClick(
        planEquipment: PlanEquipment,
        position: Int
    )

    fun onSelectableCountClick(content: String, position: Int)
}
