/*
 * Holds one entitlement's validity text, expiry timestamp, remaining-days text and remaining uses.
 */
package com.rendalor.h2.model;

import java.io.Serializable;

public class Permission implements Serializable {

  public String specification;// 有效日期文字
  public long end_time;// 有效日期时间戳
  public String duration_text;// 剩余天数
  public int remain_num;// 可使用次数
}
