package com.dravanex.scale.wsp.model.recieve;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What a wsp scale answers to visiting a user slot: 1 success, 4 wrong index, 5 wrong key.
 */
public class UserVisitResult implements Parcelable {

    private int userIndex;
    private int result;

    public UserVisitResult() {
    }

    protected UserVisitResult(Parcel in) {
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
        return "UserVisitResult{" + "userIndex=" + userIndex + ", " + "result=" + result + '}';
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

    public static final Creator<UserVisitResult> CREATOR = new Creator<UserVisitResult>() {
        @Override
        public UserVisitResult createFromParcel(Parcel in) {
            return new UserVisitResult(in);
        }

        @Override
        public UserVisitResult[] newArray(int size) {
            return new UserVisitResult[size];
        }
    };
}
