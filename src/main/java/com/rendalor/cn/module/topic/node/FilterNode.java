/*
 * Pairs a display name with a GPUImage filter and lets the pair pass through a Parcel, though only
 * the name is carried, so a node rebuilt from a parcel has a null filter.
 */
package com.rendalor.cn.module.topic.node;

import android.os.Parcel;
import android.os.Parcelable;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

public class FilterNode implements Parcelable {
    public String name;
    public GPUImageFilter filter;

    public FilterNode(String name, GPUImageFilter filter){
        this.name = name;
        this.filter = filter;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The filter object is not written, so this method and the Parcel constructor stay in step
        // on a single string.
        dest.writeString(this.name);
    }

    protected FilterNode(Parcel in) {
        this.name = in.readString();
    }

    public static final Parcelable.Creator<FilterNode> CREATOR = new Parcelable.Creator<FilterNode>() {
        @Override
        public FilterNode createFromParcel(Parcel source) {
            return new FilterNode(source);
        }

        @Override
        public FilterNode[] newArray(int size) {
            return new FilterNode[size];
        }
    };
}
