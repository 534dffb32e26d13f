/*
 * Carries a start and end date string, parsed from JSON, and can be passed between Android
 * components as a Parcelable.
 */
package com.rendalor.h2.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class LeaveInfo(
    @SerializedName("start_date")
    val startDate: String = "",
    @SerializedName("end_date")
    val endDate: String = ""
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(startDate)
        parcel.writeString(endDate)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LeaveInfo> {
        override fun createFromParcel(parcel: Parcel): LeaveInfo {
            // Reads the strings in the same order writeToParcel wrote them, start date then end
            // date.
            return LeaveInfo(parcel.readString()!!, parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<LeaveInfo?> {
            return arrayOfNulls(size)
        }
    }
}
