/*
 * Keeps the user's bound-account map and a per-account reminder schedule as JSON strings in
 * UserManager storage, and decides when to open a binding screen; per the class note, key 5 is
 * WeChat and key 1 is phone. parseAccountBind and saveData write the account map, and getData and
 * getAccount read it back, falling back to empty values. initBindWechatOrPhone writes reminder
 * entries dated today. getBindWechatOrPhoneIntent reads both stores, seeds the reminders on its
 * first run, and returns an Intent only once a reminder's interval has passed. Every call reads
 * storage afresh, with no in-memory cache.
 */
package com.rendalor.cn.model.bean;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.rendalor.cn.manager.UserManager;
import com.rendalor.cn.module.account.BindPhoneActivity;
import com.rendalor.cn.module.account.BindWechatActivity;
import com.rendalor.cn.utils.AppUtil;
import com.google.gson.reflect.TypeToken;
import com.evvavo.http.utils.GsonUtil;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 绑定表单
 * 账号类型：5 为微信，1 为手机
 */
public class AccountBindForm {

  /**
   * Storage key for the JSON of the bound-account map.
   */
  private static final String BIND_KEY = "com.rendalor.cn.AccountBindForm";
  /**
   * Storage key for the JSON of the reminder map, kept apart from the account map.
   */
  private static final String BIND_WECHAT_OR_PHONE = "com.rendalor.cn.BindWechatOrPhone";

  /**
   * Reminder schedule for one account type; startDate is written with AppUtil.formatDate and read
   * back with AppUtil.parseDate, so both must agree on the format.
   */
  public static class BindWechatOrPhone {
    //从哪天开始
    public String startDate;
    //间隔天数
    public int intervalDays;
    //不再提醒
    public boolean neverMind;
    public int count = 1;

    public BindWechatOrPhone(String startDate, int intervalDays) {
      this.startDate = startDate;
      this.intervalDays = intervalDays;
    }
  }

  /**
   * 解析data
   */
  public static void parseAccountBind(Map<Integer, User.Account> accounts, String phoneBind) {
    // A null map is replaced so that the phone entry can still be added and a map is still saved.
    if(accounts == null){
      accounts = new HashMap<>();
    }
    // A non-empty phone string counts as a bound phone and overwrites key 1 with a bound account
    // whose nickname is that string.
    if(!TextUtils.isEmpty(phoneBind)) {
      User.Account account = new User.Account();
      account.bind_status = true;
      account.setNickname(phoneBind);
      accounts.put(1, account);
    }

    // Saves the whole map and replaces what was stored, even when phoneBind is empty.
    saveData(accounts);
  }

  /**
   * 保存绑定账号信息
   */
  public static void saveData(Map<Integer, User.Account> accountMap) {
    UserManager.getInstance().saveString(BIND_KEY, GsonUtil.toJson(accountMap));
  }

  /**
   * 获取关联信息
   */
  public static Map<Integer, User.Account> getData() {
    String json = UserManager.getInstance().getString(BIND_KEY);
    // The TypeToken gives Gson the full generic type, so keys come back as Integer and values as
    // User.Account.
    Map<Integer, User.Account> bindAccount = GsonUtil
        .parseJson(json, new TypeToken<Map<Integer, User.Account>>() {
        }.getType());
    // Nothing stored, or a failed parse, gives an empty map, so callers can look up and iterate
    // without null checks.
    if (bindAccount == null) {
      bindAccount = new HashMap<>();
    }
    return bindAccount;
  }

  /**
   * 获取具体账号
   */
  public static User.Account getAccount(int val) {
    Map<Integer, User.Account> accountMap = getData();
    User.Account account = accountMap.get(val);
    // A missing key yields a new, unsaved Account, so callers can read bind_status directly.
    if (account == null) {
      account = new User.Account();
    }
    return account;
  }

  //是否绑定了单个账号 如果都没绑定也返回true
  public static boolean isSingleBind() {
    Map<Integer, User.Account> accountMap = getData();
    int bindCount = 0;
    // Counts bound entries only; for example, phone bound alone gives 1 and true, both bound gives
    // 2 and false, and none bound gives 0 and true.
    for (Integer key : accountMap.keySet()) {
      User.Account account = accountMap.get(key);
      if (account != null && account.bind_status) {
        bindCount++;
      }

    }
    return bindCount <= 1;
  }

