/*
 * Reads the current process name from /proc/<pid>/cmdline and compares it with the app's package
 * name to tell whether the code runs in the main process.
 */
package com.rendalor.h2.util;

import com.rendalor.cn.YogaApp;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

public class ProcessUtil2 {
    /**
     * 获取当前进程名
     *
     * @return 进程名
     */
    public static String getProcessName() {
        try {
            File file = new File("/proc/" + android.os.Process.myPid() + "/" + "cmdline");
            BufferedReader mBufferedReader = new BufferedReader(new FileReader(file));
            // trim() also strips the NUL characters that follow the name in cmdline, because it
            // removes every character up to the space.
            String processName = mBufferedReader.readLine().trim();
            mBufferedReader.close();
            return processName;
        } catch (Throwable e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 判断是否为主进程
     */
    public static boolean isMainProcess() {
        try {
            String processName = getProcessName();
            if (processName.equalsIgnoreCase(YogaApp.getContext().getPackageName())) {
                return true;
            }
            return false;
        } catch (Throwable e) {
            e.printStackTrace();
            // On an exception the caller is treated as the main process; a failed read inside
            // getProcessName instead returns "", which compares as false.
            return true;
        }
    }
}
