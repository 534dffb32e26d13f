/*
 * Gson-mapped user profile and its nested records, with helpers that give callers non-null views
 * of the optional parts. Nested objects such as level, growth and pause info are created on first
 * access and stored back, so each later call returns the same instance. Account lookups go through
 * tp_list; for phone types they fall back to an account built from mobile, and isSingleBind counts
 * bound entries through that same lookup. Binding reminders live in a separate map, and an entry
 * there is ignored once its neverMind flag is set.
 */
package com.rendalor.cn.model.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class User implements Serializable {
  private static final long serialVersionUID = -3932508828791228689L;
  public static final int BLOG = 4;
  public static final int HUAWEI = 8;
  public static final int ONE_KEY = 10;
  public static final int PHONE = 1;
  public static final int PHONE_VERIFY_CODE = 7;
  public static final int QQ = 3;
  public static final int WECHAT = 5;
  public static final int XIAOMI = 11;
  public int accountType;
  public String mobile;
  public boolean has_pwd;
  public boolean password_strength;
  public boolean artist;
  public boolean auth;
  public String authTitle;
  public int city;
  public String cityName;
  public String pushToken;
  public int province;
  public String provinceName;
  public ContentInfo content_info;
  public int content_type;
  public String uid;
  public Logo logo;
  public long createTime;
  public String sid;
  public String nickName;
  public int gender;
  public String birthDay;
  public int height;
  public float current_weight;
  public boolean isRegister;
  public int points;
  public int calories;
  public int practice_days;
  public int month_practice_days;
  public int fans;
  public int follows;
  public int play_time;
  public boolean is_complete;
  public int signInCount;
  public int signInContinueCount;
  public boolean isSignIn;
  public boolean currentDayPracticeIsClock;
  public boolean is_played_session;
  public boolean is_shared_practise_result;
  public boolean is_invitee;
  public String invite_url;
  public int userType;
  public boolean has_history_member;
  public String EndTime;
  public boolean isFull;
  public Map<Integer, Account> tp_list;
  /**
   * 定制化用户等级
   */
  public UserLevel user_level_info;
  /**
   * 成长体系用户等级
   */
  public UserGrow user_grow_info;

  public VipPause vip_pause;

  public List<UserTypeInfo> user_type_info;

  public List<UserSubscribeInfo> user_subscribe_info;

  public UserInfo user_info;

  //绑定信息
  public Map<Integer, BindWechatOrPhone> bindWechatOrPhoneMap;

  /**
   * Masks the middle four digits only when the value has exactly 11 characters, e.g. 12345678901
   * gives 123****8901; other lengths, empty or null are returned unchanged.
   */
  public String getPrivacyMobile() {
    if (!TextUtils.isEmpty(mobile) && mobile.length() == 11) {
      return mobile.substring(0, 3) + "****" + mobile.substring(7, 11);
    }
    return mobile;
  }

  /**
   * Gives an empty string when there is no logo at all; logo.big itself may still be null.
   */
  public String getAvatar() {
    return logo == null ? "" : logo.big;
  }

  /**
   * This and the next lazy getters replace a missing object with an empty one and keep it in the
   * field, so callers never need a null check.
   */
  public UserLevel getUserLevel() {
    if (user_level_info == null) {
      user_level_info = new UserLevel();
    }
    return user_level_info;
  }

  public UserGrow getUserGrow() {
    if (user_grow_info == null) {
      user_grow_info = new UserGrow();
    }
    return user_grow_info;
  }

  public VipPause getVipPause() {
    if (vip_pause == null) {
      vip_pause = new VipPause();
    }
    return vip_pause;
  }

  /**
   * The first entry is taken as the current type; null when the list is absent or empty.
   */
  public UserTypeInfo getUserType() {
    return user_type_info == null || user_type_info.isEmpty() ? null : user_type_info.get(0);
  }

  /**
   * Reads the last entry's end_time in seconds and converts it to milliseconds, e.g. 1600 gives
   * 1600000; gives 0 when there are no entries.
   */
  public long getVipEndTime() {
    long endTime = 0L;
    if (user_type_info != null && !user_type_info.isEmpty()) {
      endTime = user_type_info.get(user_type_info.size() - 1).end_time * 1000L;
    }
    return endTime;
  }

 /**
  * Tiers are compared on the raw userType: above 1 counts as VIP, above 3 as super VIP, and only 5
  * or 7 as yearly super VIP.
  */
 public boolean userIsVip() {
    return userType > 1;
  }

  public boolean userIsSuperVip() {
    return userType > 3;
  }

  public boolean userIsSVipOfYear() {
    return userType == 5 || userType == 7;
  }
  

  /**
   * Creates and stores an empty map when tp_list is null, so getAccount and isSingleBind can read
   * it without checks.
   */
  public Map<Integer, Account> getAccountMap() {
    if (tp_list == null) {
      tp_list = new HashMap<>();
    }
    return tp_list;
  }

  /**
   * Returns the stored entry for type. On a miss, a phone or phone-verify-code lookup with a
   * non-empty mobile yields a bound account whose nickname is the mobile, and any other miss
   * yields an unbound empty account. These fallbacks are not put into tp_list.
   */
  public Account getAccount(@AccountType int type) {
    Account account = getAccountMap().get(type);
    if (account == null) {
      if ((type == PHONE || type == PHONE_VERIFY_CODE) && !TextUtils.isEmpty(mobile)) {
        account = new Account(true, mobile);
      } else {
        account = new Account();
      }
    }
    return account;
  }

  //是否是只绑定了一种方式
  public boolean isSingleBind() {
    // Example: mobile set, no PHONE entry and one bound QQ entry counts 2, so false; the phone
    // alone counts 1, so true.
    int bindCount = 0;
    // The phone is counted first, so its PHONE entry in tp_list is skipped in the loop below.
    if (getAccount(User.PHONE).bind_status) {
      bindCount++;
    }
    for (int key : getAccountMap().keySet()) {
      Account account = getAccountMap().get(key);
      if (key != User.PHONE && account != null && account.bind_status) {
        bindCount++;
      }
    }
    return bindCount <= 1;
  }

  //绑定手机/微信
  public Map<Integer, BindWechatOrPhone> getBindWechatOrPhoneMap() {
    if (bindWechatOrPhoneMap == null) {
      bindWechatOrPhoneMap = new HashMap<>();
    }
    return bindWechatOrPhoneMap;
  }

  /**
   * Returns the entry for type unless its neverMind flag is set; both a missing entry and a muted
   * one give null.
   */
  public BindWechatOrPhone getBindAccount(@AccountType int type) {
    Map<Integer, BindWechatOrPhone> map = getBindWechatOrPhoneMap();
    if (map == null) {
      return null;
    }
    BindWechatOrPhone bindAccount = map.get(type);
    if (bindAccount != null && !bindAccount.neverMind) {
      return bindAccount;
    }
    return null;
  }


  /**
   * Only content_type 2 is treated as logged out.
   */
  public boolean isLogout() {
    return content_type == 2;
  }

  @Retention(RetentionPolicy.SOURCE)
  public @interface AccountType {
  }

  public static class Logo implements Serializable {
    public String big, middle, small;
  }

  public static class ContentInfo implements Serializable {
    public String content;
  }

  public static class UserInfo implements Serializable {
    public int member_level;
    public String nickname;
  }

  public static class UserSubscribeInfo implements Serializable {
    public long expires_time;
    public int product_id;
    public int web_order_type;
    public int category_id;
  }

  public static class Account implements Serializable {
    public boolean bind_status;
    private String nickname;

    public Account(boolean bind_status, String nickname) {
      this.bind_status = bind_status;
      this.nickname = nickname;
    }

    public Account() {
    }

    /**
     * Never returns null; a missing nickname becomes an empty string.
     */
    public String getNickname() {
      return nickname == null ? "" : nickname;
    }

    public void setNickname(String nickname) {
      this.nickname = nickname;
    }

    /**
     * Same 11-character masking as User.getPrivacyMobile, applied to nickname, which holds the
     * mobile for phone accounts built by getAccount.
     */
    public String getPrivacyMobile() {
      if (!TextUtils.isEmpty(nickname) && nickname.length() == 11) {
        return nickname.substring(0, 3) + "****" + nickname.substring(7, 11);
      }
      return nickname;
    }
  }

  public static class BindWechatOrPhone implements Serializable {
    /**
     * count starts at 1 from its initializer and neverMind starts false.
     */
    public BindWechatOrPhone(String date, int interval) {
      startDate = date;
      intervalDays = interval;
    }

    public String startDate;
    public int intervalDays;
    public boolean neverMind;
    public int count = 1;
  }

  public static class UserGrow implements Serializable {
    public int user_grow_value;
    /**
     * 是否显示用户成长值 2是清算  1显示 0不显示
     * */
    public int is_show;
    /**
     * 是否为清算状态
     * */
    public boolean isLiquidation(){
      return is_show ==2;
    }

    @SerializedName("user_grow_next_system")
    public int userGrowNextSystem;
  }

  public static class UserLevel implements Serializable {
    public int user_level;
    public String user_level_icon;
    public String user_level_name;
  }

  public static class VipPause implements Serializable {
    public boolean is_pause;
    public int remainder_days;
    public int remainder_times;
    public int member_level;
  }

}
