/*
 * Builds a YogaPlanData from one JSON object, reading each field through a JsonObjectProxy and
 * storing it with the bean's setters. Besides direct copies, it gives the plan status two special
 * treatments: it decides whether the session position is read at all, and then it is shifted
 * before being stored. Arrays become strings: tags are concatenated, while the day counts and
 * member levels become comma lists with the trailing comma removed. Every step sits in one try
 * block, so a failure ends parsing early and the partly filled item is still returned.
 */
package com.rendalor.cn.model.deserialize;

import com.rendalor.cn.model.bean.YogaPlanData;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class YogaPlanDataDeserializer implements JsonDeserializer<YogaPlanData> {
    @Override
    public YogaPlanData deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // Created outside the try so that the method returns this object even after a failure;
        // setters already called keep their values.
        YogaPlanData item = new YogaPlanData();
        try {
            JsonObjectProxy jsonObject = new JsonObjectProxy(json.getAsJsonObject());
            item.setProgramId(jsonObject.get("programId").getAsInt());
            item.setTitle(jsonObject.get("title").getAsString());
            item.setName(jsonObject.get("name").getAsString());
            item.setCardLogo(jsonObject.get("cardLogo").getAsString());
            item.setPackageName(jsonObject.get("package").getAsString());
            item.setLogo(jsonObject.get("logo").getAsString());
            item.setLogo_cover(jsonObject.get("logo_cover").getAsString());
            item.setmLogoDetail(jsonObject.get("logo_detail").getAsString());
            item.setTag(jsonObject.get("tag").getAsInt());
            JsonArray tags = jsonObject.getAsJsonArray("tags");
            String tagsStr = "";
            // The null test sits in the loop condition, so a missing array simply skips the loop.
            // Tags are joined with no separator: ["x", "y"] becomes "xy".
            for (int i = 0; tags != null && i < tags.size(); i++) {
                String item1 = tags.get(i).getAsString();
                tagsStr = tagsStr + item1;
            }
            item.setTags(tagsStr);
            item.setIsVip(jsonObject.get("isVip").getAsInt());
            int courseStatus = jsonObject.get("status").getAsInt();
            // Only raw status 1 or 4 reads session_index and sub_session_index; any other status
            // stores 0 for both. This test uses the raw value, so it has to run before the shift
            // below.
            if ((courseStatus == 1) || (courseStatus == 4)) {
                item.setCrrentIndex(jsonObject.get("session_index").getAsInt());
                item.setmSubSessionIndex(jsonObject.get("sub_session_index").getAsInt());
            } else {
                item.setCrrentIndex(0);
                item.setmSubSessionIndex(0);
            }
            // 状态值大于1时后移一位
            if (courseStatus > 1) {
                courseStatus = courseStatus + 1;
            }
            item.setStatus(courseStatus);
            item.setmSessionCount(jsonObject.get("session_count").getAsInt());
            item.setmCalorie(jsonObject.get("calorie").getAsInt());
            item.setDownloads(jsonObject.get("downloads").getAsInt());
            item.setmLevelId(jsonObject.get("level_id").getAsInt());
            item.setmGoal(jsonObject.get("goal").getAsString());
            item.setmContentType(jsonObject.get("content_type").getAsInt());
            item.setDone_days_max(jsonObject.get("done_days_max").getAsInt());
            item.setmSeriesType(jsonObject.get("series_type").getAsInt());
            item.setmLanguageSwitch(jsonObject.get("language_switch").getAsInt());
            item.setmMemberLevel(jsonObject.get("member_level").getAsInt());
            item.setmMemberLevelLow(jsonObject.get("member_level_low").getAsInt());
            item.setUpdateTime(jsonObject.get("session_time").getAsLong());
            item.setmActivityStatusId(jsonObject.get("activity_status_id").getAsInt());
            // Each day count is followed by a comma, so [2, 1, 3] builds "2,1,3," before the trim
            // below; a missing array leaves "".
            JsonArray dayList = jsonObject.getAsJsonArray("day_session_count_list");
            String day_session_count_list = "";
            if (dayList != null) {
                for (int i = 0; i < dayList.size(); i++) {
                    day_session_count_list = day_session_count_list + dayList.get(i).getAsString() + ",";
                }
            }
            // Skipping the trim on an empty string avoids substring(0, -1), which would throw
            // because lastIndexOf returns -1.
            if (day_session_count_list.length() > 0) {
                day_session_count_list = day_session_count_list.substring(0, day_session_count_list.lastIndexOf(","));
            }
            item.setmDaySessionCountList(day_session_count_list);
            item.setActivity_product_name(jsonObject.get("activity_product_name").getAsString());
            // Prices are read as doubles, unlike the int and long fields around them.
            item.setPrice(jsonObject.get("price").getAsDouble());
            item.setOriginal_price(jsonObject.get("original_price").getAsDouble());
            item.setHas_free(jsonObject.get("has_free").getAsInt());
            item.setMax_pay_points(jsonObject.get("max_pay_points").getAsInt());//最大可支付积分
            item.setPurchase_permission(jsonObject.get("purchase_permission").getAsInt());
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
            item.setMember_level_array(mMemberLevelarr);

            // Follows the same pattern for member_level_free, stored as a separate comma list.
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
            item.setMember_level_free(mMemberLevelfree);
            item.setLimit_free_type(jsonObject.get("limit_free_type").getAsInt());
            item.setFree_limit_start_time(jsonObject.get("free_limit_start_time").getAsInt());
            item.setFree_limit_end_time(jsonObject.get("free_limit_end_time").getAsInt());
            //接口控制字段
            item.setIsControl(jsonObject.get("isControl").getAsInt());
            item.setPractice_times(jsonObject.get("practice_times").getAsInt());
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return item;
    }
}
