/*
 * Sets up crash reporting with the Bugly SDK and sends handled errors and debug logs to it.
 * initCrashReport builds a user strategy with a channel label and chooses the app ID by whether
 * the APK signature MD5 is judged invalid. It then starts the SDK, and only after that attaches
 * the user ID, device ABIs, signature and channel as user data. The other methods post exceptions
 * or messages through the same SDK, and errors raised while posting are only printed.
 */
package com.rendalor.cn.utils;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.rendalor.h2.util.AppUtil;
import com.rendalor.h2.util.UserUtil;
import com.rendalor.plugin.droidassist.LogTransform;
import com.tencent.bugly.crashreport.BuglyLog;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.Arrays;

/**
 * 异常上报工具类
 */
public class CrashReportUtils {

    public static void initCrashReport(final Context context) {
        // Without a context nothing is initialised.
        if (context == null) return;
        try {
            CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
            // The four listed channels report their real channel name; all others report
            // "rendaLor".
            switch (CommonUtil.getChannelId()) {
                case "100007":
                    strategy.setAppChannel(CommonUtil.getChannelName());
                    break;
                case "100011":
                    strategy.setAppChannel(CommonUtil.getChannelName());
                    break;
                case "100017":
                    strategy.setAppChannel(CommonUtil.getChannelName());
                    break;
                case "100020":
                    strategy.setAppChannel(CommonUtil.getChannelName());
                    break;
                default:
                    strategy.setAppChannel("rendaLor");
                    break;
            }
            // This one signature value decides the app ID and is also stored as user data further
            // down.
            final String signature = AppUtil.getSignatureMd5(context);
            LogTransform.e("com.rendalor.cn.utils.BuglyUtil.init(android.content.Context)", "CrashReport", "signature:" + signature);
            // 初始化Bugly
            CrashReport.initCrashReport(context, AppUtil.isInvalidKey(signature) ? "YOUR_BUGLY_APP_ID_1" : "YOUR_BUGLY_APP_ID_2", false, strategy);
            // 设置用户信息
            updateCrashUserId();
            String abi = "";
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                // From API 21 every supported ABI is joined by Arrays.toString, for example
                // "[arm64-v8a, armeabi-v7a]". Older devices report only the single CPU_ABI.
                abi = Build.SUPPORTED_ABIS != null ? Arrays.toString(Build.SUPPORTED_ABIS) : "";
            } else {
                abi = Build.CPU_ABI != null ? Build.CPU_ABI : "";
            }
            CrashReport.putUserData(context, "abi", abi);
            CrashReport.putUserData(context, "signature", signature);
            CrashReport.putUserData(context, "App渠道", CommonUtil.getChannelName());
        } catch (Throwable e) {
            // A failure anywhere in setup is printed and posted as a handled exception instead of
            // reaching the caller.
            e.printStackTrace();
            reportException(e);
        }
    }

    public static void updateCrashUserId() {
        // With an empty or null uid nothing is sent to the SDK.
        if (TextUtils.isEmpty(UserUtil.getUid())) return;
        CrashReport.setUserId(UserUtil.getUid());
    }

    public static void reportException(Throwable throwable) {
        try {
            // Null is ignored, and an error while posting is only printed.
            if (throwable == null) {
                return;
            }
            CrashReport.postCatchedException(throwable);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static void reportCatchedMessage(String message) {
        try {
            if (TextUtils.isEmpty(message)) {
                return;
            }
            // The message is wrapped in a RuntimeException so that it is reported with the stack
            // trace of this call.
            Throwable throwable = new RuntimeException(message);
            throwable.printStackTrace();
            CrashReport.postCatchedException(throwable);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static void logDebug(String tag, String message) {
        BuglyLog.d(tag, message);
    }

}
