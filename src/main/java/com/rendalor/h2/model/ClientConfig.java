/*
 * Holds the client configuration that the server sends as JSON, which Gson maps onto nested public
 * beans by @SerializedName or by matching field names. save writes the whole object as one JSON
 * string into CacheStore, and get reads it back. Most nested objects may be absent, so accessors
 * either walk the null chain and return a fixed fallback (false, 5 or built-in text), or create an
 * empty object on first call and store it in the field. The media format beans check that they are
 * complete and build ExoPlayer Format objects, and ResourceLevelList turns ids into display tags
 * with two map lookups.
 */
package com.rendalor.h2.model;

import android.text.TextUtils;

import com.rendalor.cn.model.bean.GrowPrivilegeConfig;
import com.rendalor.cn.model.bean.Link;
import com.rendalor.cn.utils.CacheStore;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.util.MimeTypes;
import com.google.gson.annotations.SerializedName;
import com.evvavo.http.utils.GsonUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * client配置全局保存
 */
public class ClientConfig {

    /**
     * Cache key shared by save and get, so both must keep using the same constant or stored
     * configs stop being found.
     */
    private static final String KEY = "ClientConfig";

    /**
     * ryt 300h 课程以及练习精准推荐标题文案
     */
    public RegistrationGuidance registration_guidance;
    /**
     * ID映射到资源信息表
     */
    public ResourceLevelList resource_level_list;

    /**
     * Creates an empty ConfigList on first call and stores it in config_list, so callers can chain
     * off the result without a null check and later direct reads of the field also see it.
     */
    public ConfigList getConfigList() {
        if (config_list == null) {
            config_list = new ConfigList();
        }
        return config_list;
    }

    /**
     * 联系人上传数量
     */
    public int getContactUploadMax() {
        // Walks config_list and then contact_book_setting; a missing level or a stored 0 (also
        // what an int field holds when the JSON omits it) falls through to the default.
        if (config_list != null) {
            if (config_list.contact_book_setting != null) {
                int limit = config_list.contact_book_setting.uplaod_max_once;
                if (limit != 0) {
                    return limit;
                }
            }
        }
        // Example: uplaod_max_once of 20 returns 20, while an absent setting or 0 returns this
        // default of 5.
        return 5;
    }

    public static class ContactBookSetting {
        /**
         * 单次上传联系人数量
         */
        public int uplaod_max_once;
    }

    /**
     * 配置列表
     */
    public ConfigList config_list;
    public String firstTrialText;
    @SerializedName("vip_tag_type")
    public String vipTagType;
    @SerializedName("secret_config")
    public SecretConfig secretConfig;//加密密钥配置
    public ChinaUnicom china_unicom;//联通配置
    @SerializedName("client_privacy")
    public List<PrivacyPolicyBean> clientPrivacy;
    public YouZanMall youzan;

    /**
     * Same lazy pattern as getConfigList: on first call it stores a SecretConfig whose fields are
     * all null.
     */
    public SecretConfig getSecretConfig() {
        if (secretConfig == null) {
            secretConfig = new SecretConfig();
        }
        return secretConfig;
    }

    /**
     * Unlike the lazy getters, this returns a new unsaved instance each call when the text is
     * absent; its getters then fall back to built-in wording, so callers still get usable text.
     */
    public MemberStatusRemindText getMemberStatusRemindText() {
        if (config_list != null && config_list.member_status_remind_text != null) {
            return config_list.member_status_remind_text;
        }
        return new MemberStatusRemindText();
    }

    /**
     * Key and offset strings grouped by area, kept exactly as delivered; nothing in this file
     * parses or checks them.
     */
    static public class SecretConfig {
        public String base_address_key;
        public String base_address_offset;
        public String contacts_key;
        public String contacts_offset;
        public String space_key;
        public String space_offset;
        public String wallet_key;
        public String wallet_offset;
    }

