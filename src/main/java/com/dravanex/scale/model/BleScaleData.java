package com.dravanex.scale.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

/**
 * One measurement: what the scale sent (weight, resistances at 50 kHz and 500 kHz, time, heart
 * rate, height) and the body figures worked out from it (ScaleMeasuredBean.generate) or, on wsp
 * scales, sent by the scale itself. Rates are in percent, masses in kg, BMR in kcal.
 */
public class BleScaleData implements Parcelable {

    private double weight;
    private Date measureTime;
    private int resistance50;
    private int resistance500;
    private int trueResistance50;
    private int trueResistance500;
    private double bmi;
    private double bodyfat;
    private double subfat;
    private int visfat;
    private double water;
    private double muscle;
    private double bone;
    private int bmr;
    private int bodyShape;
    private double protein;
    private double lbm;
    private double muscleMass;
    private int bodyAge;
    private double score;
    private int heartRate = -1;
    private double heartIndex;
    private double height;
    private int heightMode;
    private double leftWeight;
    private int method;

    public BleScaleData() {
    }

    protected BleScaleData(Parcel in) {
        weight = in.readDouble();
        long time = in.readLong();
        measureTime = time == -1 ? null : new Date(time);
        resistance50 = in.readInt();
        resistance500 = in.readInt();
        trueResistance50 = in.readInt();
        trueResistance500 = in.readInt();
        bmi = in.readDouble();
        bodyfat = in.readDouble();
        subfat = in.readDouble();
        visfat = in.readInt();
        water = in.readDouble();
        muscle = in.readDouble();
        bone = in.readDouble();
        bmr = in.readInt();
        bodyShape = in.readInt();
        protein = in.readDouble();
        lbm = in.readDouble();
        muscleMass = in.readDouble();
        bodyAge = in.readInt();
        score = in.readDouble();
        heartRate = in.readInt();
        heartIndex = in.readDouble();
        height = in.readDouble();
        heightMode = in.readInt();
        leftWeight = in.readDouble();
        method = in.readInt();
    }

    /**
     * The resistances as they are reported on, "r50,r500". A missing 500 kHz value takes the 50 kHz
     * one; without a weight there is nothing to report.
     */
    public String encryptResistance(double weight, int resistance50, int resistance500) {
        if (weight <= 0) {
            return "0,0";
        }
        return resistance50 + "," + (resistance500 == 0 ? resistance50 : resistance500);
    }

    public double getWeight() {
        return weight;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    public Date getMeasureTime() {
        return measureTime;
    }

    public void setMeasureTime(Date measureTime) {
        this.measureTime = measureTime;
    }

    public int getResistance50() {
        return resistance50;
    }

    public void setResistance50(int resistance50) {
        this.resistance50 = resistance50;
    }

    public int getResistance500() {
        return resistance500;
    }

    public void setResistance500(int resistance500) {
        this.resistance500 = resistance500;
    }

    public int getTrueResistance50() {
        return trueResistance50;
    }

    public void setTrueResistance50(int trueResistance50) {
        this.trueResistance50 = trueResistance50;
    }

    public int getTrueResistance500() {
        return trueResistance500;
    }

    public void setTrueResistance500(int trueResistance500) {
        this.trueResistance500 = trueResistance500;
    }

    public double getBmi() {
        return bmi;
    }

    public void setBmi(double bmi) {
        this.bmi = bmi;
    }

    public double getBodyfat() {
        return bodyfat;
    }

    public void setBodyfat(double bodyfat) {
        this.bodyfat = bodyfat;
    }

    public double getSubfat() {
        return subfat;
    }

    public void setSubfat(double subfat) {
        this.subfat = subfat;
    }

    public int getVisfat() {
        return visfat;
    }

    public void setVisfat(int visfat) {
        this.visfat = visfat;
    }

    public double getWater() {
        return water;
    }

    public void setWater(double water) {
        this.water = water;
    }

    public double getMuscle() {
        return muscle;
    }

    public void setMuscle(double muscle) {
        this.muscle = muscle;
    }

    public double getBone() {
        return bone;
    }

    public void setBone(double bone) {
        this.bone = bone;
    }

    public int getBmr() {
        return bmr;
    }

    public void setBmr(int bmr) {
        this.bmr = bmr;
    }

    public int getBodyShape() {
        return bodyShape;
    }

    public void setBodyShape(int bodyShape) {
        this.bodyShape = bodyShape;
    }

    public double getProtein() {
        return protein;
    }

    public void setProtein(double protein) {
        this.protein = protein;
    }

    public double getLbm() {
        return lbm;
    }

    public void setLbm(double lbm) {
        this.lbm = lbm;
    }

    public double getMuscleMass() {
        return muscleMass;
    }

    public void setMuscleMass(double muscleMass) {
        this.muscleMass = muscleMass;
    }

    public int getBodyAge() {
        return bodyAge;
    }

    public void setBodyAge(int bodyAge) {
        this.bodyAge = bodyAge;
    }

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public int getHeartRate() {
        return heartRate;
    }

    public void setHeartRate(int heartRate) {
        this.heartRate = heartRate;
    }

    public double getHeartIndex() {
        return heartIndex;
    }

    public void setHeartIndex(double heartIndex) {
        this.heartIndex = heartIndex;
    }

    public double getHeight() {
        return height;
    }

    public void setHeight(double height) {
        this.height = height;
    }

    public int getHeightMode() {
        return heightMode;
    }

    public void setHeightMode(int heightMode) {
        this.heightMode = heightMode;
    }

    public void setLeftWeight(double leftWeight) {
        this.leftWeight = leftWeight;
    }

    public void setMethod(int method) {
        this.method = method;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(weight);
        dest.writeLong(measureTime == null ? -1 : measureTime.getTime());
        dest.writeInt(resistance50);
        dest.writeInt(resistance500);
        dest.writeInt(trueResistance50);
        dest.writeInt(trueResistance500);
        dest.writeDouble(bmi);
        dest.writeDouble(bodyfat);
        dest.writeDouble(subfat);
        dest.writeInt(visfat);
        dest.writeDouble(water);
        dest.writeDouble(muscle);
        dest.writeDouble(bone);
        dest.writeInt(bmr);
        dest.writeInt(bodyShape);
        dest.writeDouble(protein);
        dest.writeDouble(lbm);
        dest.writeDouble(muscleMass);
        dest.writeInt(bodyAge);
        dest.writeDouble(score);
        dest.writeInt(heartRate);
        dest.writeDouble(heartIndex);
        dest.writeDouble(height);
        dest.writeInt(heightMode);
        dest.writeDouble(leftWeight);
        dest.writeInt(method);
    }

    public static final Creator<BleScaleData> CREATOR = new Creator<BleScaleData>() {
        @Override
        public BleScaleData createFromParcel(Parcel in) {
            return new BleScaleData(in);
        }

        @Override
        public BleScaleData[] newArray(int size) {
            return new BleScaleData[size];
        }
    };
}
