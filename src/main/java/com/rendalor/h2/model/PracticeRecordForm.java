/*
 * Carries a finished practice record read from JSON and splits it into row objects for a result
 * list. getData wraps the form's fields into HeadData, PracticeData, AchieveData and ActionsData,
 * which share the same SessionRecord and lists by reference, then adds them in a fixed order. Head
 * and Bottom rows are always present, while the middle rows appear only when they have content.
 * SessionRecord also maps its type codes to the jump and plan codes used elsewhere.
 */
package com.rendalor.h2.model;

import com.rendalor.cn.model.bean.FeedBackTagEntity;
import com.rendalor.cn.model.bean.HotTopicBean;
import com.rendalor.cn.model.bean.TagDetailEntity;
import com.rendalor.cn.model.bean.User;
import com.rendalor.cn.model.bean.UserLevelInfoBean;
import com.rendalor.cn.utils.CommonUtil;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PracticeRecordForm implements Serializable {
    public SessionRecord data;
    public UserInfo user_info;
    public List<AchieveSuccess> achievements;
    public List<CompleteAction> actions;
    public List<HotTopicBean> practice_posts;
    public RefPosts ref_posts;

    public class SessionRecord implements Serializable {
        public int play_time;
        public int calorie;
        public String session_id;
        public String program_id;
        public String o2_program_id;
        public int action_times;
        public boolean is_online;
        public boolean is_over_time;
        public int session_index;
        public String session_index_content;
        public int session_times;
        public int program_times;
        public List<com.rendalor.cn.model.bean.Session.Intensity> intensity;
        public int table_number;
        public int is_session;
        public String series_type;
        public String session_title;
        public String title;
        public String logo_cover;
        public String feedback;
        public int feel;
        public int is_trial;
        public String sub_session_index;
        public long create_time;
        public boolean is_finish;
        public int practice_calorie;
        public String practice_time_text;
        public int session_type;
        public int downloads;
        public boolean screen;

        @SerializedName("label_list")
        public List<TagDetailEntity> labelList;

        public String content_type;
        public String shareUrl;
        public int session_count;
        public FeedBackTagEntity tagEntity;
        public String id;
        public int member_level;
        public String share_result_url;
        public String mini_app_qr;
        public int link_type;

        /**
         * A feel score counts as given only from 1 to 5; 0 or any value outside that range means
         * no feedback.
         */
        public boolean feedBackAvailable() {
            return feel >= 1 && feel <= 5;
        }

        /**
         * series_type is a string; when it parses to 3, o2_program_id is chosen, and any other
         * parsed value selects program_id.
         */
        public String getProgramId() {
            return CommonUtil.parseIntSafe(series_type) == 3 ? o2_program_id : program_id;
        }

        /**
         * Replaces a null list with an empty one stored in the field, so callers can iterate or
         * add to the result without null checks.
         */
        public List<TagDetailEntity> getLabelList() {
            if (labelList == null) {
                labelList = new ArrayList<>();
            }
            return labelList;
        }

        public boolean isSession() {
            return session_type == 1;
        }

        //是否是判断冥想
        public boolean isMediation() {
            return CommonUtil.parseIntSafe(content_type) == 2 || CommonUtil.parseIntSafe(content_type) == 3;
        }

        /**
         * link_type 96 and plain sessions (session_type 1) both give 115 for content_type 3 and 2
         * otherwise. For series, series_type 1 gives 116 for content_type 3 or else 3, series_type
         * 2 to 5 map to 30, 21, 41 and 55, and anything else gives -1. Example: link_type 0,
         * session_type 0 and series_type "4" return 41.
         */
        public int getJumpType() {
            if (link_type == 96) {
                return 3 == CommonUtil.parseIntSafe(content_type) ?
                        115 : 2;
            }
            if (isSession()) {
                return 3 == CommonUtil.parseIntSafe(content_type) ?
                        115 : 2;
            } else {
                switch (CommonUtil.parseIntSafe(series_type)) {
                    case 1:
                        return CommonUtil.parseIntSafe(content_type) == 3 ? 116 : 3;
                    case 2:
                        return 30;
                    case 3:
                        return 21;
                    case 4:
                        return 41;
                    case 5:
                        return 55;
                    default:
                        return -1;
                }
            }
        }

        /**
         * Follows the same branch order as getJumpType with a second set of codes. link_type 96
         * gives 5 before any other check, sessions give 115 or 1, series_type 1 gives 116 or 2,
         * and series_type 2 to 5 give 3, 4, 6 and 7. Unknown series fall back to 1 rather than -1.
         */
        public int getSessionPlanType() {
            if (link_type == 96) {
                return 5;
            }
            if (isSession()) {
                return 3 == CommonUtil.parseIntSafe(content_type) ?
                        115 : 1;
            } else {
                switch (CommonUtil.parseIntSafe(series_type)) {
                    case 1:
                        return CommonUtil.parseIntSafe(content_type) == 3 ? 116 : 2;
                    case 2:
                        return 3;
                    case 3:
                        return 4;
                    case 4:
                        return 6;
                    case 5:
                        return 7;
                    default:
                        return 1;
                }
            }

        }


    }

    public class AchieveSuccess implements Serializable {
        public String text;
        public String icon;
    }

    public class CompleteAction implements Serializable {
        public String title;
        public int PlayTime;
    }

    public class UserInfo implements Serializable {
        public boolean artist;
        public User.Logo logo;
        public int gender;
        public String name;
        public boolean auth;
        public UserLevelInfoBean user_level_info;
        public int userType;
    }


    public class HeadData implements Serializable {
        public SessionRecord data;
        public UserInfo user_info;
    }

    /**
     * Has no fields; getData appends one as the last row, so every list ends with a bottom row.
     */
    public class Bottom implements Serializable {
    }

    /**
     * Posts row whose checks decide in getData whether the row is added.
     */
    public class PracticeData implements Serializable {
        public SessionRecord data;
        public List<HotTopicBean> practice_posts;
        public RefPosts ref_posts;

        public boolean hasPracticePosts() {
            return practice_posts != null && !practice_posts.isEmpty();
        }

        /**
         * Reads ref_posts.my_posts; a null ref_posts counts as having no posts.
         */
        public boolean hasMainPosts() {
            return ref_posts != null && ref_posts.my_posts != null && !ref_posts.my_posts.isEmpty();
        }

        public boolean hasOtherPosts() {
            return ref_posts != null && ref_posts.other_posts != null && !ref_posts.other_posts.isEmpty();
        }

        /**
         * True when any of the three post lists holds at least one item.
         */
        public boolean hasPosts() {
            return hasPracticePosts() || hasMainPosts() || hasOtherPosts();
        }
    }

    public class RefPosts implements Serializable {
        public int posts_counts;
        public List<HotTopicBean> other_posts;
        public List<HotTopicBean> my_posts;
    }

    public class AchieveData implements Serializable {
        public List<AchieveSuccess> achievements;

        public boolean hasData() {
            return achievements != null && !achievements.isEmpty();
        }
    }

    public class ActionsData implements Serializable {
        public SessionRecord data;
        public List<CompleteAction> actions;

        public boolean hasData() {
            return actions != null && !actions.isEmpty();
        }

        // 最多显示 8 个动作
        public List<CompleteAction> getData() {
            // With more than eight actions, the first eight are copied into a new list, so 11
            // actions give items 0 to 7. With eight or fewer, the stored list itself is returned
            // rather than a copy. actions must be non-null, which hasData ensures.
            if (actions.size() > 8) {
                List<CompleteAction> top = new ArrayList<>();
                for (int i = 0; i < 8; i++) {
                    top.add(actions.get(i));
                }
                return top;
            }
            return actions;
        }
    }

    /**
     * Builds the rows in order: head, posts, achievements, actions, join info and bottom. The
     * posts row needs at least one post, and unless practiceWithUids is true those posts must
     * include practice_posts. So when ref_posts is the only source of posts and practiceWithUids
     * is false, the row is dropped. joinInfo may be null; when it has data it is added whole as a
     * single row, not unpacked.
     */
    public List<Object> getData(PracticeRecordJoinInfo joinInfo, boolean practiceWithUids) {
        HeadData headData = new HeadData();
        headData.data = data;
        headData.user_info = user_info;
        PracticeData practiceData = new PracticeData();
        practiceData.data = data;
        practiceData.practice_posts = practice_posts;
        practiceData.ref_posts = ref_posts;
        AchieveData achieveData = new AchieveData();
        achieveData.achievements = achievements;
        ActionsData actionsData = new ActionsData();
        actionsData.actions = actions;
        actionsData.data = data;
        List<Object> value = new ArrayList<>();
        value.add(headData);
        if (practiceData.hasPosts() && (practiceWithUids || practiceData.hasPracticePosts())) {
            value.add(practiceData);
        }
        if (achieveData.hasData())
            value.add(achieveData);
        if (actionsData.hasData())
            value.add(actionsData);
        if (joinInfo != null && joinInfo.hasData())
            value.add(joinInfo);
        value.add(new Bottom());

        return value;
    }
}
