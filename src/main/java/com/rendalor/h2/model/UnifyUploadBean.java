/*
 * A serializable record that carries the data for several practice-related uploads: practice
 * completion, action play time, adverts and user-schedule progress. A caller sets mJumpType and
 * whichever source objects apply (mSession, mOldSession, mPlan, mYogaPlanData, mUserScheduleData
 * and so on). It then calls initUploadData or setPlayInfo, which derive type, local_type, objId,
 * the session indexes, titles and the trial and meditation flags from those sources. createIntent
 * first writes local progress through updateProgress, then picks the completion or report screen
 * intent and sends a result message to the watch. The get…UploadData methods flatten the fields
 * into ordered key/value maps or HttpParams, and Builder makes the smaller advert and play-time
 * beans by local_type.
 */
package com.rendalor.h2.model;

import android.content.Context;
import android.content.Intent;

import com.rendalor.cn.model.bean.LinkModel;
import com.rendalor.cn.model.bean.TrainingToPlayBean;
import com.rendalor.cn.model.bean.YogaPlanData;
import com.rendalor.cn.model.bean.YogaPlanDetailData;
import com.rendalor.cn.module.course.session.SessionCompletedActivity;
import com.rendalor.cn.user.MemberManager;
import com.rendalor.h2.database.YogaDatabase;
import com.rendalor.h2.ui.course.plan.PlanCacheKt;
import com.rendalor.h2.util.HWWearUtil;
import com.evvavo.http.model.HttpParams;
import com.evvavo.http.utils.GsonUtil;

import java.io.Serializable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Collections;
import java.util.List;

public class UnifyUploadBean implements Serializable {
    public static final int APP = 1;
    public static final int SCREEN = 2;
    public static final int TV = 4;
    public static final int WATCH = 3;
    /**
     * Sent as "at_that_time" by every map builder below, but only when greater than zero; the
     * default 0 leaves the key out.
     */
    public long at_that_time;
    /**
     * Picks which upload logic handles this bean: setUploadType sets 2, 4 or 9 by jump type,
     * Builder copies its own value, and uploadUserSchedulePlanProgress gives the child schedule
     * bean 8.
     */
    public int local_type = 0;
    //advert start
    public String action = "";
    public String report_type = "";
    public int top_id = 0;
    //advert end
    //play time start
    public String action_id = "";
    public int program_id = 0;
    public String play_time = "";
    public String is_done = "";
    //play time end
    public int objId = 0;
    public int type = 0;
    public int is_complete = 0;
    public int o2_session_id = 0;
    /**
     * Held in milliseconds and sent as whole seconds, so 125400 becomes "125" in
     * getPracticeCompleteUploadData.
     */
    public long action_log_play_time = 0;
    public int user_schedule_id = 0;
    public int user_schedule_unit_id = 0;
    public int is_last = 0;
    public int session_id = 0;
    public int session_index = 0;
    public int sub_session_index = 0;
    public long practice_current_time = 0;
    public long practice_date = 0;
    public int is_share_trial_activity = 0;
    public int action_count = 0;
    public int is_screen = 0;
    public int link_type = 0;
    /**
     * Defaults to 1, the same value as APP.
     */
    public int source_device = 1;
    /**
     * Chooses the branch in every switch of this class, so it and the matching source object must
     * be set before initUploadData, setPlayInfo or createIntent run.
     */
    public int mJumpType = 0;
    /**
     * When 1, updateProgress marks the whole plan finished instead of advancing the schedule to
     * the current session index.
     */
    public int mIsPlanLastSession = 0;
    public String mQRUrl = "";
    /**
     * Starts true, so a bean whose play info is never set derives the exit variant of type where
     * one exists.
     */
    public boolean mIsExit = true;
    public boolean mIsUpload = false;
    /**
     * When true, the plan jump types keep type at its completion value even if mIsExit is set.
     */
    public boolean mIsPlanComplete = false;
    public Session mSession;
    public com.rendalor.cn.model.bean.Session mOldSession;
    public Plan mPlan;
    public TrainingToPlayBean mTrainingToPlayBean;
    public String mLogoCover = "";
    public String mShareUrl = "";
    public String mTitle = "";
    public String mSubTitle = "";
    public int mIsTrial = 0;
    public boolean mIsMediation = false;
    public boolean mIsFirstPractice = false;
    public String mIntelligenceId;

