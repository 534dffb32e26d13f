/*
 * Single callback reporting a click at an adapter position.
 */
package com.rendalor.h2.ui.course.plan.adapter

interface PositionListener {
    fun onPositionClick(position: Int)
}
