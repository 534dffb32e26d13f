/*
 * Response model listing badge groups to show, each with a type code, alongside a topic list. The
 * getters replace null lists with stored empty ones.
 */
package com.rendalor.h2.model;

import com.rendalor.cn.model.bean.HotTopicListResultBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 勋章调度显示Model
 */
@SuppressWarnings("squid:S1192")
public class BadgeDispatchForm {
    /**
     * Type codes compared against BadgeDispatch.type.
     */
    public static final int TYPE_PRACTICE_COMPLETE = 1;
    public static final int TYPE_TAB = 2;
    public static final int TYPE_BADGE_WALL = 3;
    public static final int TYPE_BIRTHDAY = 3;

    public List<BadgeDispatch> list;
    public List<BadgeDispatch> getList(){
        return list == null ? list = new ArrayList<>() : list ;
    }

    public List<HotTopicListResultBean> topic_list;
    public List<HotTopicListResultBean> getTopicList(){
        return topic_list == null ? topic_list = new ArrayList<>() : topic_list ;
    }

    /**
     * One group of badges shown together, tagged with one of the type codes above.
     */
    public static class BadgeDispatch{
        public List<BadgeInfo> list;
        public List<BadgeInfo> getList(){
            return list == null ? list = new ArrayList<>() : list ;
        }
        public int type;
    }

}
