/*
 * Holds one item parsed by Gson from the snake_case JSON keys, plus two local counters that have
 * no JSON key, and lets it pass between Android components through a hand-written Parcel format.
 * writeToParcel and the CREATOR read back fields in the same fixed order. The nested SourceInfo is
 * written inline into the same parcel. getLevel turns the source id into a display title through
 * the client config that StartupConfigManager returns.
 */
package com.rendalor.h2.model

import android.os.Parcel
import android.os.Parcelable
import com.rendalor.cn.model.bean.Link
import com.rendalor.cn.utils.StartupConfigManager
import com.google.gson.annotations.SerializedName

data class TransformAtStartUpBean(
    @SerializedName("template_id")
    val templateId: Int = -1,
    @SerializedName("title")
    val title: String = "",
    @SerializedName("sub_title")
    val subTitle: String = "",
    @SerializedName("cover_image")
    val coverImage: String = "",
    @SerializedName("cover_width")
    val coverWidth: Float = 0F,
    @SerializedName("cover_height")
    val coverHeight: Float = 0F,
    @SerializedName("button_image")
    val buttonImage: String = "",
    @SerializedName("display_count")
    val displayCount: Int = 0,
    // 开始打开app次数
    var localStartCount: Int = 1,
    // 上次弹框的id
    var localLastShowId: Int = -1,
    @SerializedName("source_info")
    val sourceInfo: SourceInfo = SourceInfo(),
    @SerializedName("source_type")
    val sourceType: Int = 0,
    val link: Link = Link()
) : Parcelable {
    /**
     * Nested source details. Its fields sit inside the outer parcel with no length or marker, so
     * the outer bean can write and read it in place.
     */
    class SourceInfo(
        @SerializedName("source_id")
        val sourceId: Int = -1,
        @SerializedName("source_image")
        val sourceImage: String = "",
        @SerializedName("source_title")
        val sourceTitle: String = "",
        @SerializedName("program_session_count")
        val programSessionCount: Int = 0,
        @SerializedName("source_calorie")
        val sourceCalorie: Int = 0,
        @SerializedName("source_duration")
        val sourceDuration: String = "",
        @SerializedName("source_is_vip")
        val sourceIsVip: Boolean = false,
        @SerializedName("source_label_list")
        val sourceLabelList: ArrayList<String> = ArrayList(),
        @SerializedName("source_tag")
        val sourceTag: Int = 0
    ) : Parcelable {

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(sourceId)
            parcel.writeString(sourceImage)
            parcel.writeString(sourceTitle)
            parcel.writeInt(programSessionCount)
            parcel.writeInt(sourceCalorie)
            parcel.writeString(sourceDuration)
            // Stores the flag as 1 or 0 because createFromParcel reads it back with readInt() !=
            // 0, so any nonzero value means true.
            parcel.writeInt(if (sourceIsVip) 1 else 0)
            // Written as a string list so createStringArrayList can rebuild it as an ArrayList,
            // which the constructor requires.
            parcel.writeStringList(sourceLabelList)
            parcel.writeInt(sourceTag)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<SourceInfo> {
            override fun createFromParcel(parcel: Parcel): SourceInfo {
                // Reads values in the exact order writeToParcel writes them. The !! calls rely on
                // the write side never storing a null, which holds because these properties are
                // non-null Strings.
                return SourceInfo(
                    parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readInt() != 0,
                    parcel.createStringArrayList()!!,
                    parcel.readInt()
                )
            }

            override fun newArray(size: Int): Array<SourceInfo?> {
                return arrayOfNulls(size)
            }
        }


    }


    /**
     * Returns an empty string when the config has no resource_level_list or the lookup finds
     * nothing. A sourceType of 1 uses the session table and any other value uses the program
     * table. For example, sourceType 1 with sourceId 42 calls getSessionLevel("42").
     */
    fun getLevel(): String {
        val resource_level_list = StartupConfigManager.getClientConfig().resource_level_list ?: return ""
        val sessionLevel: ClientConfig.TagDict?
        if (sourceType == 1) {
            // The id is passed as its decimal string, and appending "" does not change it.
            sessionLevel = resource_level_list.getSessionLevel(sourceInfo.sourceId.toString() + "")
                ?: return ""
        } else {
            sessionLevel = resource_level_list.getProgramLevel(sourceInfo.sourceId.toString() + "")
                ?: return ""
        }
        return sessionLevel.tab_title
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(templateId)
        parcel.writeString(title)
        parcel.writeString(subTitle)
        parcel.writeString(coverImage)
        parcel.writeFloat(coverWidth)
        parcel.writeFloat(coverHeight)
        parcel.writeString(buttonImage)
        parcel.writeInt(displayCount)
        parcel.writeInt(localStartCount)
        parcel.writeInt(localLastShowId)
        // Writes SourceInfo inline between localLastShowId and sourceType. createFromParcel must
        // call SourceInfo.CREATOR at that same position, or every later read shifts.
        sourceInfo.writeToParcel(parcel, flags)
        parcel.writeInt(sourceType)
        // The read side casts readSerializable() back to Link, so Link has to survive Java
        // serialization.
        parcel.writeSerializable(link)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TransformAtStartUpBean> {
        override fun createFromParcel(parcel: Parcel): TransformAtStartUpBean {
            // Arguments follow both the constructor's parameter order and the write order.
            // Reordering either one without the other silently swaps values of the same type.
            return TransformAtStartUpBean(
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readFloat(),
                parcel.readFloat(),
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                SourceInfo.CREATOR.createFromParcel(parcel),
                parcel.readInt(),
                parcel.readSerializable() as Link
            )
        }

        override fun newArray(size: Int): Array<TransformAtStartUpBean?> {
            return arrayOfNulls(size)
        }
    }


}
