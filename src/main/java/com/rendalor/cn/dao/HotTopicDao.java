/*
 * Declares the storage operations for HotTopic and ADHotTopic records. Every method except
 * delete(String) takes an int type that implementations receive alongside the id or bean.
 */
package com.rendalor.cn.dao;

import com.rendalor.cn.model.bean.ADHotTopic;
import com.rendalor.cn.model.bean.HotTopic;

import java.util.ArrayList;

public interface HotTopicDao {
    public void insert(HotTopic bean, int type);
    public HotTopic getById(String topic_id, int type);
    public void updateById(String topic_id, HotTopic bean, int type);
    public ArrayList<HotTopic> getAll(String order, String[] limit, int type);
    public void deleteById(String topic_id, int type);
    public void deleteTable(int type);

    public void deleteNoticeById(int type, String id);
    public void addAllNoticeById(int type, String id, ArrayList<ADHotTopic> mNoticeList);
    public void delete(String desc);

    /**
     * Takes paging values besides the bean and type; how they are used depends on the
     * implementation.
     */
    void insertOrUpdate(HotTopic bean, int type, int page, int perPage);
}
