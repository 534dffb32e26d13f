/*
 * Carries a coach's profile, banner, video and course list. It caches coaches through CacheStore
 * under a key made of the class name plus the coach id. Java serialization, with a fixed
 * serialVersionUID, keeps every field. The Parcelable path carries only eight string fields, so
 * after a parcel round trip the lists are null and profileExpanded is false.
 */
package com.rendalor.cn.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.rendalor.cn.utils.CacheStore;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CoachInfo implements Parcelable, Serializable {

    public String coach_id;
    public String coach_name;
    public String coach_desc;
    public String coach_app_banner_image;
    public String coach_description;
    public String coach_video;
    public String coach_logo;
    /**
     * Accepts either coach_authen or coach_auth from JSON into the same field.
     */
    @SerializedName(value = "coach_authen", alternate = {"coach_auth"})
    public String coach_authen;
    public List<YogaPlanData> kol_list;
    public List<String> coach_synopsis_image;
    public boolean profileExpanded;
    private static final long serialVersionUID = 291773056689657687L;

    /**
     * Replaces a missing list with an empty one that stays on the object, so later calls return
     * that same list.
     */
    public List<YogaPlanData> getKolList() {
        if (kol_list == null) {
            kol_list = new ArrayList<>();
        }
        return kol_list;
    }


    public List<String> getCoachSynopsisImage() {
        if (coach_synopsis_image == null) {
            coach_synopsis_image = new ArrayList<>();
        }
        return coach_synopsis_image;
    }

    /**
     * Returns whatever CacheStore holds under this coach's key, cast to CoachInfo.
     */
    public static CoachInfo get(String coachId) {
        return (CoachInfo) CacheStore.getInstance().getValue(CoachInfo.class.getName() + coachId, CoachInfo.class);
    }

    public static void save(CoachInfo coach) {
        // A null coach is ignored instead of being stored.
        if (coach == null) {
            return;
        }
        CacheStore.getInstance().putValue(CoachInfo.class.getName() + coach.coach_id, coach);
    }

    //老师的横幅图，老师相关课程，展示老师的信息
    public static class CoachSynopsis {
        public String url;
        public String videoUrl;
        /**
         * aspectRatio is set only by the second constructor; the first leaves it at 0.
         */
        public float aspectRatio;//视频放大倍数
        public boolean onDestroy;

        public CoachSynopsis(String url, String videoUrl) {
            this.url = url;
            this.videoUrl = videoUrl;
        }

        public CoachSynopsis(String url, float aspectRatio) {
            this.url = url;
            this.aspectRatio = aspectRatio;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the read order in the Parcel constructor exactly. A Parcel has no
        // field names, so a swap silently mixes up values.
        dest.writeString(this.coach_id);
        dest.writeString(this.coach_name);
        dest.writeString(this.coach_logo);
        dest.writeString(this.coach_authen);
        dest.writeString(this.coach_desc);
        dest.writeString(this.coach_app_banner_image);
        dest.writeString(this.coach_description);
        dest.writeString(this.coach_video);
    }

    public CoachInfo() {
    }

    protected CoachInfo(Parcel in) {
        this.coach_id = in.readString();
        this.coach_name = in.readString();
        this.coach_logo = in.readString();
        this.coach_authen = in.readString();
        this.coach_desc = in.readString();
        this.coach_app_banner_image = in.readString();
        this.coach_description = in.readString();
        this.coach_video = in.readString();
    }

    public static final Creator<CoachInfo> CREATOR = new Creator<CoachInfo>() {
        @Override
        public CoachInfo createFromParcel(Parcel source) {
            return new CoachInfo(source);
        }

        @Override
        public CoachInfo[] newArray(int size) {
            return new CoachInfo[size];
        }
    };
}
