/*
 * Holds a jump link (type code, title, content id) to a course, series, plan or aerobic series,
 * plus a SessionInfo summary used to display it. The merge methods fill that summary from several
 * source models, and each one replaces info with a fresh SessionInfo. The two mergePracticeData
 * overloads first choose link_type, title and content from a practice record or an upload bean,
 * then fill info. They then log a page view named by getPageName and return a page position
 * number. isPlan drives both getCourseTimeUnit and getLevelTitle. The nested PracticeFeedback is
 * checked by hasFeedback.
 */
package com.rendalor.cn.model.bean;

import android.text.TextUtils;

import com.rendalor.cn.R;
import com.rendalor.cn.module.course.session.SessionHelper;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.utils.StartupConfigManager;
import com.rendalor.h2.model.ClientConfig;
import com.rendalor.h2.model.Plan;
import com.rendalor.h2.model.PracticeRecordForm;
import com.rendalor.h2.model.UnifyUploadBean;
import com.rendalor.h2.model.UserScheduleData;
import com.evvavo.http.model.HttpParams;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * @desc 通用跳转链接（课程/系列/计划/直播）
 */
public class LinkModel implements Serializable {
    /**
     * getPageName, isPlan, isSessionFeedBack and getLevelTitle all branch on this code, and the
     * mergePracticeData overloads overwrite it.
     */
    public int link_type;// 跳转链接类型 2：课程 3：系列 21 = 有氧系列 30：计划 ; 115: Now Meditation Session ; 116: Now Meditation Program
    public String link_title;// 跳转链接标题
    /**
     * getLevelTitle uses this id as the key for the program or session level lookup.
     */
    public String link_content;// 跳转链接内容 link_type=2：session_id link_type = 3,21：系列 program_id link_type=30：计划 program_id

    /**
     * Stays null until a merge method runs; getInfo hides that by returning an empty SessionInfo.
     */
    public SessionInfo info;
    public Link link;
    public boolean link_is_vip;//链接的课程或系列是否是VIP
    public String topicContent;
    public PracticeFeedback mFeedback;

    /**
     * Filled lazily by getLevelTitle from the startup client config; if the config has no list it
     * stays null and is fetched again on the next call.
     */
    private ClientConfig.ResourceLevelList mResourceLevelList;
    /**
     * Only mergeLive assigns this.
     */
    public String live_id;//话题直播id

    public LinkModel() {
    }

    public LinkModel(int link_type, String link_title, String link_content) {
        this.link_type = link_type;
        this.link_title = link_title;
        this.link_content = link_content;
    }

    /**
     * A non-static inner class, so each Link keeps a reference to its outer LinkModel, and
     * serializing a Link also serializes that LinkModel.
     */
    public class Link implements Serializable {
        public int link_type;
        public String link_content;
        public String content;
    }

    /**
     * 设置 SessionInfo 数据
     *
     * @param data YogaPlanData计划或系列数据
     */
    public void mergeYogaPlanData(YogaPlanData data) {
        // Null input leaves the existing info untouched.
        if (data == null) return;

        // Replaces any earlier info, so intensity and is_session fall back to their defaults.
        info = new SessionInfo();
        // The VIP flag is computed only for series type 1; for other types is_vip stays false.
        if (data.getmSeriesType() == 1) {
            info.is_vip = SessionHelper.isAdvancedLevel(data.getmMemberLevel());
        }
        info.session_count = data.getmSessionCount();
        info.calorie = data.getmCalorie();
        info.downloads = data.getDownloads();
    }

    /**
     * Same as the YogaPlanData version, but reads an h2 Plan; downloads comes from the plan's
     * practice person count.
     */
    public void mergeYogaPlanData(Plan plan) {
        if (plan == null) return;

        info = new SessionInfo();
        if (plan.getSeriesType() == 1) {
            info.is_vip = plan.isVip();
        }
        info.session_count = plan.getSessionCount();
        info.calorie = plan.getCalorie();
        info.downloads = plan.getPracticePerson();
    }

    /**
     * 设置 SessionInfo 数据
     *
     * @param session Session课程数据
     */
    public void mergeSession(Session session) {
        if (session == null) return;

        info = new SessionInfo();
        // The VIP flag is derived from the member level through SessionHelper.isAdvancedLevel
        // rather than read directly.
        info.is_vip = SessionHelper.isAdvancedLevel(session.member_level);
        info.intensity = session.intensity;
        info.calorie = session.calorie;
        info.downloads = session.downloads;
        info.is_session = session.is_session;
    }

