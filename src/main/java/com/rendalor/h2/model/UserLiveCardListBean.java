/*
 * List of live card entries. UserLiveCardDetail is a non-static inner class, so each instance is
 * tied to an enclosing object.
 */
package com.rendalor.h2.model;

import java.io.Serializable;
import java.util.List;

public  class UserLiveCardListBean implements Serializable{
    public List<UserLiveCardDetail> list;

    public class UserLiveCardDetail implements Serializable {
        public String name;
        public long expire_time;
        public String  counts;
    }
}
