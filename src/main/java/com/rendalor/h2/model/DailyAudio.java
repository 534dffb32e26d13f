/*
 * Represents one daily audio item, with lazy bitmap loading and a saved marker that decides
 * whether an update notice should show. loadImageBitmap fills bitmap through FrescoImageLoader2
 * and then runs the caller's Action. save writes this item as JSON under the daily_audio_tips key,
 * and showUpdate compares the current item with that saved copy by id and date. Equality and
 * hashing use only id, title, image and audio_url.
 */
package com.rendalor.h2.model;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.rendalor.cn.YogaApp;
import com.rendalor.cn.components.fresco.FrescoImageLoader2;
import com.rendalor.h2.util.PersistenceUtils;
import com.evvavo.http.utils.GsonUtil;

import java.io.File;
import java.io.Serializable;

public class DailyAudio implements Serializable {
    private static final long serialVersionUID = -6454628374681969693L;
    public String id;
    public String title;
    public String image;
    public String audio_url;
    public boolean isLast;
    public Bitmap bitmap;
    public String qr_code_url;
    public Bitmap qr_code_bitmap;
    public long date;
    public int period;
    public String text;
    public String sub_title;
    public String cate_name;
    public String duration;

    public void loadImageBitmap(final Action action) {
        // With no image URL it returns without calling the action, so the caller gets no callback
        // in that case.
        if (TextUtils.isEmpty(image)) {
            return;
        }
        // When a bitmap is already loaded, the action runs at once without loading again.
        if (bitmap != null) {
            action.call();
            return;
        }
        FrescoImageLoader2.loadImageWithListener(YogaApp.getYoga(), image, new FrescoImageLoader2.FileLoadCallback() {
            @Override
            public void onLoadSuccess(File file) {
                // A decode failure is caught and printed, and the action still runs with bitmap
                // left unset.
                try {
                    if (file != null && file.exists()) {
                        bitmap = FrescoImageLoader2.decodeFile(file.getAbsolutePath());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                action.call();
            }

            @Override
            public void onLoadFail() {
                // The action runs on failure too, so it must cope with a missing bitmap.
                action.call();
            }
        });
    }

    public boolean showUpdate() {
        // Missing or unparsable saved data means the update is shown.
        String updateTips = PersistenceUtils.getString2("daily_audio_tips");
        if (TextUtils.isEmpty(updateTips)) {
            return true;
        }
        DailyAudio lastDaily = GsonUtil.parseJson(updateTips, DailyAudio.class);
        if (lastDaily == null) {
            return true;
        }
        // Shows the update unless both id and date match the saved item; the same id with a
        // different date returns true.
        return !(TextUtils.equals(id, lastDaily.id)
                && date == lastDaily.date);
    }

    public void save() {
        // Overwrites the single saved record, so showUpdate compares only against the most
        // recently saved item.
        PersistenceUtils.putString("daily_audio_tips", GsonUtil.toJson(this));
    }

    public interface Action {
        void call();
    }

    /**
     * Returns <tt>true</tt> if the arguments are equal to each other
     * and <tt>false</tt> otherwise.
     * Consequently, if both arguments are {@code null}, this method
     * returns <tt>true</tt>.
     *
     * @param a an object
     * @param b an object to be compared with {@code a} for equality
     * @return {@code true} if the arguments are equal to each other
     * @see Object#equals(Object)
     */
    public static boolean equals(DailyAudio a, DailyAudio b) {
        // Treats two nulls as equal and otherwise hands the check to the instance equals.
        return (a == b) || (a != null && a.equals(b));
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        DailyAudio that = (DailyAudio) o;

        // Compares id, title, image and audio_url with the null-safe TextUtils.equals; date, text
        // and the bitmaps are ignored.
        if (!TextUtils.equals(id, that.id)) return false;
        if (!TextUtils.equals(title, that.title)) return false;
        if (!TextUtils.equals(image, that.image)) return false;
        return TextUtils.equals(audio_url, that.audio_url);
    }

    @Override
    public int hashCode() {
        // Hashes the same four fields that equals compares, so equal items produce equal hash
        // codes.
        int result = id != null ? id.hashCode() : 0;
        result = 31 * result + (title != null ? title.hashCode() : 0);
        result = 31 * result + (image != null ? image.hashCode() : 0);
        result = 31 * result + (audio_url != null ? audio_url.hashCode() : 0);
        return result;
    }
}
