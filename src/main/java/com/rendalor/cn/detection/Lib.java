/*
 * Carries a named library and the Meta entries for the classes that mark it, as a Parcelable that
 * can cross process boundaries. The parcel holds the name followed by the typed Meta list, and the
 * Parcel constructor must read them in that same order.
 */
package com.rendalor.cn.detection;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class Lib implements Parcelable {
    public String name;
    public List<Meta> metas;

    /**
     * Leaves name and metas null; getMetas covers the null list.
     */
    public Lib() {
    }

    /**
     * Wraps each class in a Meta in argument order; with no classes the list is empty, not null.
     */
    public Lib(String name, Class<?>... classes) {
        this.name = name;
        this.metas = new ArrayList<>();
        for (Class<?> clz : classes) {
            this.metas.add(new Meta(clz));
        }
    }

    protected Lib(Parcel in) {
        name = in.readString();
        // Yields null when the writer sent a null list, which getMetas later replaces with an
        // empty one.
        metas = in.createTypedArrayList(Meta.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeTypedList(metas);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Lib> CREATOR = new Creator<Lib>() {
        @Override
        public Lib createFromParcel(Parcel in) {
            return new Lib(in);
        }

        @Override
        public Lib[] newArray(int size) {
            return new Lib[size];
        }
    };

    /**
     * Replaces a null list with an empty one and stores it, so callers can iterate without a null
     * check and additions stick.
     */
    public List<Meta> getMetas() {
        if (metas == null) {
            metas = new ArrayList<>();
        }
        return metas;
    }

    @Override
    public String toString() {
        return "Lib{" +
                "name='" + name + '\'' +
                ", metaList=" + metas +
                '}';
    }
}
