/*
 * Carries the identifiers needed to open a partner activity screen and passes them between Android
 * components as a Parcelable. The Parcel constructor and writeToParcel handle the same seven
 * strings in the same order; toString lists them for logging.
 */
package com.rendalor.cn.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class PartnerInfo implements Parcelable {
    public String activity_id;//活动id
    public String team_id;   //小组ID
    public String activity_share_url;//分享url
    public String credits;   //分享积分 0需要，1不需要
    public String activity_status_id; //1 待审核  2 已审核   3 已存档
    public String groupid;//从其他pushPartner new入口进入瑜伴
    public String user_activity_status_id;

    /**
     * This is the only constructor, so instances come from a Parcel through CREATOR. Reads must
     * follow writeToParcel's order, where user_activity_status_id comes before groupid, unlike the
     * field declarations.
     */
    public PartnerInfo(Parcel in) {
        activity_id = in.readString();
        team_id = in.readString();
        activity_share_url = in.readString();
        credits = in.readString();
        activity_status_id = in.readString();
        user_activity_status_id = in.readString();
        groupid = in.readString();
    }

    /**
     * A field added here must be read at the same position in the Parcel constructor; otherwise
     * every later field is read into the wrong slot.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(activity_id);
        dest.writeString(team_id);
        dest.writeString(activity_share_url);
        dest.writeString(credits);
        dest.writeString(activity_status_id);
        dest.writeString(user_activity_status_id);
        dest.writeString(groupid);
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Android uses this static CREATOR to rebuild single objects and arrays of them from a Parcel.
     */
    public static final Creator<PartnerInfo> CREATOR = new Creator<PartnerInfo>() {
        @Override
        public PartnerInfo createFromParcel(Parcel in) {
            return new PartnerInfo(in);
        }

        @Override
        public PartnerInfo[] newArray(int size) {
            return new PartnerInfo[size];
        }
    };

    @Override
    public String toString() {
        return "PartnerInfo{" +
                "activity_id='" + activity_id + '\'' +
                ", team_id='" + team_id + '\'' +
                ", activity_share_url='" + activity_share_url + '\'' +
                ", credits='" + credits + '\'' +
                ", activity_status_id='" + activity_status_id + '\'' +
                ", user_activity_status_id='" + user_activity_status_id + '\'' +
                ", groupid='" + groupid + '\'' +
                '}';
    }
}
