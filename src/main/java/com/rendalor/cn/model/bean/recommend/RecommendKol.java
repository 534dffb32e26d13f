/*
 * One recommendation section of teaching plans: a list name, the plan list, has_more and type
 * flags, and a Link for the section.
 */
package com.rendalor.cn.model.bean.recommend;

import com.rendalor.cn.model.bean.Link;
import com.rendalor.cn.model.bean.YogaTeachingResultBean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Function：推荐模块 KOL 详情
 */
public class RecommendKol implements Serializable {


    public String list_name;

    public ArrayList<YogaTeachingResultBean.TeachingCategoryPlanBean> list;

    public int has_more;

    public int type;

    public Link link;

}
