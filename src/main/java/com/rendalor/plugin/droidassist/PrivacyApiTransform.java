package com.rendalor.plugin.droidassist;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import androidx.annotation.Keep;

import com.rendalor.h2.util.PersistenceUtils;

import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

/**
 * Wrappers for the calls that read the user's device, apps or identity. Each call is logged with
 * its call site; until the user has agreed to the privacy policy they answer empty (no ids, no
 * app lists), and afterwards they answer what the system answers ("" or empty where it refuses).
 */
public class PrivacyApiTransform {
    /** Where the launch screens keep the user's answer to the privacy policy. */
    private static final String KEY_AGREE = "two_launch_privacy_policy_agree";

    public static Method PACKAGE_MANAGER_GET_INSTALLED_PACKAGES;
    public static Method PACKAGE_MANAGER_GET_INSTALLED_APPLICATIONS;
    public static Method ACTIVITY_MANAGER_GET_RUNNING_TASKS;
    public static Method ACTIVITY_MANAGER_GET_RUNNING_APP_PROCESSES;
    public static Method SECURE_GET_STRING;
    public static Method TELEPHONY_MANAGER_GET_DEVICE_ID;
    public static Method TELEPHONY_MANAGER_GET_DEVICE_ID_SLOT_INDEX;
    public static Method TELEPHONY_MANAGER_GET_IMEI;
    public static Method TELEPHONY_MANAGER_GET_IMEI_SLOT_INDEX;
    public static Method TELEPHONY_MANAGER_GET_SUBSCRIBER_ID;
    public static Method WIFI_INFO_GET_MAC_ADDRESS;
    public static Method NETWORK_INTERFACE_GET_HARDWARE_ADDRESS;
    public static Method CONTEXT_GET_SYSTEM_SERVICE;
    public static Method ACTIVITY_GET_SYSTEM_SERVICE;

    static {
        PACKAGE_MANAGER_GET_INSTALLED_PACKAGES = find(PackageManager.class, "getInstalledPackages", int.class);
        PACKAGE_MANAGER_GET_INSTALLED_APPLICATIONS = find(PackageManager.class, "getInstalledApplications", int.class);
        ACTIVITY_MANAGER_GET_RUNNING_TASKS = find(ActivityManager.class, "getRunningTasks", int.class);
        ACTIVITY_MANAGER_GET_RUNNING_APP_PROCESSES = find(ActivityManager.class, "getRunningAppProcesses");
        SECURE_GET_STRING = find(Settings.Secure.class, "getString", ContentResolver.class, String.class);
        TELEPHONY_MANAGER_GET_DEVICE_ID = find(TelephonyManager.class, "getDeviceId");
        TELEPHONY_MANAGER_GET_DEVICE_ID_SLOT_INDEX = find(TelephonyManager.class, "getDeviceId", int.class);
        TELEPHONY_MANAGER_GET_IMEI = find(TelephonyManager.class, "getImei");
        TELEPHONY_MANAGER_GET_IMEI_SLOT_INDEX = find(TelephonyManager.class, "getImei", int.class);
        TELEPHONY_MANAGER_GET_SUBSCRIBER_ID = find(TelephonyManager.class, "getSubscriberId");
        WIFI_INFO_GET_MAC_ADDRESS = find(WifiInfo.class, "getMacAddress");
        NETWORK_INTERFACE_GET_HARDWARE_ADDRESS = find(NetworkInterface.class, "getHardwareAddress");
        CONTEXT_GET_SYSTEM_SERVICE = find(Context.class, "getSystemService", String.class);
        ACTIVITY_GET_SYSTEM_SERVICE = find(Activity.class, "getSystemService", String.class);
    }

    // A method this platform lacks stays null and matches no call.
    private static Method find(Class<?> cls, String name, Class<?>... parameterTypes) {
        try {
            return cls.getDeclaredMethod(name, parameterTypes);
        } catch (Throwable e) {
            return null;
        }
    }

    protected static void printlnMethod(String stackTrace, Method method) {
        LogTransform.println(Log.DEBUG, PrivacyApiTransform.class.getName(), stackTrace + "_" + method);
    }

    /** Whether the user has agreed to the privacy policy. */
    @Keep
    public static boolean agreePrivacyPolicy() {
        try {
            return PersistenceUtils.getBoolean(KEY_AGREE);
        } catch (Exception e) {
            return false;
        }
    }

    @Keep
    public static Object getSystemService(String stackTrace, Context context, String name) {
        printlnMethod(stackTrace, CONTEXT_GET_SYSTEM_SERVICE);
        return context == null ? null : context.getSystemService(name);
    }

    @Keep
    public static List<PackageInfo> getInstalledPackages(String stackTrace, PackageManager packageManager, int flags) {
        printlnMethod(stackTrace, PACKAGE_MANAGER_GET_INSTALLED_PACKAGES);
        if (packageManager == null || !agreePrivacyPolicy()) {
            return Collections.emptyList();
        }
        return packageManager.getInstalledPackages(flags);
    }

