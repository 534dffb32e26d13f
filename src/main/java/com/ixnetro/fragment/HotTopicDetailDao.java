/*
 * Declares the read, insert, replace and delete operations on cached post details that
 * HotTopicDeatilDaoImpl implements over a SQLite table.
 */
package com.ixnetro.fragment;
import com.rendalor.cn.model.bean.HotTopic;

import java.util.ArrayList;

public interface HotTopicDetailDao {

    public ArrayList<HotTopic> getAll(String where, String[] condit);

    public HotTopic getById(String id);


    public void deleteTable(int tag);

    public void delete(String Id);

    public void insertOrUpdate(HotTopic data);

    public void insert(HotTopic data);
}
