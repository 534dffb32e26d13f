/*
 * Maps the user property response and offers static helpers that save and load its parts through
 * DataStore and PersistenceUtils. Most keys end with UserSession.getUid(), so values are kept per
 * user and a read under another uid finds nothing. The session-download and first-train configs
 * use fixed keys that every user shares. When nothing was saved, the getters return null, a
 * default object or a fixed boolean, so a read only sees what an earlier save stored under the
 * same key.
 */
package com.rendalor.cn.model.bean;

import com.rendalor.h2.components.datastore.DataStore;
import com.rendalor.h2.model.LiveCardBean;
import com.rendalor.h2.model.UserLiveCardInfo;
import com.rendalor.h2.model.WechatDiversion;
import com.rendalor.h2.ui.live.detail.LiveInfoManager;
import com.rendalor.h2.util.PersistenceUtils;
import com.rendalor.h2.util.UserSession;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.List;

/**
 * 用户属性
 */

public class UserProperty implements Serializable {
  private static final long serialVersionUID = 3117546525287421450L;
  public static final String KEY_KOL = "kol_duration";
  public static final String KEY_MEDITATION_DURATION = "now_med_duration";
  public static final String USER_OPEN_ID = "open_unique_id";
  public static final String USER_LIVE_INFO = "user_live_info";
  public static final String USER_GROUP = "user_slice";
  public static final String LIVE_CARD = "live_card";
  public static final String FOLLOW_WECHAT = "follow_wechat";
  public static final String HAS_PLAYED = "has_played";
  public static final String SESSION_DOWNLOAD = "session_download";
  public static final String IS_FIRST_TRAIN = "is_first_train";

  public List<PreferentialDuration> kol_duration;
  public List<PreferentialDuration> now_med_duration;
  @SerializedName(USER_GROUP)
  public List<UserGroup> userGroup;
  @SerializedName(USER_LIVE_INFO)
  public UserLiveCardInfo userLiveInfo;
  @SerializedName(LIVE_CARD)
  public LiveCardBean liveCard;
  @SerializedName(USER_OPEN_ID)
  public String openUniqueId;
  @SerializedName(FOLLOW_WECHAT)
  public WechatDiversion followWechat;
  @SerializedName(HAS_PLAYED)
  public boolean hasPlayed;
  @SerializedName(SESSION_DOWNLOAD)
  public List<PreferentialDuration> sessionDownload;
  @SerializedName(IS_FIRST_TRAIN)
  public List<PreferentialDuration> isFirstTrain;

  /**
   * Returns the first duration entry, or null when the list is missing or empty; getNowMeditation
   * does the same for the meditation list.
   */
  public PreferentialDuration getKol() {
    return kol_duration == null || kol_duration.isEmpty() ? null: kol_duration.get(0);
  }

  public PreferentialDuration getNowMeditation() {
    return now_med_duration == null || now_med_duration.isEmpty() ? null: now_med_duration.get(0);
  }

  public static void savePreferentialDuration(String key, PreferentialDuration value) {
    // A null value is stored as an empty string, so the key is overwritten rather than left
    // holding an older duration.
    DataStore.getInstance().put(key + UserSession.getUid(), value == null ? "":value);
  }

  public static PreferentialDuration getPreferentialDuration(String key) {
    // Reads back with a TypeToken under the same key-plus-uid form that savePreferentialDuration
    // writes.
    return (PreferentialDuration) DataStore.getInstance().get(key + UserSession.getUid(), new TypeToken<PreferentialDuration>() {}.getType());
  }

  public static class PreferentialDuration implements Serializable {
    private static final long serialVersionUID = -7166405070025188167L;
    public long end_time;
    public String name;
    public long start_time;
    public int status;

    /**
     * Only status 1 counts as available.
     */
    public boolean available() {
      return status == 1;
    }
  }

  public static class UserGroup {
    @SerializedName("member_group_id")
    public int memberGroupId;
    @SerializedName("kol_group_id")
    public int kolGroupId;

    //购买商务会员档期
    @SerializedName("business_vip_purchase_times")
    public int businessVipPurchaseTimes = 0;
  }

  /**
   * 实时更新直播信息
   */
  public static void saveUserLiveInfo(UserLiveCardInfo liveCard) {
    // Updates the in-memory live info manager first, then persists under the class name, an
    // underscore and the uid.
    LiveInfoManager.getInstance().updateUserLiveInfo(liveCard);
    DataStore.getInstance().put(UserLiveCardInfo.class.getName() + "_" + UserSession.getUid(), liveCard);
  }

