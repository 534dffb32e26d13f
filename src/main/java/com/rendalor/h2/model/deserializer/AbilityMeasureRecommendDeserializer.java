/*
 * Gson adapter that builds an AbilityMeasureRecommend whose source_info object type depends on
 * sourceType. The numeric type is read first, and then the nested object is parsed with GsonUtil
 * into Session, YogaPlanData or TrainingListBean.
 */
package com.rendalor.h2.model.deserializer;

import com.rendalor.cn.model.bean.Session;
import com.rendalor.cn.model.bean.YogaPlanData;
import com.rendalor.cn.model.deserialize.JsonObjectProxy;
import com.rendalor.h2.model.AbilityMeasureReport;
import com.rendalor.h2.model.TrainingListBean;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.evvavo.http.utils.GsonUtil;

import java.lang.reflect.Type;

public class AbilityMeasureRecommendDeserializer implements JsonDeserializer<AbilityMeasureReport.AbilityMeasureRecommend> {
  @Override
  public AbilityMeasureReport.AbilityMeasureRecommend deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
    JsonObjectProxy proxy = new JsonObjectProxy(json.getAsJsonObject());
    AbilityMeasureReport.AbilityMeasureRecommend recommend = new AbilityMeasureReport.AbilityMeasureRecommend();
    // The type key is camelCase "sourceType", while the payload key below is snake_case
    // "source_info".
    recommend.sourceType = proxy.get("sourceType").getAsInt();
    // This is read before the switch, so source_info must be a JSON object even for types that are
    // not mapped.
    JsonObject sourceInfoJson = proxy.get("source_info").getAsJsonObject();
    // 2 gives Session, 3 or 30 gives YogaPlanData, and 21 or 49 gives TrainingListBean. Any other
    // value leaves source_info as the new object had it.
    switch (recommend.sourceType){
      case 2:
        recommend.source_info = GsonUtil.parseJson(sourceInfoJson.toString(),Session.class);
        break;
      case 3:
      case 30:
        recommend.source_info = GsonUtil.parseJson(sourceInfoJson.toString(),YogaPlanData.class);
        break;
      case 21:
      case 49:
        recommend.source_info = GsonUtil.parseJson(sourceInfoJson.toString(),TrainingListBean.class);
        break;
    }


    return recommend;
  }
}
