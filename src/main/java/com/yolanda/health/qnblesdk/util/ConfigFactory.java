/*
 * Holds the SDK's scale configuration as process-wide static state and resolves scale feature sets
 * from it. applyConfig copies a parsed FileData into the static fields and replaces the model
 * list. hasDeviceModel and findDeviceModel then search that list by internal model, and
 * findDeviceModel falls back to createDefaultDeviceModel, which is built from the default fields.
 * Until applyConfig runs, the field initialisers supply the defaults and the model list is empty,
 * so every lookup yields the default model.
 */
package com.yolanda.health.qnblesdk.util;

import com.dravanex.qnble.utils.BleLogger;
import com.yolanda.health.qnblesdk.config.FileData;
import com.yolanda.health.qnblesdk.config.FileData.ScaleFeatureSet;

import java.util.ArrayList;
import java.util.List;

public class ConfigFactory {

    public static String deviceName = "Scale";
    public static String appId;
    public static int serverType;
    public static String packageNameArray;
    public static int connectOther;
    public static String defaultModel = "Scale";
    public static int defaultMethod = 4;
    public static long defaultIndexFlag = 7L;
    public static int defaultAddedFlag;
    public static long updateTimeStamp;
    /**
     * The reference is final but the contents are not: applyConfig clears and refills this list on
     * each call.
     */
    public static final List<ScaleFeatureSet> deviceModels = new ArrayList<>();

    /**
     * Every field is overwritten, even when the parsed JSON lacked the key and supplied 0 or an
     * empty string. A config without default_method, for example, replaces the initial 4 with 0.
     */
    public static void applyConfig(FileData fileData) {
        appId = fileData.getAppId();
        serverType = fileData.getServerType();
        defaultModel = fileData.getDefaultModel();
        defaultMethod = fileData.getDefaultMethod();
        packageNameArray = fileData.getPackageNameArray();
        connectOther = fileData.getConnectOther();
        defaultIndexFlag = fileData.getDefaultIndexFlag();
        defaultAddedFlag = fileData.getDefaultAddedFlag();
        updateTimeStamp = fileData.getUpdateTimeStamp();
        // Clearing first means a config with a null or empty model list leaves no models at all,
        // rather than keeping the previous ones.
        deviceModels.clear();
        if (fileData.getModels() != null && !fileData.getModels().isEmpty()) {
            deviceModels.addAll(fileData.getModels());
        }
    }

    /**
     * Linear search; the first entry whose internal model equals the argument wins, so any
     * duplicates after it are never reached.
     */
    public static boolean hasDeviceModel(String internalModel) {
        for (ScaleFeatureSet feature : deviceModels) {
            if (feature.getInternalModel().equals(internalModel)) {
                BleLogger.logDebug("QNFileDataUtils", "getTargetDeviceData--ddName:" + feature.getModelName() +
                        "dd:" + feature.getMethod() +
                        "internalModel:" + feature.getInternalModel() +
                        "bodyFlag:" + feature.getBodyIndexFlag());
                return true;
            }
        }
        return false;
    }

    /**
     * Never returns null: an unmatched internalModel, including null, yields a freshly built
     * default feature set.
     */
    public static ScaleFeatureSet findDeviceModel(String internalModel) {
        for (ScaleFeatureSet feature : deviceModels) {
            if (feature.getInternalModel().equals(internalModel)) {
                BleLogger.logDebug("QNFileDataUtils", "getTargetDeviceData--ddName:" + feature.getModelName() +
                        "dd:" + feature.getMethod() +
                        "internalModel:" + feature.getInternalModel() +
                        "bodyFlag:" + feature.getBodyIndexFlag());
                return feature;
            }
        }
        return createDefaultDeviceModel();
    }

    /**
     * Builds a new object on each call from the current default fields and marks it with internal
     * model "0000". Objects already returned are not changed by later applyConfig calls.
     */
    public static ScaleFeatureSet createDefaultDeviceModel() {
        ScaleFeatureSet model = new ScaleFeatureSet();
        model.setModelName(defaultModel);
        model.setBodyIndexFlag(defaultIndexFlag);
        model.setInternalModel("0000");
        model.setMethod(defaultMethod);
        model.setAddedIndexFlag(defaultAddedFlag);
        return model;
    }
}
