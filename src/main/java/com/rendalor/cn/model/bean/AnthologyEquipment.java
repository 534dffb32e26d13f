/*
 * Equipment group whose entries each carry an equipment list; unAvailable removes entries with a
 * null or empty list from choiceness in place and reports the group unusable once none remain.
 */
package com.rendalor.cn.model.bean;

import java.util.Iterator;
import java.util.List;

public class AnthologyEquipment {
    public int number;
    public List<Choiceness> choiceness;

    public boolean unAvailable() {
        // A null or empty list returns true without pruning.
        if (choiceness == null || choiceness.isEmpty()) {
            return true;
        }
        Iterator<Choiceness> iterator = choiceness.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().unAvailable()) {
                iterator.remove();
            }
        }
        // Three entries with two empty leave one, so the result is false.
        return choiceness.isEmpty();
    }

    public static class Choiceness {

        private List<Equipment> ktd_list;

        public List<Equipment> getKtd_list() {
            return ktd_list;
        }
        public boolean unAvailable() {
            return ktd_list == null || ktd_list.isEmpty();
        }
    }

    public static class Equipment {
        public String id;
        public String title;
        //淘宝的商品ID
        public String num_iid;
        public String detail_url;
        public String pic_thumb_url;
        public String pic_url;
    }
}
