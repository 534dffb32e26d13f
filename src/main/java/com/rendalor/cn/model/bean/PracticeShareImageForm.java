/*
 * Holds the list of share background images, plus static helpers that drop entries without a
 * remote image URL and copy the downloaded flag from a known list. Two images count as equal when
 * resId, images and bg_image_id all match, and that match is how download state moves from one
 * list to the other. The getter returns a new empty list instead of null but does not store it, so
 * additions to that list are lost.
 */
package com.rendalor.cn.model.bean;

import android.graphics.Color;
import android.text.TextUtils;

import com.rendalor.cn.R;
import com.rendalor.cn.YogaApp;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PracticeShareImageForm {
    private List<ShareImage> bg_images_list;

    public List<ShareImage> getBg_images_list() {
        return bg_images_list == null ? new ArrayList<>() : bg_images_list;
    }

    private static boolean equalsObjects(Object o1, Object o2) {
        // Null-safe equality: two nulls match, and a null never matches a non-null value.
        return (o1 == o2 ) || (o1 != null && o1.equals(o2));
    }

    /**
     * 识别图片来源
     */
    public static void transformShareImage(List<ShareImage> shareImageList, List<ShareImage> downloadImageList) {
        // Mutates shareImageList in place through its iterator, so the list must support remove.
        Iterator<ShareImage> iterator = shareImageList.iterator();
        while (iterator.hasNext()) {
            ShareImage shareImage = iterator.next();
            if (TextUtils.isEmpty(shareImage.images)) {
                // An entry with an empty images URL is removed from the list but is still passed
                // to transformDownload below.
                iterator.remove(); // 移除本地图片
            }
            transformDownload(downloadImageList, shareImage);
        }
    }

    /**
     * 是否下载
     */
    private static void transformDownload(List<ShareImage> downloadIamgeList, ShareImage shareImage) {
        // Nothing changes when the download list is null or empty, or the image is null.
        if (downloadIamgeList == null || downloadIamgeList.isEmpty() || shareImage == null) {
            return;
        }
        for (ShareImage downloadImage : downloadIamgeList) {
            // The first equal entry wins. If the download list holds an image with the same resId,
            // URL and bg_image_id that is marked downloaded, shareImage.isDownload becomes true.
            if (downloadImage.equals(shareImage)) {
                shareImage.isDownload = downloadImage.isDownload;
                return;
            }
        }
    }

    /**
     * Does the same pruning as transformShareImage without touching download state.
     */
    public static void removeLocalImage(List<ShareImage> shareImageList) {
        if (shareImageList == null) {
            shareImageList = new ArrayList<>();
        }
        Iterator<ShareImage> iterator = shareImageList.iterator();
        while (iterator.hasNext()) {
            ShareImage shareImage = iterator.next();
            if (TextUtils.isEmpty(shareImage.images)) {
                iterator.remove(); // 移除本地图片
            }
        }
    }

    public static class ShareImage {
        public String images;
        public String title;
        public int resId;
        public String bg_image_id;
        public String filePath;
        public String update_time;
        public boolean isDownload;
        private String color;

        public ShareImage() {
        }

        public ShareImage(boolean isDownload, int resId) {
            this.isDownload = isDownload;
            this.resId = resId;
        }

        /**
         * Returns white only when the stored color string contains FFFFFF in upper or lower case.
         * An empty string or any other value gives the theme text color from the app resources.
         */
        public int getColor() {
            if (TextUtils.isEmpty(color)) {
                return YogaApp.getYoga().getResources().getColor(R.color.cn_textview_theme_color);
            } else if (color.contains("FFFFFF") || color.contains("ffffff")) {
                return Color.WHITE;
            } else {
                return YogaApp.getYoga().getResources().getColor(R.color.cn_textview_theme_color);
            }
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            ShareImage that = (ShareImage) o;
            // Compares only resId, images and bg_image_id; title, filePath, update_time, color and
            // isDownload play no part.
            return resId == that.resId && equalsObjects(images, that.images) &&
                    equalsObjects(bg_image_id, that.bg_image_id);
        }
    }
}