    public YogaPlanData mYogaPlanData;
    public YogaPlanDetailData mYogaPlanDetailData;
    /**
     * Starts at -1 so that getPracticeCounts, which adds one, returns 0 until setPracticeCounts is
     * called.
     */
    private int practice_counts = -1;
    private int practice_plan_counts = 0;
    public boolean isNowMeditation = false;
    public boolean isMeditation = false;
    /**
     * Taken at construction; the child schedule bean multiplies its own copy by ten, which puts
     * its key in a different range from ordinary beans made at the same moment.
     */
    public long primary_key_time = System.currentTimeMillis();
    private int userScheduleId;
    public UserScheduleData mUserScheduleData;
    public UserScheduleData.UserScheduleSession mUserScheduleSession;
    //用于统计规划进度的bean
    public UnifyUploadBean mUserScheduleProgressUploadBean;
    public LinkModel.PracticeFeedback mPracticeFeedback;

    /**
     * 初始化用户点击完上传内容以外的其他数据
     */
    public void initUploadData() {
        // Both branches leave play time, action count, screen and completion at 0 with mIsExit
        // true. The first goes through setPlayInfo so the fields are derived the same way as after
        // a real playback.
        if (!mIsPlanComplete) {
            setPlayInfo(0, 0, 0, true, 0);
        } else {
            action_log_play_time = 0;
            action_count = 0;
            mIsExit = true;
            is_screen = 0;
            is_complete = 0;
        }
        setUploadType();
        setIsTrial();
        isMedia();
    }

    private void isMedia() {
        // Reads content type 2 from whichever source the jump type uses. Jump type 9 prefers
        // mOldSession over mSession, and types not listed keep the previous mIsMediation.
        switch (mJumpType) {
            case 1:
                if (mSession != null) {
                    mIsMediation = mSession.getContentType() == 2;
                }
                break;
            case 2:
            case 3:
                if (mPlan != null) {
                    mIsMediation = mPlan.getContentType() == 2;
                }
                break;
            case 9:
                if (mOldSession != null) {
                    mIsMediation = mOldSession.content_type == 2;
                } else if (mSession != null) {
                    mIsMediation = mSession.getContentType() == 2;
                }
                break;
            case 10:
                if (mOldSession != null) {
                    mIsMediation = mOldSession.content_type == 2;
                }
                break;
            case 11:
                if (mYogaPlanData != null) {
                    mIsMediation = mYogaPlanData.isMeditation();
                }
                break;
            default:
                break;
        }
    }

