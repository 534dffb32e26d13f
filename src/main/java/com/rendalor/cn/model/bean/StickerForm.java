/*
 * Holds a list of stickers, plus helpers that reconcile stickers from the server with ones stored
 * locally. Server stickers with no image address are removed. A server sticker equal to a local
 * one, matching on resource id, image address and paster id, takes its is_new state from the local
 * copy. Stickers are Parcelable and carry local scale and matrix values alongside the server
 * fields.
 */
package com.rendalor.cn.model.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class StickerForm {
    private List<Sticker> list;

    public List<Sticker> getList() {
        // A null list yields a fresh empty list on each call, so additions to that result are not
        // kept; use setList to store a list.
        return list == null ? new ArrayList<Sticker>() : list;
    }

    public void setList(List<Sticker> list) {
        this.list = list;
    }

    /**
     * Works in place on serverStickers, which must not be null. localStickers may be null or
     * empty, in which case only the removal step has effect.
     */
    public static void transformSticker(List<StickerForm.Sticker> serverStickers, List<StickerForm.Sticker> localStickers) {
        //如果serverStickers没有资源人，清空serverStickers
        Iterator<Sticker> iterator = serverStickers.iterator();
        while (iterator.hasNext()){
            Sticker item = iterator.next();
            if (TextUtils.isEmpty(item.images)){
                iterator.remove();
            }
            transformNew(localStickers, item);
        }
    }

    /**
     * Stops at the first local sticker equal to newItem. With no match, newItem keeps the is_new
     * value it already had.
     */
    private static void transformNew(List<StickerForm.Sticker> localStickers, Sticker newItem) {
        if (localStickers == null || localStickers.isEmpty()){
            return;
        }
        if (newItem == null){
            return;
        }
        for (Sticker item : localStickers){
            if (item.equals(newItem)){
                newItem.is_new = item.is_new;
                return;
            }
        }

    }

    public static void removeLocalSticker(List<StickerForm.Sticker> serverStickers) {
        //如果serverStickers没有资源人，清空serverStickers
        serverStickers = serverStickers == null ? new ArrayList<StickerForm.Sticker>() : serverStickers;
        Iterator<Sticker> iterator = serverStickers.iterator();
        while (iterator.hasNext()){
            Sticker item = iterator.next();
            if (TextUtils.isEmpty(item.images)){
                iterator.remove();
            }

        }
    }

    private static boolean equalsObjects(Object o1, Object o2) {
        // True when both are the same reference, including both null, or when o1 is non-null and
        // equals o2.
        return o1 == o2 || ((o1 != null) && o1.equals(o2));
    }

    public static class Sticker implements Parcelable {
        public String title;
        public int resId;//本地贴纸资源Id
        public String images;//贴纸图片的地址
        public String paster_id;
        private int is_new;//是否是新图片
        public float stickerScaleSize;//本地缩放的值
        public float[] matrix;//本地matrix

        public Sticker() {
        }

        public Sticker(String title, int resId) {
            this.title = title;
            this.resId = resId;
        }

        public boolean isNew(){
            return is_new == 1;
        }

        public void setNotNew(){
            is_new = 0;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            Sticker sticker = (Sticker) o;
            return resId == sticker.resId && equalsObjects(images, sticker.images)
                    && equalsObjects(paster_id, sticker.paster_id);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Field order here must match the Parcel constructor exactly: int, float, float array,
            // two strings, int, string.
            dest.writeInt(this.resId);
            dest.writeFloat(this.stickerScaleSize);
            dest.writeFloatArray(this.matrix);
            dest.writeString(this.title);
            dest.writeString(this.images);
            dest.writeInt(this.is_new);
            dest.writeString(this.paster_id);
        }

        protected Sticker(Parcel in) {
            this.resId = in.readInt();
            this.stickerScaleSize = in.readFloat();
            this.matrix = in.createFloatArray();
            this.title = in.readString();
            this.images = in.readString();
            this.is_new = in.readInt();
            this.paster_id = in.readString();
        }

        public static final Creator<Sticker> CREATOR = new Creator<Sticker>() {
            @Override
            public Sticker createFromParcel(Parcel source) {
                return new Sticker(source);
            }

            @Override
            public Sticker[] newArray(int size) {
                return new Sticker[size];
            }
        };
    }
}
