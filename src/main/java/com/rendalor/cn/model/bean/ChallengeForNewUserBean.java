/*
 * Reply telling whether a new user has challenges, with a list of entries carrying link and
 * product texts.
 */
package com.rendalor.cn.model.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ChallengeForNewUserBean implements Serializable {

    public boolean has_challenge;

    public ArrayList<ChallengeInfo> list;

    /**
     * An empty list hides it even when has_challenge is true.
     */
    public boolean canShowList() {
        return list != null && !list.isEmpty() && has_challenge;
    }

    public class ChallengeInfo implements Serializable {
        public int link_type;
        public int left_days;
        public String challenge_product_text;
        public String vip_product_text;
        public String link_title;
        public String link_content;

    }

}
