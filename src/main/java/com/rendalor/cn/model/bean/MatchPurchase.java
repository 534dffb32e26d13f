/*
 * Holds the membership cards and equipment products offered for purchase, with local selection
 * state. Both lists are created lazily by their getters, so callers never get null and anything
 * they add is kept. Selection is read per item: a card counts as selected when its button status
 * is 1, and equipment counts as selected through its local isChecked flag. getHasPurchase reports
 * 1 when either list has items and 0 when both are empty.
 */
package com.rendalor.cn.model.bean;

import java.util.ArrayList;
import java.util.List;

public class MatchPurchase{

    private List<MembershipCard> membership_card_list;
    private List<Equipment> product_list;


    public boolean showTopSpace = true;

    public List<MembershipCard> getMembership_card_list() {
        // Stores the new empty list, so items added to the returned list stay in this object.
        return membership_card_list == null ? membership_card_list = new ArrayList<>() : membership_card_list;
    }

    public List<Equipment> getProduct_list() {
        return product_list == null ? product_list = new ArrayList<>() : product_list;
    }

    public boolean isSelectedMembershipCard() {
        if (getMembership_card_list().isEmpty())return false;
        for(MembershipCard item:getMembership_card_list()){
            // Status 1 is the only value treated as selected; the first match returns true.
            if(item.member_button_status == 1){
                return true;
            }
        }
        return false;
    }

    public boolean isSelectedEquipment() {
        if (getProduct_list().isEmpty()) return false;

        for (Equipment item : getProduct_list()) {
            if (item.isChecked) {
                return true;
            }
        }
        return false;
    }


    /**
     * 是否有配置商品 如果有返回1 如果没有返回0
     */
    public int getHasPurchase() {
        // Example: no cards and one product gives 1.
        if (getMembership_card_list().size() == 0 && getProduct_list().size() == 0) {
            return 0;
        }
        return 1;
    }

    public static class MembershipCard {
        public int member_button_status;
        public String name;
        public String price;
        public String discounts;
        public String description;
        public int payment_order_type;
        public int product_id;
        public int module_product_type;
        public String yoga_relation_module_id;
    }

    public static class Equipment {
        public int inventory;//库存
        public String pic_url;
        public String pic_thumb_url;
        public String name;
        public float take_price;
        public float original_price;
        public int payment_order_type;
        public int product_id;
        public int module_product_type;
        public String yoga_relation_module_id;
        //本地标记是否选中
        public boolean isChecked;
    }
}
