package com.rendalor.cn.model.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The posts of the followed users' feed.
 */
public class FollowResultTopicContentBean implements Serializable {
    private List<HotTopicBean> list;

    public List<HotTopicBean> getList() {
        return list == null ? new ArrayList<>() : list;
    }
}
