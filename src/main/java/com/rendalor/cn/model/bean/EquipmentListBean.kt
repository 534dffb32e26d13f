/*
 * Carries one equipment list item, read from JSON by Gson through its snake_case keys and passed
 * between Android components as a Parcelable. writeToParcel and CREATOR.createFromParcel must
 * handle the six fields in the same order, or values land in the wrong fields.
 */
package com.rendalor.cn.model.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class EquipmentListBean(
    @SerializedName("image_url")
    val imageUrl: String ="",
    @SerializedName("show_title")
    val showTitle: String = "",
    @SerializedName("detail_title")
    val detailTitle: String = "",
    val link:Link= Link(),
    val price: String ="",
    @SerializedName("recommend_reason")
    val recommendReason: String =""
) : Parcelable {
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(imageUrl)
        out.writeString(showTitle)
        out.writeString(detailTitle)
        // Link goes through Java serialization, unlike the plain string fields around it.
        out.writeSerializable(link)
        out.writeString(price)
        out.writeString(recommendReason)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<EquipmentListBean> {
        override fun createFromParcel(parcel: Parcel): EquipmentListBean {
            // Reads in write order, and a null string comes back as an empty string.
            return EquipmentListBean(
                parcel.readString() ?: "",
                parcel.readString() ?: "",
                parcel.readString() ?: "",
                parcel.readSerializable() as Link,
                parcel.readString() ?: "",
                parcel.readString() ?: ""
            )
        }

        override fun newArray(size: Int): Array<EquipmentListBean?> {
            return arrayOfNulls(size)
        }
    }
}
