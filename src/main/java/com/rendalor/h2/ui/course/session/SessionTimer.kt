/*
 * Tracks one session's task in a TaskManager slot chosen by index. tryRun claims the slot and
 * finish releases it.
 */
package com.rendalor.h2.ui.course.session

class SessionTimer(val sessionId: Int = 0,
        status: Int = 0,
        var index: Int = 0,
        val runEnable: () -> Boolean = { false },
        private val canRun: (() -> Boolean)? = null) {

    var count = 0

    var status = status
        private set

    fun tryRun(): Boolean {
        if (canRun?.invoke() == true) {
            TaskManager.setRunningType(sessionId, index)
        } else return false
        return true
    }

    fun finish() {
        status = 1
        // Clears the slot only if it still holds this sessionId, so finishing never resets a slot
        // another timer has since claimed.
        if (TaskManager.getRunningType(index) == sessionId) TaskManager.setRunningType(-1, index)
        // sessionId 为 2 时不继续后续任务
        if (sessionId != 2) TaskManager.getInstance().operateIfNotEmpty()
    }

    companion object
}
