/*
 * Result of a cheer or check-in reminder sent to a partner: a return code plus the interaction
 * type and count.
 */
package com.rendalor.cn.model.bean;

import java.io.Serializable;

public class PartnerInteractBean implements Serializable {
    public class UserInteractData implements Serializable {
        public int type; //1 加油 2 提醒打卡
        public int num; // 次数 2
    }
    public int ret;
    public UserInteractData user_interact_data;
}
