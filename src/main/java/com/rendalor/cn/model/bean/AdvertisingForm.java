/*
 * Ad slots and equipment lists whose getters filter the stored lists in place on each call.
 * getAds_list drops slots with no items or whose items have all been closed, and in doing so
 * records in each kept slot the first open item, which isSingle, isMeiShu and getChoicen later
 * read. Closing an item saves a preference flag keyed by item id and slot update time, so a new
 * update time shows it again. Each Choiceness picks its link and tracking URLs from
 * android_yd_link for meishu SDK items and from android_link otherwise.
 */
package com.rendalor.cn.model.bean;

import android.text.TextUtils;

import com.rendalor.h2.util.SpUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AdvertisingForm {

    private List<Advertising> ads_list;
    private List<AnthologyEquipment> kdt_list;

    /**
     * The list is pruned, not copied, so calling it again after close also removes slots whose
     * last open item was just closed.
     */
    public List<Advertising> getAds_list() {
        ads_list = ads_list == null ? new ArrayList<>() : ads_list;
        Iterator<Advertising> iterator = ads_list.iterator();
        while (iterator.hasNext()) {
            Advertising advertising = iterator.next();
            // The null and empty checks come first because getShowChoiceness iterates choiceness
            // without a null check.
            if (advertising.choiceness == null || advertising.choiceness.isEmpty() || advertising.getShowChoiceness() == null) {
                iterator.remove();
            }
        }
        return ads_list;
    }

    public List<AnthologyEquipment> getKdt_list() {
        // Entries are dropped when AnthologyEquipment.unAvailable is true, and that call also
        // prunes each entry's inner list.
        kdt_list = kdt_list == null ? new ArrayList<>() : kdt_list;
        Iterator<AnthologyEquipment> iterator = kdt_list.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().unAvailable()) {
                iterator.remove();
            }
        }
        return kdt_list;
    }

    public static class Advertising {

        //轮播时间（毫秒）
        public int range;
        //链接地址 0 是应用唤起页面，1是H5链接
        public int line;
        //0 大图（有标题副标题），1对比图（左右并排样式广告图）
        public int page;
        //轮播类型 0固定轮播  1随机轮播
        public int polling_type;
        //0标准单个样式 1左右并排样式
        private int patterning_type;
        //广告位名称
        public String name;
        //广告位更新时间，标识广告位有更新
        public int update_time;
        //返回具体广告内容的条数，如果为0，前端不显示该广告位
        public int number;
        //广告明细
        public List<Choiceness> choiceness;
        /**
         * Set only by getShowChoiceness; until then it is null and isSingle and isMeiShu throw
         * NullPointerException.
         */
        private Choiceness choicen;

        public List<Choiceness> getChoiceness() {
            return choiceness;
        }

        public Choiceness getShowChoiceness() {
            // The loop's source is the field; the loop variable shadows it only inside the body.
            for (Choiceness choiceness : choiceness) {
                // For item id "12" and update_time 5 the key is "12-5"; an item stored as true
                // there is skipped, and the first one not stored so becomes the shown item.
                if (!SpUtil.getBoolean(choiceness.id + "-" + update_time)) {
                    setChoicen(choiceness);
                    return choiceness;
                }
            }
            return null;
        }

        public void close(Choiceness choiceness) {
            // Stores the flag that getShowChoiceness checks, so the item stays hidden until
            // update_time changes.
            SpUtil.putBoolean(choiceness.id + "-" + update_time, true);
        }

        public boolean isRow() {
            // True for every value except 1, including unknown ones.
            return patterning_type != 1;
        }

        public boolean isSingle() {
            return choicen.ads_show_type == 1;
        }

        public Choiceness getChoicen() {
            return choicen;
        }

        void setChoicen(Choiceness choiceness) {
            this.choicen = choiceness;
        }

        public boolean isMeiShu() {// 是否是 meishu 的广告位
            return choicen.isMeiShu();
        }
    }


    public static class Choiceness implements Cloneable {
        //1-是，0-否
        public int can_close;
        //应用唤起地址，内容对象
        public Link android_link;
        /*广告曝光的时间戳*/
        private long reportTime;

        /**
         * Records the exposure time in milliseconds.
         */
        public void report() {
            reportTime = System.currentTimeMillis();
        }

        /*广告展示类型 3大图轮播 2、1单张图片，根据can_close区别是否可关闭*/
        public int ads_show_type;
        public int need_login;
        //选择型id
        public String id;
        //选择型标题
        public String title;
        //选择型图片
        public String image;
        //目前0，是图片自适应高度， 1，显示为960x540的格式，居中裁剪。
        public int extension_type;
        public int width;
        public int height;
        public String publisher_name;
        public String publisher_image;
        public List<String> src_urls;
        public String sdk_name;//SDK标识，目前为meishu
        public AndroidAdLink android_yd_link;
        private String target_title;
        private String[] target_title_highlight;
        public String test_version_id = "-1";

        public boolean isMeiShu() {//判断广告位是否是meishu
            // Comparing from the literal makes a null sdk_name give false.
            return "meishu".equals(sdk_name);
        }

        public List<String> getUploadThclUrls() {// 获取监测上报地址
            if (isMeiShu()) {
                // The meishu path returns null only when the link or its content is missing, since
                // LinkContent substitutes empty lists; the other path returns android_link's list
                // as stored.
                return android_yd_link == null || android_yd_link.link_content == null ? null : android_yd_link.link_content.getThclurls();
            } else {
                return android_link == null ? null : android_link.thclurls;
            }
        }

        public List<String> getUploadImgTracking() {// 获取监测上报地址
            if (isMeiShu()) {
                return android_yd_link == null || android_yd_link.link_content == null ? null : android_yd_link.link_content.getImgtracking();
            } else {
                return android_link == null ? null : android_link.imgtracking;
            }
        }

        public List<String> getSrcUrls() {
            // The empty list is stored, so items added to the returned list stay in the bean.
            src_urls = src_urls == null ? new ArrayList<>() : src_urls;
            return src_urls;
        }

        public String getTarget_title() {
            return target_title == null ? "" : target_title;
        }

        public String getTarget_title_highlight() {
            // Joins the non-empty parts without separators: ["a", null, "b"] gives "ab".
            if (target_title_highlight != null && target_title_highlight.length != 0) {
                StringBuilder builder = new StringBuilder();
                for (String s : target_title_highlight) {
                    if (!TextUtils.isEmpty(s)) {
                        builder.append(s);
                    }
                }
                return builder.toString();
            }
            return "";
        }

        public boolean hadBottomTips() {
            return !getTarget_title().isEmpty() || !getTarget_title_highlight().isEmpty();
        }

        /**
         * Meishu items take type and link from android_yd_link, others from android_link, and both
         * the content id and link get the same value. A missing link returns the bean with only an
         * empty content object set.
         */
        public YogaJumpBean getYogaJumpBean() {
            YogaJumpBean bean = new YogaJumpBean();
            bean.mYogaJumpContent = new YogaJumpBean.YogaJumpContent();
            AndroidAdLink jumpLink = android_yd_link;
            if (isMeiShu()) {
                if (jumpLink == null) {
                    return bean;
                }
                bean.mYogaJumpSourceType = jumpLink.link_type;
                LinkContent linkContent = jumpLink.link_content;
                if (linkContent != null) {
                    bean.mYogaJumpContent.mYogaJumpContentId = linkContent.link;
                    bean.mYogaJumpContent.mYogaJumpContentLink = linkContent.link;
                }
            } else {
                Link androidLink = android_link;
                if (androidLink == null) {
                    return bean;
                }
                bean.mYogaJumpSourceType = androidLink.link_type;
                bean.mYogaJumpContent.mYogaJumpContentId = androidLink.link_content;
                bean.mYogaJumpContent.mYogaJumpContentLink = androidLink.link_content;
            }
            // Reached only when a link exists; the early returns leave these fields at their
            // defaults.
            bean.mYogaJumpContent.mYogaJumpContentNeedLogin = need_login;
            bean.mYogaJumpContent.mYogaJumpConetntTitle = "";
            bean.mYogaJumpContent.mYogaJumpContentVipSourceType = (8);
            bean.mYogaJumpContent.mYogaJumpContentVipSourceId = (0);
            return bean;
        }

        public String getDeepLink() {
            // Unlike getYogaJumpBean, this and getLink read android_yd_link whatever sdk_name
            // holds.
            if (android_yd_link == null) {
                return null;
            }
            return android_yd_link.link_content == null ? null : android_yd_link.link_content.deep_link;
        }

        public String getLink() {
            if (android_yd_link == null) {
                return null;
            }
            return android_yd_link.link_content == null ? null : android_yd_link.link_content.link;
        }
    }

    public static class AndroidAdLink {
        public int link_type;
        public LinkContent link_content;
    }

    public static class LinkContent {
        public String link;
        public String content;
        public String deep_link;
        private List<String> imgtracking;
        private List<String> thclurls;

        public List<String> getImgtracking() {
            // A fresh empty list is returned but not stored.
            return imgtracking == null ? new ArrayList<>() : imgtracking;
        }


        public List<String> getThclurls() {
            return thclurls == null ? new ArrayList<>() : thclurls;
        }

        public void setImgtracking(List<String> imgtracking) {
            this.imgtracking = imgtracking;
        }

        public void setThclurls(List<String> thclurls) {
            this.thclurls = thclurls;
        }
    }
}
