/*
 * Builds one YogaPlanDetailData from a JSON object. The shared SessionDeserializer helper runs
 * first on the same proxy, and then this class copies the detail-specific scalars and two typed
 * lists. link_info_list becomes LinkModel items and link_video_list becomes LinkVideo items, each
 * re-serialized to text and parsed through GsonUtil.
 */
package com.rendalor.h2.model.deserializer;

import com.rendalor.cn.model.bean.LinkModel;
import com.rendalor.cn.model.bean.YogaPlanDetailData;
import com.rendalor.cn.model.deserialize.JsonObjectProxy;
import com.rendalor.h2.model.LinkVideo;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.evvavo.http.utils.GsonUtil;

import java.lang.reflect.Type;
import java.util.List;

public class YogaPlanSessionDeserializer implements JsonDeserializer<YogaPlanDetailData> {
    @Override
    public YogaPlanDetailData deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        YogaPlanDetailData yogaPlanDetailData = new YogaPlanDetailData();
        JsonObjectProxy jsonObject = new JsonObjectProxy(json.getAsJsonObject());
        // The helper is passed the same proxy and object before the detail fields are set, so the
        // assignments below keep their values here.
        SessionDeserializer.deserializeSession(yogaPlanDetailData, jsonObject);
        yogaPlanDetailData.intensityName = jsonObject.get("intensityName").getAsString();
        yogaPlanDetailData.display_duration = jsonObject.get("display_duration").getAsInt();
        yogaPlanDetailData.is_done = jsonObject.get("is_done").getAsBoolean();
        yogaPlanDetailData.is_free = jsonObject.get("is_free").getAsBoolean();
        // The link array is turned back into JSON text and parsed as a List<LinkModel>, with the
        // anonymous TypeToken keeping the element type.
        JsonArray array = jsonObject.getAsJsonArray("link_info_list");
        Type type = new TypeToken<List<LinkModel>>() {
        }.getType();
        yogaPlanDetailData.link_info_list = GsonUtil.parseJson(array.toString(), type);
        yogaPlanDetailData.session_desc = jsonObject.get("session_desc").getAsString();
        yogaPlanDetailData.practiced = jsonObject.get("practiced").getAsBoolean();

        // link_video_list is parsed the same way but into LinkVideo items, giving a separate list
        // from link_info_list.
        JsonArray videoArray = jsonObject.getAsJsonArray("link_video_list");
        Type videoType = new TypeToken<List<LinkVideo>>() {
        }.getType();
        yogaPlanDetailData.link_video_list = GsonUtil.parseJson(videoArray.toString(), videoType);
        return yogaPlanDetailData;
    }

}
