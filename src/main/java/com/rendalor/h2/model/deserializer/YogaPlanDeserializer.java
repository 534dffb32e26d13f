/*
 * Converts a course-plan JSON object into YogaPlanData in three ordered steps. First it copies the
 * plan fields, then it parses the session list whose shape depends on series_type, and finally it
 * reconciles the schedule progress with the copy stored in YogaDatabase. Many fields accept
 * alternative keys checked with has(). Nested objects and arrays are re-serialized to text and
 * parsed through GsonUtil with TypeToken types. The last step replaces the server's progress with
 * the local one when the local copy belongs to the same user and has a later session_time.
 */
package com.rendalor.h2.model.deserializer;

import android.text.TextUtils;

import com.rendalor.cn.model.bean.CoachInfo;
import com.rendalor.cn.model.bean.DetailPageOperateBean;
import com.rendalor.cn.model.bean.EquipmentBean;
import com.rendalor.cn.model.bean.LinkModel;
import com.rendalor.cn.model.bean.PartnerRecruitBean;
import com.rendalor.cn.model.bean.YogaPlanData;
import com.rendalor.cn.model.bean.YogaPlanDetailData;
import com.rendalor.cn.model.deserialize.JsonObjectProxy;
import com.rendalor.h2.database.YogaDatabase;
import com.rendalor.h2.model.GistDesc;
import com.rendalor.h2.model.Permission;
import com.rendalor.h2.model.ProgramSchedule;
import com.rendalor.h2.model.YobiExchange;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.evvavo.http.utils.GsonUtil;

import java.lang.reflect.Type;
import java.util.List;

public class YogaPlanDeserializer implements JsonDeserializer<YogaPlanData> {
    @Override
    public YogaPlanData deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        YogaPlanData yogaPlanData = new YogaPlanData();
        JsonObjectProxy jsonObject = new JsonObjectProxy(json.getAsJsonObject());
        // The order is required. deserializeYogaPlanSessions reads series_type, which is set here.
        // transformSessionIndex needs program_schedule and programId, which are also set here.
        deserializeYogaPlan(yogaPlanData, jsonObject);
        deserializeYogaPlanSessions(yogaPlanData, jsonObject);
        transformSessionIndex(yogaPlanData.program_schedule, yogaPlanData.programId);

