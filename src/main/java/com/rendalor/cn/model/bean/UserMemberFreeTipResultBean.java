/*
 * Holds the tips response for the home and practice pages, mapped by Gson through field names and
 * SerializedName, and decides which parts may be shown. Ads, reminders and the new-user gift each
 * keep their own closed or collapsed state. Some of that state sits in persistent storage under
 * keys built from a date, the uid or ids, while one ad id is held only in a static field for the
 * running process. Display checks such as advertisingAvailable and showNewUserGift read that
 * state, so close or collapse must be called for an item to stay hidden. Reminder and gift beans
 * turn their link fields into a YogaJumpBean.
 */
package com.rendalor.cn.model.bean;

import android.text.TextUtils;

import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.h2.components.analytics.AdAnalytics;
import com.rendalor.h2.util.PersistenceUtils;
import com.rendalor.h2.util.SpUtil;
import com.rendalor.h2.util.UserSession;
import com.rendalor.h2.util.sensor.VipSourceUtil;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public class UserMemberFreeTipResultBean implements Serializable {
  public static final String TAG = "MemberFreeTipResultBean";
  public ArrayList<MemberFreeRemindBean> remind_array;
  public HealthCenterBean health_center_task;
  public InviteFriendBean invite_friend_tip;
  public PersonYBTaskBean yucurrency_task;
  public PersonPointShopBean point_shop;
  public NewUserGift new_user_gift;
  @SerializedName("advertising")
  public List<Advertising> advertisingList;
  public MicroModules.Module challenge;
  @SerializedName("index_page_pro_tips")
  public IndexPageProTips indexPageProTips;

  public static class IndexPageProTips implements Serializable {
    private static final long serialVersionUID = -3157353410304188916L;
    @SerializedName("close_interval")
    public int closeInterval;
    public String img;
    public LinkInfo link;
    @SerializedName("style_type")
    public int styleType;
    @SerializedName("user_group_id")
    private int userGroupId;
    public int id = -1;
    public String title = "";
    public String content = "";
    public String test_version_id = "-1";
    @SerializedName("report_user_type")
    private String reportUserType = "";

    /**
     * Gson can write null over the field default, so a null is replaced with an empty string
     * before it is used for reporting.
     */
    public String getReportUserType() {
      if (reportUserType == null) {
        reportUserType = "";
      }
      return reportUserType;
    }

    public int getUserGroupId() {
      return userGroupId;
    }

    // 样式2不需要图片
    public boolean available() {
      // id keeps its default -1 when the server sends none, which marks no tip. Example: id 5,
      // styleType 1 and an empty img give false; the same values with styleType 2 give true.
      return id != -1 && (styleType == 2 || !TextUtils.isEmpty(img));
    }
  }

  public static class LinkInfo implements Serializable {
    public int link_type;
    public String link_content;
  }

  public static class InviteFriendBean implements Serializable {
    public String tip_icon;
    public String tip_text;
    public LinkInfo link_info;
    public String banner_img;/*邀请页横版banner*/
  }

  public static class HealthCenterBean implements Serializable {
    public String health_center_icon;
    public String health_center_text;
  }

  public static class Advertising implements Serializable {
    public String id;
    @SerializedName("brand_name")
    public String brandName;
    @SerializedName("brand_logo")
    public String brandLogo;
    //是否含有互动广告
    @SerializedName("has_ad")
    public int hasAd;
    @SerializedName("img_url")
    public String imageUrl;
    //主广告类型，1：图片广告，2：视频广告
    @SerializedName("file_type")
    public int fileType;
    @SerializedName("video_src")
    public String videoSrc;
    @SerializedName("video_size")
    public long videoSize;
    @SerializedName("button_text")
    public String buttonText;
    //是否为三方广告 true=是  ,false=否
    @SerializedName("is_third_party")
    public boolean isThirdParty;
    //广告标记 1普通广告；2内链广告
    @SerializedName("ad_mark")
    public int adMark;

    public Link link;

    public int width;
    public int height;
    //只用于当前内存会话中保存关闭广告条，不会持久化, 只用于练习页免费banner
    public static String mClosePracticeAdId;

    public boolean isInnerLink() {
      return adMark == 2;
    }

    /**
     * Video ads (fileType 2) read a persisted flag whose key joins a prefix, today's formatted
     * date and the ad id, so a close holds only while that date string stays the same. Other ads
     * compare against the single static id, which lasts only for the running process and holds one
     * id at a time.
     */
    public boolean isClosed() {
      if (fileType == 2) {
        return PersistenceUtils.getBoolean2("is_closed_home_advertising" +
                CommonUtil.formatDateMillis(System.currentTimeMillis()) +
                id);
      } else {
        return TextUtils.equals(mClosePracticeAdId, id);
      }
    }

    /**
     * Writes the same key that isClosed reads; a non-video close overwrites any id stored earlier.
     */
    public void close() {
      if (fileType == 2) {
        PersistenceUtils.putBoolean(
                "is_closed_home_advertising" + CommonUtil.formatDateMillis(System.currentTimeMillis()) + id, true);
      } else {
        mClosePracticeAdId = id;
      }
    }

    /**
     * Equality uses only id, so two ads with the same id are equal even when their other fields
     * differ.
     */
    @Override
    public boolean equals(Object o) {
      if (this == o) return true;
      if (o == null || getClass() != o.getClass()) return false;
      Advertising that = (Advertising) o;
      return Objects.equals(id, that.id);
    }

    /**
     * Creates and keeps an empty Link when none was sent, so callers can read link fields without
     * a null check.
     */
    public Link getLink() {
      if (link == null) {
        link = new Link();
      }
      return link;
    }
  }

  /**
   * Relies on getGifts turning a null list into an empty one, so a gift bean without gifts is not
   * shown.
   */
  public boolean showNewUserGift() {
    return new_user_gift != null && !new_user_gift.getGifts().isEmpty();
  }


  /**
   * The key ends with the current uid, so the collapse state is kept per user;
   * NewUserGift.collapse writes this key.
   */
  public boolean isCollapseNewUserGift() {
    return PersistenceUtils.getBoolean2("new_user_gift_collapsed" + UserSession.getUid());
  }

  /**
   * Only the first ad in the list is checked; later ads cannot make this true.
   */
  public boolean advertisingAvailable() {
    if (advertisingList != null && !advertisingList.isEmpty()) {
      return !advertisingList.get(0).isClosed();
    }
    return false;
  }

  public static class NewUserGift implements Serializable {
    public String id;
    public String image;
    public int left_days;
    public String link_title;
    public String link_content;
    public int link_type;
    public String test_version_id = "-1";
    private List<Gifts> gifts;

    /** The jump to the gift's link, with the gift's test data where it has a test version. */
    public YogaJumpBean transformYogaJumpBean() {
      YogaJumpBean yogaJumpBean = new YogaJumpBean();
      yogaJumpBean.mYogaJumpContent = new YogaJumpBean.YogaJumpContent();
      yogaJumpBean.mYogaJumpSourceType = link_type;
      // The content id is left empty, so the link content is carried only as the link.
      yogaJumpBean.mYogaJumpContent.mYogaJumpContentId = "";
      yogaJumpBean.mYogaJumpContent.mYogaJumpContentLink = link_content;
      yogaJumpBean.mYogaJumpContent.mYogaJumpContentNeedLogin = 0;
      yogaJumpBean.mYogaJumpContent.mYogaJumpConetntTitle = link_title;
      // test_version_id defaults to "-1", meaning no test; any other value, null included,
      // attaches the test bean.
      if (!"-1".equals(test_version_id)) {
        yogaJumpBean.mYogaJumpContent.mYogaJumpExtra = ABTestBean.getInstance(test_version_id);
      }
      return yogaJumpBean;
    }

    public void collapse() {
      PersistenceUtils.putBoolean("new_user_gift_collapsed" + UserSession.getUid(), true);
    }

    /**
     * Renumbers each gift's list_index from 1 on every call, e.g. three gifts get 1, 2 and 3. A
     * null list becomes Collections.emptyList, which is immutable, so callers must not add to the
     * returned list.
     */
    public List<Gifts> getGifts() {
      if (gifts != null) {
        for (int i = 0; i < gifts.size(); i++) {
          gifts.get(i).list_index = i + 1;
        }
      }
      if (gifts == null) {
        gifts = Collections.emptyList();
      }
      return gifts;
    }
  }

  public static class Gifts implements Serializable {
    public String image_url;/*图片链接*/
    public int link_type;
    public String link_content;/*文本链接*/
    public int list_index;
    public String test_version_id = "-1";
  }

  public static class AdContentBean implements Serializable {
    public String content = "";
    public List<String> thclurls;
    public List<String> imgtracking;
    public int source_type = 0; /*源类型 （1美啊）*/
    public int ads_type = 0; /*广告类型（2平台广告）*/
  }

  public static class PersonYBTaskBean implements Serializable {
    private static final String TAG = "PersonYBTaskBean";
    public String icon = "";
    public String text = "";
  }

  public static class PersonPointShopBean implements Serializable {
    private static final String TAG = "PersonPointShopBean";
    public String point_shop_icon = "";
    public String point_shop_text = "";
  }

  public static class MemberFreeRemindBean implements Serializable {
    private static final String TAG = "MemberFreeRemindBean";
    public int pass_days = 0;//距离上次登录天数
    public int link_type = 0; //0无 1课表(废除) 2社区首页 3教练疗愈专区 4VIP
    public String link_title = ""; //外链标题
    public String link_content = "";//链接地址
    public int page_type = 1;  // 推送单独页面类型 1首页 2练习页
    public int is_del = 0; //是否被删除  0否  1是
    public int use_type = 0; // 使用类型 0首页 1冥想
    public String image = ""; // 图片路径
    public int show_type = 0; //显示自动 0 是 1 否
    public int can_close = 0; // 是否可以长期关闭 1 是 0 否
    public int product_id = 0;/*product_id 产品跳转ID*/
    public int id = 0;
    public int user_join_status = 1;//1 用户未参加活动 2 用户已参加活动
    public String button_text;
    public Link link;
    public ArrayList<HotTopicListResultBean> topic_list;
    public AdContentBean ad_content;
    public long signup_deadline = 0; // 活动报名时间  秒
    public int extension_type = 0; //小弹窗跳转类型
    @SerializedName("report_user_type")
    private String reportUserType = "";
    private long reportTime;
    public boolean cardShowBottom;
    public String test_version_id = "-1"; // 提示测试用户ID(没有为-1)

    public String getReportUserType() {
      if (reportUserType == null) {
        reportUserType = "";
      }
      return reportUserType;
    }

    public YogaJumpBean transformYogaJumpBean() {
      YogaJumpBean yogaJumpBean = new YogaJumpBean();
      yogaJumpBean.mYogaJumpContent = new YogaJumpBean.YogaJumpContent();
      yogaJumpBean.mYogaJumpSourceType = link_type;
      // link_content fills both the id and the link, and topic_list is passed along; title and
      // test extra are not set here.
      yogaJumpBean.mYogaJumpContent.mYogaJumpContentId = link_content;
      yogaJumpBean.mYogaJumpContent.mYogaJumpContentLink = link_content;
      yogaJumpBean.mYogaJumpContent.mTopicInfoList = topic_list;
      yogaJumpBean.mYogaJumpContent.mYogaJumpContentNeedLogin = 0;
      return yogaJumpBean;
    }

    public void report() {
      reportTime = System.currentTimeMillis();
    }

    public boolean unavailableReport() {
      return false;
    }

    public boolean isClosed() {
      // The key joins a prefix, use_type and id with no separator, e.g. use_type 1 and id 23 give
      // the suffix 123; close writes the same key.
      return SpUtil.getBoolean("is_closed_member_free_remind" + use_type + id);
    }

    public void close() {
      SpUtil.putBoolean("is_closed_member_free_remind" + use_type + id, true);
    }

    public void clickRemindStat() {
      // Only use_type 100 is handled: it sets the VIP source with this reminder's id, then sends a
      // click event carrying the test version and report user type.
      if (use_type == 100) {
        VipSourceUtil.getInstance().setSource(30003, id);
        AdAnalytics
                .create("7", 0, id + "")
                .setDetailTestId(test_version_id)
                .setDyUserGroupSliceId(getReportUserType())
                .track("click_operation_banner");
      }
    }
  }
}
