/*
 * Converts a practice source JSON object into a flat PracticeSource display item. Objects that
 * carry "local_flag" are already in that flat shape and are read field by field. Other objects are
 * parsed whole into a bean picked by resource_type, and merge flattens that bean into title,
 * cover, icon label, duration text and level. merge reads the resource level list from the startup
 * client config and keeps it in a static field shared by all instances.
 */
package com.rendalor.h2.model.deserializer;

import com.rendalor.cn.R;
import com.rendalor.cn.YogaApp;
import com.rendalor.cn.model.bean.Session;
import com.rendalor.cn.model.bean.YogaPlanData;
import com.rendalor.cn.model.deserialize.JsonObjectProxy;
import com.rendalor.cn.module.course.session.SessionHelper;
import com.rendalor.cn.utils.StartupConfigManager;
import com.rendalor.h2.model.ClientConfig;
import com.rendalor.h2.model.LiveSessionBean;
import com.rendalor.h2.model.PracticeSubject;
import com.rendalor.h2.model.TrainingListBean;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.evvavo.http.utils.GsonUtil;

import java.lang.reflect.Type;
import java.util.Locale;

public class PracticeSourceDeserializer implements JsonDeserializer<PracticeSubject.PracticeSource> {

    /**
     * Resource type codes used by this class. The numbering differs from PracticeLastDeserializer,
     * where SESSION is 1 rather than 2 and PLAN is 2.
     */
    public static final int PROGRAM = 1;
    public static final int SESSION = 2;
    public static final int KOL = 3;
    public static final int TRAINING_CAMP = 4;
    public static final int RYT = 5;
    public static final int LIVE = 7;

    /**
     * 今日瑜伽推荐当前训练
     */
    public static final int NOW_PLAN = 9;
    /**
     * 今日瑜伽推荐当前课程
     */
    public static final int NOW_SESSION = 8;
    /**
     * Level list cache, filled on the first merge call. It is fetched again on each call for as
     * long as it stays null.
     */
    private static ClientConfig.ResourceLevelList mLevelList;


