/*
 * Holds a page of notice detail items plus less_count and last_create_time.
 */
package com.rendalor.cn.model.bean;

import java.io.Serializable;
import java.util.List;

public class NoticeDetailBean implements Serializable {

    public List<NoticeDetailsBean> data_list;

    public int less_count;

    public long last_create_time;
}
