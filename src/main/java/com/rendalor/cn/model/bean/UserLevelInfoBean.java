/*
 * Plain record of a user level: its number, icon URL and display name.
 */
package com.rendalor.cn.model.bean;

import java.io.Serializable;

/**
 * Describe:用户等级
 */
public class UserLevelInfoBean implements Serializable {
  public int user_level;
  public String user_level_icon;/*图标*/
  public String user_level_name;/*等级名称*/
}
