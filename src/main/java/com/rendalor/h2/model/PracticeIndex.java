/*
 * Holds the lists that make up a practice index: recommended plans, challenges, school sessions,
 * school details, three groups of schedule plans, sessions and a new-user entry. parsePracticeData
 * reads them from a JSON response and writes each list it finds to CacheStore, SpUtil or the
 * Room-style database. get() rebuilds the same lists from those stores. Both paths end in
 * listIndex, which numbers the items. The type, isHeader, object, buttonTitle and linkInfo fields
 * let an instance also act as a single list row, whose type picks its title and icon.
 */
package com.rendalor.h2.model;

import android.text.TextUtils;

import com.rendalor.cn.R;
import com.rendalor.cn.YogaApp;
import com.rendalor.cn.model.bean.Link;
import com.rendalor.cn.model.bean.SchoolSession;
import com.rendalor.cn.model.bean.Session;
import com.rendalor.cn.model.bean.UserMemberFreeTipResultBean;
import com.rendalor.cn.model.bean.YogaPlanData;
import com.rendalor.cn.model.bean.YogaSchoolDetailResultBean;
import com.rendalor.cn.utils.CacheStore;
import com.rendalor.h2.components.track.TrackService;
import com.rendalor.h2.database.YogaDatabase;
import com.rendalor.h2.util.SpUtil;
import com.rendalor.h2.util.UserUtil;
import com.google.gson.reflect.TypeToken;
import com.evvavo.http.utils.GsonUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PracticeIndex {
    /**
     * Cache key for the challenge list. Unlike the recommend-plan key, no user id is appended, so
     * the last parsed list is read back whichever user is signed in.
     */
    public static final String TAG_USER_CHALLENGE = "tag_user_challenge";
    private static final String RYT_LIST = "ryt_list";
    /**
     * The current uid is appended to this key, so each user's cached recommendations are stored
     * apart.
     */
    private static final String KEY_RECOMMEND_PLAN = "recommend_plan";
    /**
     * Chooses the title in getTitle and the icon in getImage. For example, 111 gives the recommend
     * title and tag icon, and 112 takes its title from object.
     */
    public int type;
    /**
     * Row payload. getTitle only reads it for type 112, where it must be a NewUserRead.
     */
    public Object object;
    public boolean isHeader;
    public String buttonTitle;
    public Link linkInfo;

    public boolean isPlan = false;
    /**
     * 标记显示左滑按钮
     */
    public boolean showSwipeLeftPlan = false;
    public List<YogaPlanData> recommendPlan;
    public List<UserMemberFreeTipResultBean.MemberFreeRemindBean> userChallengeList;
    public List<SchoolSession> userO2PartnerList;
    public List<YogaSchoolDetailResultBean> ryt_list;
    public List<YogaPlanData> kolList;
    public List<YogaPlanData> optionCourse;
    public List<YogaPlanData> programList;
    public List<Session> sessionList;
    public NewUserRead new_user;
    public boolean isPurchaseTrainingCamp;
    public boolean showHeaderPack;
    public boolean showFooterPack;

    public PracticeIndex() {
    }

    public PracticeIndex(int type) {
        this.type = type;
    }

    public PracticeIndex(int type, boolean isHeader) {
        this.type = type;
        this.isHeader = isHeader;
    }

    public PracticeIndex(int type, boolean isHeader, Object object) {
        this.type = type;
        this.isHeader = isHeader;
        this.object = object;
    }

    public PracticeIndex(int type, Link linkInfo, String buttonTitle) {
        this.type = type;
        this.buttonTitle = buttonTitle;
        this.linkInfo = linkInfo;
    }

    /**
     * 获取title
     * @return title
     */
    public String getTitle() {

        switch (type) {
            case 1:return YogaApp.getYoga().getResources().getString(R.string.my_train);
            case 2:
                return YogaApp.getYoga().getResources().getString(R.string.dicover_underline_train_text);
            case 3:
                return YogaApp.getYoga().getResources().getString(R.string.my_kol);
            case 4:
                return YogaApp.getYoga().getResources().getString(R.string.elective_course);
            case 5:
                return YogaApp.getYoga().getResources().getString(R.string.my_plan);
            case 6:
                return YogaApp.getYoga().getResources().getString(R.string.my_session);
            case 111:
                return YogaApp.getYoga().getResources().getString(R.string.cn_session_reccomend_title_text);
            case 112:
               // instanceof is false for null or any other class, so a 112 row without a
               // NewUserRead shows an empty title.
               return object instanceof NewUserRead ? (((NewUserRead) object).title) : "";
           case 0:
                return YogaApp.getYoga().getResources().getString(R.string.my_practice_challenge_and_joined_text);
            case 113:
                return YogaApp.getYoga().getResources().getString(R.string.cn_practice_add_schedule);
            // Any unlisted type, including negative ones, shows the app name.
            default:
                return YogaApp.getYoga().getResources().getString(R.string.app_name);
        }

    }

    /**
     * 获取对应的icon
     * @return icon
     */
    public int getImage() {
        switch (type) {
            case 111:
                return R.drawable.icon_tag_recommend_for_you;
            case 112:
                return R.drawable.icon_tag_new_user_read;
             // Every other type returns 0 instead of a drawable id, so callers must treat 0 as "no
             // icon".
             default:
                 return 0;
        }
    }

    /**
     * Builds a new list on each call. It keeps only non-null, non-closed entries whose
     * user_join_status is above 1 and whose use_type is 3, 5 or 6. For example, status 2 with
     * use_type 5 is kept, while status 1 or use_type 4 is dropped. A null source list gives an
     * empty result.
     */
    public List<Object> getFinalChallengeList(){
        List<Object> challengeList = new ArrayList<>();
        for (int i = 0; userChallengeList != null && i < userChallengeList.size(); i++) {
            UserMemberFreeTipResultBean.MemberFreeRemindBean freeRemindBean = userChallengeList.get(i);
            if ((freeRemindBean != null) && !freeRemindBean.isClosed() && freeRemindBean.user_join_status > 1
                    && (freeRemindBean.use_type == 3
                    || freeRemindBean.use_type == 5
                    || freeRemindBean.use_type == 6)) {
                challengeList.add(freeRemindBean);
            }
        }
        return challengeList;
    }


    /**
     * Uses the filtered challenge list, so a list holding only closed challenges still counts as
     * empty. new_user and the row fields are not checked.
     */
    public boolean isEmpty() {
        return (recommendPlan == null || (recommendPlan.isEmpty()))
                && (getFinalChallengeList().isEmpty())
                && (userO2PartnerList == null || userO2PartnerList.isEmpty())
                && (ryt_list == null || ryt_list.isEmpty())
                && (kolList == null || kolList.isEmpty())
                && (optionCourse == null || optionCourse.isEmpty())
                && (programList == null || programList.isEmpty())
                && (sessionList == null || sessionList.isEmpty());
    }

    /**
     * An empty response returns at once from inside the try, so it skips both tracking and
     * listIndex. Any exception stops parsing where it happened. Fields and stores written before
     * that point stay as they are, and the tracking and numbering below still run.
     */
    public static PracticeIndex parsePracticeData(String httpResponse) {
        PracticeIndex practiceIndex = new PracticeIndex();
        List<YogaPlanData> planDataList = new ArrayList<>();
        try {
            if (TextUtils.isEmpty(httpResponse)) return practiceIndex;
            JSONObject object = new JSONObject(httpResponse);
            // optBoolean gives false when the key is missing, and that false is still saved to
            // SpUtil.
            practiceIndex.isPurchaseTrainingCamp = object.optBoolean("isPurchaseTrainingCamp");
            SpUtil.putBoolean("is_purchase_training_camp",practiceIndex.isPurchaseTrainingCamp);
            JSONArray recommendJsonArray = object.optJSONArray("recommendPlan");
            // A missing array leaves the field null and keeps the previous cached copy. The raw
            // JSON text is cached, not the parsed list, so get() parses it again.
            if (recommendJsonArray != null) {
                practiceIndex.recommendPlan = GsonUtil.parseJson(recommendJsonArray.toString(), new TypeToken<List<YogaPlanData>>() {
                }.getType());
                //缓存推荐课表数据
                CacheStore.getInstance().putString(KEY_RECOMMEND_PLAN + UserUtil.getUid(), recommendJsonArray.toString());
            }
            JSONArray userChallengeArray = object.optJSONArray("userChallengeList");
            if (userChallengeArray != null) {
                Type converType = new TypeToken<List<UserMemberFreeTipResultBean.MemberFreeRemindBean>>() {
                }.getType();
                practiceIndex.userChallengeList = GsonUtil.parseJson(userChallengeArray.toString(), converType);
                // Stored as a parsed object; get() reads it back with the matching list type.
                CacheStore.getInstance().putValue(TAG_USER_CHALLENGE, practiceIndex.userChallengeList);
            }
            JSONArray userO2PartnerArray = object.optJSONArray("userO2PartnerList");
            if (userO2PartnerArray != null) {
                Type converType = new TypeToken<List<SchoolSession>>() {
                }.getType();
                practiceIndex.userO2PartnerList = GsonUtil.parseJson(userO2PartnerArray.toString(), converType);
                // Saved under the "1" tag, which get() uses to read the sessions back.
                YogaDatabase.getInstance().downloadWrapperDao().saveSchoolSessions(practiceIndex.userO2PartnerList, "1");
            }

            JSONArray rytListArray = object.optJSONArray("ryt_list");
            if (rytListArray != null) {
                Type converType = new TypeToken<List<YogaSchoolDetailResultBean>>() {
                }.getType();
                practiceIndex.ryt_list = GsonUtil.parseJson(rytListArray.toString(), converType);
                CacheStore.getInstance().putValue(RYT_LIST, practiceIndex.ryt_list);
            }

            //课表数据
            JSONArray kolListArray = object.optJSONArray("kolList");
            if (kolListArray != null) {
                practiceIndex.kolList = GsonUtil.parseJson(kolListArray.toString(), new TypeToken<List<YogaPlanData>>() {
                }.getType());
                planDataList.addAll(practiceIndex.kolList);
            }
            JSONArray optionCourseArray = object.optJSONArray("optionCourse");
            if (optionCourseArray != null) {
                practiceIndex.optionCourse = GsonUtil.parseJson(optionCourseArray.toString(), new TypeToken<List<YogaPlanData>>() {
                }.getType());
                planDataList.addAll(practiceIndex.optionCourse);
            }
            JSONArray courseListArray = object.optJSONArray("programList");
            if (courseListArray != null) {
                practiceIndex.programList = GsonUtil.parseJson(courseListArray.toString(), new TypeToken<List<YogaPlanData>>() {
                }.getType());
                planDataList.addAll(practiceIndex.programList);
            }
            //插入课表数据
            YogaDatabase.getInstance().userScheduleDao().deleteAll();
            YogaDatabase.getInstance().userScheduleDao().saveSortedPlans(planDataList);

            JSONArray userSessionListArray = object.optJSONArray("sessionList");
            if (userSessionListArray != null) {
                Type converType = new TypeToken<List<Session>>() {
                }.getType();
                practiceIndex.sessionList = GsonUtil.parseJson(userSessionListArray.toString(), converType);
                //插入数据库
                // getSessionTotal runs the status reset (every joined session back to status 0).
                YogaDatabase.getInstance().yogaPlanSessionDao().getSessionTotal();
                YogaDatabase.getInstance().yogaPlanSessionDao().saveSessions(practiceIndex.sessionList);
            }
            // 获取new user read
            JSONObject newUserObj = object.optJSONObject("new_user");
            if (newUserObj != null) {
                practiceIndex.new_user = GsonUtil.parseJson(newUserObj.toString(), NewUserRead.class);
                // Persists the entry so NewUserRead.get() in get() can return it later.
                NewUserRead.save(practiceIndex.new_user);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Records the raw response even when parsing threw part-way.
        TrackService.track("session/Practice/getIndex", httpResponse);
        listIndex(practiceIndex);
        return practiceIndex;
    }

    /**
     * Rebuilds an index only from local stores. Only the recommend-plan parse is guarded, so a
     * failure there just leaves recommendPlan null, while errors in the other reads propagate.
     */
    public static PracticeIndex get() {
        PracticeIndex practiceIndex = new PracticeIndex();
        practiceIndex.userChallengeList = (List<UserMemberFreeTipResultBean.MemberFreeRemindBean>) CacheStore.getInstance().getValue(PracticeIndex.TAG_USER_CHALLENGE, new TypeToken<List<UserMemberFreeTipResultBean.MemberFreeRemindBean>>() {
        }.getType());
        //缓存推荐课表数据
        try {
            practiceIndex.recommendPlan = GsonUtil.parseJson(CacheStore.getInstance().getString(KEY_RECOMMEND_PLAN + UserUtil.getUid()), new TypeToken<List<YogaPlanData>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        practiceIndex.userO2PartnerList = YogaDatabase.getInstance().downloadWrapperDao().getSchoolSessions("1");
        practiceIndex.ryt_list = (List<YogaSchoolDetailResultBean>) CacheStore.getInstance().getValue(RYT_LIST, new TypeToken<List<YogaSchoolDetailResultBean>>() {
        }.getType());
        //课表数据
        practiceIndex.kolList = YogaDatabase.getInstance().userScheduleDao().getPlansByProgramIds(2);
        practiceIndex.optionCourse = YogaDatabase.getInstance().userScheduleDao().getPlansByProgramIds(5);
        practiceIndex.programList = YogaDatabase.getInstance().userScheduleDao().getPlansByProgramIds(1);
        practiceIndex.sessionList = YogaDatabase.getInstance().yogaPlanSessionDao().getAllSessions();
        practiceIndex.new_user = NewUserRead.get();
        listIndex(practiceIndex);
        return practiceIndex;
    }

    /**
     * Sets a 1-based list_index on items of the ryt, kol, program, session and option lists, each
     * counted on its own. For example, three kol items get 1, 2 and 3. Recommended plans are
     * flagged isRecommend instead of numbered. The partner and challenge lists are left untouched.
     * Items are changed in place.
     */
    private static void listIndex(PracticeIndex data) {
        if (data.ryt_list != null) {
            for (int i = 0; i < data.ryt_list.size(); i++) {
                data.ryt_list.get(i).list_index = i + 1;
            }
        }
        if (data.kolList != null) {
            for (int i = 0; i < data.kolList.size(); i++) {
                data.kolList.get(i).list_index = i + 1;
            }
        }
        if (data.programList != null) {
            for (int i = 0; i < data.programList.size(); i++) {
                data.programList.get(i).list_index = i + 1;
            }
        }
        if (data.sessionList != null) {
            for (int i = 0; i < data.sessionList.size(); i++) {
                data.sessionList.get(i).list_index = i + 1;
            }
        }
        if (data.optionCourse != null) {
            for (int i = 0; i < data.optionCourse.size(); i++) {
                data.optionCourse.get(i).list_index = i + 1;
            }
        }
        if (data.recommendPlan != null) {
            for (int i = 0; i < data.recommendPlan.size(); i++) {
                data.recommendPlan.get(i).isRecommend = true;
            }
        }
    }
}
