/*
 * Holds a practice search response: one list of SearchPractice items per category, plus list_info,
 * which names the categories and sets their order. filterTabInAll turns list_info into ordered tab
 * labels with tab ids. parseNewList flattens the categories into list rows, with a header row per
 * group and a "more" row for collapsed groups. parseAllList flattens them into item rows only. All
 * three methods sort list_info in place and set expand to true on each entry, so list_info's order
 * and flags change as a side effect.
 */
package com.rendalor.cn.model.bean;

import com.rendalor.cn.R;
import com.rendalor.cn.YogaApp;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PracticeForm implements Serializable {


    private static final String O2_LIST = "o2_list";

    private static final String TRAINING_CAMP_LIST = "training_camp_list";

    private static final String PROGRAM_LIST = "program_list";

    private static final String LIVE_LIST = "live_list";

    private static final String SESSION_LIST = "session_list";

    private static final String KOL_LIST = "kol_list";

    private static final String RYT_LIST = "ryt_list";

    private static final String ELECTIVE_COURSE_LIST = "elective_course_list";

    /**
     * Tab ids used as the map values in filterTabInAll; TAB_ALL is always its first entry.
     */
    public static final int TAB_ALL = 0;//全部

    public static final int TAB_PLAN = 1;//练习计划

    public static final int TAB_SESSION = 2;//体位讲解

    public static final int TAB_KOL = 3;//KOL

    public static final int TAB_ONLINE = 4;//线上课 实际上是线上训练营

    public static final int TAB_UNDER = 5;//线下训练营

    public static final int TAB_LIVE = 6;//直播课


    /**
     * Starts at 1 and keeps that value when the JSON has no page_num.
     */
    public int page_num = 1;

    private List<SearchForm.SearchPractice> session_list;
    private List<SearchForm.SearchPractice> program_list;
    private List<SearchForm.SearchPractice> kol_list;
    private List<SearchForm.SearchPractice> ryt_list;
    /**
     * Accepts either training_camp_list or o2_list from the JSON, so both keys fill this one list.
     */
    @SerializedName(alternate = "o2_list", value = "training_camp_list")
    private List<SearchForm.SearchPractice> training_camp_list;
    private List<SearchForm.SearchPractice> live_list;
    private List<SearchForm.SearchPractice> elective_course_list;//选修课

    private List<ListInfo> list_info;
    public List<SortTagBean> order_list;
    public boolean completeStatus;

    /**
     * Starts with the localized "all" label mapped to TAB_ALL, and returns just that entry when
     * list_info is null or empty. The LinkedHashMap keeps tabs in sorted list_info order. A
     * repeated list_name overwrites its tab id but keeps its first position. Keys with no branch
     * here, such as elective_course_list, add no tab.
     */
    public Map<String, Integer> filterTabInAll() {
        Map<String, Integer> list = new LinkedHashMap<>();
        list.put(YogaApp.getYoga().getString(R.string.yoga_school_tag_all_text), TAB_ALL);
        if (list_info == null || list_info.isEmpty()) {
            return list;
        }
        Collections.sort(list_info, new ListInfo.ListSortComparator());

        for (ListInfo listInfo : list_info) {
            listInfo.expand = true;
            if (KOL_LIST.equals(listInfo.list_key)) {
                list.put(listInfo.list_name, TAB_KOL);
            } else if (PROGRAM_LIST.equals(listInfo.list_key)) {
                list.put(listInfo.list_name, TAB_PLAN);
            } else if (SESSION_LIST.equals(listInfo.list_key)) {
                list.put(listInfo.list_name, TAB_SESSION);
            } else if (O2_LIST.equals(listInfo.list_key)) {
                list.put(listInfo.list_name, TAB_ONLINE);
            } else if (RYT_LIST.equals(listInfo.list_key)) {
                list.put(listInfo.list_name, TAB_UNDER);
            } else if (LIVE_LIST.endsWith(listInfo.list_key)) {
                list.put(listInfo.list_name, TAB_LIVE);
            }
        }
        return list;
    }

    /**
     * 解析 新的排序方法
     *
     * @return list
     */
    public List<Object> parseNewList() {
        List<Object> list = new ArrayList<>();
        if (list_info == null || list_info.isEmpty()) {
            return list;
        }
        // Sorting first makes the row order follow list_info instead of a fixed category order; a
        // category whose list is null adds no rows.
        Collections.sort(list_info, new ListInfo.ListSortComparator());
        for (ListInfo listInfo : list_info) {
            listInfo.expand = true;
            // Each category passes a fixed source_type down to its items: 1 program, 2 session, 4
            // training camp (o2_list or training_camp_list), 5 KOL, 6 ryt, 7 elective, 8 live.
            if (KOL_LIST.equals(listInfo.list_key)) {
                //KOL计划
                processSearchGroup(list, kol_list, 5, listInfo);
            } else if (ELECTIVE_COURSE_LIST.equals(listInfo.list_key)) {
                //选修课
                processSearchGroup(list, elective_course_list, 7, listInfo);
            } else if (PROGRAM_LIST.equals(listInfo.list_key)) {
                //瑜伽计划
                processSearchGroup(list, program_list, 1, listInfo);
            } else if (SESSION_LIST.equals(listInfo.list_key)) {
                //体位讲解
                processSearchGroup(list, session_list, 2, listInfo);
            } else if (O2_LIST.equals(listInfo.list_key) || TRAINING_CAMP_LIST.equals(listInfo.list_key)) {
                //线上训练营
                processSearchGroup(list, training_camp_list, 4, listInfo);
            } else if (RYT_LIST.equals(listInfo.list_key)) {
                //线下训练营
                processSearchGroup(list, ryt_list, 6, listInfo);
            } else if (LIVE_LIST.endsWith(listInfo.list_key)) {
                processSearchGroup(list, live_list, 8, listInfo);
            }
        }
        return list;
    }


    //将搜索的结果整合成group
    private static void processSearchGroup(List<Object> list, List<SearchForm.SearchPractice> practiceList, int source_type,ListInfo listInfo) {
        if (practiceList == null) {
            return;
        }
        SearchForm.SearchGroup<SearchForm.SearchPractice> practiceSearchGroup = new SearchForm.SearchGroup<>(source_type,listInfo, practiceList);
        // Stamps every item with the group's source_type and clears isLast, so that only the
        // trimming step below can set isLast.
        for (SearchForm.SearchPractice practice : practiceList) {
            practice.source_type = source_type;
            practice.isLast = false;
        }
        // A header row (viewType 110) is added only for a non-empty group, so an empty group adds
        // no rows at all.
        if (practiceSearchGroup.getList().size() > 0) {
            practiceSearchGroup.viewType = 110;//标题
            list.add(practiceSearchGroup);
        }
        if (listInfo.expand) {
            list.addAll(practiceSearchGroup.getList());
        }else{
            // A collapsed group shows at most its first three items.
            if(practiceSearchGroup.getList().size() > 3){
                list.addAll(practiceSearchGroup.getList().subList(0,3));
            }else{
                list.addAll(practiceSearchGroup.getList());
            }
        }

        // When a collapsed group has more than three items, the last item shown is marked isLast.
        // The same group object is then appended again with viewType 111 as a "see more" row. For
        // example, five collapsed items give a header, three items and a more row, five rows in
        // all; expanded, they give a header plus five items.
        if (practiceSearchGroup.getList().size() > 3 && !listInfo.expand) {
            ((SearchForm.SearchPractice) list.get(list.size() - 1)).isLast = true;
            practiceSearchGroup.viewType = 111;//查看更多
            list.add(practiceSearchGroup);
        }
    }


    /**
     * Adds item rows only, with no header or more rows, in sorted list_info order. It has no
     * branch for elective_course_list, so elective items are never added here.
     */
    public List<Object> parseAllList() {
        List<Object> list = new ArrayList<>();
        if (list_info == null || list_info.isEmpty()) {
            return list;
        }
        Collections.sort(list_info, new ListInfo.ListSortComparator());
        for (ListInfo listInfo : list_info) {
            listInfo.expand = true;
            if (KOL_LIST.equals(listInfo.list_key)) {
                //KOL计划
                processSearchGroup(list, kol_list, 5);
            } else if (PROGRAM_LIST.equals(listInfo.list_key)) {
                //瑜伽计划
                processSearchGroup(list, program_list, 1);
            } else if (SESSION_LIST.equals(listInfo.list_key)) {
                //体位讲解
                processSearchGroup(list, session_list, 2);
            } else if (O2_LIST.equals(listInfo.list_key)) {
                //线上训练营
                processSearchGroup(list, training_camp_list, 4);
            } else if (RYT_LIST.equals(listInfo.list_key)) {
                //线下训练营
                processSearchGroup(list, ryt_list, 6);
            } else if (LIVE_LIST.endsWith(listInfo.list_key)) {
                processSearchGroup(list, live_list, 8);
            }
        }
        return list;
    }

    /**
     * Stamps each item's source_type and clears isLast in the same way as the grouped version, but
     * adds only the items; a null list adds nothing.
     */
    private static void processSearchGroup(List<Object> list, List<SearchForm.SearchPractice> practiceList, int source_type) {
        if (practiceList == null) {
            return;
        }
        SearchForm.SearchGroup<SearchForm.SearchPractice> practiceSearchGroup = new SearchForm.SearchGroup<>(source_type, practiceList);
        for (SearchForm.SearchPractice practice : practiceList) {
            practice.source_type = source_type;
            practice.isLast = false;
        }
        list.addAll(practiceSearchGroup.getList());
    }
}
