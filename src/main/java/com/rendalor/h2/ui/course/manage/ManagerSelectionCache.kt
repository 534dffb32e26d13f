/*
 * Singleton holding process-wide, mutable lists of sessions and plans; both lists can be replaced.
 */
package com.rendalor.h2.ui.course.manage

import com.rendalor.h2.model.Plan
import com.rendalor.h2.model.Session

object ManagerSelectionCache {
    var sessions = ArrayList<Session>()
    var plans = ArrayList<Plan>()
}
