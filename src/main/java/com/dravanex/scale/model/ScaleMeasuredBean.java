package com.dravanex.scale.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A measurement together with the user it belongs to. generate() works out the body figures from
 * the weight and the 50 kHz resistance; scaleProtocolType 1 marks data whose figures the scale
 * (wsp) has already worked out.
 */
public class ScaleMeasuredBean implements Parcelable {

    private BleScaleData data;
    private BleUser user;
    private int scaleProtocolType;

    public ScaleMeasuredBean() {
    }

    protected ScaleMeasuredBean(Parcel in) {
        data = in.readParcelable(BleScaleData.class.getClassLoader());
        user = in.readParcelable(BleUser.class.getClassLoader());
        scaleProtocolType = in.readInt();
    }

    /**
     * Fills this bean's data with BMI and, when the scale measured a resistance, the body
     * composition, and returns this bean. Returns null without data, user or height, or with no
     * weight.
     *
     * Fat-free mass is Sun et al. (2003): men -10.68 + 0.65 H²/R + 0.26 W + 0.02 R, women -9.53 +
     * 0.69 H²/R + 0.17 W + 0.02 R (H in cm, R in ohm, W in kg). Skeletal muscle is Janssen et al.
     * (2000): 0.401 H²/R + 3.825 sex - 0.071 age + 5.102. Water is 73.2 % of the fat-free mass, bone
     * 5 % of it, BMR is Katch-McArdle, 370 + 21.6 FFM.
     */
    public ScaleMeasuredBean generate() {
        if (data == null || user == null || user.getHeight() <= 0 || data.getWeight() <= 0) {
            return null;
        }
        if (scaleProtocolType == 1) {
            return this;
        }
        double weight = data.getWeight();
        if (user.getClothesWeight() > 0 && user.getClothesWeight() < weight) {
            weight -= user.getClothesWeight();
        }
        double heightM = user.getHeight() / 100d;
        data.setBmi(round(weight / (heightM * heightM)));
        data.setHeight(data.getHeight() > 0 ? data.getHeight() : user.getHeight());
        int resistance = data.getResistance50();
        if (resistance <= 0) {
            // weight only: no figure can be told without a resistance
            return this;
        }
        boolean male = user.getGender() == 1;
        int age = user.calcAge();
        double h2r = user.getHeight() * (double) user.getHeight() / resistance;
        double ffm = male ? -10.68 + 0.65 * h2r + 0.26 * weight + 0.02 * resistance
                : -9.53 + 0.69 * h2r + 0.17 * weight + 0.02 * resistance;
        ffm = Math.max(weight * 0.4, Math.min(weight * 0.95, ffm));
        double fat = (weight - ffm) / weight * 100;
        double bone = ffm * 0.05;
        double waterMass = ffm * 0.732;
        double skeletal = 0.401 * h2r + (male ? 3.825 : 0) - 0.071 * age + 5.102;
        double standardFat = male ? 15 : 22;
        data.setBodyfat(round(fat));
        data.setLbm(round(ffm));
        data.setWater(round(waterMass / weight * 100));
        data.setBone(round(bone));
        data.setMuscleMass(round(ffm - bone));
        data.setMuscle(round(Math.max(skeletal, 0) / weight * 100));
        data.setProtein(round((ffm - bone - waterMass) / weight * 100));
        data.setBmr((int) Math.round(370 + 21.6 * ffm));
        // visceral fat level 1..30: grows with fat above standard, with BMI above 22 and with age
        int visfat = (int) Math.round(1 + Math.max(0, fat - standardFat) * 0.5
                + Math.max(0, data.getBmi() - 22) * 0.5 + Math.max(0, age - 20) * 0.1);
        data.setVisfat(Math.max(1, Math.min(30, visfat)));
        // subcutaneous fat is what is left after the visceral share (about 1 % a level)
        data.setSubfat(round(fat * (1 - data.getVisfat() / 100d)));
        int bodyAge = (int) Math.round(age + (fat - standardFat) / 2);
        data.setBodyAge(Math.max(18, Math.min(age + 10, Math.max(age - 10, bodyAge))));
        double score = 100 - Math.abs(data.getBmi() - 22) * 3 - Math.abs(fat - standardFat) * 1.5;
        data.setScore(round(Math.max(50, Math.min(100, score))));
        // body shape 1..9 as the health centre names it (HeadViewHolder), by fat (rows: low, standard, high) and
        // muscle (columns: low, standard, high): 3 thin, 5 lean muscular, 9 very muscular; 2 lacking exercise,
        // 4 standard, 8 standard muscular; 1 hidden obesity, 6 obese, 7 overweight (sturdy)
        int fatLevel = fat < standardFat - 5 ? 0 : fat <= standardFat + 5 ? 1 : 2;
        double muscleRate = data.getMuscle();
        double standardMuscle = male ? 40 : 32;
        int muscleLevel = muscleRate < standardMuscle - 5 ? 0 : muscleRate <= standardMuscle + 5 ? 1 : 2;
        data.setBodyShape(new int[][] {{3, 5, 9}, {2, 4, 8}, {1, 6, 7}}[fatLevel][muscleLevel]);
        return this;
    }

    private static double round(double value) {
        return Math.round(value * 10) / 10d;
    }

    public BleScaleData getData() {
        return data;
    }

    public void setData(BleScaleData data) {
        this.data = data;
    }

    public BleUser getUser() {
        return user;
    }

    public void setUser(BleUser user) {
        this.user = user;
    }

    public int getScaleProtocolType() {
        return scaleProtocolType;
    }

    public void setScaleProtocolType(int scaleProtocolType) {
        this.scaleProtocolType = scaleProtocolType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(data, flags);
        dest.writeParcelable(user, flags);
        dest.writeInt(scaleProtocolType);
    }

    public static final Creator<ScaleMeasuredBean> CREATOR = new Creator<ScaleMeasuredBean>() {
        @Override
        public ScaleMeasuredBean createFromParcel(Parcel in) {
            return new ScaleMeasuredBean(in);
        }

        @Override
        public ScaleMeasuredBean[] newArray(int size) {
            return new ScaleMeasuredBean[size];
        }
    };
}
