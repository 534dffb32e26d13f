/*
 * One recommendation section of online training schools, with the same list_name, list, has_more,
 * type and link layout as RecommendKol.
 */
package com.rendalor.cn.model.bean.recommend;

import com.rendalor.cn.model.bean.Link;
import com.rendalor.cn.model.bean.YogaSchoolListResultBean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Function：推荐模块 在线培训详情
 */
public class RecommendOnlineTrain implements Serializable {


    public String list_name;

    public ArrayList<YogaSchoolListResultBean.YogaSchoolBean> list;

    public int has_more;

    public int type;

    public Link link;

}
