/*
 * Builds one recommendation list entry from JSON. It copies the scalar fields and the
 * weekly_more_title object, then parses the "list" array into elements whose class depends on
 * recommend_type.
 */
package com.rendalor.h2.model.deserializer;

import com.rendalor.cn.model.bean.PracticeRecommendForm;
import com.rendalor.cn.model.bean.Topic;
import com.rendalor.cn.model.deserialize.JsonObjectProxy;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.evvavo.http.utils.GsonUtil;

import java.lang.reflect.Type;
import java.util.List;

public class PracticeRecommendDeserializer implements JsonDeserializer<PracticeRecommendForm.RecommendList> {

    @Override
    public PracticeRecommendForm.RecommendList deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        JsonObject jsonObject = json.getAsJsonObject();
        JsonObjectProxy object = new JsonObjectProxy(jsonObject);
        PracticeRecommendForm.RecommendList recommendList = new PracticeRecommendForm.RecommendList();
        // recommend_type is read first because it decides the element type of list below.
        recommendList.recommend_type = object.get("recommend_type").getAsInt();
        recommendList.id = object.get("id").getAsInt();
        recommendList.title = object.get("title").getAsString();
        // weekly_more_title is turned back into JSON text and reparsed as a Weekly bean, not
        // copied as a raw object.
        recommendList.weekly_more_title = GsonUtil.parseJson(object.getAsJsonObject("weekly_more_title").toString(), PracticeRecommendForm.Weekly.class);
        recommendList.display_title = object.get("display_title").getAsString();
        recommendList.test_version_id = object.get("test_version_id").getAsString();

        JsonArray listArray = object.getAsJsonArray("list");
        Type type;
        // Type 4 holds topics. Every other value, including unknown ones, is parsed as
        // PracticeRecommend items, so the element class of list differs between entries.
        if (recommendList.recommend_type == 4) {
            type = new TypeToken<List<Topic>>() {
            }.getType();
        } else {
            type = new TypeToken<List<PracticeRecommendForm.PracticeRecommend>>() {
            }.getType();
        }
        // The array is turned back into text and reparsed with the generic type from the
        // TypeToken, so the elements are built as the chosen class.
        recommendList.list = GsonUtil.parseJson(listArray.toString(), type);
        return recommendList;
    }
}
