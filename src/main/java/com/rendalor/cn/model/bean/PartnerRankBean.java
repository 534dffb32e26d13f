/*
 * Response holder for a partner team ranking: a content string and a list of teams. Each team
 * carries a name, an image, ids, energy and days as text, a float progress, an int in and a group
 * id.
 */
package com.rendalor.cn.model.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class PartnerRankBean implements Serializable {
    private static final String TAG = "PartnerRankBean";
    public int status;
    public int error_code;
    public String error_desc;
    public PartnerRankResultBean result;

    public static class PartnerRankResultBean implements Serializable{
        public String content;
        public ArrayList<PartnerTeamBean> partner_team_list;
    }

    public static class PartnerTeamBean implements Serializable{
        /**
         * energy and days are Strings, so numeric sorting or arithmetic needs parsing first.
         */
        public String energy;
        public String team_name;
        public String team_image;
        public long team_id;
        public long activity_id;
        public String days;
        public float progress;
        public int in;
        public String groupid;
    }
}