  public static UserLiveCardInfo getUserLiveInfo() {
    return (UserLiveCardInfo) DataStore.getInstance()
            .get(UserLiveCardInfo.class.getName() + "_" + UserSession.getUid(), UserLiveCardInfo.class);
  }

  /**
   * 保存直播任务信息
   */
  public static void saveLiveCard(LiveCardBean liveCard) {
    DataStore.getInstance().put(LiveCardBean.class.getName() + "_" + UserSession.getUid(), liveCard);
  }

  public static LiveCardBean getLiveCardBean() {
    return DataStore.getInstance()
            .get(LiveCardBean.class.getName() + "_" + UserSession.getUid(), LiveCardBean.class);
  }

  /**
   * 保存用户分组信息
   */
  public static void saveUserGroup(List<UserGroup> userGroups) {
    // Null or empty lists are ignored, which keeps the group saved earlier; otherwise only the
    // first group is stored.
    if (userGroups == null || userGroups.isEmpty()) return;
    DataStore.getInstance().put(UserGroup.class.getName() + UserSession.getUid(), userGroups.get(0));
  }

  public static UserGroup getUserGroup() {
    UserGroup userGroup = (UserGroup) DataStore.getInstance()
            .get(UserGroup.class.getName() + UserSession.getUid(), UserGroup.class);
    // Falls back to a new UserGroup with zero ids and zero purchase times when nothing is saved.
    return userGroup == null ? new UserGroup() : userGroup;
  }

  public static void saveOpenUniqueId(String openUniqueId) {
    // Empty ids are not saved, so an id saved earlier stays in place.
    if (openUniqueId == null || openUniqueId.isEmpty()) return;
    DataStore.getInstance().put(USER_OPEN_ID + UserSession.getUid(), openUniqueId);
  }

  public static String getOpenUniqueId() {
    return DataStore.getInstance()
            .get(USER_OPEN_ID + UserSession.getUid(), String.class);
  }


  public static void saveSourceType(String sourceType) {
    if (sourceType == null || sourceType.isEmpty()) return;
    DataStore.getInstance().put(USER_LIVE_INFO + UserSession.getUid(), sourceType);
  }

  public static String getSourceType() {
    return DataStore.getInstance()
            .get(USER_LIVE_INFO + UserSession.getUid(), String.class);
  }

  /**
   * 关注微信公众号
   **/
  public static void saveWechatDiversion(WechatDiversion followWechat) {
    DataStore.getInstance().put(FOLLOW_WECHAT + UserSession.getUid(), followWechat);
  }

  public static WechatDiversion getWechatDiversion() {
    return DataStore.getInstance()
            .get(FOLLOW_WECHAT + UserSession.getUid(), WechatDiversion.class);
  }

  /**
   * 是否播放过训练
   **/
  public static void saveHasPlayed(boolean hasPlayed) {
    // Only true is written, so once the flag is stored this method cannot reset it to false.
    if (hasPlayed)
      PersistenceUtils.putBoolean(HAS_PLAYED + UserSession.getUid(), true);
  }

  public static boolean getHasPlayed() {
    // Defaults to false when nothing is stored for this uid.
    return PersistenceUtils.getBoolean3(HAS_PLAYED + UserSession.getUid(), false);
  }

  /**
   * 保存预下载配置
   **/
  public static void saveSessionDownload(PreferentialDuration sessionDownload) {
    if (sessionDownload == null)
      return;
    // The key has no uid, so this config is shared by every user; a null input leaves the old
    // value in place.
    DataStore.getInstance().put(UserProperty.class.getName() + "_" + SESSION_DOWNLOAD, sessionDownload);
  }

  public static boolean preDownloadAvailable() {
    PreferentialDuration sessionDownload =
            (PreferentialDuration) DataStore.getInstance().get(UserProperty.class.getName() + "_" + SESSION_DOWNLOAD, PreferentialDuration.class);
    // With no saved config, pre-download is allowed; otherwise it follows status 1.
    if (sessionDownload == null) return true;
    return sessionDownload.available();
  }

  /**
   * 保存首训填充配置
   **/
  public static void saveIsFirstTrain(PreferentialDuration isFirstTrain) {
    if (isFirstTrain == null)
      return;
    DataStore.getInstance().put(UserProperty.class.getName() + "_" + IS_FIRST_TRAIN, isFirstTrain);
  }

  public static boolean isFirstTrain() {
    PreferentialDuration isFirstTrain =
            (PreferentialDuration) DataStore.getInstance().get(UserProperty.class.getName() + "_" + IS_FIRST_TRAIN, PreferentialDuration.class);
    // Unlike preDownloadAvailable, a missing config gives false here.
    if (isFirstTrain == null) return false;
    return isFirstTrain.available();
  }
}
