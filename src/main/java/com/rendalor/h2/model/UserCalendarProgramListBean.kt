/*
 * Wraps the list of planned sessions for a date so it can be sent in a Parcel, flattening each
 * entry with the plan bean's own parcel code.
 */
package com.rendalor.h2.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class UserCalendarProgramListBean(
        @SerializedName("date_program_list")
        val dateProgramList: ArrayList<UserCalendarPlanBean> = ArrayList()
): Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Writing the count first tells the reader how many items follow; an empty list writes
        // only 0 and reads back as an empty list.
        dest.writeInt(dateProgramList.size)
        for ( item in dateProgramList) {
            item.writeToParcel(dest, flags)
        }
    }

    companion object CREATOR : Parcelable.Creator<UserCalendarProgramListBean> {
        override fun createFromParcel(parcel: Parcel): UserCalendarProgramListBean {
            val size = parcel.readInt()
            // Each entry is rebuilt in turn from the same parcel, consuming exactly what
            // writeToParcel wrote for it, so the next entry starts at the right position.
            val list = ArrayList<UserCalendarPlanBean>(size)
            for (i in 0 until size) {
                list.add(UserCalendarPlanBean.CREATOR.createFromParcel(parcel))
            }
            return UserCalendarProgramListBean(list)
        }

        override fun newArray(size: Int): Array<UserCalendarProgramListBean?> {
            return arrayOfNulls(size)
        }
    }
}
