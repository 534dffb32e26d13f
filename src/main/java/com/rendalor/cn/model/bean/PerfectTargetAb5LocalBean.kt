/*
 * Holds questionnaire answers about body, training and goals as mutable integers, most defaulting
 * to -1 for unanswered, age to 30 and height and weights to 0. It travels between Android
 * components as a Parcelable: writeToParcel flattens the fourteen ints and CREATOR rebuilds an
 * instance from them, while getParams turns part of it into request parameters.
 */
package com.rendalor.cn.model.bean

import android.os.Parcel
import android.os.Parcelable

import com.evvavo.http.model.HttpParams

data class PerfectTargetAb5LocalBean(
    var gender: Int = -1,
    var bodyTypeCurrent: Int = -1,
    var bodyTypeTarget: Int = -1,
    var practiceSite: Int = -1,
    var level: Int = -1,
    var practiceTime: Int = -1,

    /**plank 支撑*/
    var plank_support: Int = -1,
    var hitGroundWhenStanding: Int = -1,

    var age: Int = 30,
    var height: Int = 0,
    var weightCurrent: Int = 0,
    var weightTarget: Int = 0,
    /**最终完美身材选项 */
    var perfectBody: Int = -1,
    var pleasureRelax: Int = -1
) : Parcelable {

    /**
     * Only gender 1 counts as male, so an unset -1 or any other value yields false.
     */
    fun isMale(): Boolean {
        return gender == 1
    }

    fun getParams(): HttpParams {
        val httpParams = HttpParams()
        // Only gender and height go into the request; the other answers stay local.
        httpParams.put("gender", gender)
        httpParams.put("height", height)
        return httpParams
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Ints are written in constructor order because createFromParcel reads them back positionally;
     * adding or reordering a field needs the same change in both places.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(gender)
        dest.writeInt(bodyTypeCurrent)
        dest.writeInt(bodyTypeTarget)
        dest.writeInt(practiceSite)
        dest.writeInt(level)
        dest.writeInt(practiceTime)
        dest.writeInt(plank_support)
        dest.writeInt(hitGroundWhenStanding)
        dest.writeInt(age)
        dest.writeInt(height)
        dest.writeInt(weightCurrent)
        dest.writeInt(weightTarget)
        dest.writeInt(perfectBody)
        dest.writeInt(pleasureRelax)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<PerfectTargetAb5LocalBean> =
            object : Parcelable.Creator<PerfectTargetAb5LocalBean> {
                override fun createFromParcel(source: Parcel): PerfectTargetAb5LocalBean {
                    return PerfectTargetAb5LocalBean(
                        source.readInt(), source.readInt(), source.readInt(), source.readInt(), source.readInt(), source.readInt(),
                        source.readInt(), source.readInt(), source.readInt(), source.readInt(), source.readInt(), source.readInt(),
                        source.readInt(), source.readInt()
                    )
                }

                override fun newArray(size: Int): Array<PerfectTargetAb5LocalBean?> {
                    return arrayOfNulls(size)
                }

            }
    }
}