    /**
     * type 练习完成页上传数据
     * local_type 用来区分上传的逻辑数据
     */
    private void setUploadType() {
        // Derives the upload codes and display fields from the source object that mJumpType names.
        // It runs again on every setPlayInfo call, so a later change to mIsExit or mIsPlanComplete
        // changes type accordingly.
        switch (mJumpType) {
            case 1:
                local_type = 2;
                type = 2;
                // The completion type is replaced by the exit type when the user left before
                // finishing.
                if (mIsExit) {
                    type = 78;
                }
                if (mSession != null) {
                    objId = mSession.getSessionId();
                    session_id = mSession.getSessionId();
                    mLogoCover = mSession.getLogoCover();
                    mShareUrl = mSession.getShareInfo().getShareResultUrl();
                    mTitle = mSession.getTitle();
                    mSubTitle = mSession.getTitle();
                }
                break;
            case 2:
            case 3:
                is_share_trial_activity = 0;
                practice_plan_counts = mPlan.getPracticeTimes();
                local_type = 4;
                type = 40;
                // A finished plan keeps type 40 even when mIsExit is true; only an unfinished plan
                // on exit switches to 79.
                if (mIsPlanComplete) {
                    if (mJumpType == 4 && o2_session_id != 0) {
                        type = 65;
                    }
                } else if (mIsExit) {
                    type = 79;
                }
                if (mSession != null) {
                    objId = mPlan.getProgramId();
                    session_id = mSession.getSessionId();
                    session_index = mSession.getIndex();
                    mLogoCover = mPlan.getLogoDetail();
                    mShareUrl = mPlan.getShareInfo().getShareResultUrl();
                    mTitle = mPlan.getTitle();
                    mSubTitle = mSession.getTitle();
                }
                break;
            case 4:
            case 6:
            case 7:
                is_share_trial_activity = mYogaPlanData.is_share_trial_activity;
                practice_plan_counts = mYogaPlanData.practice_times;
                local_type = 4;
                type = 40;
                if (mIsPlanComplete) {
                    if (mJumpType == 4 && o2_session_id != 0) {
                        type = 65;
                    }
                } else if (mIsExit) {
                    type = 79;
                }
                if (mYogaPlanDetailData != null) {
                    objId = mYogaPlanData.getProgramId();
                    session_id = mYogaPlanDetailData.sessionId;
                    // position is zero-based while the uploaded index is one-based, so position 0
                    // is sent as session_index 1.
                    session_index = mYogaPlanDetailData.position + 1;
                    if (mJumpType != 2) {
                        sub_session_index = mYogaPlanDetailData.supPosition + 1;
                    }
                    mLogoCover = mYogaPlanData.getLogo_cover();
                    mShareUrl = mYogaPlanData.getmShareResultUrl();
                    mTitle = mYogaPlanData.getTitle();
                    mSubTitle = mYogaPlanDetailData.title;
                }
                break;
            case 5:
                link_type = 96;
                local_type = 9;
                type = 55;
                if (mIsExit) {
                    type = 80;
                }
                // Schedule fields are filled only when both schedule objects exist and
                // user_schedule_id was set beforehand; otherwise only the type codes change.
                if (mUserScheduleData != null && mUserScheduleSession != null &&
                        user_schedule_id != 0) {
                    objId = mUserScheduleSession.user_schedule_unit_id;
                    session_id = mUserScheduleSession.sessionId;
                    session_index = mUserScheduleSession.position + 1;
                    user_schedule_unit_id = mUserScheduleSession.user_schedule_unit_id;
                    UserScheduleData.UserSchedule userSchedule = mUserScheduleData.userSchedule;
                    if (userSchedule == null) {
                        break;
                    }
                    mLogoCover = userSchedule.banner_image;
                    mShareUrl = "";
                    userScheduleId = userSchedule.id;
                    mTitle = userSchedule.name;
                    mSubTitle = mUserScheduleSession.title;
                    UserScheduleData.UnderWay underway = userSchedule.underway;
                    if (underway == null) {
                        break;
                    }
                    // Progress is reported only when this session goes past the recorded day. With
                    // day_index 3, replaying session 2 or 3 stops here, while session 4 continues.
                    if (underway.day_index >= session_index) {
                        break;
                    }
                    List<UserScheduleData.UserScheduleSession> sessionList = userSchedule.getSessionList();
                    if (sessionList == null || sessionList.size() <= 0) {
                        break;
                    }
                    // Decides is_last for the child bean: with 7 sessions, session_index 3 gives
                    // 2, and session_index 7 (the last one) gives 1.
                    if (session_index < sessionList.size()) {
                        uploadUserSchedulePlanProgress(2);
                    } else {
                        uploadUserSchedulePlanProgress(1);
                    }
                    // Records the new day locally so a second setUploadType call for the same
                    // session stops at the day_index check above; updateProgress later saves
                    // mUserScheduleData with this change.
                    underway.day_index = session_index;
                    underway.reported_time = practice_current_time;
                }
                break;
            case 9:
                link_type = 96;
                local_type = 2;
                type = 2;
                if (mIsExit) {
                    type = 78;
                }
                if (mOldSession != null) {
                    objId = mOldSession.sessionId;
                    session_id = mOldSession.sessionId;
                    mLogoCover = mOldSession.logo_cover;
                    mShareUrl = mOldSession.share_result_url;
                    mTitle = mOldSession.title;
                    mSubTitle = mOldSession.title;
                    // An exit sends practice_date 0, and getPracticeCompleteUploadData then adds
                    // the key only for jump type 9.
                    practice_date = mIsExit ? 0 : mOldSession.practice_date;
                    session_index = mOldSession.session_index;
                } else if (mSession != null) {
                    objId = mSession.getSessionId();
                    session_id = mSession.getSessionId();
                    mLogoCover = mSession.getLogoCover();
                    mShareUrl = mSession.getShareInfo().getShareResultUrl();
                    mTitle = mSession.getTitle();
                    mSubTitle = mSession.getTitle();
                    practice_date = mIsExit ? 0 : mSession.getPracticeDate();
                    session_index = mSession.getSessionIndex();
                }
                break;
            case 10:
                link_type = 96;
                local_type = 2;
                type = 2;
                if (mIsExit) {
                    type = 78;
                }
                if (mOldSession != null) {
                    objId = mOldSession.sessionId;
                    session_id = mOldSession.sessionId;
                    mLogoCover = mOldSession.logo_cover;
                    mShareUrl = mOldSession.share_result_url;
                    mTitle = mOldSession.title;
                    mSubTitle = mOldSession.title;
                    practice_date = mIsExit ? 0 : mOldSession.practice_date;
                    session_index = mOldSession.session_index;
                }
                break;
            case 11:
                is_share_trial_activity = mYogaPlanData.is_share_trial_activity;
                practice_plan_counts = mYogaPlanData.practice_times;
                local_type = 4;
                type = 40;
                if (!mIsPlanComplete) {
                    if (mIsExit) {
                        type = 79;
                    }
                }
                if (mOldSession != null) {
                    objId = mYogaPlanData.getProgramId();
                    session_id = mOldSession.sessionId;
                    // mOldSession's session_index is shifted by one here, while the mSession
                    // branch below uses getSessionIndex unchanged.
                    session_index = mOldSession.session_index + 1;
                    sub_session_index = 1;
                    mLogoCover = mYogaPlanData.getLogo_cover();
                    mShareUrl = mYogaPlanData.getmShareResultUrl();
                    mTitle = mYogaPlanData.getTitle();
                    mSubTitle = mOldSession.title;
                } else if (mSession != null) {
                    objId = mSession.getSessionId();
                    session_id = mSession.getSessionId();
                    session_index = mSession.getSessionIndex();
                    sub_session_index = 1;
                    mLogoCover = mSession.getLogoCover();
                    mShareUrl = mSession.getShareInfo().getShareResultUrl();
                    mTitle = mSession.getTitle();
                    mSubTitle = mSession.getTitle();
                }
                break;
        }
    }

