/*
 * Declares storage operations for HotTopic records: insert, update, lookup by selection or id,
 * deletion, and attaching ADHotTopic notice lists by id. Most methods take an int alongside the
 * record or key.
 */
package com.ixnetro.fragment;
import com.rendalor.cn.model.bean.ADHotTopic;
import com.rendalor.cn.model.bean.HotTopic;

import java.util.ArrayList;

public interface HotTopicDao {

	void insertOrUpdate(HotTopic hotTopic, int position, int state,int likeNum);

	ArrayList<HotTopic> getAll(String selection, String[] string, int position);

	void insert(HotTopic hotTopic, int position);

	void updateById(String id, HotTopic hotTopic, int position);

	void deleteById(String id, int position);

	void deleteTable(int position);

	void addAllNoticeById(int hotTopic, String noticDataId,ArrayList<ADHotTopic> datas);

	void delete(String fragmentTag);

	void deleteNoticeById(int hotTopic, String fragmentTag);

	HotTopic getById(String key, int flag);

}