    @Keep
    public static List<ApplicationInfo> getInstalledApplications(String stackTrace, PackageManager packageManager, int flags) {
        printlnMethod(stackTrace, PACKAGE_MANAGER_GET_INSTALLED_APPLICATIONS);
        if (packageManager == null || !agreePrivacyPolicy()) {
            return Collections.emptyList();
        }
        return packageManager.getInstalledApplications(flags);
    }

    @Keep
    @SuppressWarnings("deprecation")
    public static List<ActivityManager.RunningTaskInfo> getRunningTasks(String stackTrace, ActivityManager activityManager, int maxNum) {
        printlnMethod(stackTrace, ACTIVITY_MANAGER_GET_RUNNING_TASKS);
        if (activityManager == null || !agreePrivacyPolicy()) {
            return Collections.emptyList();
        }
        return activityManager.getRunningTasks(maxNum);
    }

    @Keep
    public static List<ActivityManager.RunningAppProcessInfo> getRunningAppProcesses(String stackTrace, ActivityManager activityManager) {
        printlnMethod(stackTrace, ACTIVITY_MANAGER_GET_RUNNING_APP_PROCESSES);
        List<ActivityManager.RunningAppProcessInfo> processes = activityManager == null || !agreePrivacyPolicy() ? null : activityManager.getRunningAppProcesses();
        return processes == null ? Collections.emptyList() : processes;
    }

    @Keep
    public static String getString(String stackTrace, ContentResolver resolver, String name) {
        printlnMethod(stackTrace, SECURE_GET_STRING);
        if (resolver == null || !agreePrivacyPolicy()) {
            return "";
        }
        return Settings.Secure.getString(resolver, name);
    }

    @Keep
    @SuppressWarnings({"deprecation", "MissingPermission"})
    public static String getDeviceId(String stackTrace, TelephonyManager telephonyManager) {
        printlnMethod(stackTrace, TELEPHONY_MANAGER_GET_DEVICE_ID);
        try {
            return telephonyManager == null || !agreePrivacyPolicy() ? "" : telephonyManager.getDeviceId();
        } catch (SecurityException e) {
            return "";
        }
    }

    @Keep
    @SuppressWarnings({"deprecation", "MissingPermission"})
    public static String getDeviceId(String stackTrace, TelephonyManager telephonyManager, int slotIndex) {
        printlnMethod(stackTrace, TELEPHONY_MANAGER_GET_DEVICE_ID_SLOT_INDEX);
        try {
            return telephonyManager == null || !agreePrivacyPolicy() ? "" : telephonyManager.getDeviceId(slotIndex);
        } catch (SecurityException e) {
            return "";
        }
    }

    @Keep
    @SuppressWarnings("MissingPermission")
    public static String getImei(String stackTrace, TelephonyManager telephonyManager) {
        printlnMethod(stackTrace, TELEPHONY_MANAGER_GET_IMEI);
        try {
            return telephonyManager == null || !agreePrivacyPolicy() ? "" : telephonyManager.getImei();
        } catch (SecurityException e) {
            return "";
        }
    }

    @Keep
    @SuppressWarnings("MissingPermission")
    public static String getImei(String stackTrace, TelephonyManager telephonyManager, int slotIndex) {
        printlnMethod(stackTrace, TELEPHONY_MANAGER_GET_IMEI_SLOT_INDEX);
        try {
            return telephonyManager == null || !agreePrivacyPolicy() ? "" : telephonyManager.getImei(slotIndex);
        } catch (SecurityException e) {
            return "";
        }
    }

    @Keep
    @SuppressWarnings("MissingPermission")
    public static String getSubscriberId(String stackTrace, TelephonyManager telephonyManager) {
        printlnMethod(stackTrace, TELEPHONY_MANAGER_GET_SUBSCRIBER_ID);
        try {
            return telephonyManager == null || !agreePrivacyPolicy() ? "" : telephonyManager.getSubscriberId();
        } catch (SecurityException e) {
            return "";
        }
    }

    @Keep
    public static String getMacAddress(String stackTrace, WifiInfo wifiInfo) {
        printlnMethod(stackTrace, WIFI_INFO_GET_MAC_ADDRESS);
        return wifiInfo == null || !agreePrivacyPolicy() ? "" : wifiInfo.getMacAddress();
    }

    @Keep
    public static byte[] getHardwareAddress(String stackTrace, NetworkInterface networkInterface) {
        printlnMethod(stackTrace, NETWORK_INTERFACE_GET_HARDWARE_ADDRESS);
        try {
            return networkInterface == null || !agreePrivacyPolicy() ? null : networkInterface.getHardwareAddress();
        } catch (Exception e) {
            return null;
        }
    }
}
