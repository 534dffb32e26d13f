package com.rendalor.h2.model;

import java.io.Serializable;

/**
 * Exchange option priced in yo_currency_num; permit gates whether it may be exchanged.
 */
public class YobiExchange implements Serializable {
  //产品id
  public String specification_id;
  //兑换时长
  public int duration;
  //所需悠币
  public int yo_currency_num;
  //是否允许兑换
  public boolean permit;
}
