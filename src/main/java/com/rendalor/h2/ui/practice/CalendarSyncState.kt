/*
 * Tracks whether a logged-in user has finished calendar setup, using three stored booleans: two
 * global flags in PersistenceUtils and one per-user flag in DataStore. Each mark or store method
 * only ever writes true, so once all three are set the check stays true. Users who are not logged
 * in are always treated as done.
 */
package com.rendalor.h2.ui.practice

import com.rendalor.h2.components.datastore.DataStore
import com.rendalor.h2.util.PersistenceUtils
import com.rendalor.h2.util.UserUtil

object CalendarSyncState {
    fun isCalendarSetupDone(): Boolean {
        if (!UserUtil.isLogin()) return true
        return isCalendarPermissionGranted() && isCalendarGuideShown() && isCalendarDataStored()
    }

    fun markCalendarPermissionGranted() {
        PersistenceUtils.putBoolean(PersistenceUtils.userCalendarIntelligenceGuide, true)
    }

    fun isCalendarPermissionGranted(): Boolean {
        return PersistenceUtils.getBoolean2(PersistenceUtils.userCalendarIntelligenceGuide)
    }

    fun markCalendarGuideShown() {
        PersistenceUtils.putBoolean(PersistenceUtils.userCalendarGuide, true)
    }

    fun isCalendarGuideShown(): Boolean {
        return PersistenceUtils.getBoolean2(PersistenceUtils.userCalendarGuide)
    }

    /**
     * A missing value, as for a user who never stored data, reads as false.
     */
    fun isCalendarDataStored(): Boolean {
        // the flag is kept per user
        val key = PersistenceUtils.userCalendarIntelligenceHasCreatedGuide + UserUtil.getUid()
        val dataStore = DataStore.instance().getRequired(key, Boolean::class.java)
        return dataStore ?: false
    }

    fun storeCalendarData() {
        val key = PersistenceUtils.userCalendarIntelligenceHasCreatedGuide + UserUtil.getUid()
        DataStore.instance().setValue(key, true)
    }
}
