/*
 * Parses the SDK config JSON text into a FileData with its list of scale feature sets, the type
 * ConfigFactory.applyConfig takes. Top-level keys map one to one onto FileData setters, and each
 * element of the models array becomes one ScaleFeatureSet. Any parse failure makes the method
 * return null instead of throwing.
 */
package com.yolanda.health.qnblesdk.util;

import com.yolanda.health.qnblesdk.config.FileData;
import com.yolanda.health.qnblesdk.config.FileData.ScaleFeatureSet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ScaleConfigParser {
    public static FileData parseScaleConfig(String configJson) {
        try {
            JSONObject result = new JSONObject(configJson);
            FileData fileData = new FileData();
            // The opt getters do not throw for missing keys: an absent string becomes "" and an
            // absent number becomes 0.
            fileData.setAppId(result.optString("app_id"));
            fileData.setServerType(result.optInt("server_type"));
            fileData.setPackageNameArray(result.optString("package_name_array"));
            fileData.setConnectOther(result.optInt("connect_other"));
            fileData.setDefaultModel(result.optString("default_model"));
            fileData.setDefaultMethod(result.optInt("default_method"));
            fileData.setDefaultIndexFlag(result.optLong("default_index_flag"));
            fileData.setDefaultAddedFlag(result.optInt("default_added_flag"));
            fileData.setUpdateTimeStamp(result.optLong("update_time_stamp"));
            // When models is absent, optJSONArray returns null, the length call throws, and the
            // catch returns null for the whole config.
            JSONArray modelList = result.optJSONArray("models");
            List<ScaleFeatureSet> models = new ArrayList<>();
            for (int i = 0; i < modelList.length(); i++) {
                ScaleFeatureSet feature = new ScaleFeatureSet();
                // An element that is not a JSON object comes back as null here, which likewise
                // makes the whole parse return null.
                JSONObject obj = modelList.optJSONObject(i);
                feature.setModelName(obj.optString("model"));
                feature.setMethod(obj.optInt("method"));
                feature.setInternalModel(obj.optString("internal_model"));
                feature.setBodyIndexFlag(obj.optLong("body_index_flag"));
                feature.setAddedIndexFlag(obj.optInt("added_index_flag"));
                models.add(feature);
            }
            fileData.setModels(models);
            return fileData;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
