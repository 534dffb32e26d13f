/*
 * Holds three mini-program diversion entries, which Gson maps from snake_case keys. Each entry has
 * an image pair and a Link. The getters create and store an empty entry when one is missing, and
 * Diversion.available decides whether an entry is usable.
 */
package com.rendalor.h2.model;

import android.text.TextUtils;

import com.rendalor.cn.model.bean.Link;
import com.google.gson.annotations.SerializedName;

/**
 * 小程序导流
 */
public class WechatDiversion {

  @SerializedName(value = "give_up_practice")
  public Diversion giveUpPractice;

  public Diversion getGiveUpPractice() {
    return giveUpPractice == null ? (giveUpPractice = new Diversion()) : giveUpPractice;
  }

  @SerializedName(value = "plan_detail")
  public Diversion planDetail;

  public Diversion getPlanDetail() {
    return planDetail == null ? (planDetail = new Diversion()) : planDetail;
  }

  @SerializedName(value = "session_detail")
  public Diversion sessionDetail;

  public Diversion getSessionDetail() {
    return sessionDetail == null ? (sessionDetail = new Diversion()) : sessionDetail;
  }

  public static class Diversion {

    /** 导航条 **/
    @SerializedName(value = "banner_image")
    public String bannerImage;

    /** 气泡 **/
    @SerializedName(value = "bubble_image")
    public String bubbleImage;

    /** 跳转信息 */
    public Link link;

    public Link getLink() {
      return link == null ? (link = new Link()) : link;
    }

    /** 是否可用 */
    public boolean available(boolean incImage) {
      // True only when link is non-null and, if incImage is set, both images are non-empty. For
      // example, incImage=false with empty images and a link gives true. It reads the field
      // directly, so after getLink() has stored an empty Link it no longer sees the link as
      // missing.
      return !(incImage && (TextUtils.isEmpty(bubbleImage) || TextUtils.isEmpty(bannerImage))) && link != null;
    }
  }
}
