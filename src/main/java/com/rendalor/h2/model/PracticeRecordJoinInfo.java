/*
 * Holds the challenge and partner entries attached to a practice record.
 * PracticeRecordForm.getData adds this object as one row when hasData finds either list non-empty,
 * and getData here flattens both lists into one list tagged by type.
 */
package com.rendalor.h2.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PracticeRecordJoinInfo implements Serializable {
    //挑战赛
    public static final int CHALLENGE = 1;
    //组队
    public static final int PARTNER = 2;
    public List<RecordJoin> self_product_info;
    public List<RecordJoin> partner_info;
    public class RecordJoin implements Serializable{
        public String title;
        public String id;
        public String url;
        public int total_member;
        public List<PracticeRecordForm.UserInfo> users;
        //本地使用标示类型
        public int type;
    }

    /**
     * Either list being non-empty is enough; null lists count as empty.
     */
    public boolean hasData() {
        return (self_product_info != null && !self_product_info.isEmpty()) || (partner_info != null && !partner_info.isEmpty());
    }

    /**
     * Sets the local type on the stored items themselves, and challenges come before partners.
     * A null list is treated as empty.
     */
    public List<RecordJoin> getData() {
        List<RecordJoin> recordJoins = new ArrayList<>();
        // Each call writes type again on the same stored objects, so repeated calls give the same
        // tags and keep each list's order.
        for (RecordJoin challenge:self_product_info != null ? self_product_info : new ArrayList<RecordJoin>()){
            challenge.type = CHALLENGE;
            recordJoins.add(challenge);
        }
        for (RecordJoin partner:partner_info != null ? partner_info : new ArrayList<RecordJoin>()){
            partner.type = PARTNER;
            recordJoins.add(partner);
        }
        return recordJoins;
    }
}
