/*
 * Carries the link type, content and id for a tab jump, plus the topic list returned for it. Gson
 * parses it with LinkContentDeserializer.
 */
package com.rendalor.h2.model;

import com.rendalor.cn.model.bean.HotTopicListResultBean;
import com.rendalor.h2.model.deserializer.LinkContentDeserializer;
import com.google.gson.annotations.JsonAdapter;

import java.util.ArrayList;

/**
 * 用于table跳转到hastag解析
 */
@JsonAdapter(LinkContentDeserializer.class)
public class LinkContent {
    public int link_type;
    public String link_content;
    public String id;
    public ArrayList<HotTopicListResultBean> topic_list;//跳转列表所返回的实体

}
