/*
 * Holds one sticker and lets all six of its fields pass through a Parcel: a drawable resource id
 * or a URL with a new flag, plus its scale and transform matrix.
 */
package com.rendalor.cn.module.topic.node;

import android.os.Parcel;
import android.os.Parcelable;

public class StickerNode implements Parcelable {

    public String name;
    public int resId;
    public String url;
    public boolean isNew;
    //添加sticker时的大小比例
    public float stickerScaleSize;
    public float[] matrix;

    /**
     * The empty constructor leaves every field at its default: null strings, zero id and scale, a
     * false flag and a null matrix.
     */
    public StickerNode(){

    }

    public StickerNode(String name, int resId){
        this.name = name;
        this.resId = resId;
    }

    public StickerNode(String name, String url, boolean isNew){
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
        dest.writeString(this.name);
        dest.writeInt(this.resId);
        dest.writeString(this.url);
        // The boolean travels as one byte, 1 or 0; the reader treats any nonzero byte as true.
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
        // The read order here must match writeToParcel exactly; a null matrix written by
        // writeFloatArray comes back as null.
        this.matrix = in.createFloatArray();
    }

    public static final Parcelable.Creator<StickerNode> CREATOR = new Parcelable.Creator<StickerNode>() {
        @Override
        public StickerNode createFromParcel(Parcel source) {
            return new StickerNode(source);
        }

        @Override
        public StickerNode[] newArray(int size) {
            return new StickerNode[size];
        }
    };
}
