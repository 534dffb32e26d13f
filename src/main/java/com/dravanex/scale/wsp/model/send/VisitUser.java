package com.dravanex.scale.wsp.model.send;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A user slot on a wsp scale and the key that opens it.
 */
public class VisitUser implements Parcelable {

    private int userIndex;
    private int userKey;

    public VisitUser(int userIndex, int userKey) {
        this.userIndex = userIndex;
        this.userKey = userKey;
    }

    protected VisitUser(Parcel in) {
        userIndex = in.readInt();
        userKey = in.readInt();
    }

    public int getUserIndex() {
        return userIndex;
    }

    public int getUserKey() {
        return userKey;
    }

    @Override
    public String toString() {
        return "VisitUser{" + "userIndex=" + userIndex + ", " + "userKey=" + userKey + '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(userIndex);
        dest.writeInt(userKey);
    }

    public static final Creator<VisitUser> CREATOR = new Creator<VisitUser>() {
        @Override
        public VisitUser createFromParcel(Parcel in) {
            return new VisitUser(in);
        }

        @Override
        public VisitUser[] newArray(int size) {
            return new VisitUser[size];
        }
    };
}
