/*
 * Carries the parameters of a report request as private fields with plain getters and setters, and
 * Gson maps them to the snake_case keys named in @SerializedName. isNewVersionBodyAssess is a
 * boxed Boolean, so it can stay null, and with Gson's default settings null fields are left out of
 * the serialized JSON.
 */
package com.rendalor.cn.model.bean;

import com.google.gson.annotations.SerializedName;

public class TestReportParamsBean {
    @SerializedName("assess_id")
    private String assessId;
    @SerializedName("to_user_id")
    private String toUserId;//被分析报告的用户 id

    @SerializedName("is_new_version_body_assess")
    private Boolean isNewVersionBodyAssess;//是否是新身体测试版本

    public String getAssessId() {
        return assessId;
    }

    public void setAssessId(String assessId) {
        this.assessId = assessId;
    }

    public String getToUserId() {
        return toUserId;
    }

    public void setToUserId(String toUserId) {
        this.toUserId = toUserId;
    }

    public Boolean getIsNewVersionBodyAssess() {
        return isNewVersionBodyAssess;
    }

    public void setIsNewVersionBodyAssess(Boolean isNewVersionBodyAssess) {
        this.isNewVersionBodyAssess = isNewVersionBodyAssess;
    }
}
