/*
 * Builds a SpecialPracticeCategory from JSON: an optional category object plus a program list and
 * a session list. Each part is reparsed from its JSON text with GsonUtil.
 */
package com.rendalor.h2.model.deserializer;

import com.rendalor.cn.model.bean.Session;
import com.rendalor.cn.model.bean.YogaPlanData;
import com.rendalor.cn.model.deserialize.JsonObjectProxy;
import com.rendalor.h2.model.Category;
import com.rendalor.h2.model.SpecialPracticeCategory;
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

public class SpecialPracticeCategoryDeserializer implements JsonDeserializer<SpecialPracticeCategory> {

    @Override
    public SpecialPracticeCategory deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        JsonObject jsonObject = json.getAsJsonObject();
        SpecialPracticeCategory categoryInfo = new SpecialPracticeCategory();
        JsonObjectProxy object = new JsonObjectProxy(jsonObject);
        // category_list is parsed only when it is a JSON object. Any other form, such as an array
        // or null, leaves it unassigned.
        if (object.get("category_list").isJsonObject()) {
            categoryInfo.category_list = GsonUtil.parseJson(object.getAsJsonObject("category_list").toString(), Category.class);
        }
        JsonArray planList = object.getAsJsonArray("programList");
        // The program and session lists use separate TypeTokens, so their elements become
        // YogaPlanData and Session respectively.
        Type typeList = new TypeToken<List<YogaPlanData>>() {
        }.getType();
        categoryInfo.programList = GsonUtil.parseJson(planList.toString(), typeList);

        JsonArray sessionArray = object.getAsJsonArray("sessionList");
        Type typeSessiom = new TypeToken<List<Session>>() {
        }.getType();
        // The spelling of typeSessiom is kept as it stands. It only carries the List<Session> type
        // into the parse call.
        categoryInfo.sessionList = GsonUtil.parseJson(sessionArray.toString(), typeSessiom);
        return categoryInfo;
    }
}
