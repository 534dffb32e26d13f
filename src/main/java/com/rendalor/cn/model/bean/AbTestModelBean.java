/*
 * Serializable A/B test module description whose four fields are filled from snake_case JSON keys
 * via Gson and read or replaced through plain getters and setters.
 */
package com.rendalor.cn.model.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class AbTestModelBean implements Serializable {

    @SerializedName("module_id")
    private String moduleId;

    /**
     * Int fields stay 0 when their key is missing, so absence can't be told from a real 0.
     */
    @SerializedName("default_index")
    private int defaultIndex;

    @SerializedName("test_version_id")
    private int testVersionId;

    /**
     * Stays null when absent; getModuleList returns it unchanged.
     */
    @SerializedName("module_list")
    private List<Integer> moduleList;

    public String getModuleId() {
        return moduleId;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public int getDefaultIndex() {
        return defaultIndex;
    }

    public void setDefaultIndex(int defaultIndex) {
        this.defaultIndex = defaultIndex;
    }

    public int getTestVersionId() {
        return testVersionId;
    }

    public void setTestVersionId(int testVersionId) {
        this.testVersionId = testVersionId;
    }

    public List<Integer> getModuleList() {
        return moduleList;
    }

    public void setModuleList(List<Integer> moduleList) {
        this.moduleList = moduleList;
    }
}
