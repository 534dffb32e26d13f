/*
 * Top-level meditation index made of a banner, a list of categories and a list of recommend
 * sections. Each getter replaces a null field with an empty object or list and stores it, so later
 * calls return the same instance. Recommend sections parse their mixed-type item list through a
 * custom Gson deserializer. MusicIndex is a titled album list with the same null-safe getter.
 */
package com.rendalor.h2.model;

import com.rendalor.cn.model.bean.Link;
import com.rendalor.cn.model.bean.MusicAlbum;
import com.rendalor.h2.model.deserializer.NowMeditationRecommendDeserializer;
import com.google.gson.annotations.JsonAdapter;

import java.util.ArrayList;
import java.util.List;

public class NowMeditationIndex {
    public Banner banner;
    public List<NowMeditationCategory> category_list;
    public List<Recommend> recommend_list;

    public Banner getBanner() {
        if (banner == null) {
            banner = new Banner();
        }
        return banner;
    }

    public List<NowMeditationCategory> getCategoryList() {
        if (category_list == null) {
            category_list = new ArrayList<>();
        }
        return category_list;
    }

    public List<Recommend> getRecommendList() {
        if (recommend_list == null) {
            recommend_list = new ArrayList<>();
        }
        return recommend_list;
    }

    /**
     * Gson hands Recommend parsing to this deserializer instead of its default field mapping, so
     * the contents of list depend on it.
     */
    @JsonAdapter(NowMeditationRecommendDeserializer.class)
    public static class Recommend {
        public String title;
        public List<Object> list;

        public List<Object> getList() {
            if (list == null) {
                list = new ArrayList<>();
            }
            return list;
        }
    }

    public static class Banner {
        public String id;
        public String title;
        public String bg_url;
        public String desc;
        public boolean free_limit;
        public Link link;

        public Link getLink() {
            // A missing link becomes an empty Link, stored so repeated calls share it.
            if (link == null) {
                link = new Link();
            }
            return link;
        }
    }

    public static class MusicIndex {
        public String title;
        public List<MusicAlbum> list;

        public List<MusicAlbum> getList() {
            if (list == null) {
                list = new ArrayList<>();
            }
            return list;
        }
    }
}