    /**
     * Server switches and settings; any object field may be null and any boolean or int may be
     * false or 0 when the JSON leaves it out, so readers must guard each level.
     */
    public static class ConfigList {
        public MemberStatusRemindText member_status_remind_text;
        public YogaCircleTbCropTab yogacircle_tp_corp_tab;
        public WalletConfig wallet_config;
        /**
         * 客服配置
         */
        public CustomerServiceConfig customer_service_config;
        public PreferentialCard now_meditation_package_config;
        @SerializedName("halfway_exit_label_list")
        public List<ExitHalfwayReasonCollectListBean> halfwayExitLabelList;
        public FeedbackPostsGuideConfig feedback_posts_guide_config;
        @SerializedName("intelligence_schedule")
        public IntelligenceSchedule intelligenceSchedule;
        @SerializedName("bottom_tab_config_960")
        public BottomTabConfig bottomTabConfig;
        @SerializedName("community_sub_tab")
        public ArrayList<TabBean> communitySubTab;
        public ShareConfig share_config;
        public RecordScreenSwitch play_record_detection_switch;
        public ContactBookSetting contact_book_setting;
        /**
         * 长音频&每日呼吸开关
         */
        public DailyAudioConfig daily_audio_config;
        /**
         * 拼课配置
         */
        @SerializedName("partner_challenge_switch")
        public PartnerChallengeSwitch partnerChallengeSwitch;
        /**
         * 快速视频
         */
        @SerializedName("quick_video")
        public QuickVideo quickVideo;
        /**
         * 修改登录页样式配置
         */
        @SerializedName("login_style_switch_conf")
        public LoginStyleSwitchConf loginStyleSwitchConf;
        @SerializedName("vip_pause_switch_conf")
        public VipPauseSwitchConf vipPauseSwitchConf;
        /**
         * 练习完成分享配置
         */
        public FinishPracticeShare finish_practice_share;

        /**
         * 首页金刚区模块
         */
        @SerializedName("home_page_vajra_district")
        public List<VajraDistrict> homePageVajraDistrict;

        @SerializedName("phone_number")
        public PhoneNumber phoneNumber;

        /**
         * Both maps are keyed by strings supplied by the server and are null when the JSON omits
         * them.
         */
        public Map<String, PopWindow.InviteeRegister> invitee_register_conf;
        public Map<String, GrowPrivilegeConfig.PrivilegeConfig> growth_privilege_config;
        public boolean show_look_around;
        /**
         * 是否显示体脂秤开关
         */
        public boolean show_body_fat_scale;
        @SerializedName("talent_jump_config")
        public TalentJumpConfig talentJumpConfig;
        public TopAdSetting top_ad_setting;

        /**
         * Lazily creates and stores a switch with both flags false, so a missing server entry
         * reads as everything off.
         */
        public PartnerChallengeSwitch getPartnerChallengeSwitch() {
            if (partnerChallengeSwitch == null) {
                partnerChallengeSwitch = new PartnerChallengeSwitch();
            }
            return partnerChallengeSwitch;
        }

        /**
         * Lazily creates and stores a QuickVideo that is closed, has no formats, and therefore
         * fails available().
         */
        public QuickVideo getQuickVideo() {
            if (quickVideo == null) {
                quickVideo = new QuickVideo();
            }
            return quickVideo;
        }
    }

    public static class PartnerChallengeSwitch{
        @SerializedName("on_partner_challenge")
        public boolean onPartnerChallenge;
        @SerializedName("shield_create_button")
        public boolean shieldCreateButton;
    }

    /**
     * 快速视频配置
     */
    public static class QuickVideo {
        @SerializedName("is_open")
        public boolean isOpen;

        /**
         * 强制使用exoPlayer
         */
        @SerializedName("force_use_exoplayer")
        public boolean forceUseExoplayer;

        public MediaCodecFormat video;
        public MediaCodecFormat audio;

        /**
         * 当前配置是否可用
         */
        public boolean available() {
            // True only when both formats are present and each passes its own available() check;
            // one missing or incomplete side makes the whole config unusable.
            return video != null && audio != null && video.available() && audio.available();
        }

        public List<MediaCodecFormat> formats() {
            // Always yields exactly two entries, video first and audio second, putting an empty
            // MediaCodecFormat in place of a missing one so callers can index by position.
            List<MediaCodecFormat> formats = new ArrayList<>();
            formats.add(video == null ? new MediaCodecFormat() : video);
            // The placeholder has zero width, sample rate and channel count, so it fails
            // available() whichever branch its null mime type selects.
            formats.add(audio == null ? new MediaCodecFormat() : audio);
            return formats;
        }
    }

