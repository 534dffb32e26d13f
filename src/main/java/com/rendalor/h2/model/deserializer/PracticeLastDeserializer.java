/*
 * Turns a "last practice" JSON object into a LastPracticeBean. It reads the resource type and id
 * from either camelCase or snake_case keys and turns the "detail" object back into text. That text
 * is then reparsed with GsonUtil into a bean class picked by the resource type. The typed result
 * goes into the bean's detail field, so a caller must check resourceType to know which class
 * detail holds.
 */
package com.rendalor.h2.model.deserializer;

import com.rendalor.cn.model.bean.Session;
import com.rendalor.cn.model.bean.YogaPlanData;
import com.rendalor.cn.model.deserialize.JsonObjectProxy;
import com.rendalor.h2.model.LastPracticeBean;
import com.rendalor.h2.model.PracticeIntelligenceForm;
import com.rendalor.h2.model.TrainLastPracticeBean;
import com.rendalor.h2.model.UserScheduleLastPracticeBean;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.evvavo.http.utils.GsonUtil;

import java.lang.reflect.Type;

public class PracticeLastDeserializer implements JsonDeserializer<LastPracticeBean> {

    /**
     * Resource type codes matched against resourceType in deserialize. KOL and ELECTIVE reuse the
     * same plan bean as PLAN, so only the number tells them apart.
     */
    public static final int SESSION = 1;
    public static final int PLAN = 2;
    public static final int KOL = 3;
    public static final int TRAIN = 4;
    public static final int ELECTIVE = 5;
    //智能课
    public static final int INTELLIGENCE_COURSE = 6;
    /**
     * 用户课程表
     */
    public static final int SELF_COURSE = 7;

    @Override
    public LastPracticeBean deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        JsonObject jsonObject = json.getAsJsonObject();
        JsonObjectProxy object = new JsonObjectProxy(jsonObject);
        LastPracticeBean lastPracticeBean = new LastPracticeBean();
        String detailJson;
        // The presence of "resourceType" selects the camelCase key set, and otherwise the
        // snake_case keys are read. Both branches take the same "detail" key, which has to be a
        // JSON object.
        if (object.has("resourceType")) {
            lastPracticeBean.resourceType = object.get("resourceType").getAsInt();
            lastPracticeBean.resourceId = object.get("resourceId").getAsString();
            detailJson = object.get("detail").getAsJsonObject().toString();
        } else {
            lastPracticeBean.resourceType = object.get("resource_type").getAsInt();
            lastPracticeBean.resourceId = object.get("resource_id").getAsString();
            detailJson = object.get("detail").getAsJsonObject().toString();
        }

        // Example: a resourceType of 3 parses detail as YogaPlanData, exactly as 2 and 5 do, while
        // 4 gives TrainLastPracticeBean.
        switch (lastPracticeBean.resourceType) {
            case SESSION:
                lastPracticeBean.detail = GsonUtil.parseJson(detailJson, Session.class);
                break;
            case PLAN:
                lastPracticeBean.detail = GsonUtil.parseJson(detailJson, YogaPlanData.class);
                break;
            case KOL://KOL
                lastPracticeBean.detail = GsonUtil.parseJson(detailJson, YogaPlanData.class);
                break;
            case TRAIN:
                lastPracticeBean.detail = GsonUtil.parseJson(detailJson, TrainLastPracticeBean.class);
                break;
            case ELECTIVE:
                lastPracticeBean.detail = GsonUtil.parseJson(detailJson, YogaPlanData.class);
                break;
            case INTELLIGENCE_COURSE:
                lastPracticeBean.detail = GsonUtil.parseJson(detailJson, PracticeIntelligenceForm.class);
                break;
            case SELF_COURSE://自制瑜伽课表
                lastPracticeBean.detail = GsonUtil.parseJson(detailJson, UserScheduleLastPracticeBean.class);
                break;
            // An unknown type code leaves detail unassigned, but resourceType and resourceId are
            // still filled and returned.
            default:
                break;
        }
        return lastPracticeBean;
    }
}
