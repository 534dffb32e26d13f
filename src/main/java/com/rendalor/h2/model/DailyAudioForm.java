/*
 * Holds the daily audio page: banners, audio groups and a subscription flag, with getters that
 * store empty lists in place of null. Each DailyAudioGroup keeps its audio list and decides
 * whether it needs reloading by comparing updated_audio with the number of items it holds. It
 * picks the item named by audio_id as the newest and compares groups by column id and name.
 */
package com.rendalor.h2.model;

import android.text.TextUtils;

import com.rendalor.cn.model.bean.Banner;
import com.rendalor.cn.utils.CommonUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DailyAudioForm implements Serializable {
    private static final long serialVersionUID = -6795959614744129135L;

    public List<Banner> banner_list;
    public List<DailyAudioGroup> audio_group;
    public boolean is_subscribe;

    public List<Banner> getBannerList() {
        if (banner_list == null) {
            banner_list = new ArrayList<>();
        }
        return banner_list;
    }

    public List<DailyAudioGroup> getAudioGroupList() {
        if (audio_group == null) {
            audio_group = new ArrayList<>();
        }
        return audio_group;
    }

    public static class DailyAudioGroup implements Serializable {
        private static final long serialVersionUID = 8269878569311395090L;
        public List<DailyAudio> audio_list;
        public String audio_id;
        public String updated_audio;
        public int sort_index;
        public boolean is_subscribe;
        public String column_id;
        public String column_name;
        public boolean is_new;
        public String update_text;
        public int total_audio;


        /**
         * Set to true only by expanded(); nothing here resets it.
         */
        public boolean expanded;

        public List<DailyAudio> getAudioList() {
            if (audio_list == null) {
                audio_list = new ArrayList<>();
            }
            return audio_list;
        }

        public void expanded() {
            expanded = true;
        }

        public boolean needRefresh() {
            // An empty list always needs a refresh.
            if (getAudioList().isEmpty()) {
                return true;
            }
            // Parses updated_audio with CommonUtil.parseIntSafe and asks for a refresh when that
            // number exceeds the loaded count, so 5 against 3 items gives true and 3 against 3
            // gives false.
            int needSize = CommonUtil.parseIntSafe(updated_audio);
            return needSize > getAudioList().size();
        }

        public DailyAudio getNew() {
            // Returns null for an empty list; otherwise the first item is the default result.
            if (getAudioList().isEmpty()) {
                return null;
            }
            DailyAudio audio = getAudioList().get(0);
            // Stops at the first item whose id equals audio_id; with no match the first item stays
            // the result.
            for (DailyAudio item : getAudioList()) {
                if (item.id.equals(audio_id)) {
                    audio = item;
                    break;
                }
            }
            return audio;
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
        public static boolean equals(DailyAudioGroup a, DailyAudioGroup b) {
            // Two nulls count as equal; otherwise the instance equals decides.
            return (a == b) || (a != null && a.equals(b));
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            DailyAudioGroup that = (DailyAudioGroup) o;

            // Groups match on column_id and column_name only; audio lists, flags and counts are
            // ignored.
            if (!column_id.equals(that.column_id)) return false;
            return TextUtils.equals(column_name, that.column_name);
        }

        @Override
        public int hashCode() {
            // Built from the same two fields that equals compares.
            int result = column_id != null ? column_id.hashCode() : 0;
            result = 31 * result + (column_name != null ? column_name.hashCode() : 0);
            return result;
        }
    }



}