    public void setIsTrial() {
        switch (mJumpType) {
            case 1:
                // Turns each source's trial flag into 1 or 0 for the "is_trial" key. Jump types
                // not listed leave mIsTrial as it was (0 by default).
                mIsTrial = mSession != null && mSession.isTrail() ? 1 : 0;
                break;
            case 2:
            case 3:
                mIsTrial = mPlan != null && mPlan.isTrail() ? 1 : 0;
                break;
            case 9:
                if (mOldSession != null && mOldSession.is_trial) {
                    mIsTrial = 1;
                } else {
                    mIsTrial = mSession != null && mSession.isTrail() ? 1 : 0;
                }
                break;
            case 11:
                mIsTrial = mYogaPlanData != null && mYogaPlanData.is_trial ? 1 : 0;
                break;
            default:
                break;
        }
    }

    public void updateProgress() {
        // Writes local progress only for a completed practice; an exit changes nothing. Each
        // branch returns early when its source objects or ids are missing.
        if (mIsExit) return;
        switch (mJumpType) {
            case 1:
                if (mSession != null) {
                    return;
                }
                break;
            case 2:
            case 3:
                if (mPlan == null || mSession == null) {
                    return;
                }
                if (objId != 0) {
                    int sessionIndex = mSession.getIndex();
                    // The schedule advances only when the session was not already finished and the
                    // plan has at least sessionIndex - 1 sessions; the plan is saved to the cache
                    // in either case.
                    if (!mSession.isFinish() && mPlan.getSessions().size() > sessionIndex - 1) {
                        if (mIsPlanLastSession == 1) {
                            mPlan.updateProgramSchedule(practice_current_time);
                        } else {
                            mPlan.updateProgramSchedule(sessionIndex, practice_current_time);
                        }
                    }
                    PlanCacheKt.savePlan(mPlan);
                } else {
                    return;
                }
                break;
            case 4:
                if (mYogaPlanData == null || mYogaPlanDetailData == null) {
                    return;
                }
                // Requires both the program id and o2_session_id. The matching sub-session is
                // found by session id, position and supPosition together, since one session id can
                // appear at several positions.
                if (objId != 0 && o2_session_id != 0) {
                    if (mIsPlanLastSession == 1) {
                        mYogaPlanData.justUpdateProgramSchedule(4, 0, practice_current_time);
                    } else {
                        mYogaPlanData.justUpdateProgramSchedule(1, session_index, practice_current_time);
                    }
                    for (List<YogaPlanDetailData> sessionList : mYogaPlanData.getSubSessions()) {
                        for (YogaPlanDetailData item : sessionList) {
                            if (item.sessionId == mYogaPlanDetailData.sessionId && item.position == mYogaPlanDetailData.position && item.supPosition == mYogaPlanDetailData.supPosition) {
                                item.is_done = true;//本地练习完成标记
                            }
                        }
                    }
                    YogaDatabase.getInstance().userScheduleDao().savePlans(Collections.singletonList(mYogaPlanData));
                } else {
                    return;
                }
                break;
            case 5:
                if (mUserScheduleData == null) {
                    return;
                }
                // Saves the schedule that setUploadType may already have changed through
                // underway.day_index.
                YogaDatabase.getInstance().noticeMessageDao().saveSchedule(mUserScheduleData);
                break;
            case 6:
            case 7:
                if (mYogaPlanData == null || mYogaPlanDetailData == null) {
                    return;
                }
                if (objId != 0) {
                    // Same matching as jump type 4, but it sets practiced rather than is_done and
                    // needs no o2_session_id.
                    for (List<YogaPlanDetailData> sessionList : mYogaPlanData.getSubSessions()) {
                        for (YogaPlanDetailData item : sessionList) {
                            if (item.sessionId == mYogaPlanDetailData.sessionId
                                    && item.position == mYogaPlanDetailData.position
                                    && item.supPosition == mYogaPlanDetailData.supPosition) {
                                item.practiced = true;//本地标记练习过
                            }
                        }
                    }
                    YogaDatabase.getInstance().userScheduleDao().savePlans(Collections.singletonList(mYogaPlanData));//本地 更新数据
                } else {
                    return;
                }
                break;
            case 9:
                if (mOldSession == null && mSession == null) {
                    return;
                }
                break;
            case 10:
                if (mOldSession == null) {
                    return;
                }
                break;
            case 11:
                if (mYogaPlanData == null || mYogaPlanDetailData == null) {
                    return;
                }
                if (objId != 0) {
                    // The dialog flag is cleared first and set again only when the last session of
                    // a plan with status 1 completes.
                    MemberManager.getInstance().setPlanCompletedDialogShown(false);
                    int index = mYogaPlanData.getSessionIndex();
                    // Advances only past the stored index: index 2 with session_index 3 passes
                    // whatever the status, while index 1 with session_index 3 passes only if
                    // status is not 4. This branch changes the in-memory objects and has no save
                    // call.
                    if ((mYogaPlanData.getStatus() != 4 || index == session_index - 1) && index < session_index) {
                        mYogaPlanDetailData.isFinish = true;//本地完成某个session的标志
                        if (mIsPlanLastSession == 1) {
                            if (mYogaPlanData.getStatus() == 1) {
                                MemberManager.getInstance().setPlanCompletedDialogShown(true);
                            }
                            mYogaPlanData.updateProgramSchedule(4, 0, practice_current_time);//本地program完成
                        } else {
                            mYogaPlanData.updateProgramSchedule(1, session_index, practice_current_time);
                        }
                    }
                } else {
                    return;
                }
                break;
        }
    }