    @Override
    public PracticeSubject.PracticeSource deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        JsonObject jsonObject = json.getAsJsonObject();
        JsonObjectProxy object = new JsonObjectProxy(jsonObject);
        PracticeSubject.PracticeSource source = new PracticeSubject.PracticeSource();
        // The check uses the raw JsonObject. A "local_flag" key marks an item that is already
        // flattened, so every flat field is read back directly.
        if (jsonObject.has("local_flag")) {
            source.id = object.get("id").getAsInt();
            source.resource_type = object.get("resource_type").getAsInt();
            source.series_type = object.get("series_type").getAsInt();
            source.session_type = object.get("session_type").getAsInt();
            source.content_type = object.get("content_type").getAsInt();
            source.practice_times = object.get("practice_times").getAsInt();
            source.title = object.get("title").getAsString();
            source.cover = object.get("cover").getAsString();
            source.level = object.get("level").getAsString();
            source.time = object.get("time").getAsString();
            source.iconText = object.get("iconText").getAsString();
            source.local_flag = object.get("local_flag").getAsString();
            source.session_start_time = object.get("session_start_time").getAsLong();
            source.isNew = object.get("isNew").getAsBoolean();
        } else {
            source.resource_type = object.get("resource_type").getAsInt();
            source.id = object.get("id").getAsInt();
            // Marks the item as converted, matching the key that the first branch tests for.
            source.local_flag = "flag";
            Object detail = null;
            // The whole JSON object, not a sub-object, is reparsed into the detail bean. A type
            // with no case, such as 6 or an unknown value, leaves detail null, and merge then
            // changes nothing, so only resource_type, id and local_flag are set.
            switch (source.resource_type) {
                case PROGRAM:
                case KOL:
                case NOW_PLAN:
                    detail = GsonUtil.parseJson(json.toString(), YogaPlanData.class);
                    break;
                case SESSION:
                case NOW_SESSION:
                    detail = GsonUtil.parseJson(json.toString(), Session.class);
                    break;
                case RYT:
                case TRAINING_CAMP:
                    detail = GsonUtil.parseJson(json.toString(), TrainingListBean.class);
                    break;
                case LIVE:
                    detail = GsonUtil.parseJson(json.toString(), LiveSessionBean.class);
                    break;
            }
            merge(source, detail);
        }
        return source;
    }

    /**
     * Copies display fields from detail into source according to detail's runtime class. A null or
     * unrecognised object leaves source as it is. The level label is looked up in the cached level
     * list using the id as text.
     */
    public void merge(PracticeSubject.PracticeSource source, Object detail) {
        if (mLevelList == null) {
            mLevelList = StartupConfigManager.getClientConfig().resource_level_list;
        }
        if (detail instanceof Session) {
            Session session = (Session) detail;
            source.id = session.sessionId;
            // Icon label priority: the NOW_SESSION label first, then the limited-free label, then
            // "VIP" for advanced member levels, and otherwise null.
            if (source.resource_type == NOW_SESSION) {
                source.iconText = "Now冥想";
            } else if (session.showXmIcon()) {
                source.iconText = "限免";
            } else {
                source.iconText = SessionHelper.isAdvancedLevel(session.member_level) ? "VIP" : null;
            }
            source.title = session.title;
            source.cover = session.logo_cover;
            source.isNew = session.isNew();
            source.time = session.getDisplayDuration();
            source.practice_times = session.practice_times;
            source.content_type = session.content_type;

            if (mLevelList != null) {
                // The id is turned into a string key, so id 42 is looked up as "42". If nothing
                // matches, level keeps whatever value it already had.
                ClientConfig.TagDict tagDict = mLevelList.getSessionLevel(source.id + "");
                if (tagDict != null) {
                    source.level = tagDict.tab_title;
                }
            }
        } else if (detail instanceof YogaPlanData) {
            YogaPlanData plan = (YogaPlanData) detail;
            // Series type 2 gets the teacher label. Type 1 uses the same free or VIP rule as
            // sessions, 6 gets the meditation label, and any other type gets no label.
            switch (plan.getmSeriesType()) {
                case 2:
                    source.iconText = "名师课堂";
                    break;
                case 1:
                    if (plan.isShowXmIcon()) {
                        source.iconText = "限免";
                    } else {
                        source.iconText = SessionHelper.isAdvancedLevel(plan.getmMemberLevel()) ? "VIP" : null;
                    }
                    break;
                case 6:
                    source.iconText = "Now冥想";
                    break;
                default:
                    source.iconText = null;
                    break;
            }
            source.cover = plan.logo_detail;
            source.id = plan.getProgramId();
            source.title = plan.getTitle();
            source.isNew = plan.isNew();
            // The time text is the session count followed by the localized unit string. For
            // example, 12 sessions produce "12" followed by that unit, and Locale.CHINA fixes how
            // the digits are formatted.
            source.time = String.format(Locale.CHINA, "%d%s", plan.getmSessionCount(), YogaApp.getYoga().getResources().getString(R.string.yoga_node));
            source.practice_times = plan.getPractice_times();
            // series_type is set only in this branch. Session and training items keep whatever
            // value it had before.
            source.series_type = plan.getmSeriesType();
            source.test_version_id = plan.test_version_id;
            if (mLevelList != null) {
                ClientConfig.TagDict tagDict = mLevelList.getProgramLevel(source.id + "");
                if (tagDict != null) {
                    source.level = tagDict.tab_title;
                }
            }
        } else if (detail instanceof TrainingListBean) {
            TrainingListBean ember = (TrainingListBean) detail;
            source.id = ember.id;
            // RYT and TRAINING_CAMP share TrainingListBean, so the label comes from resource_type
            // and not from the bean. The time is left empty because a start timestamp is given
            // instead.
            source.iconText = source.resource_type == TRAINING_CAMP ? "训练营" : "线下培训";
            source.title = ember.session_name;
            source.cover = ember.image;
            source.isNew = false;
            source.time = "";
            source.session_start_time = ember.session_start_time;
            source.session_type = ember.session_type;
            source.test_version_id = ember.test_version_id;
        } else if (detail instanceof LiveSessionBean) {
            LiveSessionBean ember = (LiveSessionBean) detail;
            source.id = ember.mainId;
            // A sessionMainType of 2 picks the charity live label. test_version_id is fixed to
            // "-1" for every live item.
            source.iconText = ember.sessionMainType == 2 ? "直播课-公益" : "直播课";
            source.sessionMainType = ember.sessionMainType;
            source.title = ember.name;
            source.cover = ember.coverImage;
            source.level = ember.categoryText;
            source.isNew = false;
            source.time = ember.liveDur;
            source.session_start_time = ember.startTime;
            source.test_version_id = "-1";
        }

    }
}
