/*
 * Models a search response and flattens it into row lists for display. Each result kind arrives as
 * a SearchGroup holding a typed list. processSearchGroup stamps the keyword, source type and name
 * onto groups and items, then appends the items, optionally framed by a TOP header row and a
 * BOTTOM footer row that reuse SearchGroup objects. parseSearchAll walks the fixed fields in a set
 * order and may put a BannerWrapper first. parseSearchPractice builds an ordered map from tab
 * title to that tab's rows for practice-only results.
 */
package com.rendalor.cn.model.bean;

import android.text.TextUtils;

import com.rendalor.cn.R;
import com.rendalor.cn.YogaApp;
import com.rendalor.cn.module.course.session.SessionHelper;
import com.rendalor.cn.utils.StartupConfigManager;
import com.rendalor.h2.model.ClientConfig;
import com.rendalor.h2.model.LiveDetailBean;
import com.rendalor.h2.model.Permission;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SearchForm implements Serializable {

    /**
     * Level titles from the client config. They are loaded on the first getLevelTitle call that
     * finds this null and are then shared by every SearchPractice instance. A null list from the
     * config is looked up again on the next call.
     */
    private static ClientConfig.ResourceLevelList mResourceLevelList;

    public List<Banner> posts_banner_arr;

    public SearchGroup<SearchTopic> posts;
    public SearchGroup<SearchUser> user;

    /**
     * Practice result groups, one per content kind. parseSearchAll reads them in the order
     * program, session, action, training camp, kol, ryt, elective course, which differs from the
     * declaration order here.
     */
    public SearchGroup<SearchPractice> session_list;
    public SearchGroup<SearchPractice> program_list;
    public SearchGroup<SearchPractice> action_list;
    public SearchGroup<SearchPractice> training_camp_list;
    public SearchGroup<SearchPractice> kol_list;
    public SearchGroup<SearchPractice> ryt_list;
    public SearchGroup<SearchPractice> elective_course_list;
    public SearchGroup<SearchSubject> topic;

    /**
     * Orders groups by the position of their source_type in mSortList, so program groups come
     * first and live sessions last. A type not in the list gets index -1 and sorts ahead of all
     * listed types: TOPIC (-1) comes before PROGRAM (0), which comes before SESSION (1).
     */
    private static class SearchGroupComparator implements Comparator<SearchGroup> {

        private List<Integer> mSortList = new ArrayList<>();

        private SearchGroupComparator() {
            mSortList.add(SearchGroup.PROGRAM);
            mSortList.add(SearchGroup.SESSION);
            mSortList.add(SearchGroup.KOL);
            mSortList.add(SearchGroup.TRAINING_CAMP);
            mSortList.add(SearchGroup.RYT);
            mSortList.add(SearchGroup.ACTION);
            mSortList.add(SearchGroup.ELECTIVE_COURSE);
            mSortList.add(SearchGroup.LIVE_SESSION);
        }

        private int indexOfSourceType(int type) {
            return mSortList.indexOf(type);
        }

        @Override
        public int compare(SearchGroup o1, SearchGroup o2) {
            // The subtraction cannot overflow, because both indexes lie between -1 and 7.
            return indexOfSourceType(o1.source_type) - indexOfSourceType(o2.source_type);
        }
    }

    /**
     * Row item that carries the banner list into the flattened data; parseSearchAll always builds
     * it with topSpace set to true.
     */
    public static class BannerWrapper {
        public List<Banner> banner;
        public boolean topSpace;

        public BannerWrapper(List<Banner> banner, boolean topSpace) {
            this.banner = banner;
            this.topSpace = topSpace;
        }
    }

    /**
     * Returns the rows per tab, keyed by title in insertion order: first the all-results tab, then
     * one entry per group under its source_name. Null or empty groups give an empty map with no
     * all-results tab. A later group with the same source_name replaces the earlier entry's list
     * but keeps its position.
     */
    public static Map<String,List<Object>> parseSearchPractice(List<SearchGroup<SearchPractice>> groups, String keyword) {
        Map<String,List<Object>> data = new LinkedHashMap<>();
        if (groups == null || groups.isEmpty()){
            return data;
        }
        // getAllData sorts groups in place, so the loop below also visits them in comparator order
        // and the tabs follow that order. The same item objects end up in both the all-results
        // list and their own tab's list.
        List<Object> allData = getAllData(groups, keyword);
        data.put(YogaApp.getYoga().getString(R.string.yoga_school_tag_all_text), allData);
        for (SearchGroup<SearchPractice> group : groups) {
            List<Object> sourceData = processSearchGroup(group, keyword);
            data.put(group.source_name, sourceData);
        }
        return data;
    }

    /**
     * Concatenates the items of all groups, ordered by source type, with no header or footer rows.
     * The caller's list itself is reordered.
     */
    public static List<Object> getAllData(List<SearchGroup<SearchPractice>> groups, String keyword) {
        List<Object> allData = new ArrayList<>();
        if (groups == null || groups.isEmpty()) {
            return allData;
        }
        Collections.sort(groups, new SearchGroupComparator());
        for (int i = 0; i < groups.size(); i++) {
            processSearchGroup(allData, groups.get(i), keyword, false);
        }
        return allData;
    }

    /**
     * Appends one group's rows to allData and tags the group and its items with the keyword. A
     * null group, or one with an empty list, adds nothing and leaves its fields untouched. Topic,
     * user and subject items fix the group's source_type and name and take the keyword. Any other
     * item is cast to SearchPractice and copies the group's source_type. With expandable true, a
     * TOP header is added first, and a group with has_more equal to 1 also adds itself as a BOTTOM
     * row.
     */
    public static <T> void processSearchGroup(List<Object> allData, SearchGroup<T> group, String keyword, boolean expandable) {
        if (group == null || group.getList().isEmpty()) return;
        group.keyword = keyword;
        for (T o : group.getList()) {
            if (o instanceof SearchForm.SearchTopic) {
                group.source_type = SearchGroup.TOPIC;
                // The type and name are set again for every item, so a group holding mixed kinds
                // keeps the values of its last matching item.
                group.source_name = "帖子";
                ((SearchForm.SearchTopic) o).searchMessage = keyword;
            } else if (o instanceof SearchForm.SearchUser) {
                group.source_type = SearchGroup.USER;
                group.source_name = "用户";
                ((SearchForm.SearchUser) o).searchMessage = keyword;
            } else if (o instanceof SearchSubject) {
                group.source_type = SearchGroup.SUBJECT;
                group.source_name = "话题";
                ((SearchForm.SearchSubject) o).searchMessage = keyword;
            } else {
                SearchPractice practice = (SearchPractice) o;
                practice.source_type = group.source_type;
            }
        }
        if (expandable) {
            // A separate SearchGroup serves as the header, since the group object itself may
            // become the BOTTOM row and carries only one viewType.
            SearchGroup<T> topGroup = new SearchGroup<>();
            topGroup.source_name = group.source_name;
            topGroup.viewType = SearchGroup.TOP;
            topGroup.hideTopSpace = group.hideTopSpace;
            allData.add(topGroup);
        }
        allData.addAll(group.getList());
        if (group.has_more == 1 && expandable) {
            // The last row here is this group's final item, because the list was non-empty and was
            // just appended. Only a SearchPractice can be flagged; topics, users and subjects stay
            // unmarked.
            Object o = allData.get(allData.size() - 1);
            if (o instanceof SearchPractice) {
                ((SearchPractice) o).isLast = true;
            }
            // The group object itself becomes the footer row, so its viewType is changed to BOTTOM
            // in place.
            group.viewType = SearchGroup.BOTTOM;
            allData.add(group);
        }
    }


    /**
     * Returns only this group's items, without header or footer rows; a null or empty group gives
     * an empty list.
     */
    public static <T> List<Object> processSearchGroup(SearchGroup<T> group, String keyword) {
        List<Object> allData = new ArrayList<>();
        processSearchGroup(allData, group, keyword, false);
        return allData;
    }

    /**
     * Flattens a full search result in a fixed order: posts, users, the seven practice groups,
     * then topics. Null or empty groups add nothing. searchForm is dereferenced without a null
     * check.
     */
    public static List<Object> parseSearchAll(SearchForm searchForm, String keyword, boolean expandable) {

        List<Object> allData = new ArrayList<>();
        processSearchGroup(allData, searchForm.posts, keyword, expandable);
        processSearchGroup(allData, searchForm.user, keyword, expandable);
        processSearchGroup(allData, searchForm.program_list, keyword, expandable);
        processSearchGroup(allData, searchForm.session_list, keyword, expandable);
        processSearchGroup(allData, searchForm.action_list, keyword, expandable);
        processSearchGroup(allData, searchForm.training_camp_list, keyword, expandable);
        processSearchGroup(allData, searchForm.kol_list, keyword, expandable);
        processSearchGroup(allData, searchForm.ryt_list, keyword, expandable);
        processSearchGroup(allData, searchForm.elective_course_list, keyword, expandable);
        processSearchGroup(allData, searchForm.topic, keyword, expandable);
        // The banner is inserted only when there is at least one result row and a non-empty banner
        // list, so a search with no results shows no banner.
        if (!allData.isEmpty() && searchForm.posts_banner_arr != null && !searchForm.posts_banner_arr.isEmpty()) {
            // Before this insert, index 0 is always a SearchGroup: either a TOP header, or with
            // expandable false the first group's first item. In that second case the hideTopSpace
            // flag below is set only when that item is itself a SearchGroup.
            allData.add(0, new BannerWrapper(searchForm.posts_banner_arr, true));
            if (allData.get(1) instanceof SearchGroup) {
                ((SearchGroup) allData.get(1)).hideTopSpace = true;
            }
        }
        return allData;
    }

    /**
     * One section of search results together with its display role. The same class serves as a
     * data group, a TOP header row and a BOTTOM footer row, told apart by viewType.
     */
    public static class SearchGroup<T> implements Serializable {

        /**
         * 列表顶部标题header
         */
        public static final int TOP = 110;
        /**
         * 列表底部查看更多item
         */
        public static final int BOTTOM = 111;

        public static final int BANNER = 999;

        /**
         * Source types of practice groups. Display order follows their position in
         * SearchGroupComparator, not these values.
         */
        public static final int PROGRAM = 1;
        public static final int SESSION = 2;
        public static final int ACTION = 3;
        public static final int TRAINING_CAMP = 4;
        public static final int KOL = 5;
        public static final int RYT = 6;
        public static final int ELECTIVE_COURSE = 7;
        public static final int LIVE_SESSION = 8;
        /**
         * Source types that processSearchGroup assigns from the item class for posts, users and
         * topics.
         */
        public static final int TOPIC = 10001;
        public static final int USER = 10002;
        public static final int SUBJECT = 10004;

        public int count;
        public ListInfo listInfo;

        public int source_type;

        public String source_name;

        /**
         * processSearchGroup adds a footer row only when this equals 1 and expandable is set.
         */
        public int has_more;

        private List<T> list;

        //用于保存搜索关键字
        public String keyword;

        /**
         * Holds TOP or BOTTOM on rows built by processSearchGroup.
         */
        public int viewType;

        //是否对顶部空间做隐藏
        public boolean hideTopSpace;

        public SearchGroup() {
        }

        public SearchGroup(int source_type, List<T> list) {
            this.source_type = source_type;
            this.list = list;
        }

        /**
         * listInfo must not be null, because its list_name becomes source_name.
         */
        public SearchGroup(int source_type, ListInfo listInfo, List<T> list) {
            this.source_type = source_type;
            this.listInfo = listInfo;
            this.source_name = listInfo.list_name;
            this.list = list;
        }

        /**
         * Creates and stores an empty list on the first call when none was set, so callers can
         * iterate and add without null checks.
         */
        public List<T> getList() {
            if (this.list == null) {
                this.list = new ArrayList<>();
            }
            return list;
        }

        public SearchGroup(int source_type, String source_name) {
            this.source_type = source_type;
            this.source_name = source_name;
            this.list = list;
        }

    }

    /**
     * One practice result of any kind. The alternate names let Gson fill the same field from
     * differently named keys; for example, id can come from programId or session_id.
     */
    public static class SearchPractice implements Serializable {

        @SerializedName(value = "id", alternate = {"programId", "sessionId", "program_id", "session_id"})
        public int id;
        @SerializedName(value = "title", alternate = "session_name")
        public String title;
        public String name;
        public int practice_times;
        public int member_level;
        public List<Integer> member_level_array;
        public List<Integer> member_level_free;
        @SerializedName(value = "sessionCount", alternate = "session_count")
        public int sessionCount;
        @SerializedName(value = "peopleCount", alternate = "downloads")
        public int peopleCount;
        @SerializedName("session_main_type")
        public int sessionMainType;
        public int isControl;
        public Permission permission;
        @SerializedName(value = "logo_cover", alternate = {"image", "small_image", "list_img"})
        public String logo_cover;
        public List<Session.Intensity> intensity;
        public int calorie;
        public String logo_detail;
        public int type;
        public int content_type;
        public long start_time;
        public LiveDetailBean.Teacher teacher;
        public String live_session_main_id;
        public String activity_product_name;
        public String live_dur;
        public boolean isLast;
        public String[] tags;
        public int action_type;

        public String test_version_id = "-1";

        public String category_text;

        public String category_name;

        @SerializedName(value = "vip_cut_message")
        public String vipCutMessage = "";

        public float price;
        public float original_price;

        /**
         * True when any tag equals the string "2"; null tags give false. For example, tags
         * ["1","2"] give true.
         */
        public boolean isNewTag() {
            if (tags == null) return false;
            for (String tag : tags) {
                if (TextUtils.equals(tag, "2")) {
                    return true;
                }
            }
            return false;
        }

        /**
         * Copied from the owning group by processSearchGroup.
         */
        public int source_type;

        /**
         * Creates and keeps an empty Permission when none was parsed, so remain_num can always be
         * read.
         */
        public Permission getPermission() {
            if (permission == null) {
                permission = new Permission();
            }
            return permission;
        }

        public List<Session.Intensity> getIntensity() {
            if (this.intensity == null) {
                this.intensity = new ArrayList<>();
            }
            return intensity;
        }

        public String level_title;
        public String level_sub_title;

        public int session_type;
        public int series_type;
        public int limit_free_type;
        public int free_limit;
        public int free_limit_start_time;
        public int free_limit_end_time;
        public int has_free;
        public int purchase_permission;

        /**
         * Series type 1 checks the member level list and the remaining count, and series type 2
         * checks the purchase permission and the remaining count. Any other series type gives
         * false.
         */
        public boolean isPlanLimitFree() {
            switch (series_type) {
                case 1:
                    return SessionHelper.isRestrictedForLevels(limit_free_type, SessionHelper.joinIds(member_level_array), getPermission().remain_num);
                case 2:
                    return SessionHelper.isBlockedByPlan(limit_free_type, purchase_permission, getPermission().remain_num);
            }
            return false;
        }

        /**
         * Uses free_limit with the comma-joined member levels and the remaining count; series_type
         * is not consulted.
         */
        public boolean isSessionLimitFree() {
            return SessionHelper.isRestricted(free_limit, SessionHelper.joinIds(member_level_array), getPermission().remain_num);
        }

        public SearchPractice() {
        }


        /**
         * Uses the app's minute string as the unit.
         */
        public String getDisplayDuration() {
            return getDisplayDurationUnit(YogaApp.getYoga().getString(R.string.minute));
        }

        /**
         * Joins intensity durations with "/" and appends the unit after the last one. For
         * durations 10 and 20 with unit " min" the result is "10/20 min". No intensities give "". A
         * null unit omits the suffix.
         */
        public String getDisplayDurationUnit(String unit) {
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < getIntensity().size(); i++) {
                builder.append(getIntensity().get(i).display_duration);
                if (i == getIntensity().size() - 1) {
                    if (unit != null) {
                        builder.append(unit);
                    }
                } else {
                    builder.append("/");
                }
            }
            return builder.toString();
        }

        // 按资源类型（1 课程计划、2 单节课程）查找等级标题
        public String getLevelTitle(int source_type) {
            if (mResourceLevelList == null) {
                mResourceLevelList = StartupConfigManager.getClientConfig().resource_level_list;
            }
            if (mResourceLevelList == null) {
                return "";
            }
            String name = null;
            ClientConfig.TagDict tagDict = null;
            // Only SESSION and PROGRAM are looked up, using this item's id as text. Any other
            // type, or an id with no entry, gives an empty string.
            switch (source_type) {
                case SearchGroup.SESSION:
                    tagDict = mResourceLevelList.getSessionLevel(id + "");
                    break;
                case SearchGroup.PROGRAM:
                    tagDict = mResourceLevelList.getProgramLevel(id + "");
                    break;
            }
            if (tagDict != null) {
                name = tagDict.tab_title;
            } else {
                name = "";
            }
            return name;
        }
    }

    /**
     * A user result; processSearchGroup sets searchMessage to the keyword.
     */
    public static class SearchUser implements Serializable {

        public int id;
        public String firstname;
        public String thumbnail;
        public int member_level;

        private AuthArray authArray;
        public String searchMessage;

        /**
         * Creates and keeps an empty AuthArray when none was parsed.
         */
        public AuthArray getAuthArray() {
            if (authArray == null) {
                authArray = new AuthArray();
            }
            return authArray;
        }


    }

    public static class SearchTopic implements Serializable {

        public int id;
        public String title;
        public String content;
        public String[] imagesinfo;

        private List<SearchPostsUser> user;
        private String[] images;

        /**
         * Returns the first entry of the poster list. When the list is empty it returns a new,
         * unstored SearchPostsUser, so each such call gives a different object.
         */
        public SearchPostsUser getUser() {
            if (user != null && !user.isEmpty()) {
                return user.get(0);
            } else {
                return new SearchPostsUser();
            }
        }

        /**
         * Returns the first image, or null when there are none.
         */
        public String getImage() {
            if (images != null && images.length != 0) {
                return images[0];
            }
            return null;
        }

        public String searchMessage;
    }

    /**
     * A topic result; processSearchGroup sets searchMessage to the keyword.
     */
    public static class SearchSubject implements Serializable {
        public int topic_id;
        public String topic_title;
        public String topic_description;
        public String topic_description_h5;
        public String logo_cover;

        public int topic_posts_count;

        public String searchMessage;
    }

    public static class AuthArray implements Serializable {
        public int artist;
        public int auth;
        public int isVip;
        public int member_level;
    }

    public static class SearchPostsUser implements Serializable {
        public int AccountId;
        public String Thumbnail;
        public String FirstName;
        public String Authentication;
        public String logo;
        public int userType;
        public int fans;
    }

}
