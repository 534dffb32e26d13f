/*
 * Describes the person being measured and converts between this public form and the BleUser form
 * the scale code uses. configure and toBleUser both clamp height to 40–240 and move the birthday
 * so the age stays between 3 and 80. toBleUser also maps the gender text to 1 or 0 and works out
 * an athlete flag, while fromBleUser maps the other way and reuses configure. The object crosses
 * processes as a Parcelable, with its enums sent by ordinal.
 */
package com.yolanda.health.qnblesdk.out;

import android.os.Parcel;
import android.os.Parcelable;

import com.dravanex.qnble.utils.BleLogger;
import com.dravanex.scale.model.BleUser;
import com.yolanda.health.qnblesdk.constant.UserGoal;
import com.yolanda.health.qnblesdk.constant.UserShape;
import com.yolanda.health.qnblesdk.util.AthleteUtils;
import com.yolanda.health.qnblesdk.util.DateUtils;

import java.util.Date;

/**
 * <p>
 * 测量用户
 * </p>
 */
public class QNUser implements Parcelable {

    private String userId;
    private int height;
    private String gender;
    private Date birthday;
    private int athleteType;
    /**
     * These start as the NONE values, but configure stores whatever it is given, null included.
     */
    private UserShape shape = UserShape.SHAPE_NONE;
    private UserGoal goal = UserGoal.GOAL_NONE;
    private double clothesWeight;
    private int userIndex;
    private int userKey;

    QNUser() {

    }

    /**
     * Mirrors writeToParcel field for field. The enums come back by ordinal through values(), so
     * reordering UserShape or UserGoal constants changes what already-parcelled data means, and -1
     * restores null.
     */
    protected QNUser(Parcel in) {
        this.userId = in.readString();
        this.height = in.readInt();
        this.gender = in.readString();
        long tmpBirthDay = in.readLong();
        this.birthday = tmpBirthDay == -1 ? null : new Date(tmpBirthDay);
        this.athleteType = in.readInt();
        int tmpShape = in.readInt();
        this.shape = tmpShape == -1 ? null : UserShape.values()[tmpShape];
        int tmpGoal = in.readInt();
        this.goal = tmpGoal == -1 ? null : UserGoal.values()[tmpGoal];
        this.clothesWeight = in.readDouble();
        this.userIndex = in.readInt();
        this.userKey = in.readInt();
    }

    /**
     * Clamps before storing, so a height of 250 is saved as 240 and 30 as 40. An age under 3 or
     * over 80, as DateUtils.getAge computes it, swaps the birthday for one matching that bound;
     * the other arguments are stored unchanged.
     */
    QNUser configure(String userId, int height, String gender, Date birthday, int athleteType, UserShape shape, UserGoal goal, double clothesWeight, int userIndex, int userKey) {
        if (height < 40) {
            height = 40;
        } else if (height > 240) {
            height = 240;
        }

        int age = DateUtils.getAge(birthday);
        // 至少3岁
        if (age < 3) {
            birthday = DateUtils.getBirthdayForAge(3);
            age = 3;
        }

        if (age > 80) {
            birthday = DateUtils.getBirthdayForAge(80);
        }

        this.userId = userId;
        this.height = height;
        this.gender = gender;
        this.birthday = birthday;
        this.athleteType = athleteType;
        this.shape = shape;
        this.goal = goal;
        this.clothesWeight = clothesWeight;
        this.userIndex = userIndex;
        this.userKey = userKey;

        return this;
    }

