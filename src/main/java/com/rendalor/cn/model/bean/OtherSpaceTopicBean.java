/*
 * Serializable holder for a list of HotTopic entries, with no logic.
 */
package com.rendalor.cn.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Function:最新社批数据
 */
public class OtherSpaceTopicBean implements Serializable {
    public List<HotTopic> list;
}
