/*
 * Serializable list of HotTopicBean posts, with a next_cursor string.
 */
package com.rendalor.cn.model.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class OfflineActivePostsBean implements Serializable {
    public ArrayList<HotTopicBean> list;
    public String next_cursor;
}
