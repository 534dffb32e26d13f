/*
 * A meditation category with a banner, description, id, title and icon, whose mixed-type item list
 * is filled by the custom Gson deserializer named in the annotation. getCategoryList returns an
 * empty list instead of null.
 */
package com.rendalor.h2.model;

import com.rendalor.h2.model.deserializer.NowMeditationCategoryDeserializer;
import com.google.gson.annotations.JsonAdapter;

import java.util.ArrayList;
import java.util.List;

@JsonAdapter(NowMeditationCategoryDeserializer.class)
public class NowMeditationCategory {
    public String category_banner;
    public String category_desc;
    public String category_id;
    public String category_title;
    public String category_icon;
    public List<Object> category_list;

    public List<Object> getCategoryList() {
        if (category_list == null) {
            category_list = new ArrayList<>();
        }
        return category_list;
    }
}
