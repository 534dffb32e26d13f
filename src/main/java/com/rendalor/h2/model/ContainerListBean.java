/*
 * Models a paged list of containers and the item beans they can hold, for Gson to fill from JSON.
 * ContainerListBean carries page, size and group id next to the container list. Each ContainerBean
 * uses containerType and cardStyle to decide whether it is empty, special or laid out
 * horizontally. The item beans repeat containerId, containerType and containerTitle beside their
 * own fields. ContainerCourseBean derives a label, block codes and a level title from contentType,
 * memberLevel and the client config held by StartupConfigManager.
 */
package com.rendalor.h2.model;

import com.rendalor.cn.model.bean.Link;
import com.rendalor.cn.module.course.session.SessionHelper;
import com.rendalor.cn.utils.StartupConfigManager;
import com.rendalor.h2.model.deserializer.ContainerBeanDeserializer;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ContainerListBean implements Serializable {

    public int size;
    public int page;

    @SerializedName(value = "old_user_group_id")
    public int userGroupId;

    public List<ContainerBean> container;

    /**
     * Gson parses every ContainerBean through ContainerBeanDeserializer instead of by reflection,
     * so a field added here is only filled if that deserializer sets it.
     */
    @JsonAdapter(ContainerBeanDeserializer.class)
    public static class ContainerBean implements Serializable {

        public String containerId;
        public int containerType;
        public int cardStyle;
        public ContainerTitleBean bean;
        /**
         * Elements are typed Object, so readers must check each element's runtime type before
         * casting it.
         */
        public List<Object> content;

        /**
         * Treats null and empty content alike, so both count as a container with nothing in it.
         */
        public boolean noContainer() {
            return content == null || content.isEmpty();
        }

        /**
         * False only for types 17 and 11; every other value, including unknown ones, counts as not
         * special.
         */
        public boolean isNoSpecialContainer() {
            return containerType != 17 && containerType != 11;
        }

        /**
         * Types 4, 11, 13, 15, 16 and 17 are horizontal whatever the card style. Types 1, 2 and 5
         * are horizontal only when cardStyle is 1, so type 2 with cardStyle 1 gives true and with
         * cardStyle 0 gives false.
         */
        public boolean isHorizontalStyle() {
            return isCourseHorStyle() || containerType == 4
                    || containerType == 11 || containerType == 13
                    || containerType == 15 || containerType == 16
                    || containerType == 17;
        }

        // course containers scroll horizontally only with card style 1
        private boolean isCourseHorStyle() {
            return (containerType == 1
                    || containerType == 2
                    || containerType == 5)
                    && cardStyle == 1;
        }

    }

    /**
     * Has no fields; only its type carries meaning.
     */
    public static class ContainerDividerBean implements Serializable {

    }


    //当前冥想类型
    public static class ContainerNowMeditationBean implements Serializable {
        @SerializedName("content_id")
        public int contentId;
        @SerializedName("content_type")
        public int contentType;
        @SerializedName("logo_cover")
        public String logoCover;
        public String title;
        public String desc;
        @SerializedName("sub_title")
        public String subTitle;
        @SerializedName("session_count")
        public int sessionCount;
        public String containerId;
        public int containerType;
        public String containerTitle;
        public int duration;

        /**
         * Maps contentType 2 to 116, and any other value to 115, including 0 when the JSON had no
         * content_type.
         */
        public int getType() {
            return contentType == 2 ? 116 : 115;
        }
    }

    public static class ContainerPicBean implements Serializable {

        public String title;

        @SerializedName("content_id")
        public String contentId;

        @SerializedName("content_group_id")
        public String contentGroupId;

        public String containerId;

        public int containerType;

        public String containerTitle;
        public String index;
        public String price;
        @SerializedName("subject_count")
        public String subjectCount;

        @SerializedName("logo_cover")
        public String logoCover;

        @SerializedName("link_info")
        public Link linkInfo;
    }

//音频
    public static class ContainerAudioBean implements Serializable {

        public String title;

        @SerializedName("sub_title")
        public String subTitle;

        @SerializedName("content_id")
        public String contentId;

        public String containerId;

        public int containerType;

        public String containerTitle;
        public String index;

        @SerializedName("logo_cover")
        public String logoCover;

        @SerializedName("area_name")
        public String areaName;

        @SerializedName("link_info")
        public Link linkInfo;
    }

   /**
    * Course item whose helpers all branch on contentType, compared with the constants below; the
    * fields declared after the methods are ordinary Gson-filled fields.
    */
   public static class ContainerCourseBean implements Serializable {
        /**
         * 类型
         */
        public static final int
                SESSION = 1,//冥想
                PLAN = 2,//体式
                KOL = 3,//专家坊
                TRAIN = 4,//培训
                RYT = 5;//瑜伽教练

        /**
         * Returns a text label, not a URL: the paid label when isShowVip is true, otherwise the
         * free label.
         */
        public String getUrl() {
            return isShowVip() ? "付费" : "免费";
        }

        //专家坊、培训、瑜伽老师对应的blockId
        public int getBlockId() {
            // Types without a mapping, SESSION and PLAN included, keep 0; for example TRAIN gives
            // 95.
            int blockId = 0;
            if (this.contentType == KOL) {
                blockId = 96;
            } else if (this.contentType == TRAIN) {
                blockId = 95;
            } else if (this.contentType == RYT) {
                blockId = 97;
            }
            return blockId;
        }

        //专家坊、培训、瑜伽老师对应的blockType
        public int getBlockType() {
            // Branches like getBlockId but with its own values, for example KOL gives 30 and RYT
            // gives 49; every other type gives 0.
            int blockType = 0;
            if (this.contentType == KOL) {
                blockType = 30;
            } else if (this.contentType == TRAIN) {
                blockType = 21;
            } else if (this.contentType == RYT) {
                blockType = 49;
            }
            return blockType;
        }

        public String getLevelTitle(){
            // Caches the config's resource_level_list on first use; once set it is not read again,
            // so this bean does not see later config changes.
            if (mResourceLevelList == null) {
                mResourceLevelList = StartupConfigManager.getClientConfig().resource_level_list;
            }
            // The config may still lack the list, and then the title is empty.
            if (mResourceLevelList == null) {
                return "";
            }
            ClientConfig.TagDict tagDict = null;
            // Only SESSION and PLAN have level lookups, keyed by contentId as a string; other
            // types fall through to the empty string.
            if (this.contentType == SESSION) {
                tagDict = mResourceLevelList.getSessionLevel(contentId + "");
            } else if (this.contentType == PLAN) {
                tagDict = mResourceLevelList.getProgramLevel(contentId + "");
            }
            if (tagDict != null) {
                return tagDict.tab_title;
            }
            return "";
        }

        public boolean showXmIcon() {
            // Passes freeLimit as 1 or 0 and the comma-joined levels from getMemberLevelArrayStr
            // to SessionHelper.isRestricted, with 0 as the third argument.
            return SessionHelper.isRestricted(freeLimit ? 1 : 0, getMemberLevelArrayStr(), 0);
        }

        public boolean isShowVip(){
            // Hands the VIP decision on memberLevel to SessionHelper; getUrl picks its label from
            // this result.
            return SessionHelper.isAdvancedLevel(memberLevel);
        }

        @SerializedName("content_id")
        public String contentId;
        @SerializedName("course_type")
        public int courseType;
        @SerializedName("logo_cover")
        public String coverImage;
        public String title;
        @SerializedName("sub_title")
        public String subTitle;
        public int duration;
        @SerializedName("content_type")
        public int contentType;
        @SerializedName("free_limit")
        public boolean freeLimit;
        @SerializedName("study_count")
        public int practicePerson;
        @SerializedName("session_count")
        public int sessionCount;
        @SerializedName("tag")
        public int tag;
        @SerializedName("member_level_array")
        public List<String> memberLevelArray;
        @SerializedName("member_level_free")
        public List<String> memberLevelFree;
        @SerializedName("member_level")
        public int memberLevel;

        public String getMemberLevelArrayStr() {
            // Joins the levels with commas and no trailing comma, so levels 1 and 3 give 1,3; an
            // empty or null list gives an empty string.
            StringBuilder strings = new StringBuilder();
            for (int i = 0; i < getMemberLevelArray().size(); i++) {
                strings.append(getMemberLevelArray().get(i));
                if (i != getMemberLevelArray().size() - 1) {
                    strings.append(",");
                }
            }
            return strings.toString();
        }

        public List<String> getMemberLevelArray() {
            // Stores an empty list in place of null, so callers, getMemberLevelArrayStr included,
            // never receive null.
            if (memberLevelArray == null) {
                memberLevelArray = new ArrayList<>();
            }
            return memberLevelArray;
        }

        public String containerId;
        public String containerTitle;
        public int containerType;
        public String index;
        /**
         * Cache filled lazily by getLevelTitle.
         */
        private ClientConfig.ResourceLevelList mResourceLevelList;
    }


}
