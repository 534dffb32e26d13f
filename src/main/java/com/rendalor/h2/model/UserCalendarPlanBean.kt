/*
 * Describes one scheduled program session for a calendar date, read from JSON by Gson and carried
 * between screens as either Parcelable or Serializable. Two derived properties add a VIP flag and
 * a level label taken from the startup client config. Parcel writing and the CREATOR reading must
 * keep the same field order.
 */
package com.rendalor.h2.model

import android.os.Parcel
import android.os.Parcelable

import com.rendalor.cn.utils.StartupConfigManager
import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class UserCalendarPlanBean(
        @SerializedName("program_id")
        val programId: Int = 0,

        @SerializedName("session_id")
        val sessionId: Int = 0,

        @SerializedName("session_index")
        val sessionIndex: Int = 0,

        @SerializedName("program_title")
        val programTitle: String = "",

        @SerializedName("session_title")
        val sessionTitle: String = "",

        @SerializedName("is_finish")
        val isFinish: String = "",

        @SerializedName("duration")
        val duration: Int = 0,

        @SerializedName("calories")
        val calories: Int = 0,

        @SerializedName("logo_cover")
        val logoCover: String = "",

        @SerializedName("resource_level")
        val resourceLevel: Int = 0,

        @SerializedName("program_session_count")
        val programSessionCount: Int = 0
): Parcelable, Serializable {
    val isVip: Boolean
        get() = (resourceLevel == 1)

    /**
     * Looked up again on every access: with a null level list, or no entry for the program id as
     * text (programId 12 looks up "12"), it yields an empty string.
     */
    val level: String
    get() {
        val resourceLevelBean = StartupConfigManager.getClientConfig().resource_level_list ?: return ""
        val bean = resourceLevelBean.getProgramLevel(programId.toString()) ?: return ""
        return bean.tab_title
    }

    /**
     * The order is three ints, three strings, two ints, a string, then two ints; it must match
     * createFromParcel exactly, or values land in the wrong fields.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(programId)
        dest.writeInt(sessionId)
        dest.writeInt(sessionIndex)
        dest.writeString(programTitle)
        dest.writeString(sessionTitle)
        dest.writeString(isFinish)
        dest.writeInt(duration)
        dest.writeInt(calories)
        dest.writeString(logoCover)
        dest.writeInt(resourceLevel)
        dest.writeInt(programSessionCount)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR: Parcelable.Creator<UserCalendarPlanBean> {
        override fun createFromParcel(parcel: Parcel): UserCalendarPlanBean {
            // The !! reads rely on the non-null strings always written in writeToParcel; a parcel
            // holding a null string at these positions throws.
            return UserCalendarPlanBean(
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readInt(),
                    parcel.readInt())
        }

        override fun newArray(size: Int): Array<UserCalendarPlanBean?> {
            return arrayOfNulls(size)
        }
    }
}
