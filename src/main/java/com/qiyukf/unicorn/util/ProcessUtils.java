/*
 * Process helpers: running an AsyncTask on the parallel pool where the platform allows, and
 * finding the current process name. The name comes first from /proc/<pid>/cmdline, with
 * ProcessUtil queried as a fallback with a short retry. isMainProcess compares that name with the
 * application's default process name.
 */
package com.qiyukf.unicorn.util;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;

import com.rendalor.plugin.droidassist.PrivacyApiTransform;
import com.qiyukf.nimlib.sdk.util.ProcessUtil;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 进程工具
 */
public class ProcessUtils {

  private static final Logger logger = LoggerFactory.getLogger(ProcessUtils.class);

  public static <Params, Progress, Result> void executeTask(AsyncTask<Params, Progress, Result> task,
      Params... params) {
    // On API 10 and below, execute() is used, since executeOnExecutor only exists from API 11.
    // Newer versions use the thread pool so tasks run in parallel instead of one after another.
    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
      task.execute(params);
    } else {
      task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }
  }

  /**
   * 获取当前进程名
   */
  public static String getProcessName(Context context) {
    String processName = getCmdlineProcessName();
    if (processName == null) {
      // Reached only when reading the cmdline file threw an IOException.
      processName = getCurrentProcessNameWithRetry(context);
    }
    return processName;
  }

  public static boolean isMainProcess(Context context) {
    // The default process name of an application is its package name unless the manifest overrides
    // it. A service in a ":remote" process therefore compares unequal and returns false.
    return TextUtils.equals(context.getApplicationInfo().processName, getProcessName(context));
  }

  /**
   * 获取当前进程名，通过读取文件的方式失败时会返回null
   */
  private static String getCmdlineProcessName() {
    BufferedReader reader = null;
    try {
      reader = new BufferedReader(new FileReader("/proc/" + android.os.Process.myPid() + "/cmdline"));
      // cmdline holds NUL-separated arguments. trim() removes trailing characters at or below
      // U+0020, which includes NUL padding, leaving the bare process name.
      String processName = reader.readLine().trim();
      return processName;
    } catch (IOException e) {
      return null;
    } finally {
      try {
        if (reader != null) {
          reader.close();
        }
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * 通过 ProcessUtil 获取进程名，为空时重试，最多两次
   */
  private static String getCurrentProcessNameWithRetry(Context context) {
    PrivacyApiTransform.getSystemService("com.qiyukf.unicorn.n.n.c(android.content.Context)", 
    context, Context.ACTIVITY_SERVICE);
    // Makes at most two attempts with a 100 ms pause after each empty result, so the worst case
    // waits about 200 ms before returning null.
    for (int i = 0; i < 2; i++) {
      String processName = ProcessUtil.getCurrentProcessName(context);
      if (!TextUtils.isEmpty(processName)) {
        return processName;
      }
      try {
        // An interrupt only cuts the pause short. The loop continues, and the thread's interrupt
        // flag is not restored.
        Thread.sleep(100);
      } catch (InterruptedException e) {
        e.printStackTrace();
      }
    }
    return null;
  }
}
