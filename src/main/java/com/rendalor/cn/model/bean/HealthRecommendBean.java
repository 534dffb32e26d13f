package com.rendalor.cn.model.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Groups recommended content into three lists, namely featured plans, featured sessions and chosen
 * courses. Each list stays null unless it is filled in.
 */
public class HealthRecommendBean implements Serializable {
    //精选计划
    public ArrayList<YogaTeachingResultBean.TeachingCategoryPlanBean> program;
    //精选节课
    public ArrayList<YogaTeachingResultBean.TeachingCategorySessionBean> session;
    //精选课程
    public ArrayList<YogaSchoolListResultBean.YogaSchoolBean> choose_course;
}
