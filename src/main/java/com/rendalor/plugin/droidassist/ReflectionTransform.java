/*
 * Routes reflective calls through the same privacy wrappers that direct calls use. invoke compares
 * the reflected Method with the Method handles cached as static fields on
 * LocationManagerTransform, WebViewTransform and PrivacyApiTransform. On a match it casts the
 * receiver and the argument array to that API's parameter types and calls the matching wrapper;
 * any other method is invoked for real. The caller's log prefix gains an "_invoke" suffix so that
 * logs from this path can be told apart. Those cached fields must already be set by their owning
 * classes, since every comparison reads them.
 */
package com.rendalor.plugin.droidassist;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.wifi.WifiInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.NetworkInterface;

/**
 * Holds no state; every member is static.
 */
public class ReflectionTransform {
    private static void println(String message) {
        LogTransform.println(Log.DEBUG, ReflectionTransform.class.getName(), message);
    }

    /**
     * Stands in for Method.invoke(obj, args). Wrappers that return a value have that value
     * returned. Void wrappers such as requestLocationUpdates or loadUrl fall through to the final
     * return null, which is also what Method.invoke gives for a void method. args must follow the
     * reflected method's parameter order, with primitives boxed as reflection passes them.
     */
    public static Object invoke(String logPrefix, Method method, Object obj, Object... args) {
        try {
            // Only the local parameter is reassigned; for example, a prefix of "Main" becomes
            // "Main_invoke" for every wrapper called below.
            logPrefix = logPrefix + "_invoke";
            // Method.equals matches on declaring class, name, parameter types and return type, so
            // only the exact overload cached in the field is caught. If a cached field is null
            // because its lookup failed, equals(null) is false and the call drops through to the
            // generic branch.
            if (method.equals(LocationManagerTransform.LOCATION_GET_LAST_KNOWN_LOCATION)) {
                return LocationManagerTransform.getLastKnownLocation(logPrefix, (LocationManager) obj, (String) args[0]);
            } else if (method.equals(LocationManagerTransform.LOCATION_REQUEST_LOCATION_UPDATES)) {
                // Primitive long and float parameters arrive boxed in args, so they are cast to
                // Long and Float and then unboxed. Any other boxed type here throws
                // ClassCastException, which this method does not catch.
                LocationManagerTransform.requestLocationUpdates(logPrefix, (LocationManager) obj, (String) args[0], ((Long) args[1]).longValue(), ((Float) args[2]).floatValue(), (LocationListener) args[3]);
            } else if (method.equals(LocationManagerTransform.LOCATION_REQUEST_LOCATION_UPDATES1)) {
                LocationManagerTransform.requestLocationUpdates(logPrefix, (LocationManager) obj, (String) args[0], ((Long) args[1]).longValue(), ((Float) args[2]).floatValue(), (LocationListener) args[3], (Looper) args[4]);
            } else if (method.equals(LocationManagerTransform.LOCATION_REQUEST_LOCATION_UPDATES2)) {
                // This overload takes no provider string, so the arguments shift: args[0] is the
                // time, args[1] the distance, then Criteria, listener and Looper.
                LocationManagerTransform.requestLocationUpdates(logPrefix, (LocationManager) obj, ((Long) args[0]).longValue(), ((Float) args[1]).floatValue(), (Criteria) args[2], (LocationListener) args[3], (Looper) args[4]);
            } else if (method.equals(LocationManagerTransform.LOCATION_REQUEST_LOCATION_UPDATES3)) {
                LocationManagerTransform.requestLocationUpdates(logPrefix, (LocationManager) obj, (String) args[0], ((Long) args[1]).longValue(), ((Float) args[2]).floatValue(), (PendingIntent) args[3]);
            } else if (method.equals(LocationManagerTransform.LOCATION_REQUEST_LOCATION_UPDATES4)) {
                LocationManagerTransform.requestLocationUpdates(logPrefix, (LocationManager) obj, ((Long) args[0]).longValue(), ((Float) args[1]).floatValue(), (Criteria) args[2], (PendingIntent) args[3]);
            } else if (method.equals(LocationManagerTransform.LOCATION_REQUEST_SINGLE_UPDATE)) {
                LocationManagerTransform.requestSingleUpdate(logPrefix, (LocationManager) obj, (String) args[0], (LocationListener) args[1], (Looper) args[2]);
            } else if (method.equals(LocationManagerTransform.LOCATION_REQUEST_SINGLE_UPDATE1)) {
                LocationManagerTransform.requestSingleUpdate(logPrefix, (LocationManager) obj, (Criteria) args[0], (LocationListener) args[1], (Looper) args[2]);
            } else if (method.equals(LocationManagerTransform.LOCATION_REQUEST_SINGLE_UPDATE2)) {
                LocationManagerTransform.requestSingleUpdate(logPrefix, (LocationManager) obj, (Criteria) args[0], (PendingIntent) args[1]);
            } else if (method.equals(LocationManagerTransform.LOCATION_REQUEST_SINGLE_UPDATE3)) {
                LocationManagerTransform.requestSingleUpdate(logPrefix, (LocationManager) obj, (String) args[0], (PendingIntent) args[1]);
            } else if (method.equals(WebViewTransform.WEB_VIEW_LOAD_URL)) {
                WebViewTransform.loadUrl(logPrefix, (WebView) obj, (String) args[0]);
            } else if (method.equals(WebViewTransform.WEB_VIEW_LOAD_DATA)) {
                WebViewTransform.loadData(logPrefix, (WebView) obj, (String) args[0], (String) args[1], (String) args[2]);
            } else if (method.equals(WebViewTransform.WEB_VIEW_LOAD_DATA_WITH_BASE_URL)) {
                WebViewTransform.loadDataWithBaseURL(logPrefix, (WebView) obj, (String) args[0], (String) args[1], (String) args[2], (String) args[3], (String) args[4]);
            } else if (method.equals(WebViewTransform.WEB_SETTINGS_SET_ALLOW_FILE_ACCESS)) {
                // The Boolean is auto-unboxed into the wrapper's boolean parameter.
                WebViewTransform.setAllowFileAccess(logPrefix, (WebSettings) obj, (Boolean) args[0]);
            } else if (method.equals(WebViewTransform.WEB_SETTINGS_SET_SAVE_PASSWORD)) {
                WebViewTransform.setSavePassword(logPrefix, (WebSettings) obj, (Boolean) args[0]);
            } else if (method.equals(PrivacyApiTransform.PACKAGE_MANAGER_GET_INSTALLED_PACKAGES)) {
                return PrivacyApiTransform.getInstalledPackages(logPrefix, (PackageManager) obj, (Integer) args[0]);
            } else if (method.equals(PrivacyApiTransform.PACKAGE_MANAGER_GET_INSTALLED_APPLICATIONS)) {
                return PrivacyApiTransform.getInstalledApplications(logPrefix, (PackageManager) obj, (Integer) args[0]);
            } else if (method.equals(PrivacyApiTransform.ACTIVITY_MANAGER_GET_RUNNING_TASKS)) {
                return PrivacyApiTransform.getRunningTasks(logPrefix, (ActivityManager) obj, (Integer) args[0]);
            } else if (method.equals(PrivacyApiTransform.ACTIVITY_MANAGER_GET_RUNNING_APP_PROCESSES)) {
                return PrivacyApiTransform.getRunningAppProcesses(logPrefix, (ActivityManager) obj);
            } else if (method.equals(PrivacyApiTransform.SECURE_GET_STRING)) {
                // The target takes no receiver: obj is not read, the ContentResolver comes in as
                // args[0] and the key as args[1].
                return PrivacyApiTransform.getString(logPrefix, (ContentResolver) args[0], (String) args[1]);
            } else if (method.equals(PrivacyApiTransform.TELEPHONY_MANAGER_GET_DEVICE_ID)) {
                return PrivacyApiTransform.getDeviceId(logPrefix, (TelephonyManager) obj);
            } else if (method.equals(PrivacyApiTransform.TELEPHONY_MANAGER_GET_DEVICE_ID_SLOT_INDEX)) {
                // The slot index arrives boxed; for example, slot 1 comes as Integer 1 and is
                // unboxed to int 1 so that the slot overload is chosen.
                return PrivacyApiTransform.getDeviceId(logPrefix, (TelephonyManager) obj, ((Integer) args[0]).intValue());
            } else if (method.equals(PrivacyApiTransform.TELEPHONY_MANAGER_GET_IMEI)) {
                return PrivacyApiTransform.getImei(logPrefix, (TelephonyManager) obj);
            } else if (method.equals(PrivacyApiTransform.TELEPHONY_MANAGER_GET_IMEI_SLOT_INDEX)) {
                return PrivacyApiTransform.getImei(logPrefix, (TelephonyManager) obj, ((Integer) args[0]).intValue());
            } else if (method.equals(PrivacyApiTransform.TELEPHONY_MANAGER_GET_SUBSCRIBER_ID)) {
                return PrivacyApiTransform.getSubscriberId(logPrefix, (TelephonyManager) obj);
            } else if (method.equals(PrivacyApiTransform.WIFI_INFO_GET_MAC_ADDRESS)) {
                return PrivacyApiTransform.getMacAddress(logPrefix, (WifiInfo) obj);
            } else if (method.equals(PrivacyApiTransform.NETWORK_INTERFACE_GET_HARDWARE_ADDRESS)) {
                return PrivacyApiTransform.getHardwareAddress(logPrefix, (NetworkInterface) obj);
            } else if (method.equals(PrivacyApiTransform.CONTEXT_GET_SYSTEM_SERVICE)) {
                return PrivacyApiTransform.getSystemService(logPrefix, (Context) obj, (String) args[0]);
            } else if (method.equals(PrivacyApiTransform.ACTIVITY_GET_SYSTEM_SERVICE)) {
                // Same wrapper name as the Context branch, but the receiver is cast to Activity,
                // so Java binds the call to the overload whose parameter best matches Activity.
                return PrivacyApiTransform.getSystemService(logPrefix, (Activity) obj, (String) args[0]);
            } else {
                // Any method not listed above runs unchanged with the original receiver and
                // arguments.
                return method.invoke(obj, args);
            }
        } catch (IllegalAccessException | InvocationTargetException e) {
            // Only reflective access failures and exceptions thrown inside the target end up here,
            // where they are printed and null is returned. Cast or index errors from the branches
            // above are not caught and reach the caller.
            e.printStackTrace();
        }
        return null;
    }
}
