package com.dravanex.scale.wsp.model.recieve;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What a wsp scale answers to registering a user: success and the slot it gave.
 */
public class UserRegisterResult implements Parcelable {

    private boolean success;
    private int userIndex;
    private String userId;

    public UserRegisterResult() {
    }

    protected UserRegisterResult(Parcel in) {
        success = in.readByte() != 0;
        userIndex = in.readInt();
        userId = in.readString();
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public int getUserIndex() {
        return userIndex;
    }

    public void setUserIndex(int userIndex) {
        this.userIndex = userIndex;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        return "UserRegisterResult{" + "success=" + success + ", " + "userIndex=" + userIndex + ", " + "userId=" + userId + '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(success ? (byte) 1 : (byte) 0);
        dest.writeInt(userIndex);
        dest.writeString(userId);
    }

    public static final Creator<UserRegisterResult> CREATOR = new Creator<UserRegisterResult>() {
        @Override
        public UserRegisterResult createFromParcel(Parcel in) {
            return new UserRegisterResult(in);
        }

        @Override
        public UserRegisterResult[] newArray(int size) {
            return new UserRegisterResult[size];
        }
    };
}
