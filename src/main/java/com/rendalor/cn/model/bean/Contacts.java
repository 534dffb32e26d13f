package com.rendalor.cn.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.Objects;

/**
 * One entry of the phone's address book, as uploaded to find friends.
 */
public class Contacts implements Serializable, Parcelable {
    public String name;
    public String phone;
    public String image;

    public Contacts() {
    }

    public Contacts(String name, String phone) {
        this.name = name;
        this.phone = phone;
    }

    public Contacts(String name, String phone, String image) {
        this(name, phone);
        this.image = image;
    }

    /**
     * Two entries with the same name and phone are one contact.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Contacts)) return false;
        Contacts other = (Contacts) o;
        return Objects.equals(name, other.name) && Objects.equals(phone, other.phone);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, phone);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(phone);
        dest.writeString(image);
    }

    public static final Creator<Contacts> CREATOR = new Creator<Contacts>() {
        @Override
        public Contacts createFromParcel(Parcel in) {
            return new Contacts(in.readString(), in.readString(), in.readString());
        }

        @Override
        public Contacts[] newArray(int size) {
            return new Contacts[size];
        }
    };
}
