/*
 * Functional interface, so a lambda can receive the clicked Session.
 */
package com.rendalor.h2.ui.course.plan.adapter

import com.rendalor.h2.model.Session

/**
 * Session 点击回调
 */
fun interface SessionClickListener {
    fun onSessionClick(session: Session)
}