    /**
     * Describes either a video or an audio stream; MimeTypes.isVideo on sampleMimeType decides
     * which group of fields toString, getFormat and available read.
     */
    public static class MediaCodecFormat {
        public int width;
        public int height;
        @SerializedName("frame_rate")
        public float frameRate;
        @SerializedName("sample_mime_type")
        public String sampleMimeType;
        public String codecs;

        @SerializedName("sample_rate")
        public int sampleRate;
        @SerializedName("channel_count")
        public int channelCount;

        @Override
        public String toString() {
            // Only the fields of the chosen kind are printed, so the dimensions of an audio entry
            // never show.
            return MimeTypes.isVideo(sampleMimeType) ?
                    "Format{" +
                            "width=" + width +
                            ", height=" + height +
                            ", frameRate=" + frameRate +
                            ", sampleMimeType='" + sampleMimeType + '\'' +
                            ", codecs='" + codecs + '\'' +
                            '}' :
                    "Format{" +
                            ", sampleRate=" + sampleRate +
                            ", channelCount=" + channelCount +
                            ", sampleMimeType='" + sampleMimeType + '\'' +
                            '}';
        }


        public Format getFormat() {
            // Builds an ExoPlayer Format from one field group; for example "video/avc" at 1280x720
            // takes the first branch and ignores sampleRate and channelCount.
            return MimeTypes.isVideo(sampleMimeType) ?
                    new Format.Builder()
                            .setWidth(width)
                            .setHeight(height)
                            .setFrameRate(frameRate)
                            .setSampleMimeType(sampleMimeType)
                            .setCodecs(codecs)
                            .build()
                    :
                    new Format.Builder()
                            .setSampleRate(sampleRate)
                            .setChannelCount(channelCount)
                            .setSampleMimeType(sampleMimeType)
                            .build();
        }

        public boolean available() {
            // Video needs positive width, height and frame rate plus a mime type and codecs;
            // anything else needs positive channels and sample rate plus a mime type, so
            // "audio/mp4a-latm" at 44100 Hz with 2 channels passes but 0 channels fails.
            return MimeTypes.isVideo(sampleMimeType) ?
                    width > 0 &&
                            height > 0 &&
                            frameRate > 0 &&
                            !TextUtils.isEmpty(sampleMimeType) &&
                            !TextUtils.isEmpty(codecs)
                    :
                    channelCount > 0 &&
                            sampleRate > 0 &&
                            !TextUtils.isEmpty(sampleMimeType);
        }
    }

    public static class TabBean {
        @SerializedName("tab_name")
        public String tabName;
    }

    public static class TalentJumpConfig {
        @SerializedName("link_type")
        public int linkType;
        @SerializedName("link_content")
        public String linkContent;
    }

    public static class IntelligenceSchedule {
        @SerializedName("ability_measure_multiple_id")
        public String abilityMeasureMultipleId;
    }

    /**
     * Serializable so the parsed list can be passed on as a plain object.
     */
    public static class ExitHalfwayReasonCollectListBean implements Serializable {
        public String name;
        public int type;
        public int id;
    }

    public static class MemberStatusRemindText {
        public String session_detail_text;//课程详情页 – 底部弹窗开通会员时文案 ：“会员尊享全部练习精讲，开通立即解锁",
        public String yoga_o2_text;// o2详情页提示： 会员尊享训练营特惠购",
        public String ryt_text;//“会员尊享线下培训特惠购买，立即开通解锁特权",

        public String getSessionDetailText() {
            // Each getter treats null and "" alike and returns the built-in wording in both cases.
            return TextUtils.isEmpty(session_detail_text) ?
                    "会员尊享全部练习精讲，开通立即解锁" :
                    session_detail_text;
        }

        public String getYogaO2Text() {
            return TextUtils.isEmpty(yoga_o2_text) ?
                    "会员尊享训练营特惠购" :
                    yoga_o2_text;
        }

