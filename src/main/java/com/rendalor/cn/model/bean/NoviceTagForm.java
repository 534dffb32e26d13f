/*
 * Gson-mapped form whose aim_collect holds a list of NoviceTag entries, with null-tolerant getters
 * on both levels. getAimCollect returns a new empty AimCollect when the field is missing but does
 * not store it, whereas AimCollect.getTags stores the list it creates. TagRecommend is a
 * Parcelable link record and NoviceTag a Serializable tag. TagOnRegister pairs a
 * NewUserGuideRecommendBean with a joined flag.
 */
package com.rendalor.cn.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NoviceTagForm {

    public AimCollect aim_collect;


    public static class AimCollect {
        private List<NoviceTag> tags;

        /**
         * Creates and keeps an empty list when tags is null, so later calls return the same list.
         */
        public List<NoviceTag> getTags() {
            if (tags == null) {
                tags = new ArrayList<>();
            }
            return tags;
        }
    }

    /**
     * Because the fresh AimCollect is not stored, tags added through it are not kept on this form.
     */
    public AimCollect getAimCollect(){
        if (aim_collect == null) {
            return new AimCollect();
        }
        return aim_collect;
    }

    public static class TagRecommend implements Parcelable {

        public String link_content;
        public int link_type;
        public String link_title;
        public int session_count;
        public int downloads;
        public String logo;
        public String reason;
        public String title;

        /**
         * Returning 0 means the parcel carries no file descriptors.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.link_content);
            dest.writeInt(this.link_type);
            dest.writeString(this.link_title);
            dest.writeInt(this.session_count);
            dest.writeInt(this.downloads);
            dest.writeString(this.logo);
            dest.writeString(this.reason);
            dest.writeString(this.title);
        }

        public TagRecommend() {
        }

        protected TagRecommend(Parcel in) {
            this.link_content = in.readString();
            this.link_type = in.readInt();
            this.link_title = in.readString();
            this.session_count = in.readInt();
            this.downloads = in.readInt();
            this.logo = in.readString();
            this.reason = in.readString();
            this.title = in.readString();
        }

        public static final Parcelable.Creator<TagRecommend> CREATOR = new Parcelable.Creator<TagRecommend>() {
            @Override
            public TagRecommend createFromParcel(Parcel source) {
                return new TagRecommend(source);
            }

            @Override
            public TagRecommend[] newArray(int size) {
                return new TagRecommend[size];
            }
        };
    }


    //点击标签是否可体验计划和单次课
    public static class NoviceTag implements Serializable{
        public String id;
        public String name;
        public boolean is_switch;
        public boolean title_change;
        public String tag_image;
        public boolean isSelected;

        /**
         * Reads is_switch directly, with no other condition.
         */
        public boolean userScheduleAvailable(){
            return is_switch;
        }
    }
    //注册弹出用户推荐
    public static class TagOnRegister{
        public NewUserGuideRecommendBean recommendBean;
        public boolean hasJoin;
    }

}
