/*
 * Response holding highlight posts, highlight categories and one current category. Its getters
 * replace a null field with a fresh empty object that is not stored. RealStuffCategory is
 * Parcelable so Android components can pass it around, and it builds a video query suffix from its
 * URL and type parts.
 */
package com.rendalor.cn.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class RealStuffForm {
    private List<RealStuff> highlights;
    private List<RealStuffCategory> highlightCategory;
    private RealStuffCategory CategoryInfo;

    public List<RealStuff> getHighlights() {
        return highlights == null ? new ArrayList<>() : highlights;
    }

    public List<RealStuffCategory> getHighlightCategory() {
        return highlightCategory == null ? new ArrayList<>() : highlightCategory;
    }

    public RealStuffCategory getCategoryInfo() {
        return CategoryInfo == null ? new RealStuffCategory() : CategoryInfo;
    }

    public static class RealStuff {
        public String postId;
        public String title;
        public String highlights_pic;
        public String username;
        public String userLogo;
        public String userId;
        public int member_leve;
        public int artist;
        public int auth;
        public int liked;
        public int reply;
        private UserLevelInfoBean user_level_info;

        public UserLevelInfoBean getUser_level_info() {
            return user_level_info == null ? new UserLevelInfoBean() : user_level_info;
        }
    }

    public static class RealStuffCategory implements Parcelable {
        public String id;
        public String name;
        public int category_type;
        public String category_image;
        public String video_url;
        private String[] video_type;

        /**
         * Returns an empty string when video_url is null or empty. One type part gives
         * "?video_type=A&need_bar=0", and two or more give the first two joined by a dot, so
         * {"A","B","C"} gives "?video_type=A.B&need_bar=0".
         */
        public String getVideo_type() {

            if (video_url == null || video_url.length() == 0) {
                return "";
            } else if (video_type.length == 1) {
                return "?video_type=" + video_type[0] + "&need_bar=0";
            }
            return "?video_type=" + video_type[0] + "." + video_type[1] + "&need_bar=0";
        }

        public RealStuffCategory() {
        }

        /**
         * Reads the fields in exactly the order writeToParcel writes them: id, name,
         * category_type, category_image, video_type, video_url. Changing one side without the
         * other scrambles the fields.
         */
        protected RealStuffCategory(Parcel in) {
            id = in.readString();
            name = in.readString();
            category_type = in.readInt();
            category_image = in.readString();
            video_type = in.createStringArray();
            video_url = in.readString();
        }

        /**
         * Lets Android rebuild single instances and arrays from a Parcel.
         */
        public static final Creator<RealStuffCategory> CREATOR = new Creator<RealStuffCategory>() {
            @Override
            public RealStuffCategory createFromParcel(Parcel in) {
                return new RealStuffCategory(in);
            }

            @Override
            public RealStuffCategory[] newArray(int size) {
                return new RealStuffCategory[size];
            }
        };

        @Override
        public int describeContents() {
            // No file descriptors are written, so this returns 0.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // This write order must match the read order in the Parcel constructor.
            dest.writeString(id);
            dest.writeString(name);
            dest.writeInt(category_type);
            dest.writeString(category_image);
            dest.writeStringArray(video_type);
            dest.writeString(video_url);
        }
    }
}
