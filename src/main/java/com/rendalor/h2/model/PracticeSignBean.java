/*
 * Holds a sign-in state and its gift list. The title and description getters all read the first
 * gift, and return an empty string when the list is null or empty or that first gift is null.
 */
package com.rendalor.h2.model;

import java.io.Serializable;
import java.util.List;

public class PracticeSignBean implements Serializable {
    public int is_sign_in;  // 0 未签到, 1 已签到
    public List<Gift> gifts;

    /**
     * When there are more gifts than size, returns a subList view of the first size gifts, so
     * changes to it write through to gifts. Otherwise it returns the field itself, which may be
     * null. Example: 7 gifts with size 3 give gifts 0 to 2.
     */
    public List<Gift> getGifts(int size) {
        if(gifts != null && gifts.size() > size){
            return gifts.subList(0, size);
        }
        return gifts;
    }

    /**
     * is_sign_in 1 counts as signed in; any other value, including 0, counts as not signed in.
     */
    public boolean isSign() {
        return is_sign_in == 1;
    }

    public String getSignTitle() {
        if (gifts != null && !gifts.isEmpty()) {
            Gift gift = gifts.get(0);
            if (gift != null) {
                return gift.sign_in_main_title;
            }
        }
        return "";
    }

    public String getSignDesc() {
        if (gifts != null && !gifts.isEmpty()) {
            Gift gift = gifts.get(0);
            if (gift != null) {
                return gift.sign_in_sub_title;
            }
        }
        return "";
    }

    public String getUnSignTitle() {
        if (gifts != null && !gifts.isEmpty()) {
            Gift gift = gifts.get(0);
            if (gift != null) {
                return gift.not_sign_in_main_title;
            }
        }
        return "";
    }

    public class Gift implements Serializable {
        //    day_num	天数
        //    gift_bag_name	礼包名称
        public int day_num;
        public String gift_bag_name;
        public String sign_in_main_title;
        public String sign_in_sub_title;
        public String click_icon_tip;
        public String index_icon;
        public String not_sign_in_main_title;
        public int gift_type;

        /**
         * gift_type 2 marks a gift bag; every other value does not.
         */
        public boolean isPackage(){
            return gift_type == 2;
        }
    }
}
