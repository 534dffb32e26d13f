/*
 * Serializable wrapper holding a list of VipCardInfo entries, which stays null until assigned.
 */
package com.rendalor.cn.model.bean;

import java.io.Serializable;
import java.util.List;

public class VipCardsInfo implements Serializable {

    public List<VipCardInfo> vip_list;
}