    /**
     * Works on the user argument, not on this object. It returns null, and logs, for a null user
     * or for a gender other than exactly "male" or "female".
     */
    BleUser toBleUser(QNUser user) {
        if (user == null) {
            BleLogger.info("QNUser", "getBleUser--传递的用户为null");
            return null;
        }
        BleUser bleUser = new BleUser();
        int gender = user.getGender().equals("male") ? 1 : (user.getGender().equals("female") ? 0 : -1);
        if (gender == -1) {
            BleLogger.error("QNUser", "设置的性别异常");
            return null;
        }

        // The clamping is repeated here because the Parcel constructor stores height and birthday
        // without these checks.
        int height = user.getHeight();
        if (height < 40) {
            height = 40;
        } else if (height > 240) {
            height = 240;
        }

        Date birthday = user.getBirthday();
        int age = DateUtils.getAge(birthday);
        // 至少3岁
        if (age < 3) {
            birthday = DateUtils.getBirthdayForAge(3);
            age = 3;
        }

        if (age > 80) {
            birthday = DateUtils.getBirthdayForAge(80);
        }

        bleUser.setBirthday(birthday);
        bleUser.setGender(gender);
        bleUser.setHeight(height);
        bleUser.setUserId(user.getUserId());
        bleUser.setClothesWeight(user.getClothesWeight());
        bleUser.setUserIndex(user.getUserIndex());
        bleUser.setUserKey(user.getUserKey());
        // The age test uses the stored birthday, not the clamped one. Anyone 17 or younger gets 0;
        // otherwise the flag is 1 when AthleteUtils.isAthlete accepts the shape and goal or
        // athleteType is already 1. For example, age 30 with athleteType 1 gives 1, and age 16
        // with athleteType 1 gives 0.
        if (DateUtils.getAge(user.getBirthday()) <= 17 || (!AthleteUtils.isAthlete(user.getShape(), user.getGoal()) && user.getAthleteType() != 1)) {
            bleUser.setAthleteType(0);
        } else {
            bleUser.setAthleteType(1);
        }
        return bleUser;
    }

    /**
     * Any gender code other than 1 becomes "female", and shape and goal are reset to NONE. The
     * values pass through configure, so its clamping applies, and this object is overwritten and
     * returned.
     */
    QNUser fromBleUser(BleUser bleUser) {
        String gender = "female";
        if (bleUser.getGender() == 1) {
            gender = "male";
        }
        return configure(bleUser.getUserId(),
                bleUser.getHeight(),
                gender,
                bleUser.getBirthday(),
                bleUser.getAthleteType(),
                UserShape.SHAPE_NONE,
                UserGoal.GOAL_NONE,
                bleUser.getClothesWeight(),
                bleUser.getUserIndex(),
                bleUser.getUserKey());
    }

    public String getUserId() {
        return userId;
    }

    void setUserIndex(int userIndex) {
        this.userIndex = userIndex;
    }

    public int getHeight() {
        return height;
    }

    public String getGender() {
        return gender;
    }

    public Date getBirthday() {
        return birthday;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.userId);
        dest.writeInt(this.height);
        dest.writeString(this.gender);
        // -1 stands for a null birthday here and for a null shape or goal below, and the Parcel
        // constructor decodes the same markers.
        dest.writeLong(this.birthday != null ? this.birthday.getTime() : -1);
        dest.writeInt(this.athleteType);
        dest.writeInt(this.shape == null ? -1 : this.shape.ordinal());
        dest.writeInt(this.goal == null ? -1 : this.goal.ordinal());
        dest.writeDouble(this.clothesWeight);
        dest.writeInt(this.userIndex);
        dest.writeInt(this.userKey);
    }

    public static final Creator<QNUser> CREATOR = new Creator<QNUser>() {
        public QNUser createFromParcel(Parcel source) {
            return new QNUser(source);
        }

        public QNUser[] newArray(int size) {
            return new QNUser[size];
        }
    };

    public int getAthleteType() {
        return athleteType;
    }

    public UserShape getShape() {
        return shape;
    }

    public UserGoal getGoal() {
        return goal;
    }

    public double getClothesWeight() {
        return clothesWeight;
    }

    public int getUserIndex() {
        return userIndex;
    }

    public int getUserKey() {
        return userKey;
    }

    @Override
    public String toString() {
        return "QNUser{" +
                "userId='" + userId + '\'' +
                ", height=" + height +
                ", gender='" + gender + '\'' +
                ", birthDay=" + birthday +
                ", athleteType=" + athleteType +
                ", userShape=" + shape +
                ", userGoal=" + goal +
                ", clothesWeight=" + clothesWeight +
                ", index=" + userIndex +
                ", secret=" + userKey +
                '}';
    }
}
