/*
 * Models one module of the membership page as parsed from JSON by Gson, and reshapes its flat
 * detail list for display according to moduleType. Details are grouped per category by
 * assembleCategoryMap. DOUBLE_ROW pairs items into rows of two, and DOUBLE_ROW_CHANGE shows
 * batches of four as two rows and remembers where each batch ended, so getChangeDetailList and
 * getCategoryChangeDetailList continue cyclically from there. NEW_PROGRAM_CALENDAR flattens the
 * categories back into one list. Per-category results are cached in detailMap, while getDetailList
 * recomputes on every call and can update changePreviousEndPosition as a side effect.
 */
package com.rendalor.h2.model;

import android.text.TextUtils;

import com.rendalor.cn.R;
import com.rendalor.cn.model.bean.ChallengeForNewUserBean;
import com.rendalor.cn.model.bean.Link;
import com.rendalor.cn.model.bean.NewUserVipInfo;
import com.rendalor.cn.model.bean.SVipProductBean;
import com.rendalor.h2.util.AbTestManager;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MembersData implements Serializable {
    private static final long serialVersionUID = 6411958960909881049L;

    /**
     * These are the values expected in moduleType; only DOUBLE_ROW, DOUBLE_ROW_CHANGE,
     * NEW_PROGRAM_CALENDAR, HOT_PROJECT and COACH_LOGO change behaviour within this class.
     */
    public static final int MEMBER_SKU = 1;
    public static final int MEMBER_PRIVILEGE = 2;
    public static final int PREFERENTIAL_PACKAGE = 3;
    public static final int CENTER_BANNER = 4;
    public static final int PRICE_DIFFERENCE = 5;
    public static final int SINGLE_ROW_VERTICAL_CARD = 6;
    public static final int DOUBLE_ROW = 7;
    public static final int SINGLE_COLUMN = 8;
    public static final int SINGLE_IMAGE = 9;
    public static final int MEMBER_ACTIVITY = 10;
    public static final int SINGLE_ROW_CROSS_CARD = 11;
    public static final int NEW_PROGRAM_CALENDAR = 12;
    public static final int DOUBLE_ROW_CHANGE = 13;
    public static final int HOT_PROJECT = 14;
    public static final int LEFT_IMG_RIGHT_DESC = 15;
    public static final int COACH_LOGO = 16;
    public static final int SINGLE_ROW_HU_JIN = 17;
    public static final int SINGLE_IMAGE_KOL = 18;
    public static final int VIP_RIGHT_PACKAGING = 19;

    @SerializedName("module_id")
    public int moduleId;
    /**
     * Chooses the branch taken in getDetailList, getDetailMap and available; any value without its
     * own case falls to the default branches.
     */
    @SerializedName("module_type")
    public int moduleType;
    @SerializedName("has_more")
    public boolean hasMore;
    @SerializedName("show_shadow")
    public boolean showShadow;
    @SerializedName("show_no_vip")
    public boolean showNoVip;
    @SerializedName("show_describe")
    public boolean showDescribe;
    @SerializedName("show_play")
    public boolean showPlay;
    /**
     * When true, the default branch of available also requires a non-empty category list.
     */
    @SerializedName("show_category")
    public boolean showCategory;
    @SerializedName("show_change")
    public boolean showChange;
    @SerializedName("show_preferential")
    public boolean showPreferential;
    /**
     * 优惠套餐，优惠跳转链接
     */
    @SerializedName("preferential_url")
    public String preferentialUrl;
    @SerializedName("detail_list")
    public List<DataDetail> detailList;
    @SerializedName("category_list")
    public List<DataCategory> categoryList;
    @SerializedName("app_title")
    public String appTitle;
    @SerializedName("app_subtitle")
    public String appSubtitle;

    /**
     * A/B test
     * product 新用户没有购买过促销商品的情况，降级购买展示
     * link:新用户没有购买过促销商品的情况，跳转H5
     */
    public SVipProductBean product;
    public Link link;

    // 挑战年卡专栏
    public ChallengeForNewUserBean challenge;

    //=================单列大banner=================
    public VipBigBanner vipBigBanner;
    //=================单列大banner=================

    public int changePreviousEndPosition;

    /**
     * Never returns null: a missing link is replaced by an empty Link that is stored, so later
     * calls return the same object.
     */
    public Link getLink() {
        if (link == null) {
            link = new Link();
        }
        return link;
    }

    public int recommendCalendarSelectIndex;

    public Link getPreferentialLink() {
        // Looks up a remind entry by a fixed code; if the entry or its link is missing, a new
        // empty Link is returned on each call and nothing is stored.
        NewUserVipInfo.RemindInfo remindInfo = NewUserVipInfo.getUserVipRemindInfo(7);
        if (remindInfo != null && remindInfo.link != null) {
            return remindInfo.link;
        } else {
            return new Link();
        }
    }

    /**
     * Recomputed on every call from the raw list, so each call builds new row wrapper objects for
     * the two-row types.
     */
    public List<DataDetail> getDetailList() {
        switch (moduleType) {
            case DOUBLE_ROW:
                return assembleDoubleRow(getRealDetailList());
            case DOUBLE_ROW_CHANGE:
                // Shows the first batch from index 0 and records where it ended, so
                // getChangeDetailList can start after it; e.g. six items with distinct ids give
                // items 0 to 3 as two rows, and the stored end becomes 3.
                List<DataDetail> detailList = getRealDetailList();
                List<DataDetail> dataList = assembleDoubleRowChange(getRealDetailList(), null);
                changePreviousEndPosition = findNextChangeStartPosition(detailList, dataList);
                return dataList;
            case NEW_PROGRAM_CALENDAR:
                // Flattens the categories, in categoryList order, into one list and sets category
                // on the raw detail objects themselves: the first detail of each category gets it
                // and the rest get null. E.g. category A with two details, then a selected B with
                // three, gives five entries with B on entry 2, and recommendCalendarSelectIndex
                // becomes 2.
                List<DataDetail> detailListNew = new ArrayList<>();
                int index = 0;
                for (DataCategory category : getCategoryList()) {
                    String key = category.categoryId;
                    // For this module type getDetailMap caches the plain grouping from
                    // assembleCategoryMap, which has an entry for every category id when detailMap
                    // was not supplied already.
                    List<DataDetail> details = getDetailMap().get(key);
                    for (int i = 0; i < details.size(); i++) {
                        DataDetail dataDetail = details.get(i);
                        dataDetail.category = i == 0 ? category : null;
                        detailListNew.add(dataDetail);

                        // Writes only while the field is still zero or below, and nothing here
                        // resets it, so across repeated calls the first positive position found is
                        // kept.
                        if (category.select && recommendCalendarSelectIndex <= 0) {
                            recommendCalendarSelectIndex = index;
                        }
                        index++;
                    }
                }
                return detailListNew;
            default:
                return getRealDetailList();
        }
    }

    /**
     * This is the raw detail list as parsed, replaced by a stored empty list when absent; every
     * reshaping method starts from it.
     */
    public List<DataDetail> getRealDetailList() {
        if (detailList == null) {
            detailList = new ArrayList<>();
        }
        return detailList;
    }

    public List<DataCategory> getCategoryList() {
        if (categoryList == null) {
            categoryList = new ArrayList<>();
        }
        return categoryList;
    }

    public boolean hasCategory() {
        return showCategory && !getCategoryList().isEmpty();
    }

    /**
     * Calling getDetailList here also resets changePreviousEndPosition to the end of the first
     * batch for DOUBLE_ROW_CHANGE, so checking availability restarts the change-a-batch cycle.
     */
    public boolean available() {
        boolean hasDetail = !getDetailList().isEmpty();

        switch (moduleType) {
            // These types need a category list with showCategory set and at least one detail;
            // other types need categories only when showCategory is true.
            case NEW_PROGRAM_CALENDAR:
            case HOT_PROJECT:
                return hasCategory() && hasDetail;
            case COACH_LOGO:
                return hasCategory() && hasDetail;
            default:
                if (showCategory) {
                    return hasCategory() && hasDetail;
                }
                return hasDetail;
        }
    }

    /**
     * changePreviousEndPosition holds where this category's last change batch ended, and select
     * marks the calendar category whose position getDetailList records.
     */
    public static class DataCategory implements Serializable {

        private static final long serialVersionUID = 498668515317206724L;

        @SerializedName("category_id")
        public String categoryId;
        public String title;
        @SerializedName("style_type")
        public int styleType;
        public String desc;
        public String name;
        @SerializedName("category_img")
        public String categoryImg;
        @SerializedName("bg_img")
        public String bgImg;
        public int changePreviousEndPosition;
        public boolean select;
    }

    /**
     * Serves both as a content item and, when built by the row assemblers, as a row wrapper whose
     * detailList holds one or two items.
     */
    public static class DataDetail implements Serializable {

        private static final long serialVersionUID = -2764526457650845853L;
        @SerializedName("link_type")
        public int linkType;
        @SerializedName("link_content")
        public String linkContent;

        public String id;
        @SerializedName("resource_type")
        public int resourceType;
        public String image;
        public String describe;
        public String active;// 活跃度  50%
        public String image_pad;
        public String image_android_phone;
        public String name;
        public String package_des;
        @SerializedName("sub_title")
        public String subTitle;
        public String price;
        public String original_price;
        public String list_background_icon;
        public String title;
        public String appTitle;
        public boolean showNoVip;
        public DataCategory category;
        @SerializedName("category_id")
        public String categoryId;
        public boolean showDescribe;
        public boolean showPlay;
        public boolean showShadow;
        public List<DataDetail> detailList;

        //单列大banner
        @SerializedName("is_vip")
        public boolean isVip;
        @SerializedName("image_type")
        public int imageType;

        /**
         * Never returns null: a missing link is replaced by a stored empty Link.
         */
        public Link getLink() {
            if (link == null) {
                link = new Link();
            }
            return link;
        }

        public Link link;

        /**
         * For resource types 120, 2 and 3 a non-VIP item gets no icon (0). A VIP item gets a
         * type-specific tag when the A/B setting is "0", and a shared upgrade badge otherwise.
         * Types 30 and 21 always get fixed tags, and every other type gets 0.
         */
        public int getIconRes() {
            switch (resourceType) {
                case 120:
                    if (isVip) {
                        return AbTestManager.getInstance().getSessionPayContentDefine().equals("0")
                                ? R.drawable.ic_vip_single_tag : R.drawable
                                .img_session_upgrade_vip;
                    } else {
                        return 0;
                    }
                case 2:
                    if (isVip) {
                        return AbTestManager.getInstance().getSessionPayContentDefine().equals("0")
                                ? R.drawable.ic_vip_session_tag : R.drawable
                                .img_session_upgrade_vip;
                    } else {
                        return 0;
                    }
                case 3:
                    if (isVip) {
                        return AbTestManager.getInstance().getSessionPayContentDefine().equals("0")
                                ? R.drawable.ic_vip_plan_tag : R.drawable
                                .img_session_upgrade_vip;
                    } else {
                        return 0;
                    }
                case 30:
                    return R.drawable.icon_tag_kol_black;
                case 21:
                    return R.drawable.icon_tag_train_black;
                default:
                    return 0;
            }
        }

        public boolean isSession() {
            return resourceType == 2;
        }

        /**
         * Never null; findNextChangeStartPosition reads the last item of a row through this.
         */
        public List<DataDetail> getDetailList() {
            if (detailList == null) {
                detailList = new ArrayList<>();
            }
            return detailList;
        }

        /**
         * Copies the module-level title and display flags onto this item, so an item can be
         * rendered without its parent module.
         */
        public void assignment(MembersData membersData) {
            appTitle = membersData.appTitle;
            showNoVip = membersData.showNoVip;
            showDescribe = membersData.showDescribe;
            showPlay = membersData.showPlay;
            showShadow = membersData.showShadow;
        }

        /**
         * Copies only the id, name, background icon, package text and the two prices into a new
         * EquityCardDetail.
         */
        public EquityCardDetail getEquityCardDetail() {
            EquityCardDetail detail = new EquityCardDetail();
            detail.id = id;
            detail.list_background_icon = list_background_icon;
            detail.name = name;
            detail.package_des = package_des;
            detail.price = price;
            detail.original_price = original_price;
            return detail;
        }
    }

    /**
     * Per-category cache filled by getDetailMap; getCategoryChangeDetailList replaces the contents
     * of its lists in place.
     */
    public Map<String, List<DataDetail>> detailMap;
   public boolean scrollZero;

    /**
     * Once built, the cached map is returned as is; later edits to categoryList or detailList do
     * not reach it unless detailMap is reset to null.
     */
    public Map<String, List<DataDetail>> getDetailMap() {
        if (detailMap != null) {
            return detailMap;
        }

        Map<String, List<DataDetail>> categoryMap = assembleCategoryMap();
        switch (moduleType) {
            // Each category's items are paired into rows of two.
            case DOUBLE_ROW:
                Map<String, List<DataDetail>> dataDetailHashMap = new HashMap<>();
                List<DataCategory> dataCategoryList = getCategoryList();
                for (DataCategory category : dataCategoryList) {
                    List<DataDetail> detailList = categoryMap.get(category.categoryId);
                    detailList = assembleDoubleRow(detailList);
                    dataDetailHashMap.put(category.categoryId, detailList);
                }
                this.detailMap = dataDetailHashMap;
                break;
            // Each category shows its first four-item batch, and the end of that batch is stored
            // on the category for its next change.
            case DOUBLE_ROW_CHANGE:
                Map<String, List<DataDetail>> dataDetailHashMap2 = new HashMap<>();
                List<DataCategory> dataCategoryList2 = getCategoryList();
                for (DataCategory category : dataCategoryList2) {
                    List<DataDetail> detailList = categoryMap.get(category.categoryId);
                    List<DataDetail> dataList = assembleDoubleRowChange(detailList, null);

                    int previousPosition = findNextChangeStartPosition(detailList, dataList);
                    category.changePreviousEndPosition = previousPosition;

                    dataDetailHashMap2.put(category.categoryId, dataList);
                }
                this.detailMap = dataDetailHashMap2;
                break;
            default:
                this.detailMap = categoryMap;
                break;
        }
        return this.detailMap;
    }

    /**
     * Creates an empty list for every category id first, then appends each raw detail, in its
     * original order, to the list of its category id. Details whose id matches no category are
     * dropped, and categories that share an id end up sharing the list put last.
     */
    private Map<String, List<DataDetail>> assembleCategoryMap() {
        Map<String, List<DataDetail>> categoryMap = new HashMap<>();

        List<DataCategory> dataCategoryList = getCategoryList();
        for (DataCategory category : dataCategoryList) {
            List<DataDetail> detailList = new ArrayList<>();
            categoryMap.put(category.categoryId, detailList);
        }

        List<DataDetail> rawDetailList = getRealDetailList();
        for (DataDetail dataDetail : rawDetailList) {
            if (categoryMap.containsKey(dataDetail.categoryId)) {
                List<DataDetail> detailList = categoryMap.get(dataDetail.categoryId);
                detailList.add(dataDetail);
            }
        }
        return categoryMap;
    }

    /**
     * Rebuilds the raw grouping and takes the next batch, starting just after the category's
     * stored end. It then stores the new end and copies the batch into the cached list in place,
     * so anything holding that list sees it. A null category gives an empty list. E.g. six items a
     * to f with a stored end of 3: start 4 gives rows [e,f] and [a,b], and the new end is 1.
     */
    public List<DataDetail> getCategoryChangeDetailList(DataCategory category) {
        if (category == null) {
            return new ArrayList<>();
        }

        List<DataDetail> rawList = assembleCategoryMap().get(category.categoryId);
        List<DataDetail> dataList = assembleDoubleRowChange(rawList, category.changePreviousEndPosition + 1);

        category.changePreviousEndPosition = findNextChangeStartPosition(rawList, dataList);

        // getDetailMap runs after the new end is stored; if the map is built here for the first
        // time, that build writes the first batch's end onto the category.
        List<DataDetail> originList = getDetailMap().get(category.categoryId);
        originList.clear();
        originList.addAll(dataList);

        return dataList;
    }

    /**
     * The module-wide counterpart for modules without categories: it continues from
     * changePreviousEndPosition + 1 and stores the new end back into that field.
     */
    public List<DataDetail> getChangeDetailList() {
        List<DataDetail> detailList = getRealDetailList();
        List<DataDetail> dataList = assembleDoubleRowChange(getRealDetailList(), changePreviousEndPosition + 1);
        changePreviousEndPosition = findNextChangeStartPosition(detailList, dataList);
        return dataList;
    }

    /**
     * 寻找下次换一批起始的索引位
     *
     * @param rawDetailList
     * @param changeDetailList
     * @return
     */
    private int findNextChangeStartPosition(List<DataDetail> rawDetailList, List<DataDetail> changeDetailList) {
        // Returns 0 for a null or empty list, and also when the id is not found.
        if (rawDetailList == null || rawDetailList.isEmpty() || changeDetailList == null || changeDetailList.isEmpty()) {
            return 0;
        }

        // The end is the last item of the last row, matched by id against the raw list; the first
        // raw item with that id wins, so a repeated id maps to its first position.
        DataDetail lastModel = changeDetailList.get(changeDetailList.size() - 1);
        List<DataDetail> descModelList = lastModel.getDetailList();
        lastModel = descModelList.get(descModelList.size() - 1);
        for (int i = 0; i < rawDetailList.size(); i++) {
            DataDetail rawDetail = rawDetailList.get(i);
            if (TextUtils.equals(lastModel.id, rawDetail.id)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Pairs items in order into rows of two, rounding the row count up; e.g. five items give three
     * rows, the last holding only the fifth item.
     */
    public static List<DataDetail> assembleDoubleRow(List<DataDetail> dataList) {
        int newSize;
        newSize = dataList.size() / 2;
        if (dataList.size() % 2 != 0) {
            newSize++;
        }

        List<DataDetail> newDataList = new ArrayList<>();
        for (int i = 0; i < newSize; i++) {
            DataDetail dataDetail = new DataDetail();
            dataDetail.detailList = new ArrayList<>();

            for (int j = 0; j < 2; j++) {
                int index = i * 2 + j;
                if (index < dataList.size()) {
                    dataDetail.detailList.add(dataList.get(index));
                }
            }
            newDataList.add(dataDetail);
        }
        return newDataList;
    }

    /**
     * Lists of up to four items are split into rows of at most two and ignore startIndex; e.g.
     * three items give rows [0,1] and [2].
     */
    public static List<DataDetail> assembleDoubleRowChange(List<DataDetail> dataList, Integer startIndex) {
        if (dataList.isEmpty()) {
            return new ArrayList<>();
        } else if (dataList.size() <= 2) {
            List<DataDetail> newDataList = new ArrayList<>();
            DataDetail data = new DataDetail();
            data.detailList = new ArrayList<>(dataList.subList(0, dataList.size()));
            newDataList.add(data);
            return newDataList;
        } else if (dataList.size() <= 4) {
            List<DataDetail> newDataList = new ArrayList<>();
            DataDetail data1 = new DataDetail();
            data1.detailList = new ArrayList<>(dataList.subList(0, 2));
            newDataList.add(data1);

            DataDetail data2 = new DataDetail();
            data2.detailList = new ArrayList<>(dataList.subList(2, dataList.size()));
            newDataList.add(data2);
            return newDataList;
        }

        List<DataDetail> detailList = new ArrayList<>();
        // Longer lists always yield exactly four items taken cyclically from startIndex, which
        // falls back to 0 when null or out of range; e.g. a start of 6 in a six-item list becomes
        // 0.
        if (startIndex == null) {
            startIndex = 0;
        } else {
            if (startIndex < 0 || startIndex >= dataList.size()) {
                startIndex = 0;
            }
        }

        for (int i = startIndex; i < dataList.size(); i++) {
            detailList.add(dataList.get(i));
            if (detailList.size() >= 4) {
                break;
            } else {
                if (i >= dataList.size() - 1) {
                    // Setting i to -1 lets the loop's increment continue at 0, wrapping around;
                    // because there are more than four items, no item repeats within one batch.
                    i = -1;
                }
            }
        }

        List<DataDetail> sampleDataList = new ArrayList<>();
        DataDetail data1 = new DataDetail();
        // The loop stops at exactly four items, so both sub-lists below are full.
        data1.detailList = new ArrayList<>(detailList.subList(0, 2));
        sampleDataList.add(data1);

        DataDetail data2 = new DataDetail();
        data2.detailList = new ArrayList<>(detailList.subList(2, 4));
        sampleDataList.add(data2);
        return sampleDataList;
    }

}
