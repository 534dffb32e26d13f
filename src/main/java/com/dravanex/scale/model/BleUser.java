package com.dravanex.scale.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Calendar;
import java.util.Date;

/**
 * The person on the scale, as the decoders and the body calculation need it. Gender is 1 for male
 * and 0 for female. On wsp scales a user has a slot (userIndex) and a key (userKey); -1 means none.
 */
public class BleUser implements Parcelable {

    private String userId;
    private int height;
    private int gender;
    private Date birthday;
    private int athleteType;
    private double clothesWeight;
    private int algorithm;
    private int userIndex = -1;
    private int userKey = -1;
    private boolean needSyncUserInfo;
    private boolean visitorMode;
    // what the scale itself reports about the user it measured
    private String scaleUserId;
    private double fat;
    private double bmi;

    public BleUser() {
    }

    protected BleUser(Parcel in) {
        userId = in.readString();
        height = in.readInt();
        gender = in.readInt();
        long time = in.readLong();
        birthday = time == -1 ? null : new Date(time);
        athleteType = in.readInt();
        clothesWeight = in.readDouble();
        algorithm = in.readInt();
        userIndex = in.readInt();
        userKey = in.readInt();
        needSyncUserInfo = in.readByte() != 0;
        visitorMode = in.readByte() != 0;
        scaleUserId = in.readString();
        fat = in.readDouble();
        bmi = in.readDouble();
    }

    /**
     * Whole years from the birthday to today; 0 without a birthday.
     */
    public int calcAge() {
        if (birthday == null) {
            return 0;
        }
        Calendar now = Calendar.getInstance();
        Calendar birth = Calendar.getInstance();
        birth.setTime(birthday);
        int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        if (now.get(Calendar.DAY_OF_YEAR) < birth.get(Calendar.DAY_OF_YEAR)) {
            age--;
        }
        return Math.max(age, 0);
    }

    /**
     * A birthday that gives the given age today.
     */
    public Date getDataByAge(int age) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.YEAR, -age);
        return calendar.getTime();
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public Date getBirthday() {
        return birthday;
    }

    public void setBirthday(Date birthday) {
        this.birthday = birthday;
    }

    public int getAthleteType() {
        return athleteType;
    }

    public void setAthleteType(int athleteType) {
        this.athleteType = athleteType;
    }

    public double getClothesWeight() {
        return clothesWeight;
    }

    public void setClothesWeight(double clothesWeight) {
        this.clothesWeight = clothesWeight;
    }

    public int getAlgorithm() {
        return algorithm;
    }

    public void setAlgorithm(int algorithm) {
        this.algorithm = algorithm;
    }

    public int getUserIndex() {
        return userIndex;
    }

    public void setUserIndex(int userIndex) {
        this.userIndex = userIndex;
    }

    public int getUserKey() {
        return userKey;
    }

    public void setUserKey(int userKey) {
        this.userKey = userKey;
    }

    public boolean isNeedSyncUserInfo() {
        return needSyncUserInfo;
    }

    public void setNeedSyncUserInfo(boolean needSyncUserInfo) {
        this.needSyncUserInfo = needSyncUserInfo;
    }

    public boolean isVisitorMode() {
        return visitorMode;
    }

    public void setVisitorMode(boolean visitorMode) {
        this.visitorMode = visitorMode;
    }

    public void setScaleUserId(String scaleUserId) {
        this.scaleUserId = scaleUserId;
    }

    public void setFat(double fat) {
        this.fat = fat;
    }

    public void setBmi(double bmi) {
        this.bmi = bmi;
    }

    @Override
    public String toString() {
        return "BleUser{userId='" + userId + "', height=" + height + ", gender=" + gender + ", birthday=" + birthday
                + ", athleteType=" + athleteType + ", clothesWeight=" + clothesWeight + ", algorithm=" + algorithm
                + ", userIndex=" + userIndex + ", userKey=" + userKey + ", needSyncUserInfo=" + needSyncUserInfo
                + ", visitorMode=" + visitorMode + '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userId);
        dest.writeInt(height);
        dest.writeInt(gender);
        dest.writeLong(birthday == null ? -1 : birthday.getTime());
        dest.writeInt(athleteType);
        dest.writeDouble(clothesWeight);
        dest.writeInt(algorithm);
        dest.writeInt(userIndex);
        dest.writeInt(userKey);
        dest.writeByte(needSyncUserInfo ? (byte) 1 : (byte) 0);
        dest.writeByte(visitorMode ? (byte) 1 : (byte) 0);
        dest.writeString(scaleUserId);
        dest.writeDouble(fat);
        dest.writeDouble(bmi);
    }

    public static final Creator<BleUser> CREATOR = new Creator<BleUser>() {
        @Override
        public BleUser createFromParcel(Parcel in) {
            return new BleUser(in);
        }

        @Override
        public BleUser[] newArray(int size) {
            return new BleUser[size];
        }
    };
}
