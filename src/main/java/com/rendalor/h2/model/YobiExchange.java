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

  /**
   * The exchange dialog's text: the price and the days it buys, and when the user's yobi fall
   * short of the price, the balance and a pointer to the yobi tasks.
   */
  public CharSequence getMessage(int points) {
    String text = "使用" + yo_currency_num + "瑜币兑换" + duration + "天使用权";
    if (points < yo_currency_num) {
      return text + "，当前瑜币" + points + "，去瑜币任务获取更多瑜币吧~";
    }
    return text + "？";
  }
}
