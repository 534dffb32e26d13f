/*
 * Holds a text label's string, rotation, color and several float matrices, and moves them across
 * Android Parcels. writeToParcel and the Parcel constructor must handle fields in exactly the same
 * order, because a Parcel is read back sequentially; adding a field means adding it at the same
 * position in both. CREATOR is the entry point the platform uses to rebuild instances and arrays.
 */
package com.rendalor.cn.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class TextNode implements Parcelable {

    public String text;
    public float degrees;
    public int color;
    public float[] matrix;
    public float[] bitmapMatrix;
    public float[] deleteMatrix;
    public float[] colorMatrix;
    public float[] controllerMatrix;
    public float[] editMatrix;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.text);
        dest.writeFloat(this.degrees);
        dest.writeInt(this.color);
        // writeFloatArray records a null array as a marker, so createFloatArray later returns null
        // for an unset matrix instead of an empty array.
        dest.writeFloatArray(this.matrix);
        dest.writeFloatArray(this.bitmapMatrix);
        dest.writeFloatArray(this.deleteMatrix);
        dest.writeFloatArray(this.colorMatrix);
        dest.writeFloatArray(this.controllerMatrix);
        dest.writeFloatArray(this.editMatrix);
    }

    public TextNode() {
    }

    protected TextNode(Parcel in) {
        this.text = in.readString();
        this.degrees = in.readFloat();
        this.color = in.readInt();
        this.matrix = in.createFloatArray();
        this.bitmapMatrix = in.createFloatArray();
        this.deleteMatrix = in.createFloatArray();
        this.colorMatrix = in.createFloatArray();
        this.controllerMatrix = in.createFloatArray();
        this.editMatrix = in.createFloatArray();
    }

    public static final Parcelable.Creator<TextNode> CREATOR = new Parcelable.Creator<TextNode>() {
        @Override
        public TextNode createFromParcel(Parcel source) {
            return new TextNode(source);
        }

        @Override
        public TextNode[] newArray(int size) {
            return new TextNode[size];
        }
    };
}
