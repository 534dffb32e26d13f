/*
 * Gson adapter for a meditation recommend block: a title plus a mixed list of Session and
 * YogaPlanData objects. Both this adapter and NowMeditationCategoryDeserializer use the static
 * deserialize(JsonElement, List) helper. It picks the class from source_type, parses the whole
 * element with GsonUtil and appends it to the caller's list.
 */
package com.rendalor.h2.model.deserializer;

import com.rendalor.cn.model.bean.Session;
import com.rendalor.cn.model.bean.YogaPlanData;
import com.rendalor.cn.model.deserialize.JsonObjectProxy;
import com.rendalor.h2.model.NowMeditationIndex;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.evvavo.http.utils.GsonUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class NowMeditationRecommendDeserializer implements JsonDeserializer<NowMeditationIndex.Recommend> {
    @Override
    public NowMeditationIndex.Recommend deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        JsonObjectProxy proxy = new JsonObjectProxy(json.getAsJsonObject());

        NowMeditationIndex.Recommend bean = new NowMeditationIndex.Recommend();
        bean.title = proxy.get("title").getAsString();
        JsonArray listArray = proxy.get("list").getAsJsonArray();
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < listArray.size(); i++) {
            // This calls the static two-argument overload, not the Gson override, so each element
            // goes through the source_type switch.
            deserialize(listArray.get(i), list);
        }
        bean.list = list;
        return bean;
    }

    /**
     * Appends at most one object per call: 1 gives a Session, 2 gives a YogaPlanData, and any
     * other value adds nothing. Here 1 means Session, unlike AbilityMeasureRecommendDeserializer,
     * where 2 does.
     */
    public static void deserialize(JsonElement json, List<Object> list) {
        JsonObjectProxy proxy = new JsonObjectProxy(json.getAsJsonObject());
        // source_type must be present; it is read before any parsing.
        int type = proxy.get("source_type").getAsInt();
        switch (type) {
            case 1:
                Session session = GsonUtil.parseJson(json.toString(), Session.class);
                // The type read from the JSON is written back onto the parsed object, so it is set
                // regardless of what the class's own field mapping produced.
                session.source_type = type;
                list.add(session);
                break;
            case 2:
                YogaPlanData yogaPlanData = GsonUtil.parseJson(json.toString(), YogaPlanData.class);
                yogaPlanData.source_type = type;
                list.add(yogaPlanData);
                break;
            default:
                break;
        }
    }

}