        return yogaPlanData;
    }

    private static void deserializeYogaPlan(YogaPlanData yogaPlanData, JsonObjectProxy jsonObject) {
        // programId is preferred over program_id. If neither key exists, the field keeps whatever
        // value YogaPlanData was constructed with.
        if (jsonObject.has("programId")) {
            yogaPlanData.programId = jsonObject.get("programId").getAsInt();
        } else if (jsonObject.has("program_id")) {
            yogaPlanData.programId = jsonObject.get("program_id").getAsInt();
        }
        // Progress comes either from a nested program_schedule object or from the top-level
        // status, session_index and session_time keys. The fallback builds a new ProgramSchedule
        // from those three keys.
        if (jsonObject.has("program_schedule")) {
            yogaPlanData.program_schedule = GsonUtil.parseJson(jsonObject.getAsJsonObject("program_schedule").toString(),
                    ProgramSchedule.class);
        } else {
            ProgramSchedule programSchedule = new ProgramSchedule();
            programSchedule.status = jsonObject.get("status").getAsInt();
            programSchedule.session_index = jsonObject.get("session_index").getAsInt();
            programSchedule.session_time = jsonObject.get("session_time").getAsLong();
            yogaPlanData.program_schedule = programSchedule;
        }
        yogaPlanData.title = jsonObject.get("title").getAsString();
        yogaPlanData.name = jsonObject.get("name").getAsString();
        // The JSON key package is stored in session_package.
        yogaPlanData.session_package = jsonObject.get("package").getAsString();
        yogaPlanData.logo = jsonObject.get("logo").getAsString();
        // cover takes priority over logo_cover, and both fill the same logo_cover field.
        if (jsonObject.has("cover")) {
            yogaPlanData.logo_cover = jsonObject.get("cover").getAsString();
        } else {
            yogaPlanData.logo_cover = jsonObject.get("logo_cover").getAsString();
        }
        yogaPlanData.logo_detail = jsonObject.get("logo_detail").getAsString();
        JsonArray tagArray = jsonObject.getAsJsonArray("tags");
        Type tagListType = new TypeToken<List<String>>() {
        }.getType();
        yogaPlanData.tags = GsonUtil.parseJson(tagArray.toString(),
                tagListType);
        yogaPlanData.session_count = jsonObject.get("session_count").getAsInt();
        yogaPlanData.calorie = jsonObject.get("calorie").getAsInt();
        // practice_count, when present, is stored in downloads instead of the downloads key.
        if (jsonObject.has("practice_count")) {
            yogaPlanData.downloads = jsonObject.get("practice_count").getAsInt();
        } else {
            yogaPlanData.downloads = jsonObject.get("downloads").getAsInt();
        }
        yogaPlanData.content_type = jsonObject.get("content_type").getAsInt();
        yogaPlanData.done_days_max = jsonObject.get("done_days_max").getAsInt();
        yogaPlanData.series_type = jsonObject.get("series_type").getAsInt();
        yogaPlanData.language_switch = jsonObject.get("language_switch").getAsInt();
        yogaPlanData.member_level = jsonObject.get("member_level").getAsInt();
        yogaPlanData.member_level_low = jsonObject.get("member_level_low").getAsInt();
        yogaPlanData.activity_status_id = jsonObject.get("activity_status_id").getAsInt();
        yogaPlanData.activity_product_name = jsonObject.get("activity_product_name").getAsString();
        yogaPlanData.price = jsonObject.get("price").getAsDouble();
        yogaPlanData.original_price = jsonObject.get("original_price").getAsDouble();
        yogaPlanData.kol_detail_page_price = jsonObject.get("kol_detail_page_price").getAsDouble();
        yogaPlanData.has_free = jsonObject.get("has_free").getAsInt();
        yogaPlanData.max_pay_points = jsonObject.get("max_pay_points").getAsInt();
        yogaPlanData.purchase_permission = jsonObject.get("purchase_permission").getAsInt();
        // member_level_array and member_level_free are each parsed as plain string lists through
        // their own TypeToken.
        JsonArray member_level_arrayAry = jsonObject.getAsJsonArray("member_level_array");
        Type member_level_arrayListType = new TypeToken<List<String>>() {
        }.getType();
        yogaPlanData.member_level_array = GsonUtil.parseJson(member_level_arrayAry.toString(),
                member_level_arrayListType);
        JsonArray member_level_freeAry = jsonObject.getAsJsonArray("member_level_free");
        Type member_level_freeListType = new TypeToken<List<String>>() {
        }.getType();
        yogaPlanData.member_level_free = GsonUtil.parseJson(member_level_freeAry.toString(),
                member_level_freeListType);
        yogaPlanData.limit_free_type = jsonObject.get("limit_free_type").getAsInt();
        yogaPlanData.free_limit_start_time = jsonObject.get("free_limit_start_time").getAsInt();
        yogaPlanData.free_limit_end_time = jsonObject.get("free_limit_end_time").getAsInt();
        yogaPlanData.isControl = jsonObject.get("isControl").getAsInt();
        yogaPlanData.practice_times = jsonObject.get("practice_times").getAsInt();
        yogaPlanData.coach_info = GsonUtil.parseJson(jsonObject.getAsJsonObject("coach_info").toString(), CoachInfo.class);
        yogaPlanData.is_trial = jsonObject.get("is_trial").getAsBoolean();
        yogaPlanData.is_pre_sale = jsonObject.get("is_pre_sale").getAsBoolean();
        yogaPlanData.pre_sale_tip = jsonObject.get("pre_sale_tip").getAsString();
        JsonArray equipmentArray = jsonObject.getAsJsonArray("equipmentList");
        Type equipmentListType = new TypeToken<List<EquipmentBean>>() {
        }.getType();
        yogaPlanData.equipmentList = GsonUtil.parseJson(equipmentArray.toString(), equipmentListType);
        JsonArray equipmentTagArray = jsonObject.getAsJsonArray("equipmentCategoryList");
        Type equipmentTagListType = new TypeToken<List<String>>() {
        }.getType();
        yogaPlanData.equipmentCategoryList = GsonUtil.parseJson(equipmentTagArray.toString(), equipmentTagListType);
        yogaPlanData.moreEquipmentLink = GsonUtil.parseJson(jsonObject.getAsJsonObject("moreEquipmentLink").toString(),
                LinkModel.class);
        // Only the size of done_list is kept, not its entries. A null array gives 0, and a missing
        // key leaves done_list unchanged.
        if (jsonObject.has("done_list")) {
            JsonArray doneListAry = jsonObject.getAsJsonArray("done_list");
            yogaPlanData.done_list = doneListAry == null ? 0 : doneListAry.size();
        }

        yogaPlanData.sharelogo = jsonObject.get("sharelogo").getAsString();
        yogaPlanData.desc = jsonObject.get("desc").getAsString();
        yogaPlanData.shareUrl = jsonObject.get("shareUrl").getAsString();
        yogaPlanData.share_result_url = jsonObject.get("share_result_url").getAsString();
        yogaPlanData.desc_source = jsonObject.get("desc_source").getAsString();
        yogaPlanData.rich_content = jsonObject.get("rich_content").getAsString();

        yogaPlanData.short_video = jsonObject.get("short_video").getAsString();
        yogaPlanData.effect_desc = jsonObject.get("effect_desc").getAsString();
        yogaPlanData.permission = GsonUtil.parseJson(jsonObject.getAsJsonObject("permission").toString(),
                Permission.class);
        yogaPlanData.partner_info = GsonUtil.parseJson(jsonObject.getAsJsonObject("partner_info").toString(),
                PartnerRecruitBean.class);
        yogaPlanData.is_first_train = jsonObject.get("is_first_train").getAsBoolean();
        yogaPlanData.is_unlock_all = jsonObject.get("is_unlock_all").getAsBoolean();
        yogaPlanData.preview_url = jsonObject.get("preview_url").getAsString();
        yogaPlanData.conversion = GsonUtil.parseJson(jsonObject.getAsJsonObject("conversion").toString(), YobiExchange.class);

        // The capitalized keys Goal and Level take priority over goal and level_id.
        if (jsonObject.has("Goal")) {
            yogaPlanData.goal = jsonObject.get("Goal").getAsString();
        } else {
            yogaPlanData.goal = jsonObject.get("goal").getAsString();
        }

        if (jsonObject.has("Level")) {
            yogaPlanData.level_id = jsonObject.get("Level").getAsInt();
        } else {
            yogaPlanData.level_id = jsonObject.get("level_id").getAsInt();
        }


        JsonArray gist_desc_Ary = jsonObject.getAsJsonArray("gist_desc");
        Type gist_desc_ListType = new TypeToken<List<GistDesc>>() {
        }.getType();
        yogaPlanData.gist_desc = GsonUtil.parseJson(gist_desc_Ary.toString(),
                gist_desc_ListType);


        JsonArray gist_desc_partake_Ary = jsonObject.getAsJsonArray("gist_desc_partake");
        Type gist_desc_partake_ListType = new TypeToken<List<GistDesc>>() {
        }.getType();
        yogaPlanData.gist_desc_partake = GsonUtil.parseJson(gist_desc_partake_Ary.toString(),
                gist_desc_partake_ListType);
        yogaPlanData.has_valid_voucher = jsonObject.get("has_valid_voucher").getAsBoolean();
        // test_version_id and detail_page_operate are optional. When absent, their fields are not
        // assigned at all.
        if (jsonObject.has("test_version_id")) {
            yogaPlanData.test_version_id = jsonObject.get("test_version_id").getAsString();
        }
        if (jsonObject.has("detail_page_operate")) {
            yogaPlanData.detailPageOperate = GsonUtil.parseJson(jsonObject.getAsJsonObject("detail_page_operate").toString(),
                    DetailPageOperateBean.class);
        }


    }

    /**
     * series_type 1, 2 or 6 produces a flat session list passed to setSessions. Any other value
     * parses day_list as a list of lists into subSessions. For example, series_type 3 takes the
     * nested branch.
     */
    private static void deserializeYogaPlanSessions(YogaPlanData yogaPlanData, JsonObjectProxy jsonObject) {
        if (yogaPlanData.series_type == 2
                || yogaPlanData.series_type == 1
                || yogaPlanData.series_type == 6) {
            JsonArray dayListArray;
            // In the flat branch, sessions is preferred and day_list is the fallback.
            if (jsonObject.has("sessions")) {
                dayListArray = jsonObject.getAsJsonArray("sessions");
            } else {
                dayListArray = jsonObject.getAsJsonArray("day_list");
            }
            Type sessionListType = new TypeToken<List<YogaPlanDetailData>>() {
            }.getType();
            yogaPlanData.setSessions(GsonUtil.parseJson(dayListArray.toString(), sessionListType));
        } else {
            JsonArray dayListArray = jsonObject.getAsJsonArray("day_list");
            // The nested TypeToken makes each inner JSON array become its own
            // List<YogaPlanDetailData>.
            Type subSessionListType = new TypeToken<List<List<YogaPlanDetailData>>>() {
            }.getType();
            yogaPlanData.subSessions = GsonUtil.parseJson(dayListArray.toString(), subSessionListType);
        }
    }

    /**
     * 若数据库中同一用户保存的课程进度更新，则用其覆盖接口返回的进度
     */
    private static void transformSessionIndex(ProgramSchedule programSchedulePlan, int programId) {
        // The database lookup by programId runs before the null checks, so it happens on every
        // deserialization, even when the parsed schedule is null.
        ProgramSchedule programSchedule = YogaDatabase.getInstance().userScheduleDao().getSchedule(programId);
        if (programSchedulePlan == null || programSchedule == null) {
            return;
        }
        // TextUtils.equals treats two null user_ids as equal, so schedules with no user id on
        // either side still count as the same user.
        if (!TextUtils.equals(programSchedulePlan.user_id, programSchedule.user_id)) {
            return;
        }

        // The server value is kept when it is at least as recent. For example, a server
        // session_time of 200 against a local 150 returns here. A server value of 100 against a
        // local 150 goes on to copy the local progress.
        if (programSchedulePlan.session_time >= programSchedule.session_time) {
            return;
        }
        // session_index, sub_session_index and session_time are copied together, so the merged
        // schedule stays consistent with a single source.
        programSchedulePlan.session_index = programSchedule.session_index;
        programSchedulePlan.sub_session_index = programSchedule.sub_session_index;
        programSchedulePlan.session_time = programSchedule.session_time;

    }
}