    /**
     * 设置 SessionInfo 数据
     *
     * @param session Session课程数据
     */
    public void mergeSession(com.rendalor.h2.model.Session session) {
        if (session == null) return;

        info = new SessionInfo();
        info.is_vip = session.isVip();
        // Each h2 Intensity becomes a new Session.Intensity, and only duration and display
        // duration are copied.
        List<Session.Intensity> list = new ArrayList<>();
        for (com.rendalor.h2.model.Intensity intensity : session.getIntensity()) {
            Session.Intensity tmp = new Session.Intensity();
            tmp.duration = intensity.getDuration();
            tmp.display_duration = intensity.getDisplayDuration();
            list.add(tmp);
        }
        info.intensity = list;
        info.calorie = session.getCalorie();
        info.downloads = session.getPracticePerson();
        // Always marks the result as a course, because this source model has no is_session value.
        info.is_session = 1;
    }

    /**
     * 设置 SessionInfo 数据
     *
     * @param session Session课程数据
     */
    private void mergeUserScheduleSession(UserScheduleData.UserScheduleSession session) {
        // In this class it is called only from the schedule-course case (5) of the UnifyUploadBean
        // overload; is_session is not set here.
        if (session == null) return;

        info = new SessionInfo();
        info.is_vip = SessionHelper.isAdvancedLevel(session.member_level);
        info.intensity = session.intensity;
        info.calorie = session.calorie;
        info.downloads = session.downloads;
    }

    public void mergeLive(String live_id) {
        this.live_id = live_id;
    }

    /**
     * 设置 PracticeRecord 数据
     */
    public int mergePracticeData(PracticeRecordForm.SessionRecord practiceData) {
        // Null input returns 0 with no field changes and no page-view log.
        if (practiceData == null) return 0;
        int requestPagePosition = 0;
        // Maps the plan type to a link. For example, type 2 sets link_type 3, takes program_id as
        // content and returns 67. An unknown type changes nothing and returns 0.
        switch (practiceData.getSessionPlanType()) {
            case 1:
            case 5:
            case 9:
                requestPagePosition = 66;
                this.link_type = 2;
                this.link_title = practiceData.session_title;
                this.link_content = practiceData.session_id;
                info = new SessionInfo();
                info.is_vip = SessionHelper.isAdvancedLevel(practiceData.member_level);
                info.intensity = practiceData.intensity;
                info.calorie = practiceData.calorie;
                info.downloads = practiceData.downloads;
                info.is_session = practiceData.is_session;
                break;
            case 2:
                requestPagePosition = 67;
                this.link_type = 3;
                this.link_title = practiceData.title;
                this.link_content = practiceData.program_id;
                info = new SessionInfo();
                info.is_vip = SessionHelper.isAdvancedLevel(practiceData.member_level);
                info.session_count = practiceData.session_count;
                info.calorie = practiceData.calorie;
                info.downloads = practiceData.downloads;
                break;
            case 3:
                requestPagePosition = 68;
                this.link_type = 30;
                this.link_title = practiceData.title;
                this.link_content = practiceData.program_id;
                info = new SessionInfo();
                info.session_count = practiceData.session_count;
                info.calorie = practiceData.calorie;
                info.downloads = practiceData.downloads;
                break;
            case 4://有氧系列
                requestPagePosition = 109;
                this.link_type = 21;
                this.link_title = practiceData.title;
                this.link_content = practiceData.o2_program_id;
                info = new SessionInfo();
                info.session_count = practiceData.session_count;
                info.calorie = practiceData.calorie;
                info.downloads = practiceData.downloads;
                break;
            // Copies the same fields as the course case but keeps link_type 115, for which
            // getPageName returns an empty string.
            case 115:
                requestPagePosition = 66;
                this.link_type = 115;
                this.link_title = practiceData.session_title;
                this.link_content = practiceData.session_id;
                info = new SessionInfo();
                info.is_vip = SessionHelper.isAdvancedLevel(practiceData.member_level);
                info.intensity = practiceData.intensity;
                info.calorie = practiceData.calorie;
                info.downloads = practiceData.downloads;
                info.is_session = practiceData.is_session;
                break;
            case 116:
                requestPagePosition = 67;
                this.link_type = 116;
                this.link_title = practiceData.title;
                this.link_content = practiceData.program_id;
                info = new SessionInfo();
                info.is_vip = SessionHelper.isAdvancedLevel(practiceData.member_level);
                info.session_count = practiceData.session_count;
                info.calorie = practiceData.calorie;
                info.downloads = practiceData.downloads;
                break;
            default:
                break;
        }
        // The page name comes from the link_type just set; in the default case the previous
        // link_type is logged.
        AnalyticsUtil.trackPageViewLegacy(getPageName(), "");
        return requestPagePosition;
    }

