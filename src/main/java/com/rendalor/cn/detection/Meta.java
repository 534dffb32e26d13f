/*
 * Describes one class whose presence is checked: its package and simple name, the live Class when
 * built in this process, and an exist flag set once the class loads. Only the two name strings and
 * the flag are parceled, in that order. A Meta received from another process therefore has a null
 * clazz, and getClassName falls back to the names.
 */
package com.rendalor.cn.detection;

import android.os.Parcel;
import android.os.Parcelable;

public class Meta implements Parcelable {
    public String packageName;
    public String className;
    /**
     * False until detection loads the class; it travels in the parcel as one byte.
     */
    public boolean exist;

    /**
     * Not parceled, so it is null after a Meta crosses processes.
     */
    public Class<?> clazz;

    public Meta() {
    }

    /**
     * A null class leaves every field at its default.
     */
    public Meta(Class<?> clazz) {
        this.clazz = clazz;
        if (clazz != null) {
            String name = clazz.getName();
            // Splits at the last dot: "a.b.C" gives package "a.b" and name "C", and a nested
            // "a.b.Outer$Inner" keeps "Outer$Inner", which forName accepts once rejoined. With no
            // dot, dot is -1, so packageName is null and className is the full name.
            int dot = name.lastIndexOf('.');
            this.packageName = dot < 0 ? null : name.substring(0, dot);
            this.className = name.substring(dot + 1);
        }
    }

    /**
     * A live Class wins; otherwise the name is rebuilt from the name fields, which a Meta built
     * from a Class fills in.
     */
    public String getClassName() {
        if (clazz != null) {
            return clazz.getName();
        }
        return packageName + "." + className;
    }

    protected Meta(Parcel in) {
        packageName = in.readString();
        className = in.readString();
        exist = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(packageName);
        dest.writeString(className);
        dest.writeByte((byte) (exist ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Meta> CREATOR = new Creator<Meta>() {
        @Override
        public Meta createFromParcel(Parcel in) {
            return new Meta(in);
        }

        @Override
        public Meta[] newArray(int size) {
            return new Meta[size];
        }
    };

    @Override
    public String toString() {
        return "Meta{" +
                "packageName='" + packageName + '\'' +
                ", className='" + className + '\'' +
                ", exist=" + exist +
                '}';
    }
}
