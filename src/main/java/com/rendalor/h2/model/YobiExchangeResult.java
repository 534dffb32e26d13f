/*
 * Serializable result of a yobi exchange: the product redeemed, its type, a duration text, and
 * link type and target id.
 */
package com.rendalor.h2.model;

import java.io.Serializable;

public class YobiExchangeResult implements Serializable {
  //产品id
  public int product_id;
  //产品类型：1单次；2周，3月，4季度，5年
  public int product_type;
  //产品信息（描述）：eg:单次课
  public String specification;
  //兑换时长描述：eg，90天
  public String duration_text;

  public int link_type;//0无跳转；1：按平台跳转；2：指定页面跳转
  public int link_value;//跳转地址id
}
