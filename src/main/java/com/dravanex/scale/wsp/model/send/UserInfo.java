package com.dravanex.scale.wsp.model.send;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

/**
 * A user's profile as a wsp scale stores it in a slot: key, gender (1 male), height in cm,
 * birthday, age and the body algorithm with its version.
 */
public class UserInfo implements Parcelable {

    private int userIndex;
    private int userId;
    private int gender;
    private int height;
    private Date birthday;
    private int age;
    private int algorithmId;
    private int algorithmVersion;

    public UserInfo(int userIndex, int userId, int gender, int height, Date birthday, int age, int algorithmId, int algorithmVersion) {
        this.userIndex = userIndex;
        this.userId = userId;
        this.gender = gender;
        this.height = height;
        this.birthday = birthday;
        this.age = age;
        this.algorithmId = algorithmId;
        this.algorithmVersion = algorithmVersion;
    }

    protected UserInfo(Parcel in) {
        userIndex = in.readInt();
        userId = in.readInt();
        gender = in.readInt();
        height = in.readInt();
        long time = in.readLong();
        birthday = time == -1 ? null : new Date(time);
        age = in.readInt();
        algorithmId = in.readInt();
        algorithmVersion = in.readInt();
    }

    public int getUserIndex() {
        return userIndex;
    }

    public int getUserId() {
        return userId;
    }

    public int getGender() {
        return gender;
    }

    public int getHeight() {
        return height;
    }

    public Date getBirthday() {
        return birthday;
    }

    public int getAge() {
        return age;
    }

    public int getAlgorithmId() {
        return algorithmId;
    }

    public int getAlgorithmVersion() {
        return algorithmVersion;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(userIndex);
        dest.writeInt(userId);
        dest.writeInt(gender);
        dest.writeInt(height);
        dest.writeLong(birthday == null ? -1 : birthday.getTime());
        dest.writeInt(age);
        dest.writeInt(algorithmId);
        dest.writeInt(algorithmVersion);
    }

    public static final Creator<UserInfo> CREATOR = new Creator<UserInfo>() {
        @Override
        public UserInfo createFromParcel(Parcel in) {
            return new UserInfo(in);
        }

        @Override
        public UserInfo[] newArray(int size) {
            return new UserInfo[size];
        }
    };
}
