package com.dravanex.scale.wsp.model.recieve;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What a wsp scale answers to deleting a user slot: 1 success.
 */
public class UserDeleteResult implements Parcelable {

    private int userIndex;
    private int result;

    public UserDeleteResult() {
    }

    protected UserDeleteResult(Parcel in) {
        userIndex = in.readInt();
        result = in.readInt();
    }

    public void setUserIndex(int userIndex) {
        this.userIndex = userIndex;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    @Override
    public String toString() {
        return "UserDeleteResult{" + "userIndex=" + userIndex + ", " + "result=" + result + '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(userIndex);
        dest.writeInt(result);
    }

    public static final Creator<UserDeleteResult> CREATOR = new Creator<UserDeleteResult>() {
        @Override
        public UserDeleteResult createFromParcel(Parcel in) {
            return new UserDeleteResult(in);
        }

        @Override
        public UserDeleteResult[] newArray(int size) {
            return new UserDeleteResult[size];
        }
    };
}
