/*
 * Fills a Session from JSON field by field. deserialize creates the Session and passes it, wrapped
 * in a JsonObjectProxy, to deserializeSession, which is public and static so it can also fill an
 * existing Session. Several fields accept two key spellings, chosen with has. Nested objects and
 * arrays are turned back into text and reparsed with GsonUtil into their bean or list types.
 */
package com.rendalor.h2.model.deserializer;

import com.rendalor.cn.model.bean.DetailPageOperateBean;
import com.rendalor.cn.model.bean.EquipmentBean;
import com.rendalor.cn.model.bean.LinkModel;
import com.rendalor.cn.model.bean.Session;
import com.rendalor.cn.model.deserialize.JsonObjectProxy;
import com.rendalor.h2.model.Action;
import com.rendalor.h2.model.GistDesc;
import com.rendalor.h2.model.Permission;
import com.rendalor.h2.model.YobiExchange;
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

public class SessionDeserializer implements JsonDeserializer<Session> {

    @Override
    public Session deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        JsonObject jsonObject = json.getAsJsonObject();
        JsonObjectProxy object = new JsonObjectProxy(jsonObject);
        Session session = new Session();
        deserializeSession(session, object);
        return session;
    }

    /**
     * Where a key has two spellings, the first one wins if present: session_id over sessionId, Vc
     * over vc, Goal over goal, Level over level_id, and action_list over actions.
     */
    public static void deserializeSession(Session session, JsonObjectProxy object) {
        if (object.has("session_id")) {
            session.sessionId = object.get("session_id").getAsInt();
        } else {
            session.sessionId = object.get("sessionId").getAsInt();
        }
        session.logo_top = object.get("logo_top").getAsString();
        session.logo_cover = object.get("logo_cover").getAsString();
        session.logo_meditation = object.get("logo_meditation").getAsString();
        session.logo_detail = object.get("logo_detail").getAsString();
        session.title = object.get("title").getAsString();
        session.level = object.get("level").getAsString();
        // The JSON key "package" goes into session_package, because package is a Java keyword and
        // cannot be a field name.
        session.session_package = object.get("package").getAsString();
        session.downloads = object.get("downloads").getAsInt();
        JsonArray linksArray = object.getAsJsonArray("links");
        // Each list is parsed with its own TypeToken, so Gson gets the element class through the
        // generic type.
        Type typeListLinks = new TypeToken<List<String>>() {
        }.getType();
        session.links = GsonUtil.parseJson(linksArray.toString(), typeListLinks);
        JsonArray intensityArray = object.getAsJsonArray("intensity");
        Type typeListIntensity = new TypeToken<List<Session.Intensity>>() {
        }.getType();
        session.intensity = GsonUtil.parseJson(intensityArray.toString(), typeListIntensity);
        session.stream_media_cn = object.get("stream_media_cn").getAsString();
        session.stream_media_en = object.get("stream_media_en").getAsString();
        session.stream_media_duration = object.get("stream_media_duration").getAsInt();
        session.button_content = object.get("button_content").getAsString();
        session.shareUrl = object.get("shareUrl").getAsString();
        session.share_result_url = object.get("share_result_url").getAsString();
        session.status = object.get("status").getAsInt();
        session.calorie = object.get("calorie").getAsInt();
        // ad_head and ad_tail are copied only when they are not JSON null. A JSON null leaves
        // hasHead and hasFoot at their previous values.
        if (!object.get("ad_head").isNull()) {
            session.hasHead = (object.get("ad_head").getAsInt());
        }
        if (!object.get("ad_tail").isNull()) {
            session.hasFoot = (object.get("ad_tail").getAsInt());
        }
        // link_info and moreEquipmentLink are both parsed as LinkModel from their own nested
        // objects.
        session.link_info = GsonUtil.parseJson(object.getAsJsonObject("link_info").toString(), LinkModel.class);
        JsonArray tagsArray = object.getAsJsonArray("tags");
        Type typeListTags = new TypeToken<List<String>>() {
        }.getType();
        session.tags = GsonUtil.parseJson(tagsArray.toString(), typeListTags);
        JsonArray equipmentListArray = object.getAsJsonArray("equipmentList");
        Type typeEquipmentList = new TypeToken<List<EquipmentBean>>() {
        }.getType();
        session.equipmentList = GsonUtil.parseJson(equipmentListArray.toString(), typeEquipmentList);

        JsonArray equipmentCategoryListArray = object.getAsJsonArray("equipmentCategoryList");
        Type typeEquipmentCategoryList = new TypeToken<List<String>>() {
        }.getType();
        session.equipmentCategoryList = GsonUtil.parseJson(equipmentCategoryListArray.toString(), typeEquipmentCategoryList);

        session.moreEquipmentLink = GsonUtil.parseJson(object.getAsJsonObject("moreEquipmentLink").toString(), LinkModel.class);
        if (object.has("Vc")) {
            session.vc = object.get("Vc").getAsInt();
        } else {
            session.vc = object.get("vc").getAsInt();
        }
        if (object.has("Goal")) {
            session.goal = object.get("Goal").getAsString();
        } else {
            session.goal = object.get("goal").getAsString();
        }
        if (object.has("Level")) {
            // The integer "Level" goes into level_id. The separate "level" string was already
            // stored in level above.
            session.level_id = object.get("Level").getAsInt();
        } else {
            session.level_id = object.get("level_id").getAsInt();
        }
        session.content_type = object.get("content_type").getAsInt();
        session.desc = object.get("desc").getAsString();
        session.desc_source = object.get("desc_source").getAsString();
        session.desc_teach = object.get("desc_teach").getAsString();
        session.effect_desc = object.get("effect_desc").getAsString();
        session.link_is_vip = object.get("link_is_vip").getAsBoolean();
        session.member_level = object.get("member_level").getAsInt();
        session.member_level_low = object.get("member_level_low").getAsInt();
        JsonArray memberLevelArrayArray = object.getAsJsonArray("member_level_array");
        Type typeMemberLevelArray = new TypeToken<List<String>>() {
        }.getType();
        // The member level arrays are kept as lists of strings, not numbers.
        session.member_level_array = GsonUtil.parseJson(memberLevelArrayArray.toString(), typeMemberLevelArray);
        JsonArray memberLevelFreeArray = object.getAsJsonArray("member_level_free");
        Type typeMemberLevelFreeArray = new TypeToken<List<String>>() {
        }.getType();
        session.member_level_free = GsonUtil.parseJson(memberLevelFreeArray.toString(), typeMemberLevelFreeArray);
        session.permission = GsonUtil.parseJson(object.getAsJsonObject("permission").toString(), Permission.class);
        session.practice_times = object.get("practice_times").getAsInt();
        session.action_effect = object.get("action_effect").getAsString();
        session.action_times = object.get("action_times").getAsInt();
        session.is_first_train = object.get("is_first_train").getAsBoolean();
        session.is_first_tarin_action = object.get("is_first_tarin_action").getAsBoolean();
        session.conversion = GsonUtil.parseJson(object.getAsJsonObject("conversion").toString(), YobiExchange.class);
        session.is_trial = object.get("is_trial").getAsBoolean();
        session.is_practice = object.get("is_practice").getAsBoolean();
        session.free_limit = object.get("free_limit").getAsBoolean();
        session.free_limit_start_time = object.get("free_limit_start_time").getAsInt();
        session.free_limit_end_time = object.get("free_limit_end_time").getAsInt();
        session.isControl = object.get("isControl").getAsBoolean();
        session.preview_url = object.get("preview_url").getAsString();
        session.is_session = object.get("is_session").getAsInt();

        JsonArray actions;
        if (object.has("action_list")) {
            actions = object.getAsJsonArray("action_list");
        } else {
            actions = object.getAsJsonArray("actions");
        }
        Type typeActions = new TypeToken<List<Action>>() {
        }.getType();
        // The chosen actions array is parsed the same way whichever key supplied it.
        session.actions = GsonUtil.parseJson(actions.toString(), typeActions);

        JsonArray textDesc = object.getAsJsonArray("gist_desc");
        Type gist_desc = new TypeToken<List<GistDesc>>() {
        }.getType();
        session.gist_desc = GsonUtil.parseJson(textDesc.toString(), gist_desc);

        JsonArray textDescPartake = object.getAsJsonArray("gist_desc_partake");
        Type gist_desc_partake = new TypeToken<List<GistDesc>>() {
        }.getType();
        session.gist_desc_partake = GsonUtil.parseJson(textDescPartake.toString(), gist_desc_partake);

        // now_med_gb_music may arrive as a boolean or as a number, so its text form is checked for
        // the words first. Example: true gives "true" and is read with getAsBoolean, while 1 gives
        // "1" and is read with getAsInt, becoming true only when equal to 1; 0 gives false.
        String nowMedGbMusic = object.get("now_med_gb_music").getAsString();
        //如果是boolean直接返回，如果是int转为boolean
        if (nowMedGbMusic.contains("false") || nowMedGbMusic.contains("true")) {
            session.now_med_gb_music = object.get("now_med_gb_music").getAsBoolean();
        } else {
            session.now_med_gb_music = object.get("now_med_gb_music").getAsInt() == 1;
        }

        // detail_page_operate is optional. Without it, detailPageOperate is not assigned.
        if (object.has("detail_page_operate")) {
            JsonObject detailPageOperateObject = object.getAsJsonObject("detail_page_operate");
            session.detailPageOperate = GsonUtil.parseJson(detailPageOperateObject.toString(), DetailPageOperateBean.class);
        }
        session.nameTeach = object.get("name_teach").getAsString();
    }
}
