/*
 * Holds the client configuration response: config_list with feature flags and nested settings,
 * search-bar settings, and resource-level lookups. A few helpers compute values.
 * TabConfig.downloadAll combines tab-icon download results, and TabIcon picks the default tab.
 * ResourceLevelList maps a content id through a level to a tag title, and ContactBookSetting keeps
 * the upload limit in UserManager.
 */
package com.rendalor.cn.model.bean;

import com.rendalor.cn.manager.UserManager;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 客户端配置
 */
public class ClientConfigForm implements Serializable {
  private static final long serialVersionUID = -5379549784165346017L;

  public ClientConfig config_list;
  public SearchBaseInfo teaching_search_bar;
  public ResourceLevelList resource_level_list;
  public SearchBaseInfo yoga_circle_search_bar;

  public static class ClientConfig implements Serializable {
    private static final long serialVersionUID = -4899800089931452691L;

    private BottomTabConfig bottom_tab_config;
    public ShareConfig share_config;
    public boolean show_look_around;
    public boolean show_body_fat_scale;
    public WalletConfig wallet_config;
    public PayPageConfig pay_page_config;
    public MemberFeeRemindBean member_fee_remind;
    public ContactBookSetting contact_book_setting;
    public InviteeRegister invitee_register_conf;
    public GrowPrivilegeConfigBean growth_privilege_config;
    public UserLevelConfigBean user_level_config;
    public TopAdSettingBean top_ad_setting;
    public String android_launch_icon;

    /**
     * Creates and keeps an empty BottomTabConfig on first access so callers get a non-null object,
     * though android_tab_config inside it may still be null.
     */
    public BottomTabConfig getBottom_tab_config() {
      if (bottom_tab_config == null) {
        bottom_tab_config = new BottomTabConfig();
      }
      return bottom_tab_config;
    }
  }

  public static class BottomTabConfig {
    public TabConfig android_tab_config;
  }

  public static class TabConfig implements Serializable {
    private static final long serialVersionUID = -952487165760755867L;
    public TabIcon pratice;
    public TabIcon teach;
    public TabIcon yoga_paradise;
    public TabIcon mall;
    public TabIcon personal;

    /**
     * The non-short-circuit & makes download() run for all five tabs, so each icon's flags are
     * updated; the result is true only if every tab succeeds.
     */
    public boolean downloadAll() {
      return download(pratice) & download(teach) & download(yoga_paradise) & download(mall)
          & download(personal);
    }

    /**
     * A missing or unusable icon does not block the result and counts as success.
     */
    private boolean download(TabIcon icon) {
      if (icon == null) {
        return true;
      }
      if (icon.unAvailable()) {
        return true;
      } else {
        // &= stores the combined result in normalSuccess. After a failed highlight image,
        // normalSuccess stays false on later calls even if highLightSuccess becomes true.
        return icon.normalSuccess &= icon.highLightSuccess;
      }
    }
  }

  public static class TabIcon implements Serializable {
    private static final long serialVersionUID = -1285228183931612451L;
    public String id;
    public String normal_img;
    public String highlight_img;
    /**
     * Both flags start true, so an icon counts as downloaded until one of them is set to false.
     */
    public boolean normalSuccess = true;
    public boolean highLightSuccess = true;
    public HashMap<String, DefaultTab> default_tab;

    /**
     * Unusable if either image is null, blank, or does not start with "http" after trimming; a URL
     * starting with "https" passes because it begins with "http".
     */
    public boolean unAvailable() {
      return normal_img == null || normal_img.trim().isEmpty() || !normal_img.trim()
          .startsWith("http")
          || highlight_img == null
          || highlight_img.trim().isEmpty() || !highlight_img.trim().startsWith("http");
    }

    /**
     * Returns the first key whose entry has checked == 1, in HashMap iteration order, which is
     * unspecified; when several entries are checked, which one wins is not fixed.
     */
    public String getDefaultTab() {
      if (default_tab == null) {
        return null;
      }
      for (String key : default_tab.keySet()) {
        if (default_tab.get(key).checked == 1) {
          return key;
        }
      }
      return null;
    }
  }

