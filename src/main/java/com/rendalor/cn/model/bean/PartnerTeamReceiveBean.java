/*
 * Holds the result of a claim check, with a key string, for a partner team reward.
 */
package com.rendalor.cn.model.bean;

import java.io.Serializable;

public class PartnerTeamReceiveBean implements Serializable {

	public int result; // 1：可以领取；2：表示已经领取；0：表示需要引导去加入活动获得口袋 "

    public String key;

}
