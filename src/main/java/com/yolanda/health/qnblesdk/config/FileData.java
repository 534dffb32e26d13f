package com.yolanda.health.qnblesdk.config;

import java.util.List;

/**
 * The SDK's config file: whose it is (appId, packages), how it is checked (checkMode 0: online),
 * the defaults for unknown scales and the scale models it knows.
 */
public class FileData {

    private String appId;
    private int serverType;
    private String packageNameArray;
    private int connectOther;
    private String defaultModel;
    private int defaultMethod;
    private long defaultIndexFlag;
    private int defaultAddedFlag;
    private long updateTimeStamp;
    private int checkMode;
    private List<ScaleFeatureSet> models;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public int getServerType() {
        return serverType;
    }

    public void setServerType(int serverType) {
        this.serverType = serverType;
    }

    /**
     * The packages that may use the SDK, comma-separated; empty: any.
     */
    public String getPackageNameArray() {
        return packageNameArray;
    }

    public void setPackageNameArray(String packageNameArray) {
        this.packageNameArray = packageNameArray;
    }

    public int getConnectOther() {
        return connectOther;
    }

    public void setConnectOther(int connectOther) {
        this.connectOther = connectOther;
    }

    public String getDefaultModel() {
        return defaultModel;
    }

    public void setDefaultModel(String defaultModel) {
        this.defaultModel = defaultModel;
    }

    public int getDefaultMethod() {
        return defaultMethod;
    }

    public void setDefaultMethod(int defaultMethod) {
        this.defaultMethod = defaultMethod;
    }

    public long getDefaultIndexFlag() {
        return defaultIndexFlag;
    }

    public void setDefaultIndexFlag(long defaultIndexFlag) {
        this.defaultIndexFlag = defaultIndexFlag;
    }

    public int getDefaultAddedFlag() {
        return defaultAddedFlag;
    }

    public void setDefaultAddedFlag(int defaultAddedFlag) {
        this.defaultAddedFlag = defaultAddedFlag;
    }

    public long getUpdateTimeStamp() {
        return updateTimeStamp;
    }

    public void setUpdateTimeStamp(long updateTimeStamp) {
        this.updateTimeStamp = updateTimeStamp;
    }

    public int getCheckMode() {
        return checkMode;
    }

    public List<ScaleFeatureSet> getModels() {
        return models;
    }

    public void setModels(List<ScaleFeatureSet> models) {
        this.models = models;
    }

    @Override
    public String toString() {
        return "FileData{appId='" + appId + "', serverType=" + serverType + ", packages='" + packageNameArray
                + "', connectOther=" + connectOther + ", defaultModel='" + defaultModel + "', models=" + models + '}';
    }

    /**
     * One scale model: its name, internal model code, body algorithm (method) and which body
     * figures it gives. Bit n-1 of the body index flag stands for the figure of item type n; a
     * non-zero added flag gives the extended figures too.
     */
    public static class ScaleFeatureSet {

        private String modelName;
        private int method;
        private String internalModel;
        private long bodyIndexFlag;
        private int addedIndexFlag;

        public String getModelName() {
            return modelName;
        }

        public void setModelName(String modelName) {
            this.modelName = modelName;
        }

        public int getMethod() {
            return method;
        }

        public void setMethod(int method) {
            this.method = method;
        }

        public String getInternalModel() {
            return internalModel;
        }

        public void setInternalModel(String internalModel) {
            this.internalModel = internalModel;
        }

        public long getBodyIndexFlag() {
            return bodyIndexFlag;
        }

        public void setBodyIndexFlag(long bodyIndexFlag) {
            this.bodyIndexFlag = bodyIndexFlag;
        }

        public void setAddedIndexFlag(int addedIndexFlag) {
            this.addedIndexFlag = addedIndexFlag;
        }

        public boolean isSupported(int itemType) {
            return itemType > 0 && itemType <= 64 && ((bodyIndexFlag >> (itemType - 1)) & 1) == 1;
        }

        public boolean hasExtendedItems() {
            return addedIndexFlag != 0;
        }

        @Override
        public String toString() {
            return "ScaleFeatureSet{" + modelName + ", " + internalModel + ", method=" + method + ", flag=" + bodyIndexFlag + '}';
        }
    }
}
