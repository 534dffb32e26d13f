/*
 * Holds a user's practice streak and the award settings shown for each day. initData fills in
 * missing configs and pads day_config to seven entries.
 */
package com.rendalor.cn.model.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ContinuesSignBean implements Serializable {

    /**
     * id : 33
     * total_practice_day : 3
     * continue_practice_day : 1
     * lastest_practice_date : 1522425600
     * create_time : 1522468636
     * update_time : 1522468636
     * default_config : {"date_index":0,"has_award_logo":0,"award_content":"","award_type":0,"award_points_value":0}
     * times_config : {"date_index":3,"has_award_logo":1,"award_content":"积分+3","award_type":1,"award_points_value":3}
     * day_config : [{"date_index":1,"has_award_logo":0,"award_content":"","award_type":0,"award_points_value":0}]
     */

    public String id;
    public String uid;
    public int total_practice_day;
    public int continue_practice_day;
    public long lastest_practice_date;
    public long create_time;
    public long update_time;
    public DayConfig default_config;
    public DayConfig times_config;
    public List<DayConfig> day_config;

    public void initData() {
        if (default_config == null) {
            default_config = new DayConfig();
        }
        if (times_config == null) {
            // When times_config is absent, it becomes the very same object as default_config, not
            // a copy.
            times_config = default_config;
        }
        if (day_config == null) {
            day_config = new ArrayList<>();
        }
        // Padding appends shared instances rather than new ones. times_config lands in a slot only
        // when i reaches 6, which happens only when day_config started empty. Length 0 gives six
        // default entries and then times_config; length 2 gives five default entries and no
        // times_config. A list already holding seven or more entries is left as it is.
        if (day_config.size() < 7) {
            int length = day_config.size();
            for (int i = 0; i < 7 - length; ++i) {
                if (i == 6) {
                    day_config.add(times_config);
                } else {
                    day_config.add(default_config);
                }
            }
        }
    }

    public class DayConfig implements Serializable {
        /**
         * date_index : 0
         * has_award_logo : 0
         * award_content :
         * award_type : 0
         * award_points_value : 0
         */

        public int date_index;
        public int has_award_logo;
        public String award_content;
        public int award_type;//奖励类型（1：积分，2：优惠券）
        public int award_points_value;//积分数量
    }
}
