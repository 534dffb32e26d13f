/*
 * Serializable model for one background music group and the items inside it, filled through plain
 * setters and read through getters. Every String getter in both classes turns null or empty into
 * "", and getList turns a null list into a fresh empty ArrayList, so callers of those can skip
 * null checks. The member-level list getters and the my_ string getters return the stored value as
 * is. The nested BackMusicResultListBean holds one item plus parent-prefixed fields that mirror
 * the group's fields, so an item can be passed around without its group. The key constants are
 * plain strings whose values mirror the field names.
 */
package com.rendalor.cn.model.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * @desc 背景音乐组列表
 */
public class BackMusicResultBean implements Serializable {
    /**
     * id
     */
    public static final String BACK_MUSIC_ID = "id";
    /**
     * pkg
     */
    public static final String BACK_MUSIC_PKG = "pkg";
    /**
     * title
     */
    public static final String BACK_MUSIC_TITLE = "title";
    /**
     * enTitle
     */
    public static final String BACK_MUSIC_ENTITLE = "enTitle";
    /**
     * logo
     */
    public static final String BACK_MUSIC_LOGO = "logo";
    /**
     * is_hidden
     */
    public static final String BACK_MUSIC_IS_HIDDEN = "is_hidden";
    /**
     * DownLoadLinkMP3
     */
    public static final String BACK_MUSIC_DOWNLOADLINKMP3 = "DownLoadLinkMP3";
    /**
     * listCount
     */
    public static final String BACK_MUSIC_LISTCOUNT = "listCount";
    /**
     * AndroidVc
     */
    public static final String BACK_MUSIC_ANDROID_VC = "AndroidVc";
    /**
     * member_level
     */
    public static final String BACK_MUSIC_MEMBER_LEVEL = "member_level";
    /**
     * member_level_low
     */
    public static final String BACK_MUSIC_MEMBER_LEVEL_LOW = "member_level_low";
    /**
     * member_level_array
     */
    public static final String BACK_MUSIC_MEMBER_LEVEL_ARRAY = "member_level_array";
    /**
     * member_level_free
     */
    public static final String BACK_MUSIC_MEMBER_LEVEL_FREE = "member_level_free";
    /**
     * sub_id
     */
    public static final String BACK_MUSIC_SUB_ID = "sub_id";
    /**
     * sub_title
     */
    public static final String BACK_MUSIC_SUB_TITLE = "sub_title";
    /**
     * sub_enTitle
     */
    public static final String BACK_MUSIC_SUB_ENTITLE = "sub_enTitle";
    /**
     * sub_timeline
     */
    public static final String BACK_MUSIC_SUB_TIMELINE = "sub_timeline";
    public static final int LEFT = 11;
    public static final int RIGHT = 33;
    /**
     * Fixed stream version id: keep it unchanged while the fields stay compatible, since a
     * different value makes Java deserialization of previously stored instances fail with
     * InvalidClassException.
     */
    private static final long serialVersionUID = -6043197843360331899L;
    @Range
    public int range;

    /**
     * String fields start as null and the setters store whatever they get, null included; the
     * change to "" happens only on the way out, in the getters.
     */
    private String logo;
    private String title;
    private String enTitle;
    private String pkg;
    /**
     * DownLoadLinkMP3, is_hidden and AndroidVc keep the exact spelling of their key constants,
     * capitals and underscores included, so field names and keys line up one to one.
     */
    private String DownLoadLinkMP3;
    private int is_hidden;
    private int listCount;
    private int AndroidVc;
    private int member_level;
    private int member_level_low;
    private String id;
    private List<BackMusicResultListBean> list;
    private List<String> member_level_array;
    private List<String> member_level_free;
    /**
     * String counterparts of the two member-level lists; no code here converts between the list
     * and string forms, so each pair must be set separately.
     */
    private String my_member_level_array;
    private String my_member_level_free;