    public void setIntelligenceId(String intelligenceId) {
        this.mIntelligenceId = intelligenceId;
    }

    /**
     * Builds the child bean that reports schedule progress with local_type 8. The null check on
     * mUserScheduleProgressUploadBean keeps it to one child per bean even if setUploadType runs
     * again.
     */
    private void uploadUserSchedulePlanProgress(int last) {
        if (mUserScheduleData != null && mUserScheduleSession != null &&
                user_schedule_id != 0 && mUserScheduleProgressUploadBean == null) {
            mUserScheduleProgressUploadBean = new UnifyUploadBean();
            mUserScheduleProgressUploadBean.local_type = 8;
            mUserScheduleProgressUploadBean.user_schedule_id = user_schedule_id;
            mUserScheduleProgressUploadBean.user_schedule_unit_id = mUserScheduleSession.user_schedule_unit_id;
            mUserScheduleProgressUploadBean.is_last = last;
            mUserScheduleProgressUploadBean.primary_key_time *= 10;//特殊用法
        }
    }

    public LinkedHashMap<String, String> getAdUploadData() {
        // LinkedHashMap keeps keys in insertion order, and every numeric field is turned into a
        // string by concatenation.
        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
        linkedHashMap.put("action", action);
        linkedHashMap.put("report_type", report_type);
        linkedHashMap.put("top_id", top_id + "");
        if (at_that_time > 0) {
            linkedHashMap.put("at_that_time", at_that_time + "");
        }
        return linkedHashMap;
    }

