/*
 * Holds a combined sale offer and flattens it into an ordered list of display sections.
 * getAdapterList puts an optional banner first. It then adds one section per list_info entry whose
 * list_key names a non-empty plan list, in list_info order. getPerfectDataList builds that list
 * once and keeps it, and isSameKind and getCombinedSaleTitle both read from it.
 */
package com.rendalor.cn.model.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CombinedSaleForm implements Serializable {
    public Address address_info;
    public List<ListInfo> list_info;
    public String combined_sale_id;
    public String combined_sale_name;
    public String combined_sale_price;//优惠价
    public String combined_sale_original_price;//原价
    public String combinded_sale_banner;//组合促销banner
    public int has_address; //是否有仓储邮寄地址，'0','1'
    public int is_purchase; //是否购买过，   0:否  1:是
    public String test_version_id = "-1";

    //1:kol课程 2:选修课(cat_id) 3:训练营(activity_type) 4:rty
    public List<PlanInfo> kol_list;
    public List<PlanInfo> elective_course_list;
    public List<PlanInfo> training_camp_list;
    public List<PlanInfo> ryt_list;

    /**
     * These type codes tag each section in BaseCombinedSale.sourceType. BANNER marks the entry
     * that carries only a banner image.
     */
    public static final int BANNER = 0;
    public static final int KOL = 1;
    public static final int ELECTIVE = 2;
    public static final int TRAINING = 3;
    public static final int RYT = 4;

    /**
     * These keys are matched against ListInfo.list_key to pick which plan list a section uses;
     * unmatched keys are skipped.
     */
    public static final String KOL_LIST = "kol_list";
    public static final String ELECTIVE_COURSE_LIST = "elective_course_list";
    public static final String TRAINING_CAMP_LIST = "training_camp_list";
    public static final String RYT_LIST = "ryt_list";

    /**
     * list_sort : 1
     * list_name : KOL 课程
     * list_key : kol_list
     */
    public class ListInfo implements Serializable {
        public int list_sort;
        public String list_name;
        public String list_key;
    }

    public class PlanInfo implements Serializable {
        /**
         * The alternates let one class read plans whose id arrives as programId or sessionId and
         * whose title arrives as session_name.
         */
        @SerializedName(value = "id", alternate = {"programId", "sessionId"})
        public String id;
        @SerializedName(value = "title", alternate = {"session_name"})
        public String title;
        public String name;
        public String activity_product_name;//combined_name
        @SerializedName(value = "logo_cover_phone", alternate = {"image_info"})
        public String logo_cover_phone;
        @SerializedName(value = "logo_cover_pad", alternate = {"image_pad"})
        public String logo_cover_pad;
        public float price;
        public float original_price;
        public String test_version_id = "-1";
    }

    private List<BaseCombinedSale> perfectDataList;

    /**
     * The list is built on the first call and cached. Changes to the plan lists or list_info after
     * that call are not reflected.
     */
    public List<BaseCombinedSale> getPerfectDataList() {
        if (perfectDataList == null) {
            perfectDataList = getAdapterList();
        }
        return perfectDataList;
    }

    public boolean isSameKind() {
        // Counts sections including the banner. A banner plus one plan section gives 2, so true; a
        // banner and two sections give 3, so false.
        getPerfectDataList();
        return perfectDataList.size() < 3;
    }

    public String getCombinedSaleTitle() {
        getPerfectDataList();
        // Reads the first plan title of the section at index 1; with a banner present, that is the
        // first plan section. Every plan section holds at least one plan, so get(0) is in range
        // whenever index 1 exists.
        return perfectDataList.size() > 1 ?
                perfectDataList.get(1).list.get(0).title : "";
    }

    private List<BaseCombinedSale> getAdapterList() {
        List<BaseCombinedSale> adapterList = new ArrayList<>();
        // When present, the banner entry is always at index 0, which getCombinedSaleTitle relies
        // on.
        if (!TextUtils.isEmpty(combinded_sale_banner)) {
            BaseCombinedSale baseCombinedSale = new BaseCombinedSale();
            baseCombinedSale.banner = combinded_sale_banner;
            baseCombinedSale.sourceType = BANNER;
            adapterList.add(baseCombinedSale);
        }
        if (list_info != null) {
            // A list_key repeated in list_info adds the same plan list again as another section.
            for (ListInfo item : list_info) {
                if (KOL_LIST.equals(item.list_key)) {
                    if (kol_list != null && kol_list.size() > 0) {
                        BaseCombinedSale baseCombinedSale = new BaseCombinedSale();
                        baseCombinedSale.list = kol_list;
                        baseCombinedSale.sourceTitle = item.list_name;
                        baseCombinedSale.sourceType = KOL;
                        adapterList.add(baseCombinedSale);
                    }
                } else if (ELECTIVE_COURSE_LIST.equals(item.list_key)) {
                    if (elective_course_list != null && elective_course_list.size() > 0) {
                        BaseCombinedSale baseCombinedSale = new BaseCombinedSale();
                        baseCombinedSale.list = elective_course_list;
                        baseCombinedSale.sourceTitle = item.list_name;
                        baseCombinedSale.sourceType = ELECTIVE;
                        adapterList.add(baseCombinedSale);
                    }
                } else if (TRAINING_CAMP_LIST.equals(item.list_key)) {
                    if (training_camp_list != null && training_camp_list.size() > 0) {
                        BaseCombinedSale baseCombinedSale = new BaseCombinedSale();
                        baseCombinedSale.list = training_camp_list;
                        baseCombinedSale.sourceTitle = item.list_name;
                        baseCombinedSale.sourceType = TRAINING;
                        adapterList.add(baseCombinedSale);
                    }
                } else if (RYT_LIST.equals(item.list_key)) {
                    if (ryt_list != null && ryt_list.size() > 0) {
                        BaseCombinedSale baseCombinedSale = new BaseCombinedSale();
                        baseCombinedSale.list = ryt_list;
                        baseCombinedSale.sourceTitle = item.list_name;
                        baseCombinedSale.sourceType = RYT;
                        adapterList.add(baseCombinedSale);
                    }
                }
            }
        }
        return adapterList;
    }

    /**
     * One display section: either a banner URL alone or a titled plan list, told apart by
     * sourceType.
     */
    public class BaseCombinedSale implements Serializable {
        public String banner;
        public List<PlanInfo> list;
        public String sourceTitle;
        public int sourceType;
    }
}
