/*
 * Serializable list of feedback posts, each a HotTopicBean with an extra date string.
 */
package com.rendalor.h2.model;

import com.rendalor.cn.model.bean.HotTopicBean;

import java.io.Serializable;
import java.util.List;

public class ZoneFeedbackPostBean implements Serializable {

  public List<ZoneFeedbackBean> list;

  public class ZoneFeedbackBean extends HotTopicBean implements Serializable {
    public String date;
  }
}