    public LinkedHashMap<String, String> getActionPlayUploadBean() {
        // Builds the play-time upload from the fields filled by getPlayTimeUploadBean or set
        // directly, including the is_done value "1" that it fixes.
        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
        linkedHashMap.put("action_id", action_id);
        linkedHashMap.put("play_time", play_time);
        linkedHashMap.put("program_id", program_id + "");
        linkedHashMap.put("session_id", session_id + "");
        linkedHashMap.put("session_index", session_index + "");
        linkedHashMap.put("sub_session_index", sub_session_index + "");
        linkedHashMap.put("practice_current_time", practice_current_time + "");
        linkedHashMap.put("is_done", is_done);
        linkedHashMap.put("source_device", source_device + "");
        linkedHashMap.put("is_trial", mIsTrial + "");
        linkedHashMap.put("is_share_trial_activity", is_share_trial_activity + "");
        if (at_that_time > 0) {
            linkedHashMap.put("at_that_time", at_that_time + "");
        }
        return linkedHashMap;
    }

    public LinkedHashMap<String, String> getPracticeCompleteUploadData() {
        // Fields derived by setUploadType and setIsTrial, so one of initUploadData or setPlayInfo
        // must run first; o2_session_id is added only when nonzero.
        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
        linkedHashMap.put("objId", objId + "");
        linkedHashMap.put("type", type + "");
        linkedHashMap.put("is_complete", is_complete + "");
        linkedHashMap.put("practice_current_time", practice_current_time + "");
        linkedHashMap.put("is_trial", mIsTrial + "");
        linkedHashMap.put("play_time", action_log_play_time / 1000 + "");
        linkedHashMap.put("link_type", link_type + "");
        linkedHashMap.put("is_share_trial_activity", is_share_trial_activity + "");
        linkedHashMap.put("screen", is_screen + "");
        linkedHashMap.put("actions", action_count + "");
        if (o2_session_id != 0) {
            linkedHashMap.put("o2_session_id", o2_session_id + "");
        }
        // Session keys are left out for jump types 1, 5, 8, 9 and 10; the other types send
        // session_id, session_index and sub_session_index.
        switch (mJumpType) {
            case 1:
            case 10:
            case 5:
            case 8:
            case 9:
                break;
            default:
                linkedHashMap.put("session_id", session_id + "");
                linkedHashMap.put("session_index", session_index + "");
                linkedHashMap.put("sub_session_index", sub_session_index + "");
                break;
        }
        // Jump type 9 always gets session_index and practice_date, even when practice_date is 0.
        // Because the map is a LinkedHashMap, putting an existing session_index again keeps its
        // first position.
        if (mJumpType == 9 || practice_date > 0) {
            linkedHashMap.put("session_index", session_index + "");
            linkedHashMap.put("practice_date", String.valueOf(practice_date));
        }
        linkedHashMap.put("android_type", mJumpType + "");
        if (at_that_time > 0) {
            linkedHashMap.put("at_that_time", at_that_time + "");
        }
        return linkedHashMap;
    }