        public String getRytText() {
            return TextUtils.isEmpty(ryt_text) ?
                    "会员尊享线下培训特惠购买，立即开通解锁特权" :
                    ryt_text;
        }
    }

    public static class PreferentialCard {
        public boolean is_switch;
        public int link_type;
        public String link_content;
        public String link_title;
    }

    public static class FeedbackPostsGuideConfig {
        public String h5_link;
        public String tip_content;

        public boolean available() {
            // Usable only when both the link and the tip text are non-empty; one alone is not
            // enough.
            return !TextUtils.isEmpty(h5_link) && !TextUtils.isEmpty(tip_content);
        }
    }

    /**
     * 录屏开关
     */
    static public class RecordScreenSwitch {
        /**
         * Read only through getStreamMediaScreenSwitch and getLocalMediaScreenSwitch, which treat
         * a null value as both switches off.
         */
        public ScreenSwitch android;
    }

    public static class PhoneNumber {
        @SerializedName("off_line_teacher")
        public List<String> offLineTeacher;
    }

    static public class ScreenSwitch {
        public boolean streaming_media;//在线课
        public boolean local_couse_package;//本地课程包
    }

    public static class DailyAudioConfig {
        public boolean share_switch;
    }

    public static class YogaCircleTbCropTab implements Serializable {
        public String link;
        public String name;
    }

    public static class ShareConfig {
        /**
         * 按钮文案
         */
        public String btn_text;
        /**
         * 分享文字描述
         */
        public String share_content;
        /**
         * 分享第一行配置，只有一行时，第一行配置生效
         */
        public ShareLineConfig share_page_first_line;
        /**
         * 分享第二行配置
         */
        public ShareLineConfig share_page_second_line;
    }

    /**
     * 分享文字配置相关字段
     */
    public static class ShareLineConfig {
        public String text;  //文字内容
        public String text_color; //文字颜色16进制表示，带#号
        public String highlight_text; //高亮文字
        public String highlight_color;//高亮颜色
    }

    public static class WalletConfig {
        public boolean use_wallet_default;
    }

    public static class TopAdSetting {
        public int lanch_minutes;
        public int startup_times;
    }

    public static class RegistrationGuidance {
        public String recommended_title; //ryt 300h 推荐课程标题文案
        public String recommended_content; //ryt 300h 推荐课程副标题文案
        public String my_target_title; //ryt 300h 我的目标标题文案
        public String my_target_content; //ryt 300h 我的目标副标题文案
        public String info; //备注信息
    }

    public static class TagDict implements Serializable {
        public String tab_sub_title; //课程子标题
        public String tab_title; //课程标题
    }

    public static class ResourceLevel implements Serializable {
        public String obj_id;
        public int obj_type; //资源类型
        public String tag_id;
    }

    public static class ResourceLevelList implements Serializable {
        /**
         * Each map is keyed by a resource id, and its ResourceLevel carries a tag_id that is
         * looked up in tag_dict.
         */
        public Map<String, ResourceLevel> session;//key 课程id
        public Map<String, ResourceLevel> program;//key 课程组id
        public Map<String, ResourceLevel> o2;//key O2id
        public Map<String, TagDict> tag_dict;

        /**
         * Two-step lookup: the session id gives a ResourceLevel, whose tag_id then selects a
         * TagDict; the result is null when the map, the id entry, tag_dict or the tag is missing.
         */
        public TagDict getSessionLevel(String sessionId) {
            if (session == null) {
                return null;
            }
            return levelToTagDict(session.get(sessionId));
        }

        public TagDict getProgramLevel(String programId) {
            if (program == null) {
                return null;
            }
            return levelToTagDict(program.get(programId));
        }

        public TagDict getO2Level(String o2Id) {
            if (o2 == null) {
                return null;
            }
            return levelToTagDict(o2.get(o2Id));
        }

        /**
         * Shared second step of all three lookups; a null level or a missing tag_dict ends the
         * lookup with null before any map access.
         */
        private TagDict levelToTagDict(ResourceLevel level) {
            if (level == null || tag_dict == null) {
                return null;
            }
            return tag_dict.get(level.tag_id);
        }
    }

    static public class ChinaUnicom implements Serializable {
        public String show_title;//联通显示的名字
        public LinkInfo link_info;
    }

