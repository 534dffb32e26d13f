/*
 * Gson adapter for NowMeditationCategory that copies five required string fields, then builds
 * category_list by passing each array element to NowMeditationRecommendDeserializer's static
 * helper. That helper appends only Session or YogaPlanData entries, so the list can be shorter
 * than the JSON array.
 */
package com.rendalor.h2.model.deserializer;

import com.rendalor.cn.model.deserialize.JsonObjectProxy;
import com.rendalor.h2.model.NowMeditationCategory;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class NowMeditationCategoryDeserializer  implements JsonDeserializer<NowMeditationCategory> {
    @Override
    public NowMeditationCategory deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        JsonObjectProxy proxy = new JsonObjectProxy(json.getAsJsonObject());
        NowMeditationCategory bean = new NowMeditationCategory();
        // Each category_* key is read unconditionally and must be present as a string.
        bean.category_id = proxy.get("category_id").getAsString();
        bean.category_title = proxy.get("category_title").getAsString();
        bean.category_icon = proxy.get("category_icon").getAsString();
        bean.category_desc = proxy.get("category_desc").getAsString();
        bean.category_banner = proxy.get("category_banner").getAsString();

        JsonArray detailListArray = proxy.get("category_list").getAsJsonArray();
        List<Object> categoryList = new ArrayList<>();
        // Elements whose source_type is not 1 or 2 are skipped. Entries with types 1, 2 and 5 give
        // a list of two.
        for (int j = 0; j < detailListArray.size(); j++) {
            NowMeditationRecommendDeserializer.deserialize(detailListArray.get(j), categoryList);
        }
        bean.category_list = categoryList;

        return bean;
    }
}