    public LinkedHashMap<String, String> getUserScheduleUploadData() {
        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
        linkedHashMap.put("user_schedule_id", user_schedule_id + "");
        linkedHashMap.put("user_schedule_unit_id", user_schedule_unit_id + "");
        linkedHashMap.put("is_last", is_last + "");
        if (at_that_time > 0) {
            linkedHashMap.put("at_that_time", at_that_time + "");
        }
        return linkedHashMap;
    }

    public HttpParams getFeedbackUploadData(int feel, String labels, String content) {
        HttpParams params = new HttpParams();
        params.put("type", type);
        params.put("practice_current_time", practice_current_time);
        params.put("program_id", getProgramId());
        // For a user schedule the unit id takes the place of session_id and session_index is sent
        // as 0.
        params.put("session_id", mUserScheduleSession != null ? mUserScheduleSession.user_schedule_unit_id : getSessionId());
        params.put("session_index", mUserScheduleSession != null ? 0 : session_index);
        params.put("feel", feel);
        params.put("labels", labels);
        params.put("feedback", content);
        return params;
    }

    public HttpParams getFeedbackCreateTopicData() {
        HttpParams params = new HttpParams();
        params.put("practice_current_time", practice_current_time);
        params.put("program_id", getProgramId());
        params.put("session_id", getSessionId());
        params.put("session_index", session_index);
        return params;
    }

    /**
     * The course play object, when present, supplies program, session and index instead of the
     * values set on the Builder.
     */
    private static UnifyUploadBean getPlayTimeUploadBean(Builder builder) {
        UnifyUploadBean bean = new UnifyUploadBean();
        bean.local_type = builder.local_type;
        bean.action_id = builder.action_id;
        bean.play_time = builder.play_time;
        if (builder.mCoursePlay == null) {
            bean.program_id = builder.program_id;
            bean.session_id = builder.session_id;
            bean.session_index = builder.session_index;
        } else {
            bean.program_id = builder.mCoursePlay.getPlanId();
            bean.session_id = builder.mCoursePlay.getSessionId();
            bean.session_index = builder.mCoursePlay.getSessionIndex();
        }
        bean.practice_current_time = builder.practice_current_time;
        bean.source_device = builder.source_device;
        bean.is_done = "1";//这里写死传送1
        return bean;
    }

    /**
     * Copies only the advert fields; every other field keeps its default.
     */
    private static UnifyUploadBean getAdvertUploadBean(Builder builder) {
        UnifyUploadBean bean = new UnifyUploadBean();
        bean.local_type = builder.local_type;
        bean.action = builder.action;
        bean.report_type = builder.report_type;
        bean.top_id = builder.top_id;

        return bean;
    }

    public Intent createIntent(Context mContext, String mReferrer) {
        // Local progress is written before the intent is built, so the completion screen sees the
        // updated plan or schedule.
        updateProgress();
        boolean isReport = false;//练习页是否需要显示反馈页面
        // isReport selects the report screen. Jump types not listed keep false, and jump type 9
        // turns it off only when both mOldSession and mSession are trial content.
        switch (mJumpType) {
            case 1:
                isReport = mSession == null || !mSession.isTrail();
                break;
            case 2:
            case 3:
                isReport = mPlan == null || !mPlan.isTrail();
                break;
            case 4:
                isReport = mYogaPlanData == null || !mYogaPlanData.is_trial;
                break;
            case 5:
                isReport = true;
                break;
            case 9:
                isReport = !(mOldSession != null && mOldSession.is_trial
                        && mSession != null && mSession.isTrail());
                break;
            case 10:
                isReport = !(mOldSession != null && mOldSession.is_trial);
                break;
            case 11:
                isReport = mYogaPlanData == null || !mYogaPlanData.is_trial;
                break;
        }
        // No intent is made only when the user exits a trial (mIsTrial 1); in every other case the
        // watch message is sent as well.
        if (!mIsExit || mIsTrial != 1) {
            Intent intent = (isReport ? SessionCompletedActivity.createReportIntent(mContext, this, mReferrer, true) : SessionCompletedActivity.createIntent(mContext, this, mReferrer));
            huaWeiWatchSendMessage(mContext);
            return intent;
        }
        return null;
    }

    public int getSessionId() {
        return session_id;
    }

