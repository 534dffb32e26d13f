/*
 * Declares the operations on cached post details: query with a where clause, fetch by postId,
 * insert or replace, plain insert, and deletes.
 */
package com.rendalor.cn.dao;

import com.rendalor.cn.model.bean.HotTopic;

import java.util.ArrayList;

public interface HotTopicDetailDao {
    /**
     * 查询方法
     */
    ArrayList<HotTopic> getAll(String where, String[] wvalue);
    /**
     * 通过ID获得
     */
    HotTopic getById(String postId);

    /**
     * 插入相关数据
     */
    void insertOrUpdate(HotTopic data);
    /**
     * 插入相关数据
     */
    void insert(HotTopic data);

    void deleteTable(int tag);

    void delete(String cloumId);

}