    /**
     * TextUtils.isEmpty is true for null and for length 0, so a logo never set, or set to null or
     * "", comes back as ""; the same pattern serves every String getter of both classes.
     */
    public String getLogo() {
        return TextUtils.isEmpty(logo) ? "" : logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getTitle() {
        return TextUtils.isEmpty(title) ? "" : title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getEnTitle() {
        return TextUtils.isEmpty(enTitle) ? "" : enTitle;
    }

    public void setEnTitle(String enTitle) {
        this.enTitle = enTitle;
    }

    public String getDownLoadLinkMP3() {
        return TextUtils.isEmpty(DownLoadLinkMP3) ? "" : DownLoadLinkMP3;
    }

    public void setDownLoadLinkMP3(String downLoadLinkMP3) {
        DownLoadLinkMP3 = downLoadLinkMP3;
    }

    public String getPkg() {
        return TextUtils.isEmpty(pkg) ? "" : pkg;
    }

    public void setPkg(String pkg) {
        this.pkg = pkg;
    }

    /**
     * Int fields default to 0, so an unset flag or count reads as 0.
     */
    public int getIs_hidden() {
        return is_hidden;
    }

    public void setIs_hidden(int is_hidden) {
        this.is_hidden = is_hidden;
    }

    public int getListCount() {
        return listCount;
    }

    public void setListCount(int listCount) {
        this.listCount = listCount;
    }

    public int getAndroidVc() {
        return AndroidVc;
    }

    public void setAndroidVc(int androidVc) {
        AndroidVc = androidVc;
    }

    public int getMember_level() {
        return member_level;
    }

    public void setMember_level(int member_level) {
        this.member_level = member_level;
    }

    public int getMember_level_low() {
        return member_level_low;
    }

    public void setMember_level_low(int member_level_low) {
        this.member_level_low = member_level_low;
    }

    public String getId() {
        return TextUtils.isEmpty(id) ? "" : id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * On null this builds a new ArrayList on each call without storing it, so items added to that
     * returned list are lost; call setList with a real list before adding. A non-null list is
     * returned as the same object, so changes to it do change this bean.
     */
    public List<BackMusicResultListBean> getList() {
        return list == null ? new ArrayList<>() : list;
    }

    public void setList(List<BackMusicResultListBean> list) {
        this.list = list;
    }

    /**
     * Unlike getList, this returns null when nothing was set, so callers must check before
     * iterating; the same holds for getMember_level_free and the two my_ string getters.
     */
    public List<String> getMember_level_array() {
        return member_level_array;
    }

    public void setMember_level_array(List<String> member_level_array) {
        this.member_level_array = member_level_array;
    }

    public List<String> getMember_level_free() {
        return member_level_free;
    }

    public void setMember_level_free(List<String> member_level_free) {
        this.member_level_free = member_level_free;
    }

    public String getMy_member_level_array() {
        return my_member_level_array;
    }

    public void setMy_member_level_array(String my_member_level_array) {
        this.my_member_level_array = my_member_level_array;
    }

    public String getMy_member_level_free() {
        return my_member_level_free;
    }

    public void setMy_member_level_free(String my_member_level_free) {
        this.my_member_level_free = my_member_level_free;
    }

    @interface Range {
    }

    /**
     * One item of a group: its own title, enTitle, timeline and id, plus parent fields that mirror
     * the outer bean's id, logo, titles, pkg, counts and member levels. Nothing here copies the
     * outer values in, so whoever builds an item must set the parent fields, or their getters
     * yield "", 0 or null.
     */
    public static class BackMusicResultListBean implements Serializable {
        /**
         * Own stream version id, separate from the outer class; the same compatibility rule
         * applies.
         */
        private static final long serialVersionUID = -8803500852469879172L;
        private String title;
        private String enTitle;
        private String timeline;
        private String id;
        private String parentId;
        private String parentLogo;
        private String parentTitle;
        private String parentEnTitle;
        private String parentPkg;
        private int parentListCount;
        private int parentAndroidVc;
        private int parentMemberLevel;
        private int parentMemberLevelLow;
        private List<String> parent_member_level_array;
        private List<String> parent_member_level_free;
        private String parent_my_member_level_array;
        private String parent_my_member_level_free;

        public String getTitle() {
            return TextUtils.isEmpty(title) ? "" : title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getEnTitle() {
            return TextUtils.isEmpty(enTitle) ? "" : enTitle;
        }

        public void setEnTitle(String enTitle) {
            this.enTitle = enTitle;
        }

        public String getTimeline() {
            return TextUtils.isEmpty(timeline) ? "" : timeline;
        }

        public void setTimeline(String timeline) {
            this.timeline = timeline;
        }

        public String getId() {
            return TextUtils.isEmpty(id) ? "" : id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getParentLogo() {
            return TextUtils.isEmpty(parentLogo) ? "" : parentLogo;
        }

        public void setParentLogo(String parentLogo) {
            this.parentLogo = parentLogo;
        }

        public String getParentTitle() {
            return TextUtils.isEmpty(parentTitle) ? "" : parentTitle;
        }

        public void setParentTitle(String parentTitle) {
            this.parentTitle = parentTitle;
        }

        public String getParentEnTitle() {
            return TextUtils.isEmpty(parentEnTitle) ? "" : parentEnTitle;
        }

        public void setParentEnTitle(String parentEnTitle) {
            this.parentEnTitle = parentEnTitle;
        }

        public String getParentPkg() {
            return TextUtils.isEmpty(parentPkg) ? "" : parentPkg;
        }

        public void setParentPkg(String parentPkg) {
            this.parentPkg = parentPkg;
        }

        public int getParentListCount() {
            return parentListCount;
        }

        public void setParentListCount(int parentListCount) {
            this.parentListCount = parentListCount;
        }

        public int getParentAndroidVc() {
            return parentAndroidVc;
        }

        public void setParentAndroidVc(int parentAndroidVc) {
            this.parentAndroidVc = parentAndroidVc;
        }

        public int getParentMemberLevel() {
            return parentMemberLevel;
        }

        public void setParentMemberLevel(int parentMemberLevel) {
            this.parentMemberLevel = parentMemberLevel;
        }

        public int getParentMemberLevelLow() {
            return parentMemberLevelLow;
        }

        public void setParentMemberLevelLow(int parentMemberLevelLow) {
            this.parentMemberLevelLow = parentMemberLevelLow;
        }

        public String getParentId() {
            return TextUtils.isEmpty(parentId) ? "" : parentId;
        }

        public void setParentId(String parentId) {
            this.parentId = parentId;
        }

        /**
         * Returns null when unset, like the outer list getters, while the parent String getters
         * above give "" instead.
         */
        public List<String> getParent_member_level_array() {
            return parent_member_level_array;
        }

        public void setParent_member_level_array(List<String> parent_member_level_array) {
            this.parent_member_level_array = parent_member_level_array;
        }

        public List<String> getParent_member_level_free() {
            return parent_member_level_free;
        }

        public void setParent_member_level_free(List<String> parent_member_level_free) {
            this.parent_member_level_free = parent_member_level_free;
        }

        public String getParent_my_member_level_array() {
            return parent_my_member_level_array;
        }

        public void setParent_my_member_level_array(String parent_my_member_level_array) {
            this.parent_my_member_level_array = parent_my_member_level_array;
        }

        public String getParent_my_member_level_free() {
            return parent_my_member_level_free;
        }

        public void setParent_my_member_level_free(String parent_my_member_level_free) {
            this.parent_my_member_level_free = parent_my_member_level_free;
        }
    }

}