    /**
     * Prefers mPlan, then mYogaPlanData, and falls back to 0 when neither is set.
     */
    public int getProgramId() {
        if (mPlan != null) {
            return mPlan.getProgramId();
        } else if (mYogaPlanData != null) {
            return mYogaPlanData.getProgramId();
        }
        return 0;
    }

    public String getIntelligenceId() {
        return mIntelligenceId;
    }

    public int getUserScheduleId() {
        return userScheduleId;
    }

    public static class Builder {
        private String action;
        private String action_id;
        private String report_type;
        private String play_time;
        private String is_done;
        private CoursePlay mCoursePlay;
        private long practice_current_time = 0;
        private long practice_date = 0;
        private long at_that_time = 0;
        private int session_index = 0;
        private int local_type;
        private int top_id;
        private int program_id;
        private int session_id;
        private int source_device;
        private int action_count;
        private int is_screen;
        private int link_type;
        private int is_share_trial_activity;


        /**
         * local_type decides which bean builder() makes: 1 gives an advert bean, 3 a play-time
         * bean, and any other value a bean with default fields.
         */
        public Builder(int local_type) {
            this.local_type = local_type;
        }

        public Builder supportCoursePlay(CoursePlay coursePlay) {
            mCoursePlay = coursePlay;
            return this;
        }

        public Builder playTime(String time) {
            play_time = time;
            return this;
        }

        public Builder practiceCurrentTime(long time) {
            practice_current_time = time;
            return this;
        }

        public Builder sourceDevice(int device) {
            source_device = device;
            return this;
        }

        public Builder isDone(String done) {
            is_done = done;
            return this;
        }

        public Builder actionId(String actionId) {
            action_id = actionId;
            return this;
        }

        public Builder action(String action) {
            this.action = action;
            return this;
        }

        public Builder reportType(String report_type) {
            this.report_type = report_type;
            return this;
        }

        public Builder topicId(int topicId) {
            top_id = topicId;
            return this;
        }

        public Builder programId(int programId) {
            program_id = programId;
            return this;
        }

        public Builder sessionId(int sessionId) {
            session_id = sessionId;
            return this;
        }

        public Builder sessionIndex(int sessionIndex) {
            session_index = sessionIndex;
            return this;
        }

        public UnifyUploadBean builder() {
            UnifyUploadBean bean;
            switch (local_type) {
                case 1:
                    bean = getAdvertUploadBean(this);
                    break;
                case 2:
                    bean = new UnifyUploadBean();
                    break;
                case 3:
                    bean = getPlayTimeUploadBean(this);
                    break;
                default:
                    bean = new UnifyUploadBean();
                    break;
            }
            return bean;
        }
    }

    public void setPracticeCounts(int practiceCounts) {
        this.practice_counts = practiceCounts;
    }

    public int getPracticeCounts() {
        // Adds one to the stored count; the default of -1 gives 0.
        return practice_counts + 1;
    }

    public int getPracticePlanCounts() {
        // practice_plan_counts is filled from the plan's practice times in setUploadType, so this
        // returns one more than that, or 1 if it was never set.
        return practice_plan_counts + 1;
    }

    public void setPlayInfo(long practiceTime, int actionCount, int isScreen, boolean mIsExit, int isComplete) {
        // Stores the playback outcome and then derives everything again, because type, objId and
        // practice_date depend on mIsExit and the sources.
        action_log_play_time = practiceTime;
        action_count = actionCount;
        this.mIsExit = mIsExit;
        is_screen = isScreen;
        is_complete = isComplete;
        setUploadType();
        setIsTrial();
        isMedia();
    }

    private void huaWeiWatchSendMessage(Context mContext) {
        // Sends the same fixed completion payload, serialised to JSON with Gson, each time; a null
        // context sends nothing.
        if (mContext == null) return;
        HWWatchResultData mHWWatchResultData = new HWWatchResultData();
        HWWatchResultData.HWWatchCompleteData mHWWatchCompleteData = new HWWatchResultData.HWWatchCompleteData();
        mHWWatchCompleteData.setNoFeedbackMessage();
        mHWWatchResultData.practiceComplete = mHWWatchCompleteData;
        HWWearUtil.getInstance().sendMessage(mContext, GsonUtil.toJson(mHWWatchResultData));
    }
}