    public int mergePracticeData(UnifyUploadBean mBean) {
        if (mBean == null) return 0;
        int requestPagePosition = 0;
        // isNowMeditation swaps course 2 for 115 and series 3 for 116. If the case's source object
        // is null, only link_type changes and title, content and info stay as they were.
        switch (mBean.mJumpType) {
            case 1:// 课程
                requestPagePosition = 66;
                // Example: jump type 1 with isNowMeditation true gives link_type 115 and returns
                // 66.
                this.link_type = mBean.isNowMeditation ? 115 : 2;
                if (mBean.mSession != null) {
                    this.link_title = mBean.mSession.getTitle();
                    this.link_content = mBean.mSession.getSessionId() + "";
                    mergeSession(mBean.mSession);
                }
                break;
            case 2: {// 系列
                requestPagePosition = 67;
                this.link_type = mBean.isNowMeditation ? 116 : 3;
                if (mBean.mPlan != null) {
                    this.link_title = mBean.mPlan.getTitle();
                    // The numeric program id is turned into a string by concatenating it with an
                    // empty string.
                    this.link_content = mBean.mPlan.getProgramId() + "";
                    mergeYogaPlanData(mBean.mPlan);
                }
                break;
            }
            case 3: {// 计划
                requestPagePosition = 68;
                this.link_type = 30;
                if (mBean.mPlan != null) {
                    this.link_title = mBean.mPlan.getTitle();
                    this.link_content = mBean.mPlan.getProgramId() + "";
                    mergeYogaPlanData(mBean.mPlan);
                }
                break;
            }
            case 4: {// 有氧系列
                requestPagePosition = 109;
                this.link_type = 21;

                if (mBean.mYogaPlanData != null) {
                    this.link_title = mBean.mYogaPlanData.getTitle();
                    // For this case the content id is the bean's o2_session_id, while the title
                    // and info come from mYogaPlanData.
                    this.link_content = mBean.o2_session_id + "";
                    mergeYogaPlanData(mBean.mYogaPlanData);
                }
                break;
            }
            case 9: {// 老版课程
                requestPagePosition = 66;
                this.link_type = 2;
                if (mBean.mOldSession != null) {
                    this.link_title = mBean.mOldSession.title;
                    this.link_content = mBean.mOldSession.sessionId + "";
                    mergeSession(mBean.mOldSession);
                }
                break;
            }
            case 5: {// 班课课程
                // Returns 32 while still using the course link_type 2.
                requestPagePosition = 32;
                this.link_type = 2;
                if (mBean.mUserScheduleSession != null) {
                    this.link_title = mBean.mUserScheduleSession.title;
                    this.link_content = mBean.mUserScheduleSession.sessionId + "";
                    mergeUserScheduleSession(mBean.mUserScheduleSession);
                }
                break;
            }
            default:
                break;
        }
        AnalyticsUtil.trackPageViewLegacy(getPageName(), "");
        return requestPagePosition;
    }

    /**
     * Returns the logged page name for types 2, 3, 30 and 21; any other type, including 115 and
     * 116, gives an empty string.
     */
    public String getPageName() {
        /*
         * link_type 跳转链接类型
         * 2：课程
         * 3：系列
         * 21：有氧系列
         * 30：计划
         * */
        switch (link_type) {
            case 2:
                return "166";
            case 3:
                return "167";
            case 30:
                return "168";
            case 21:
                return "268";
            default:
                return "";
        }
    }

    public SessionInfo getInfo() {
        // Never returns null, but the fallback instance is not stored, so changes made to it are
        // lost.
        return info == null ? new SessionInfo() : info;
    }

