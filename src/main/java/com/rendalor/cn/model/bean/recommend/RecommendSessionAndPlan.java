/*
 * One recommendation section that groups plans and sessions by category. Each PlanAndSession holds
 * a category_id, its program and session lists and its own has_more. hasData checks only the outer
 * list, not the inner program or session lists.
 */
package com.rendalor.cn.model.bean.recommend;

import com.rendalor.cn.model.bean.YogaTeachingResultBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RecommendSessionAndPlan implements Serializable {

    public List<PlanAndSession> list;

    public String list_name;

    public int has_more;

    public int type;


    public boolean hasData(){
        return !(list == null || list.isEmpty());
    }

    public class PlanAndSession implements Serializable{

        public int category_id;
        public ArrayList<YogaTeachingResultBean.TeachingCategoryPlanBean> program;
        public ArrayList<YogaTeachingResultBean.TeachingCategorySessionBean> session;
        public int has_more;
    }
}
