/*
 * Describes the app's bottom navigation tabs. androidTab maps tab keys such as "home_page" to
 * TabIcon entries, and each per-tab accessor looks up one entry. TabIcon checks its image URLs and
 * turns them into a drawable with checked and unchecked states. BottomTab, built only through
 * create, names either one of the five tabs or a page inside one, and maps the tab keys to
 * positions 0 to 4.
 */
package com.rendalor.h2.model;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.text.TextUtils;

import com.rendalor.cn.components.fresco.FrescoImageLoader2;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Map;

public class BottomTabConfig {

    @SerializedName("android_tab")
    public Map<String, TabIcon> androidTab;

    /**
     * 主页
     */
    public static final String HOME = "home_page";
    /**
     * 习练
     */
    public static final String PRACTICE = "practice";
    /**
     * 课程
     */
    public static final String MEMBERS = "members";
    /**
     * 美拍
     */
    public static final String COMMUNITY = "community";
    /**
     * 个人中心
     */
    public static final String PERSONAL = "personal";

    public BottomTabConfig() {
    }

    /**
     * This annotation is kept only in source and declares no allowed values, so it marks key
     * parameters without restricting them.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface BottomTabKey {
    }

    public static BottomTab create(@BottomTabKey String key) {
        return new BottomTab(key);
    }

    public TabIcon home() {
        return getTabIcon(HOME);
    }

    public TabIcon practice() {
        return getTabIcon(PRACTICE);
    }

    public TabIcon members() {
        return getTabIcon(MEMBERS);
    }

    public TabIcon community() {
        return getTabIcon(COMMUNITY);
    }

    public TabIcon personal() {
        return getTabIcon(PERSONAL);
    }

    /**
     * Returns null both when no tab config was parsed and when the key is absent, so callers must
     * null-check every accessor's result.
     */
    private TabIcon getTabIcon(String key) {
        if (androidTab == null) {
            return null;
        }
        return androidTab.get(key);
    }


    public static class TabIcon {
        public String normal_img;
        public String normal_text;
        public String normal_text_color;
        public String highlight_img;
        public String highlight_text_color;

        /**
         * Returns true when either URL is empty or, after trimming, does not start with "http".
         * For example, a normal_img of "res/icon.png" makes the icon unavailable.
         */
        public boolean unAvailable() {
            if (TextUtils.isEmpty(normal_img) || TextUtils.isEmpty(highlight_img)
                    || !normal_img.trim().startsWith("http") ||
                    !highlight_img.trim().startsWith("http")) {
                return true;
            }
            return false;
        }

        public boolean normalSuccess = false;
        public boolean highLightSuccess = false;

        /**
         * Both bitmaps are decoded through FrescoImageLoader2.decodeUri. The method returns null
         * unless both decode, so a tab never gets only one of its two states.
         */
        public StateListDrawable createDrawable(Resources resources) {
            StateListDrawable drawable = new StateListDrawable();

            Bitmap highlightBitmap = FrescoImageLoader2.decodeUri(Uri.parse(highlight_img));
            Bitmap normalBitmap = FrescoImageLoader2.decodeUri(Uri.parse(normal_img));
            if (highlightBitmap == null || normalBitmap == null) {
                return null;
            }
            // The checked state must be added before the empty state set. StateListDrawable picks
            // the first matching entry, and an empty set matches everything, so reversing the
            // order would always show the normal image.
            drawable.addState(new int[]{android.R.attr.state_checked},
                    new BitmapDrawable(resources, highlightBitmap));
            drawable.addState(new int[]{},
                    new BitmapDrawable(resources, normalBitmap));

            return drawable;
        }
    }

    public static class BottomTab implements Serializable {
        private String key;
        private static final long serialVersionUID = 6354814964034122511L;
        public int index;
        public int categoryId;

        private String extra;

        private BottomTab(String key) {
            this.key = key;
        }

        /**
         * Any key outside the five tab keys, including a child page key, falls to 0, the home
         * position. A null key throws NullPointerException from the String switch.
         */
        public int getPosition() {
            switch (key) {
                case HOME:
                    return 0;
                case PRACTICE:
                    return 1;
                case MEMBERS:
                    return 2;
                case COMMUNITY:
                    return 3;
                case PERSONAL:
                    return 4;
                default:
                    return 0;
            }
        }

        /** Whether the tab names a page inside a bottom tab (such as the home tab's mall), not a bottom tab itself. */
        public boolean childAvailable() {
            // A null key yields false.
            return key != null && !java.util.Arrays.asList(HOME, PRACTICE, MEMBERS, COMMUNITY, PERSONAL).contains(key);
        }

        /** Whether the page that the tab names is the one of this key. */
        public boolean isBottomTabChildKey(String childKey) {
            // Returns false when key is null. A null childKey throws NullPointerException.
            return childKey.equals(key);
        }

        public String getExtra() {
            return extra;
        }

        public void setExtra(String extra) {
            this.extra = extra;
        }
    }


}