    public int getCourseTimeUnit() {
        // Plan-like links use the finished-session string resource; every other link uses the
        // minute resource.
        return isPlan() ?
            R.string.p_finish_session_v :
            R.string.minute;
    }

    public boolean isSessionFeedBack() {
        // True for exactly the seven listed codes, which include 32.
        return link_type == 2
            || link_type == 3
            || link_type == 21
            || link_type == 30
            || link_type == 32
            || link_type == 115
            || link_type == 116;
    }

    /**
     * 是否是计划或系列
     */
    public boolean isPlan() {
        // 116 counts as plan-like and 115 does not, matching the series/course split used in
        // mergePracticeData.
        return link_type == 30
            || link_type == 21
            || link_type == 3
            || link_type == 116;
    }

    /**
     * 计划、系列或课程的等级标题
     */
    public String getLevelTitle() {
        // Loads the level list only on the first call.
        if (null == mResourceLevelList) {
            mResourceLevelList = StartupConfigManager.getClientConfig().resource_level_list;
        }
        if (null == mResourceLevelList) return "";

        ClientConfig.TagDict dict;
        if (isPlan()) {
            // Plans and series look up program levels and everything else looks up session levels,
            // both keyed by link_content.
            dict = mResourceLevelList.getProgramLevel(String.valueOf(link_content));
        }else{
            dict = mResourceLevelList.getSessionLevel(String.valueOf(link_content));
        }
        // Returns an empty string when no matching level entry exists.
        return null != dict ? dict.tab_title : "";
    }

    public boolean hasFeedback() {
        // True only when a feedback object with request params exists, its text is non-empty, and
        // the rating is within 1 to 5.
        if (null == mFeedback) return false;
        if (null == mFeedback.mHttpParams) return false;
        return !TextUtils.isEmpty(mFeedback.text) && mFeedback.available();
    }

    /**
     * 实体类 SessionInfo
     */
    public static class SessionInfo implements Serializable {
        public boolean is_vip;// false：免费 true：vip，课程或系列付费设置
        public List<Session.Intensity> intensity;// 强度列表
        public int calorie;// 卡路里
        public int session_count;// 课程总数
        public int downloads;// 练习数量
        public int is_session;// 是否是课程 1：是 0：否
        public int series_type;// 系列类型
        public int content_type;

        public boolean isKol() {   //系列 type ：2-KOL
            return series_type == 2;
        }

        public List<Session.Intensity> getIntensity() {
            // Creates and stores an empty list on first access, so later additions to the returned
            // list are kept.
            return null != intensity ? intensity : (intensity = new ArrayList<>());
        }

        //各强度时长以"/"连接，末尾追加单位
        public String getDisplayDurationUnit(String unit) {
            // Example: display durations "10" and "20" with unit "min" give "10/20min"; a null
            // unit gives "10/20"; an empty list gives "".
            StringBuilder builderDuration = new StringBuilder();
            for (int index = 0; index < getIntensity().size(); index++) {
                builderDuration.append(getIntensity().get(index).display_duration);
                if (index == getIntensity().size() - 1) {
                    if (null != unit)
                        builderDuration.append(unit);
                } else {
                    builderDuration.append("/");
                }
            }
            return builderDuration.toString();
        }
    }

    /**
     * Feedback attached to a link; hasFeedback requires text, mHttpParams and a valid rating.
     */
    public static class PracticeFeedback implements Serializable {
        public String text;//点击栏文案
        public String notebook_text;//笔记内容
        public int feedback;//反馈星级
        public String feedbackDesc;//反馈星级描述
        public HttpParams mHttpParams;//请求参数

        public void mergeFeedback(String text, int feedback, String feedbackDesc, HttpParams params) {
            this.text = text;
            this.feedback = feedback;
            this.feedbackDesc = feedbackDesc;
            this.mHttpParams = params;
        }

        /**
         * Also stores the notebook text, then sets the remaining fields through the four-argument
         * overload.
         */
        public void mergeFeedback(String notebookText, String text, int feedback, String feedbackDesc, HttpParams params) {
            this.notebook_text = notebookText;
            mergeFeedback(text, feedback, feedbackDesc, params);
        }

        public boolean available() {
            // A rating is valid only from 1 through 5 inclusive, so the default 0 counts as no
            // rating.
            return feedback >= 1 && feedback <= 5;
        }
    }
}
