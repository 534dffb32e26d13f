/*
 * Models a folder of images for an image picker: a folder name, its path, a cover image and the
 * list of its images. Two folders count as equal when their paths match, ignoring case. The nested
 * Image records one picture by its original path, plus derived files (a combined album image, a
 * compressed copy) and optional filter, text and sticker edits. Images are equal by original path
 * only. Android Parcels carry Images between components, and the write order and the read order
 * must stay in step.
 */
package com.rendalor.cn.model.bean;

import android.media.ExifInterface;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

/**
 * 文件夹信息
 */
public class Folder implements Serializable {
    public String name;  //当前文件名
    public String path;  //当前文件路径
    public Image cover;  //当前文件夹需要要显示的缩略图
    public List<Image> images;  //当前文件夹下所有图片的集合

    /**
     * Folders match when their paths are equal ignoring case, so "/DCIM/Camera" equals
     * "/dcim/camera". Any non-Folder argument throws ClassCastException, which is printed and then
     * settled by Object.equals, i.e. by identity.
     */
    @Override
    public boolean equals(Object o) {
        try {
            Folder other = (Folder) o;
            return path.equalsIgnoreCase(other.path);
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
        return super.equals(o);
    }

    public static class Image implements Parcelable {

        public Image(String path) {
            this.originPath = path;
        }

        public Image(String path, String name, long time) {
            this.originPath = path;
            this.name = name;
            this.dateTime = time;
        }

        /**
         * Opens the file at originPath on every call and returns its EXIF DateTime tag. It returns
         * null if the tag is absent or reading fails, and it does not use the dateTime field.
         */
        public String getDatetime() {
            String datetime = null;
            try {
                ExifInterface exif = new ExifInterface(this.originPath);
                datetime = exif.getAttribute(ExifInterface.TAG_DATETIME);//拍摄时间
            } catch (Exception e) {
                e.printStackTrace();
            }
            return datetime;
        }

        public String originPath;//原图地址
        public String name;      //图片的名字
        public long dateTime;    //图片的时间
        public String margePath; //叠加的相册图
        public String compressPath; //压缩图
        public FilterNode filterNode;
        public TextNode textNode;
        public StickerForm.Sticker sticker;

        /**
         * Only originPath decides equality, so two Images of the same file are equal even with
         * different names, times or edits.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;

            if (o == null || getClass() != o.getClass()) return false;

            Image image = (Image) o;

            return originPath != null ? originPath.equals(image.originPath) : image.originPath == null;

        }

        /**
         * Uses the same single field as equals, so equal Images hash alike; a null path hashes to
         * 0.
         */
        @Override
        public int hashCode() {
            return originPath != null ? originPath.hashCode() : 0;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Fields are written in a fixed order: three path strings, name, dateTime, then the three
         * Parcelable edits. Any change here must be mirrored in the Parcel constructor, or every
         * later field is read into the wrong slot.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.originPath);
            dest.writeString(this.margePath);
            dest.writeString(this.compressPath);
            dest.writeString(this.name);
            dest.writeLong(this.dateTime);
            dest.writeParcelable(this.filterNode, flags);
            dest.writeParcelable(this.textNode, flags);
            dest.writeParcelable(this.sticker, flags);
        }

        /**
         * Reads in exactly the order writeToParcel wrote, passing each edit type's own class
         * loader so the nested Parcelables can be rebuilt.
         */
        protected Image(Parcel in) {
            this.originPath = in.readString();
            this.margePath = in.readString();
            this.compressPath = in.readString();
            this.name = in.readString();
            this.dateTime = in.readLong();
            this.filterNode = in.readParcelable(FilterNode.class.getClassLoader());
            this.textNode = in.readParcelable(TextNode.class.getClassLoader());
            this.sticker = in.readParcelable(StickerForm.Sticker.class.getClassLoader());
        }

        /**
         * Android looks up this static CREATOR to rebuild Image objects and arrays from a Parcel.
         */
        public static final Creator<Image> CREATOR = new Creator<Image>() {
            @Override
            public Image createFromParcel(Parcel source) {
                return new Image(source);
            }

            @Override
            public Image[] newArray(int size) {
                return new Image[size];
            }
        };
    }
}
