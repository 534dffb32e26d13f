/*
 * Static entry points that EventReporter calls to send serialized reports and clear them, plus an
 * init taking the app context.
 */
package com.rendalor.h2.components.monitor;

import android.content.Context;

public class HttpEventReporter {
  public static final String tag = "com.rendalor.h2.components.c.c";

  public static void init(Context appContext) {
  }

  public static void send(String message, int what) {
  }

  public static void clear() {
  }
}
