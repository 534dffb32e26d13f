/*
 * Pairs a display name with a GPUImage filter and makes the pair Parcelable.
 */
package com.rendalor.cn.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

public class FilterNode implements Parcelable {
    public String name;
    public GPUImageFilter filter;

    public FilterNode(String name, GPUImageFilter filter) {
        this.name = name;
        this.filter = filter;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only name is parceled. The filter is not written, so a FilterNode rebuilt from a Parcel
        // has a null filter until one is assigned.
        dest.writeString(this.name);
    }

    protected FilterNode(Parcel in) {
        this.name = in.readString();
    }

    public static final Creator<FilterNode> CREATOR = new Creator<FilterNode>() {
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
