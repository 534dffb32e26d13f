/*
 * Live card state mapped from snake_case JSON keys. pruchased is set to true on construction, so
 * it stays true unless the JSON supplies it.
 */
package com.rendalor.h2.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserLiveCardInfo implements Serializable {
   public boolean pruchased = true;

   @SerializedName("expire_time")
   public long expireTime;

   @SerializedName("expire_day")
   public int expireDay;

   public int status;

   @SerializedName("reminder_times")
   public int reminderTimes;

   @SerializedName("source_type")
   public int sourceType;
}
