/*
 * Bundles a list of UserCalendarPlanBean entries, parsed from JSON under date_program_list, with a
 * boolean flag that has no JSON key. Both are written to a Parcel by hand, so writeToParcel and
 * createFromParcel must keep the same order: a count, each entry, then the flag.
 */
package com.rendalor.h2.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class LocalJoinPlanResultBean(
    @SerializedName("date_program_list")
    var dateProgramList: ArrayList<UserCalendarPlanBean> = arrayListOf(),//日历计划数据列表
    var joinPlanSuccess: Boolean = false
) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The count goes first so the reader knows how many entries to rebuild; an empty list
        // writes 0 and reads back empty.
        dest.writeInt(dateProgramList.size)
        dateProgramList.forEach { t ->
            t.writeToParcel(dest, flags)
        }
        // The flag is stored as an int, and any nonzero value reads back as true.
        dest.writeInt(if (joinPlanSuccess) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LocalJoinPlanResultBean> {
        override fun createFromParcel(parcel: Parcel): LocalJoinPlanResultBean {
            val dateProgramListSize = parcel.readInt()
            val dateProgramList = ArrayList<UserCalendarPlanBean>(dateProgramListSize)
            for (i in 0 until dateProgramListSize) {
                // Each entry is rebuilt by UserCalendarPlanBean's own creator, matching its
                // writeToParcel call above.
                dateProgramList.add(UserCalendarPlanBean.CREATOR.createFromParcel(parcel))
            }
            val joinPlanSuccess = parcel.readInt() != 0
            return LocalJoinPlanResultBean(
                dateProgramList,
                joinPlanSuccess
            )
        }

        override fun newArray(size: Int): Array<LocalJoinPlanResultBean?> {
            return arrayOfNulls(size)
        }
    }
}
