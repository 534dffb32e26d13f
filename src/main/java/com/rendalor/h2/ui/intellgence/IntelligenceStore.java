/*
 * Keeps shared state for the smart schedule and onboarding flows in one lazily created instance,
 * so that screens can write and read it without passing values to each other. Callers fill fields
 * through the setters and read them through the getters. The values stay until reset() runs or a
 * setter overwrites them. The two ratio methods derive a difference from the stored start and
 * current weights, either clamped at zero or left signed.
 */
package com.rendalor.h2.ui.intellgence;

import android.text.TextUtils;

import com.rendalor.cn.model.bean.NoviceTagForm;
import com.rendalor.cn.utils.CommonUtil;

public class IntelligenceStore {
    /**
     * The single shared object, created by the first getInstance() call and then returned to every
     * caller.
     */
    private static IntelligenceStore instance;

    private IntelligenceStore() {
    }

    /**
     * Returns the same object on every call after the first, so values set on one screen are still
     * there on the next until reset() clears them.
     */
    public static IntelligenceStore getInstance() {
        if (instance == null) instance = new IntelligenceStore();
        return instance;
    }

    private int sessionCount;
    private float startWeight;
    private float currentWeight;
    private int durationWeeks;

    public void setSessionCount(int sessionCount) {
        this.sessionCount = sessionCount;
    }

    public void setStartWeight(float startWeight) {
        this.startWeight = startWeight;
    }

    public void setCurrentWeight(float currentWeight) {
        this.currentWeight = currentWeight;
    }

    public void setDurationWeeks(int durationWeeks) {
        this.durationWeeks = durationWeeks;
    }

    public float getSessionCount() {
        return sessionCount;
    }

    public float getStartWeight() {
        return startWeight;
    }

    public float getCurrentWeight() {
        return currentWeight;
    }

    public int getDurationWeeks() {
        return durationWeeks;
    }

    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Clamps at zero, e.g. start 70 and current 68 give subtractFloat(70, 68), while start 68 and
     * current 70 give 0f; getRawRatio() keeps the sign instead.
     */
    public float getProgressRatio() {
        //只显示正数进度，不显示反增部分
        if (startWeight > currentWeight) {
            return CommonUtil.subtractFloat(startWeight, currentWeight);
        }
        return 0f;
    }

    private String description;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    private String goalHint;

    public String getGoalHint() {
        return goalHint;
    }

    public void setGoalHint(String goalHint) {
        this.goalHint = goalHint;
    }

    /**
     * 是否有任意描述文案
     */
    public boolean hasAnyText() {
        // TextUtils.isEmpty treats null and "" alike, so after reset(), which sets both fields to
        // "", this returns false.
        return !TextUtils.isEmpty(description) || !TextUtils.isEmpty(goalHint);
    }

    /**
     * 是否有描述文案
     */
    public boolean hasDescription() {
        return !TextUtils.isEmpty(description);
    }

    private String subtitle;

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    /**
     * Clears every field except scheduleId and subtitle, which keep their values. Text fields go
     * to "" while noviceTag, reportType, questionLevelId and source go to null, and every check in
     * this class treats both the same.
     */
    public void reset() {
        sessionCount = 0;
        startWeight = 0;
        currentWeight = 0;
        durationWeeks = 0;
        description = "";
        goalHint = "";
        title = "";
        reportCount = 0;
        targetPosition = 0;
        noviceTag = null;
        reportType = null;
        questionLevelId = null;
        source = null;
        height = 0;
        goalWeight = 0;
        practiceLevel = 0;
        yogaLevel = 0;
    }

    /** 原始 start - current，不裁剪正负 */
    public float getRawRatio() {
        // Can be negative, e.g. start 60 and current 62 give a negative difference, where
        // getProgressRatio() would return 0f.
        return CommonUtil.subtractFloat(startWeight, currentWeight);
    }

    private int targetPosition;

    public int getTargetPosition() {
        return targetPosition;
    }

    public void setTargetPosition(int targetPosition) {
        this.targetPosition = targetPosition;
    }

    /** The user_schedule_id of the schedule whose next stage is being set up. */
    private String scheduleId;

    public String getScheduleId() {
        return scheduleId;
    }

    public void setScheduleId(String scheduleId) {
        this.scheduleId = scheduleId;
    }

    private int reportCount;

    public int getReportCount() {
        return reportCount;
    }

    public void setReportCount(int reportCount) {
        this.reportCount = reportCount;
    }

    /** The answers of the schedule-creation flow that the schedule request sends. */
    private NoviceTagForm.NoviceTag noviceTag;
    private String reportType;
    private String questionLevelId;
    private String source;
    private float height;
    private float goalWeight;
    private int practiceLevel;
    private int yogaLevel;

    public NoviceTagForm.NoviceTag getNoviceTag() {
        return noviceTag;
    }

    public String getReportType() {
        return reportType;
    }

    /**
     * False for both null and "", so it is false after reset().
     */
    public boolean hasQuestionLevel() {
        return !TextUtils.isEmpty(questionLevelId);
    }

    public String getQuestionLevelId() {
        return questionLevelId;
    }

    public float getHeight() {
        return height;
    }

    public float getGoalWeight() {
        return goalWeight;
    }

    /** The yoga level that the onboarding answers set. */
    public int getLevel() {
        return yogaLevel;
    }

    public void setPracticeLevel(int practiceLevel) {
        this.practiceLevel = practiceLevel;
    }

    public void setYogaLevel(int yogaLevel) {
        this.yogaLevel = yogaLevel;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setNoviceTag(NoviceTagForm.NoviceTag noviceTag) {
        this.noviceTag = noviceTag;
    }

    public void setReportType(String reportType) {
        this.reportType = reportType;
    }

    public void setQuestionLevelId(String questionLevelId) {
        this.questionLevelId = questionLevelId;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public void setGoalWeight(float goalWeight) {
        this.goalWeight = goalWeight;
    }
}
