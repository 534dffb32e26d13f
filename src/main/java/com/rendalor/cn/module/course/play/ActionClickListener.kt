/*
 * Callback that receives the position of a tapped act row.
 */
package com.rendalor.cn.module.course.play

interface ActionClickListener {
    fun onActionClick(position: Int)
}
