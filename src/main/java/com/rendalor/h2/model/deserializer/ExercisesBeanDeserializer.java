/*
 * Gson adapter for ExercisesBean that reads resource_type and id, then parses the whole JSON
 * element into a model class chosen by resource_type.
 */
package com.rendalor.h2.model.deserializer;

import com.rendalor.cn.model.bean.Session;
import com.rendalor.cn.model.bean.YogaPlanData;
import com.rendalor.cn.model.deserialize.JsonObjectProxy;
import com.rendalor.h2.model.ExercisesBean;
import com.rendalor.h2.model.TrainingListBean;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.evvavo.http.utils.GsonUtil;

import java.lang.reflect.Type;

public class ExercisesBeanDeserializer implements JsonDeserializer<ExercisesBean> {
  /**
   * resource_type values: 1 and 3 map to YogaPlanData, 2 to Session, and 4 and 5 to
   * TrainingListBean.
   */
  public final static int PROGRAM = 1;
  public final static int SESSION = 2;
  public final static int KOL = 3;
  public final static int TRAINING_CAMP = 4;
  public final static int RYT = 5;

  @Override
  public ExercisesBean deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
      throws JsonParseException {
    JsonObjectProxy proxy = new JsonObjectProxy(json.getAsJsonObject());
    ExercisesBean exercisesBean = new ExercisesBean();
    int resourceType = proxy.get("resource_type").getAsInt();
    exercisesBean.resource_type = resourceType;
    // Both resource_type and id are read unconditionally, so each entry must carry them as
    // numbers.
    exercisesBean.id = proxy.get("id").getAsInt();
    switch (resourceType) {
      case PROGRAM:
      case KOL:
        // The full element, not a nested object, is parsed again into the model, so the model sees
        // the same keys as the wrapper. Unmatched resource types leave model unset.
        exercisesBean.model = GsonUtil.parseJson(json.toString(), YogaPlanData.class);
        break;
      case SESSION:
        exercisesBean.model = GsonUtil.parseJson(json.toString(), Session.class);
        break;
      case TRAINING_CAMP:
      case RYT:
        exercisesBean.model = GsonUtil.parseJson(json.toString(), TrainingListBean.class);
        break;

    }


    return exercisesBean;
  }
}
