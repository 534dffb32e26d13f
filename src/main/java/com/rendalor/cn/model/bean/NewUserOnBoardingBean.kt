/*
 * Holds the onboarding data that Gson maps from JSON: a header image, a list of target labels, and
 * one free and one VIP option, each option carrying its own session list. The Parcelable code
 * writes the fields by hand in a fixed order, and each nested bean writes itself inline into the
 * same parcel. Each CREATOR reads values back in exactly that order, so any change to a
 * writeToParcel must be mirrored in its createFromParcel. The level getters look up display titles
 * in the startup client config and return "" when no match is found.
 */
package com.rendalor.cn.model.bean

import android.os.Parcel
import android.os.Parcelable
import com.rendalor.cn.utils.StartupConfigManager
import com.google.gson.annotations.SerializedName

/**
 * Each constructor default applies when the value is omitted at construction, for example an id of
 * -1 or an empty list.
 */
class NewUserOnBoardingBean(
    @SerializedName("head_image")
    val headImage: String = "",
    @SerializedName("target_label_list")
    val targetLabelList: ArrayList<TargetLabelListBean> = arrayListOf(),
    @SerializedName("free_config_info")
    val freeConfigInfo: OptionsBean =  OptionsBean(),
    @SerializedName("vip_config_info")
    val vipConfigInfo: OptionsBean =  OptionsBean(),
) : Parcelable {

    /**
     * Zero means the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order is headImage, the label count, each label, then the free option and the VIP
     * option; createFromParcel reads in this same sequence.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(headImage)
        // The size goes first so the reader knows how many labels to read; with two labels the
        // parcel holds the int 2 followed by two (int, string) pairs.
        parcel.writeInt(targetLabelList.size)
        targetLabelList.forEach {
            it.writeToParcel(parcel, flags)
        }
        // The free option must precede the VIP option, because the reader assigns the two
        // OptionsBean values by position.
        freeConfigInfo.writeToParcel(parcel,flags)
        vipConfigInfo.writeToParcel(parcel,flags)

    }

    companion object CREATOR : Parcelable.Creator<NewUserOnBoardingBean> {
        override fun createFromParcel(parcel: Parcel): NewUserOnBoardingBean {
            // The !! throws if the parcel yields a null string at this position.
            val headImage = parcel.readString()!!
            // the label list is written as a count followed by each item
            val count = parcel.readInt()
            // An initial capacity of count avoids regrowth; when count is 0 the loop is skipped
            // and the list stays empty.
            val targetLabelList = ArrayList<TargetLabelListBean>(count)
            for (index in 0 until count) {
                targetLabelList.add(TargetLabelListBean.CREATOR.createFromParcel(parcel))
            }
            // The third argument becomes freeConfigInfo and the fourth becomes vipConfigInfo,
            // matching the write order.
            return NewUserOnBoardingBean(
                headImage,
                targetLabelList,
                OptionsBean.CREATOR.createFromParcel(parcel),
                OptionsBean.CREATOR.createFromParcel(parcel))
        }

        override fun newArray(size: Int): Array<NewUserOnBoardingBean?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Holds one selectable label, identified by its id and display name.
     */
    class TargetLabelListBean(
        @SerializedName("target_label_id")
        val targetLabelId: Int = -1,
        @SerializedName("target_label_name")
        val targetLabelName: String = "",
    ) : Parcelable {

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Writes the int id and then the string name, and the CREATOR reads them back in the same
         * order.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(targetLabelId)
            parcel.writeString(targetLabelName)
        }

        companion object CREATOR : Parcelable.Creator<TargetLabelListBean> {
            override fun createFromParcel(parcel: Parcel): TargetLabelListBean {
                // Kotlin evaluates arguments left to right, so the int is read before the string,
                // as they were written.
                return TargetLabelListBean(parcel.readInt(), parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<TargetLabelListBean?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Describes one offer option, such as a program with its sessions, legal images and a link.
     */
    class OptionsBean(
            val title: String = "",
            @SerializedName("cover_image")
            val coverImage: String = "",
            @SerializedName("source_type")
            val sourceType: Int = -1,
            @SerializedName("source_label_list")
            val sourceLabelList: ArrayList<String> = arrayListOf(),
            @SerializedName("source_id")
            val sourceId: Int = -1,
            @SerializedName("source_is_vip")
            val sourceIsVip: Boolean = false,
            @SerializedName("source_title")
            val sourceTitle: String = "",
            @SerializedName("source_tag")
            val sourceTag: Int = -1,
            @SerializedName("source_duration")
            val sourceDuration: Int = 0,
            @SerializedName("source_calorie")
            val sourceCalorie: Int = 0,
            @SerializedName("program_session_count")
            val programSessionCount: Int = 0,
            @SerializedName("session_list")
            val sessionList: ArrayList<SessionListBean> = arrayListOf(),
            @SerializedName("legal_info_image")
            val legalInfoImage: ArrayList<String> = arrayListOf(),
            @SerializedName("button_image")
            val buttonImage: String = "",
            val link: Link = Link(),
            val description: String = "",
            @SerializedName("recommend_reason")
            val recommendReason: ArrayList<String> = arrayListOf(),

        ) : Parcelable {
        //等级
        val level:String
                get() {
                    // When the config has no level list, the elvis operator returns "" at once.
                    val levelInfo = StartupConfigManager.getClientConfig().resource_level_list?:return ""
                    // sourceId becomes a string key by concatenation, so 42 becomes "42" and the
                    // default -1 becomes "-1". A missing entry yields "".
                    val programLevel = levelInfo.getProgramLevel(""+sourceId)?:return ""
                    return programLevel.tab_title
                }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Each field is written in declaration order, and createFromParcel must read them in this
         * exact sequence.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(title)
            parcel.writeString(coverImage)
            parcel.writeInt(sourceType)
            // writeStringList stores its own length, so the reader's createStringArrayList needs
            // no separate count.
            parcel.writeStringList(sourceLabelList)
            parcel.writeInt(sourceId)
            // The boolean is stored as the int 1 or 0, and the reader turns any non-zero value
            // back into true.
            parcel.writeInt(if(sourceIsVip) 1 else 0)
            parcel.writeString(sourceTitle)
            parcel.writeInt(sourceTag)
            parcel.writeInt(sourceDuration)
            parcel.writeInt(sourceCalorie)
            parcel.writeInt(programSessionCount)
            // Sessions carry a manual count prefix because each one writes its own fields inline.
            parcel.writeInt(sessionList.size)
            sessionList.forEach {
                it.writeToParcel(parcel, flags)
            }
            parcel.writeStringList(legalInfoImage)
            parcel.writeString(buttonImage)
            // Link goes in as a Serializable, and the reader casts readSerializable back to Link.
            parcel.writeSerializable(link)
            parcel.writeString(description)
            parcel.writeStringList(recommendReason)

        }

        companion object CREATOR : Parcelable.Creator<OptionsBean> {
            override fun createFromParcel(parcel: Parcel): OptionsBean {
                // The named arguments are evaluated in the order they appear in the text, which is
                // the parcel order, so reordering these lines would make each read take the wrong
                // field.
                return OptionsBean(
                        title  = parcel.readString()!!,
                        coverImage = parcel.readString()!!,
                        sourceType = parcel.readInt(),
                        sourceLabelList = parcel.createStringArrayList()!!,
                        sourceId = parcel.readInt(),
                        sourceIsVip = parcel.readInt() != 0,
                        sourceTitle = parcel.readString()!!,
                        sourceTag = parcel.readInt(),
                        sourceDuration = parcel.readInt(),
                        sourceCalorie = parcel.readInt(),
                        programSessionCount = parcel.readInt(),
                        // the session list is written as a count followed by each item
                        sessionList = run {
                            // The count read here is the one written just before the session
                            // items.
                            val count = parcel.readInt()
                            val list = ArrayList<SessionListBean>(count)
                            for (index in 0 until count) {
                                list.add(SessionListBean.CREATOR.createFromParcel(parcel))
                            }
                            list
                        },
                        legalInfoImage = parcel.createStringArrayList()!!,
                        buttonImage = parcel.readString()!!,
                        link = parcel.readSerializable() as Link,
                        description = parcel.readString()!!,
                        recommendReason = parcel.createStringArrayList()!!
                )
            }

            override fun newArray(size: Int): Array<OptionsBean?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * Holds one session inside an option: its id, image, title, calorie and duration figures,
         * and a VIP flag.
         */
        class SessionListBean(
                @SerializedName("session_id")
                val sessionId: Int = -1,
                @SerializedName("session_image")
                val sessionImage: String = "",
                @SerializedName("session_title")
                val sessionTitle: String = "",
                @SerializedName("session_calorie")
                val sessionCalorie: Int = 0,
                @SerializedName("session_duration")
                val sessionDuration: Int = 0,
                @SerializedName("session_is_vip")
                val sessionIsVip: Boolean = false,
        ) : Parcelable {

            val level:String
                get() {
                    val levelInfo = StartupConfigManager.getClientConfig().resource_level_list?:return ""
                    // Works like the option's level getter, but looks up the session table keyed
                    // by sessionId as a string.
                    val sessionLevel = levelInfo.getSessionLevel(""+sessionId)?:return ""
                    return sessionLevel.tab_title
                }

            override fun describeContents(): Int {
                return 0
            }

            /**
             * The VIP flag goes last as the int 1 or 0.
             */
            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeInt(sessionId)
                parcel.writeString(sessionImage)
                parcel.writeString(sessionTitle)
                parcel.writeInt(sessionCalorie)
                parcel.writeInt(sessionDuration)
                parcel.writeInt(if(sessionIsVip) 1 else 0)
            }

            companion object CREATOR : Parcelable.Creator<SessionListBean> {
                override fun createFromParcel(parcel: Parcel): SessionListBean {
                    // Reads the values in the same order writeToParcel wrote them.
                    return SessionListBean(
                            sessionId = parcel.readInt(),
                            sessionImage = parcel.readString()!!,
                            sessionTitle = parcel.readString()!!,
                            sessionCalorie = parcel.readInt(),
                            sessionDuration = parcel.readInt(),
                            sessionIsVip = parcel.readInt() != 0
                    )
                }

                override fun newArray(size: Int): Array<SessionListBean?> {
                    return arrayOfNulls(size)
                }
            }
        }

    }
}
