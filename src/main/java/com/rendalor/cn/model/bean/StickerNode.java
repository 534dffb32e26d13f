/*
 * A sticker entry that Android can pass between components as a Parcelable: a name, either a
 * drawable resource id or a url, a new flag, a transform matrix and a scale size.
 */
package com.rendalor.cn.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class StickerNode implements Parcelable {
    /**
     * Required by Parcelable; Android uses it to rebuild StickerNode objects and arrays from a
     * Parcel.
     */
    public static final Creator<StickerNode> CREATOR = new Creator<StickerNode>() {
        @Override
        public StickerNode createFromParcel(Parcel source) {
            return new StickerNode(source);
        }

        @Override
        public StickerNode[] newArray(int size) {
            return new StickerNode[size];
        }
    };
    public String name;
    public int resId;
    public String url;
    public boolean isNew;
    /**
     * May be null; writeFloatArray records a null marker and createFloatArray then returns null.
     */
    public float[] matrix;
    public float stickerScaleSize;

    public StickerNode() {
    }

    /**
     * Builds a sticker backed by a local resource; url stays null and isNew false.
     */
    public StickerNode(String name, int resId) {
        this.name = name;
        this.resId = resId;
    }

    /**
     * Builds a sticker backed by a url; resId stays 0.
     */
    public StickerNode(String name, String url, boolean isNew) {
        this.name = name;
        this.url = url;
        this.isNew = isNew;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the reads in the Parcel constructor exactly: name, resId,
        // url, isNew, stickerScaleSize, matrix; any change to one needs the same change to the
        // other.
        dest.writeString(this.name);
        dest.writeInt(this.resId);
        dest.writeString(this.url);
        // The boolean is stored as byte 1 or 0 and read back as true for any nonzero byte.
        dest.writeByte(this.isNew ? (byte) 1 : (byte) 0);
        dest.writeFloat(this.stickerScaleSize);
        dest.writeFloatArray(this.matrix);
    }

    protected StickerNode(Parcel in) {
        this.name = in.readString();
        this.resId = in.readInt();
        this.url = in.readString();
        this.isNew = in.readByte() != 0;
        this.stickerScaleSize = in.readFloat();
        this.matrix = in.createFloatArray();
    }


}
