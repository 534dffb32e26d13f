/*
 * Stores a piece of text with its color, rotation in degrees and six float-array matrices, and
 * moves all of them through a Parcel so the state can be rebuilt elsewhere.
 */
package com.rendalor.cn.module.topic.node;

import android.os.Parcel;
import android.os.Parcelable;

public class TextNode implements Parcelable {
    public String text;
    public int color;
    public float degrees;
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
        // Degrees are written before color, which is not the declaration order; the Parcel
        // constructor reads in this same order, and reordering only one side would mix up the
        // float and int values.
        dest.writeString(this.text);
        dest.writeFloat(this.degrees);
        dest.writeInt(this.color);
        dest.writeFloatArray(this.matrix);
        dest.writeFloatArray(this.bitmapMatrix);
        dest.writeFloatArray(this.deleteMatrix);
        dest.writeFloatArray(this.colorMatrix);
        dest.writeFloatArray(this.controllerMatrix);
        dest.writeFloatArray(this.editMatrix);
    }

    public TextNode(){

    }

    /**
     * Each createFloatArray call consumes the next array written above, so all six matrices must
     * be read in the order they were written.
     */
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
