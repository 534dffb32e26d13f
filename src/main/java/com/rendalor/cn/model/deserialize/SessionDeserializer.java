/*
 * Turns one JSON object into a Session by copying scalar fields one by one, reading each through a
 * JsonObjectProxy wrapper around the object. Array fields become flat strings: play times and
 * member levels become comma lists, intensities become two comma lists that line up by position,
 * and tags are joined with no separator. All of the parsing runs inside one try block, so the
 * method always returns a Session, even when it is only partly filled.
 */
package com.rendalor.cn.model.deserialize;

import com.rendalor.cn.model.bean.Session;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class SessionDeserializer implements JsonDeserializer<Session> {
    @Override
    public Session deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // The item is created before the try so that it can still be returned if parsing stops
        // early; fields assigned before the failure keep their values and the rest keep whatever a
        // new Session holds.
        Session item = new Session();
        try {
            JsonObjectProxy jsonObject = new JsonObjectProxy(json.getAsJsonObject());
            item.sessionId = jsonObject.get("sessionId").getAsInt();
            item.logo = jsonObject.get("logo_cover").getAsString();
            item.title = jsonObject.get("title").getAsString();
            item.level = jsonObject.get("level").getAsString();
            item.isBuy = jsonObject.get("isBuy").getAsInt();
            item.isVip = jsonObject.get("isVip").getAsInt();
            item.tag = jsonObject.get("tag").getAsInt();
            item.fans = jsonObject.get("fans").getAsInt();
            item.downloads = jsonObject.get("downloads").getAsInt();
            item.session_package = jsonObject.get("package").getAsString();
            item.targetversion = jsonObject.get("vc").getAsInt();
            item.categary = jsonObject.get("categary").getAsString();
            item.goal = jsonObject.get("Goal").getAsInt();
            // These two fields are not read from JSON; every parsed session gets 0 and an empty
            // string.
            item.sessionType = 0;
            item.actionId = "";
            item.session_status = jsonObject.get("status").getAsInt();
            item.mLevelId = jsonObject.get("level_id").getAsInt();
            // "Goal" is read twice: as a number into goal and as text wrapped in commas into
            // mGoal, so Goal 3 gives ",3,", the same comma-wrapped form the practice fragment
            // builds as its filter key.
            item.mGoal = "," + jsonObject.get("Goal").getAsString() + ",";
            item.mContentType = jsonObject.get("content_type").getAsInt();
            JsonArray play_time_ids = jsonObject.getAsJsonArray("play_time_id");
            String playtimeIds = "";
            // A missing play_time_id array leaves the string empty; otherwise each id is followed
            // by a comma, so [5, 10] builds "5,10,".
            if (play_time_ids != null) {
                for (int i = 0; i < play_time_ids.size(); i++) {
                    playtimeIds = playtimeIds + play_time_ids.get(i).getAsString() + ",";
                }
            }
            // The length guard matters because lastIndexOf returns -1 on an empty string and
            // substring(0, -1) would throw; with text present it drops the last comma, turning
            // "5,10," into "5,10".
            if (playtimeIds.length() > 0) {
                playtimeIds = playtimeIds.substring(0, playtimeIds.lastIndexOf(","));
            }
            item.playtimeid = playtimeIds;
            // 多时长处理
            JsonArray jsonArray = jsonObject.getAsJsonArray("intensity");
            StringBuilder sessionIdS = new StringBuilder();
            StringBuilder sessionDesS = new StringBuilder();
            String ids = "";
            String names = "";
            // Each entry adds its duration to one builder and its name to the other at the same
            // position, so durations 10 and 20 named "A" and "B" give "10,20" and "A,B"; a missing
            // or empty array leaves both strings empty.
            if (jsonArray != null && jsonArray.size() > 0) {
                for (int i = 0; i < jsonArray.size(); i++) {
                    JsonObject item1 = jsonArray.get(i).getAsJsonObject();
                    int sessionId = item1.get("duration").getAsInt();
                    String des = item1.get("name").getAsString();
                    sessionIdS.append(sessionId + ",");
                    sessionDesS.append(des + ",");
                }
                // Removes the comma appended after the final entry; without the length check
                // deleteCharAt would throw on an empty builder.
                if (sessionIdS.length() > 0) {
                    sessionIdS.deleteCharAt(sessionIdS.length() - 1);
                }
                if (sessionDesS.length() > 0) {
                    sessionDesS.deleteCharAt(sessionDesS.length() - 1);
                }
                ids = sessionIdS.toString();
                names = sessionDesS.toString();
            }
            item.intensitys = ids;
            item.sessionPlayDesc = names;
            //标签列表
            JsonArray tags = jsonObject.getAsJsonArray("tags");
            String tagsStr = "";
            // Tags are concatenated with no separator, so ["a", "b"] is stored as "ab".
            if (tags != null && tags.size() > 0) {
                for (int i = 0; i < tags.size(); i++) {
                    String item1 = tags.get(i).getAsString();
                    tagsStr = tagsStr + item1;
                }
            }
            item.setTags(tagsStr);

            item.mMemberLevel = jsonObject.get("member_level").getAsInt();
            item.mMemberLevelLow = jsonObject.get("member_level_low").getAsInt();
            //会员等级
            JsonArray memberLevelarr = jsonObject.getAsJsonArray("member_level_array");
            String mMemberLevelarr = "";
            if (memberLevelarr != null) {
                for (int i = 0; i < memberLevelarr.size(); i++) {
                    mMemberLevelarr = mMemberLevelarr + memberLevelarr.get(i).getAsString() + ",";
                }
            }
            if (mMemberLevelarr.length() > 0) {
                mMemberLevelarr = mMemberLevelarr.substring(0, mMemberLevelarr.lastIndexOf(","));
            }
            // Built with the same join-and-trim as member_level_array above: [1, 2] gives "1,2",
            // and a missing array gives "".
            JsonArray memberLevelfree = jsonObject.getAsJsonArray("member_level_free");
            String mMemberLevelfree = "";
            if (memberLevelfree != null) {
                for (int i = 0; i < memberLevelfree.size(); i++) {
                    mMemberLevelfree = mMemberLevelfree + memberLevelfree.get(i).getAsString() + ",";
                }
            }
            if (mMemberLevelfree.length() > 0) {
                mMemberLevelfree = mMemberLevelfree.substring(0, mMemberLevelfree.lastIndexOf(","));
            }
            //会员等级
            item.member_level_array = mMemberLevelarr;
            item.member_level_free = mMemberLevelfree;
            item.practice_times = jsonObject.get("practice_times").getAsInt();
            item.free_limit = jsonObject.get("free_limit").getAsInt();
            item.free_limit_start_time = jsonObject.get("free_limit_start_time").getAsInt();
            item.free_limit_end_time = jsonObject.get("free_limit_end_time").getAsInt();
            //接口控制字段
            item.isControl = jsonObject.get("isControl").getAsInt();

        } catch (Throwable e) {
            e.printStackTrace();
        }
        return item;
    }
}