  /**
   * startDate为当前日期，新用户间隔为1天，老用户间隔为7天
   */
  public static void initBindWechatOrPhone(boolean isNewUser) {
    //服务端微信和手机都绑定，不需要提示
    if (getAccount(5).bind_status && getAccount(1).bind_status) {
      return;
    }

    // Both reminders start today, with an interval of 1 day for new users and 7 otherwise; an
    // existing user seeded on day D is first due on D+7.
    String startDate = AppUtil.formatDate(System.currentTimeMillis());

    BindWechatOrPhone bindWechat = new BindWechatOrPhone(startDate, isNewUser ? 1 : 7);
    BindWechatOrPhone bindPhone = new BindWechatOrPhone(startDate, isNewUser ? 1 : 7);

    // Writes entries for both types even if one is already bound, and replaces any stored reminder
    // map, including its neverMind flags.
    Map<Integer, BindWechatOrPhone> map = new HashMap<>();
    map.put(5, bindWechat);
    map.put(1, bindPhone);
    saveBindWechatOrPhoneData(map);
  }

  /**
   * 保存绑定微信或手机的提醒信息
   */
  public static void saveBindWechatOrPhoneData(Map<Integer, BindWechatOrPhone> hasBindAccountMap) {
    // A null map is ignored, so stored reminders are kept.
    if (hasBindAccountMap == null) {
      return;
    }
    UserManager.getInstance().saveString(BIND_WECHAT_OR_PHONE, GsonUtil.toJson(hasBindAccountMap));
  }

  /**
   * 获取绑定微信或手机信息
   */
  public static Map<Integer, BindWechatOrPhone> getBindWechatOrPhoneData() {
    String json = UserManager.getInstance().getString(BIND_WECHAT_OR_PHONE);
    // Returns null when nothing is stored; getBindWechatOrPhoneIntent treats that null as the
    // first run.
    return GsonUtil
        .parseJson(json, new TypeToken<Map<Integer, BindWechatOrPhone>>() {
        }.getType());
  }

  /**
   * 获取微信/手机的绑定提醒信息，选择了不再提醒时返回null
   */
  public static BindWechatOrPhone getBindAccount(int val) {
    Map<Integer, BindWechatOrPhone> accountMap = getBindWechatOrPhoneData();
    if (accountMap == null) {
      return null;
    }
    BindWechatOrPhone account = accountMap.get(val);
    // A reminder marked neverMind is treated like a missing one, so the caller falls through to
    // the other account type.
    if (account == null || account.neverMind) {
      account = null;
    }
    return account;
  }


  /**
   * 判断什么时候该显示绑定页面
   * 1 服务端返回微信和手机都绑定不显示
   * 2 本地未存绑定微信手机信息时，按老用户预存该数据
   * 3 本地存在未绑定账号的提醒信息且未选择不再提示时，到期后返回对应绑定页面
   */
  public static Intent getBindWechatOrPhoneIntent(Context activity) {

    // Users who are not logged in never get a binding screen.
    if (!UserManager.getInstance().isLogin()) {
      return null;
    }
    //微信和手机同时绑定的情况下，下个条件不走
    if (getAccount(5).bind_status && getAccount(1).bind_status) {
      return null;
    }
    BindWechatOrPhone bindAccount = null;
    Map<Integer, BindWechatOrPhone> accountMap = getBindWechatOrPhoneData();
    int bindHint = 0;
    //只选其中一个
    if (accountMap == null) {
      // On the first run with no stored reminders, they are seeded as for an existing user (7
      // days) and nothing is shown now.
      initBindWechatOrPhone(false);
      return null;
    } else {
      // WeChat comes first; phone is only considered if WeChat is bound or its reminder is missing
      // or muted.
      if (!getAccount(5).bind_status) {
        bindAccount = getBindAccount(5);
        bindHint = 5;
      }

      if (bindAccount == null && !getAccount(1).bind_status) {
        bindAccount = getBindAccount(1);
        bindHint = 1;
      }

    }

    if (bindAccount == null) {
      return null;
    }

    // The due date is startDate plus intervalDays. For example, start D with interval 7 returns
    // null until today's formatted date compares at or after D+7. After that it returns the Intent
    // on every call, because startDate is not moved here.
    Calendar calendar = Calendar.getInstance();
    calendar.setTime(new Date(AppUtil.parseDate(bindAccount.startDate)));
    calendar.add(Calendar.DATE, bindAccount.intervalDays);
    String limitDate = AppUtil.formatDate(calendar.getTime().getTime());
    // The comparison is a string comparison of AppUtil.formatDate outputs, not a date comparison.
    if (AppUtil.formatDate(System.currentTimeMillis()).compareTo(limitDate) < 0) {
      return null;
    }

    // bindHint 5 opens the WeChat screen; otherwise the phone screen opens with the flag true.
    if (bindHint == 5) {
      return BindWechatActivity.createIntent(activity);
    } else {
      return BindPhoneActivity.createIntent(activity, true);
    }
  }

}