  public static class DefaultTab implements Serializable {
    /**
     * Key names that default_tab can be compared against.
     */
    public static final String YOGA_PARADISE = "yoga_paradise";
    public static final String ELECTIVE_COURSE = "elective_course";
    public static final String TRAINING_CAMP = "training_camp";
    public static final String MALL = "mall";
    public static final String KOL = "kol";
    public static final String RYT = "ryt";

    public int checked;
  }

  public static class WalletConfig implements Serializable {
    public boolean use_wallet_default;
  }

  public static class PayPageConfig implements Serializable {
    private static final long serialVersionUID = 3890429573417051920L;
    public PayConfig pay_page_config;
  }

  public static class PayConfig implements Serializable {
    private static final long serialVersionUID = 299908027448811795L;
    public VipJump vip;
    public VipJump novip;
  }

  public static class VipJump implements Serializable {
    private static final long serialVersionUID = 4511518876073424384L;
    public int link_type;
    public String link_title;
    public String link_content;
  }

  public static class MemberFeeRemindBean implements Serializable {
    private static final long serialVersionUID = 3864756817416822529L;

    public String link_type;
    public String link_title;
    public String link_content;
    public int startup_times;
    public int launch_minutes;
  }

  public static class ShareConfig implements Serializable {
    public ShareLineConfig share_page_first_line;
    public ShareLineConfig share_page_second_line;
    public String btn_text;
  }

  public static class ShareLineConfig implements Serializable {
    public String text;
    public String highlight_text;
    public String text_color;
    public String highlight_color;
  }


  public static class SearchBaseInfo implements Serializable {
    public String defaultContent;
    public int link_type;
    public String link_value;
    public String keywords;
  }

  public static class TagDict {
    public String tab_title;
    public String tab_sub_title;
  }

  public static class ResourceLevelList {
    public Map<String, ResourceLevel> program;
    public Map<String, ResourceLevel> session;
    public Map<String, ResourceLevel> o2;
    public Map<String, TagDict> tag_dict;

    /**
     * Each lookup goes from content id to ResourceLevel in the matching map, then from its tag_id
     * to a TagDict; a missing step at any point gives null.
     */
    public TagDict getSessionLevel(String conentId) {
      if (session == null) {
        return null;
      }
      return levelToTagDict(session.get(conentId));
    }

    public TagDict getProgramLevel(String conentId) {
      if (program == null) {
        return null;
      }
      return levelToTagDict(program.get(conentId));
    }

    public TagDict getO2Level(String conentId) {
      if (o2 == null) {
        return null;
      }
      return levelToTagDict(o2.get(conentId));
    }

    private TagDict levelToTagDict(ResourceLevel level) {
      if (level == null || tag_dict == null) {
        return null;
      }
      return tag_dict.get(level.tag_id);
    }
  }

  public static class ResourceLevel {
    public int obj_type;
    public String tag_id;
    public String obj_id;
  }

  public static class ContactBookSetting implements Serializable {
    private static final String CONTACT_UPLOAD_MAX = "CONTACT_UPLOAD_MAX";
    private static final long serialVersionUID = -7757450885308895924L;
    private int uplaod_max_once;

    public void saveAttribute() {
      // Stores uplaod_max_once under CONTACT_UPLOAD_MAX so that getContactUploadMax can read it
      // later without this object.
      UserManager.getInstance().saveInt(CONTACT_UPLOAD_MAX, uplaod_max_once);
    }

    public static int getContactUploadMax() {
      int uploadMax = UserManager.getInstance().getInt(CONTACT_UPLOAD_MAX);
      // A stored 0 is treated as unset and becomes 5, so a limit of 0 cannot take effect.
      if(uploadMax == 0) {
        uploadMax = 5;
      }
      return uploadMax;
    }
  }

  public static class InviteeRegister{
    public InviteeRegisterDialog dialog_conf;
  }

  public static class InviteeRegisterDialog {
    public String img;
    public int link_type;
    public String link_content;
  }

  public static class TopAdSettingBean implements Serializable {
    private static final long serialVersionUID = -268232119477288145L;

    /**
     * Startup count and minutes are kept as strings here, unlike the int fields in
     * MemberFeeRemindBean.
     */
    public String startup_times;
    public String lanch_minutes;
  }

}
