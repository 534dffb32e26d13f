/*
 * Reads two device identifiers for failure reports and replaces missing values with empty strings.
 */
package com.ct.auth.login;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.rendalor.plugin.droidassist.PrivacyApiTransform;

public class DeviceUtil {

    public static String getAndroidId(Context context) {

        // 获取android ID
        String androidId = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

        if (StringUtil2.isEmpty(androidId)) {
            androidId = "";
        }

        return androidId;

    }

    public static String getDeviceId(Context context) {
        String deviceId = "";
        // Any exception from the telephony lookup is swallowed, and a null ID is skipped, so the
        // method returns the empty default in either case.
        try {
            TelephonyManager tm = (TelephonyManager) PrivacyApiTransform.getSystemService("com.ct.auth.b.g.b(android.content.Context)",context, Context.TELEPHONY_SERVICE);
            final String deviceIdFinal = PrivacyApiTransform.getDeviceId("com.ct.auth.b.g.b(android.content.Context)",tm);
            if (null != deviceIdFinal) {
                deviceId = deviceIdFinal;
            }
        } catch (Exception e) {

        }
        return deviceId;
    }

}
