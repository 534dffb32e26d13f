/*
 * Gson-mapped binding response holding the bound user's basic profile under me.
 */
package com.rendalor.cn.model.bean;

import java.io.Serializable;

public class UserBindBean implements Serializable {
  public Me me;

  public static class Me implements Serializable {
    public String id;
    public int gender;
    public long birth_date;
    public String uid;
    public int height;
  }
}
