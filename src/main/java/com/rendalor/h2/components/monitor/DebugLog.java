/*
 * A logger adapter that accepts only the "SMART_SCREEN" tag and sends those messages to Bugly's
 * log; other tags would go to a pretty formatter tagged "YogaLog".
 */
package com.rendalor.h2.components.monitor;

import android.text.TextUtils;

import com.rendalor.cn.utils.CrashReportUtils;
import com.orhanobut.logger.LogAdapter;
import com.orhanobut.logger.FormatStrategy;
import com.orhanobut.logger.PrettyFormatStrategy;
import com.tencent.bugly.crashreport.BuglyLog;

public class DebugLog implements LogAdapter {

  private final FormatStrategy logger;

  public DebugLog() {
    logger = PrettyFormatStrategy.newBuilder().tag("YogaLog").build();
  }

  @Override public boolean isLoggable(int priority, String tag) {
    // Needed because a switch on a null String throws NullPointerException.
    if (tag == null) return false;
    switch (tag) {
      case "SMART_SCREEN":
        return true;
      default:
        return false;
    }
  }

  @Override public void log(int priority, String tag, String message) {
    if (TextUtils.equals("SMART_SCREEN", tag)) {
      BuglyLog.d(tag, message);
    } else {
      logger.log(priority, tag, message);
    }
  }

  /**
   * Goes straight to crash reporting and does not pass through this adapter.
   */
  public static void print(String message) {
    CrashReportUtils.reportCatchedMessage(message);
  }
}
