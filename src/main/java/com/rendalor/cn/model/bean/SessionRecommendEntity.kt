/*
 * Holds camp, KOL, program and session recommendations parsed by Gson. The first three can be
 * merged into one cached mixed-type list, and sessions stay separate.
 */
package com.rendalor.cn.model.bean

import com.rendalor.h2.model.Plan
import com.rendalor.h2.model.Session
import com.google.gson.annotations.SerializedName

data class SessionRecommendEntity(
    @SerializedName("camp_list") var campList: List<CampRecommend> = emptyList(),
    @SerializedName("kol_list") var kolList: List<KolRecommend> = emptyList(),
    @SerializedName("program_list") var programList: List<Plan> = emptyList(),

    @SerializedName("session_list") var sessionList: List<Session> = emptyList(),
    var planList: ArrayList<Any>? = null,
) {

    fun hasSessionList(): Boolean {
        return sessionList.isNotEmpty()
    }

    /**
     * Checks only the three lists that feed the combined list, not sessionList.
     */
    fun hasPlanList(): Boolean {
        return campList.isNotEmpty() || kolList.isNotEmpty() || programList.isNotEmpty()
    }

    // Lazily merges programs, camps and KOL entries into one list
    fun getCombinedPlanList(): List<Any> {
        // Built once. Later reassigning campList, kolList or programList is not reflected until
        // planList is set back to null. Example: 2 programs, 1 camp and 0 KOLs give 3 items,
        // programs first.
        if (planList == null) {
            planList = arrayListOf<Any>()
            planList!!.addAll(programList)
            planList!!.addAll(campList)
            planList!!.addAll(kolList)
        }
        return planList!!
    }
}
