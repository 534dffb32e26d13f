package com.dravanex.scale.wsp.model.send;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

/**
 * A time to set on a wsp scale.
 */
public class SyncTime implements Parcelable {

    private Date time;

    public SyncTime(Date time) {
        this.time = time;
    }

    protected SyncTime(Parcel in) {
        long millis = in.readLong();
        time = millis == -1 ? null : new Date(millis);
    }

    public Date getTime() {
        return time;
    }

    @Override
    public String toString() {
        return "SyncTime{" + "time=" + time + '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(time == null ? -1 : time.getTime());
    }

    public static final Creator<SyncTime> CREATOR = new Creator<SyncTime>() {
        @Override
        public SyncTime createFromParcel(Parcel in) {
            return new SyncTime(in);
        }

        @Override
        public SyncTime[] newArray(int size) {
            return new SyncTime[size];
        }
    };
}
