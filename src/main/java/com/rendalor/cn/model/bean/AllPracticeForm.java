/*
 * Holds the category tab response, made of a "new" practice section and a special-subject section.
 * parseCategoryList lists the non-empty sections. PracticeList.parseNewList flattens its typed
 * lists into one Object list, ordered by list_info and capped at show_count, and caches that list
 * in objectList.
 */
package com.rendalor.cn.model.bean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 分类tab列表数据解析
 */
public class AllPracticeForm {

  public PracticeList new_list;
  public SpecialSubjectForm special_list;

  /**
   * Adds new_list first, then special_list, skipping null or empty sections; the result may be an
   * empty list.
   */
  public List<Object> parseCategoryList() {
    List<Object> list = new ArrayList<>();
    if (new_list != null && !new_list.isEmpty()) {
      list.add(new_list);
    }
    if (special_list != null && !special_list.getList().isEmpty()) {
      list.add(special_list);
    }
    return list;
  }

  public static class PracticeList {

    private static final String KOL_LIST = "kol_list";
    private static final String ELECTIVE_COURSE_LIST = "elective_course_list";
    private static final String PROGRAM_LIST = "program_list";
    private static final String SESSION_LIST = "session_list";
    private static final String O2_LIST = "o2_list";
    private static final String RYT_LIST = "ryt_list";

    public int show_count;
    public List<ListInfo> list_info;
    public List<YogaTeachingResultBean.TeachingCategoryPlanBean> kol_list;
    public List<YogaTeachingResultBean.TeachingCategoryPlanBean> program_list;
    public List<YogaTeachingResultBean.TeachingCategorySessionBean> session_list;
    public List<YogaSchoolListResultBean.YogaSchoolBean> o2_list;
    public List<YogaSchoolListResultBean.YogaSchoolBean> ryt_list;
    public List<YogaTeachingResultBean.TeachingCategoryPlanBean> elective_course_list;
    public List<Object> objectList;
    public boolean has_more;

    /**
     * Counts as empty when list_info is missing, or when every content list is null or empty even
     * though list_info is present.
     */
    public boolean isEmpty() {
      if (list_info == null || list_info.isEmpty()) {
        return true;
      }

      return !((program_list != null && !program_list.isEmpty())
          || (session_list != null && !session_list.isEmpty())
          || (o2_list != null && !o2_list.isEmpty())
          || (kol_list != null && !kol_list.isEmpty())
          || (ryt_list != null && !ryt_list.isEmpty())
          || (elective_course_list != null && !elective_course_list.isEmpty()));
    }

    public List<Object> parseNewList() {
      // The cached list is returned as is, so later changes to the fields are not reflected while
      // objectList is set.
      if (objectList != null) {
        return objectList;
      }
      objectList = new ArrayList<>();
      if (list_info == null || list_info.isEmpty()) {
        return objectList;
      }

      // Sorts list_info in place, which also reorders the field seen by other readers.
      Collections.sort(list_info, new ListInfo.ListSortComparator());
      for (ListInfo listInfo : list_info) {
        // Every visited entry is marked expanded, whatever its key.
        listInfo.expand = true;
        if (KOL_LIST.equals(listInfo.list_key)) {
          // show_count caps the total across all lists, not each one. With show_count 4, kol_list
          // of 3 and then program_list of 5 gives 3 kol items and 1 program item. An unknown
          // list_key adds nothing.
          processPracticeList(objectList, kol_list, show_count);
        } else if (ELECTIVE_COURSE_LIST.equals(listInfo.list_key)) {
          processPracticeList(objectList, elective_course_list, show_count);
        } else if (PROGRAM_LIST.equals(listInfo.list_key)) {
          processPracticeList(objectList, program_list, show_count);
        } else if (SESSION_LIST.equals(listInfo.list_key)) {
          processPracticeList(objectList, session_list, show_count);
        } else if (O2_LIST.equals(listInfo.list_key)) {
          processPracticeList(objectList, o2_list, show_count);
        } else if (RYT_LIST.equals(listInfo.list_key)) {
          processPracticeList(objectList, ryt_list, show_count);
        }

      }
      // The "has_more" marker is added after the cap, so the list can hold show_count plus one
      // entries.
      if (has_more) {
        objectList.add("has_more");
      }
      return objectList;
    }

    /**
     * Adds items from list until items reaches number; a number of 0 or less adds nothing.
     */
    private static void processPracticeList(List<Object> items, List<?> list, int number) {
      if (items == null || list == null) {
        return;
      }
      for (Object object : list) {
        if (items.size() < number) {
          items.add(object);
        } else {
          break;
        }
      }
    }

  }

}
