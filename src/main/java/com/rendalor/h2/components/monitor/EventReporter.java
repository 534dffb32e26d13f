/*
 * Builds a report of version, device id, time, tag and message, serializes it with Gson and hands
 * it to HttpEventReporter. Both sending and flushing are scheduled on RxScheduler's io scheduler,
 * so callers return at once.
 */
package com.rendalor.h2.components.monitor;

import com.rendalor.cn.YogaApp;
import com.rendalor.cn.utils.CommonUtil;
import com.evvavo.http.scheduler.RxScheduler;
import com.evvavo.http.utils.GsonUtil;

public class EventReporter {

  public static void report(String message) {
    // Plain reports use an empty tag.
    reportEvent("", message);
  }

  public static void reportEvent(String tag, String message) {
    RxScheduler.io().scheduleDirect(() -> sendReport(tag, message));
  }

  private static void sendReport(String tag, String message) {
    ReportBody report = new ReportBody();
    report.populate(tag, message);
    HttpEventReporter.send(GsonUtil.toJson(report), 5);
  }

  public static void flushLogs() {
    RxScheduler.io().scheduleDirect(HttpEventReporter::clear);
  }

  private static class ReportBody {
    private String version;
    private String deviceId;
    private String time;
    private String message;
    private String tag;

    /**
     * Runs on the io thread, so time records when the task runs, not when reportEvent was called.
     */
    private void populate(String tag, String message) {
      version = "9.10.0.2";
      deviceId = CommonUtil.getDeviceId(YogaApp.getContext());
      time = CommonUtil.formatDateTimeMillis(System.currentTimeMillis());
      this.message = message;
      this.tag = tag;
    }
  }
}