    static public class LinkInfo implements Serializable {
        public int link_type;
        public String link_content;
        public String link_title;
    }

    static public class VipPauseSwitchConf {
        public int on_off;
    }

    static public class FinishPracticeShare {
        public String title;//文案
        public String link_content;//分享url
    }

    public static class VajraDistrict implements Serializable {
        private static final long serialVersionUID = -2468933219932416911L;
        public String name;
        public String icon;
        @SerializedName("sub_icon")
        public String subIcon;
        public Link link;

        /**
         * Lazily creates and stores an empty Link so callers can read link fields without a null
         * check.
         */
        public Link getLink() {
            if (link == null) {
                link = new Link();
            }
            return link;
        }
    }

    static public class LoginStyleSwitchConf {
        @SerializedName("android_style")
        public boolean androidStyle;
    }

    public static class SearchBaseInfo {
        public String defaultContent;
        public String keywords;
        public int link_type;
        public String link_content;
    }

    public static class YouZanMall {
        public String youzan_domain;
        public String youzan_home;
        public String youzan_im;
        public String youzan_cart;
        public String youzan_order;
        public String youzan_coupon;
        public String youzan_coupon_detail;
        public String youzan_vip;
        public List<String> youzan_vipcard_list;
        public List<String> youzan_home_list;
        public String youzan_home_prefix;
    }

    /** A tip shown once over a tab, under its id. */
    public static class NewProductTip {
        public String id;
        public String content;

        /**
         * Only content is checked; an entry with text but no id still counts as available.
         */
        public boolean available() {
            return !TextUtils.isEmpty(content);
        }
    }

    public NewProductTip new_activity_tip;
    public NewProductTip new_product_tip;
    public NewProductTip new_product_tip_o2;

    // 搜索框配置
    public SearchBaseInfo yoga_circle_search_bar;
    public SearchBaseInfo teaching_search_bar;
    public SearchBaseInfo action_search_bar;

    // 1: the teaching page shows its KOL tab
    public int kol_tab;

    public Map<String, Double> calorie_config;

    /**
     * 保存配置信息
     */
    static public void save(ClientConfig config) {
        if (config == null) {
            return;
        }
        // Null is ignored so an earlier stored config is not erased; anything the lazy getters
        // created before saving is serialized and stored too.
        CacheStore.getInstance().putString(KEY, GsonUtil.toJson(config));
    }

    static public ClientConfig get() {
        // Applies no default of its own, unlike the other config classes, so callers get exactly
        // what CacheStore returns for the key.
        return CacheStore.getInstance().getValue(KEY, ClientConfig.class);
    }

    /**
     * 在线课程录屏检测是否开启
     */
    public boolean getStreamMediaScreenSwitch() {
        // False when any level of the chain is missing, so detection stays off unless the server
        // sends the android switch.
        if (config_list != null && config_list.play_record_detection_switch != null && config_list.play_record_detection_switch.android != null) {
            return config_list.play_record_detection_switch.android.streaming_media;
        } else {
            return false;
        }
    }

    /**
     * 本地课程包录屏检测是否开启
     */
    public boolean getLocalMediaScreenSwitch() {
        // Same null chain as the online switch, but reads the local-package flag.
        if (config_list != null && config_list.play_record_detection_switch != null && config_list.play_record_detection_switch.android != null) {
            return config_list.play_record_detection_switch.android.local_couse_package;
        } else {
            return false;
        }
    }

    /**
     * vip暂停服务开关
     */
    public boolean vipPauseSwitchClose() {
        // The clock check comes first: once the current time in milliseconds reaches the fixed
        // cutoff constant, this returns true without looking at the config.
        long timeInMillis = System.currentTimeMillis();
        //在21年1月1日以后关闭入口
        if (timeInMillis >= 1609430400000L) {
            return true;
        }
        if (config_list != null) {
            // Before the cutoff it is true only when the server sent the setting with on_off 0; a
            // missing setting, or any other value, returns false.
            return config_list.vipPauseSwitchConf != null && config_list.vipPauseSwitchConf.on_off == 0;
        } else {
            return false;
        }
    }
}
