/*
 * Carries the recommended sessions, plans and equipment for a feedback page, with a title. It is
 * parcelled by hand. writeToParcel writes the title, then for each list a count followed by that
 * many items. The secondary constructor reads them back in the same order. Sessions and plans
 * travel as Serializable, while equipment uses its own Parcelable writer and CREATOR.
 */
package com.rendalor.cn.model.bean

import android.os.Parcel
import android.os.Parcelable
import com.rendalor.h2.model.Plan
import com.rendalor.h2.model.Session
import com.google.gson.annotations.SerializedName

/**
 * 数据源
 */
data class GetFeedbackRecommendListBean(
    var title: String = "",
    @SerializedName("session_list") var sessionList: List<Session> = emptyList(),//推荐练习
    @SerializedName("program_list") var programList: List<Plan> = emptyList(),//推荐计划
    @SerializedName("equipment_list") var equipmentList: List<EquipmentListBean> = emptyList()//推荐装备
) : Parcelable {
    /**
     * The read order here must match writeToParcel exactly. If either side is reordered, every
     * field after the change is read wrongly.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() as String,
        ArrayList<Session>().apply {
            // The count written before each list sets how many items are read. A count of 0 gives
            // an empty list.
            repeat(parcel.readInt()) {
                add(parcel.readSerializable() as Session)
            }
        },
        ArrayList<Plan>().apply {
            repeat(parcel.readInt()) {
                add(parcel.readSerializable() as Plan)
            }
        },
        ArrayList<EquipmentListBean>().apply {
            repeat(parcel.readInt()) {
                // Each item is read in place, with no null marker. This works only because the
                // writer calls writeToParcel on each item directly.
                add(EquipmentListBean.CREATOR.createFromParcel(parcel))
            }
        }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The title is not nullable, so the `as String` cast on read holds.
        parcel.writeString(title)
        parcel.writeInt(sessionList.size)
        sessionList.forEach {
            parcel.writeSerializable(it)
        }
        parcel.writeInt(programList.size)
        programList.forEach {
            parcel.writeSerializable(it)
        }
        parcel.writeInt(equipmentList.size)
        equipmentList.forEach {
            it.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The Android Parcelable mechanism looks up this companion object by the name CREATOR.
     */
    companion object CREATOR : Parcelable.Creator<GetFeedbackRecommendListBean> {
        override fun createFromParcel(parcel: Parcel): GetFeedbackRecommendListBean {
            return GetFeedbackRecommendListBean(parcel)
        }

        override fun newArray(size: Int): Array<GetFeedbackRecommendListBean?> {
            return arrayOfNulls(size)
        }
    }

}
