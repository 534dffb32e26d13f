/*
 * Provides static replacements for LocationManager location calls, each taking a stackTrace string
 * and the manager ahead of the original arguments. A static initializer resolves each overload by
 * reflection into the public Method fields. Every replacement first passes its stackTrace and
 * matching Method to printlnMethod. getLastKnownLocation reaches the real manager only after the
 * null, privacy-consent and permission checks pass, and otherwise returns a Location that carries
 * only the provider name. The requestLocationUpdates and requestSingleUpdate variants only log and
 * never call the manager, so no listener or PendingIntent passed to them is registered.
 */
package com.rendalor.plugin.droidassist;

import android.Manifest;
import android.app.PendingIntent;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import androidx.annotation.Keep;

import com.rendalor.cn.YogaApp;
import com.rendalor.h2.permission.PermissionRequester;

import java.lang.reflect.Method;

/**
 * 获取系统位置可以调用 getLastKnownLocation 方法，也可以调用 request LocationUpdates 的一些函数来完成定位。
 * gps有放权后，才采集最新数据
 */
public class LocationManagerTransform extends PrivacyApiTransform {
    /**
     * These are null until the static block runs, and some may stay null after it, so
     * printlnMethod can receive null.
     */
    public static Method LOCATION_REQUEST_LOCATION_UPDATES;
    public static Method LOCATION_GET_LAST_KNOWN_LOCATION;
    public static Method LOCATION_REQUEST_LOCATION_UPDATES1;
    public static Method LOCATION_REQUEST_LOCATION_UPDATES2;
    public static Method LOCATION_REQUEST_LOCATION_UPDATES3;
    public static Method LOCATION_REQUEST_LOCATION_UPDATES4;
    public static Method LOCATION_REQUEST_SINGLE_UPDATE;
    public static Method LOCATION_REQUEST_SINGLE_UPDATE1;
    public static Method LOCATION_REQUEST_SINGLE_UPDATE2;
    public static Method LOCATION_REQUEST_SINGLE_UPDATE3;

    static {
        // One try covers all ten lookups, so if one getDeclaredMethod throws, every field assigned
        // after it in this block stays null. For example, a missing requestSingleUpdate(Criteria,
        // PendingIntent) leaves both SINGLE_UPDATE2 and SINGLE_UPDATE3 unset.
        try {
            // getDeclaredMethod matches only methods declared on LocationManager itself, and only
            // with exact parameter types, so primitives must be given as long.class and
            // float.class, not Long or Float.
            LOCATION_GET_LAST_KNOWN_LOCATION = LocationManager.class.getDeclaredMethod("getLastKnownLocation", String.class);
            LOCATION_REQUEST_LOCATION_UPDATES = LocationManager.class.getDeclaredMethod("requestLocationUpdates", String.class, long.class, float.class, LocationListener.class);
            LOCATION_REQUEST_LOCATION_UPDATES1 = LocationManager.class.getDeclaredMethod("requestLocationUpdates", String.class, long.class, float.class, LocationListener.class, Looper.class);
            LOCATION_REQUEST_LOCATION_UPDATES2 = LocationManager.class.getDeclaredMethod("requestLocationUpdates", long.class, float.class, Criteria.class, LocationListener.class, Looper.class);
            LOCATION_REQUEST_LOCATION_UPDATES3 = LocationManager.class.getDeclaredMethod("requestLocationUpdates", String.class, long.class, float.class, PendingIntent.class);
            LOCATION_REQUEST_LOCATION_UPDATES4 = LocationManager.class.getDeclaredMethod("requestLocationUpdates", long.class, float.class, Criteria.class, PendingIntent.class);
            LOCATION_REQUEST_SINGLE_UPDATE = LocationManager.class.getDeclaredMethod("requestSingleUpdate", String.class, LocationListener.class, Looper.class);
            LOCATION_REQUEST_SINGLE_UPDATE1 = LocationManager.class.getDeclaredMethod("requestSingleUpdate", Criteria.class, LocationListener.class, Looper.class);
            LOCATION_REQUEST_SINGLE_UPDATE2 = LocationManager.class.getDeclaredMethod("requestSingleUpdate", Criteria.class, PendingIntent.class);
            LOCATION_REQUEST_SINGLE_UPDATE3 = LocationManager.class.getDeclaredMethod("requestSingleUpdate", String.class, PendingIntent.class);
        } catch (Throwable e) {
            // The failure is only printed, so class initialization still completes and the
            // replacement methods stay callable.
            e.printStackTrace();
        }
    }

    @Keep
    public static Location getLastKnownLocation(String stackTrace, LocationManager locationManager, String locationProvider) {
        printlnMethod(stackTrace, LOCATION_GET_LAST_KNOWN_LOCATION);
        // With a null manager or no consent, the caller gets a non-null Location that has no real
        // fix, instead of an exception or null.
        if (locationManager == null || !agreePrivacyPolicy()) {
            return new Location(locationProvider);
        }
        //没有定位权限时返回一个空的Location
        if (!PermissionRequester.hasPermissions(YogaApp.getContext(),
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION)) {
            return new Location(locationProvider);
        }
        // Only this path touches the real manager. Its result can still be null when the system
        // has no last known fix for the provider.
        return locationManager.getLastKnownLocation(locationProvider);
    }

    @Keep
    public static void requestLocationUpdates(String stackTrace, LocationManager locationManager, String provider, long minTime, float minDistance, LocationListener listener) {
        // The call is swallowed after logging: the listener never receives updates and the caller
        // gets no error, so code that waits for a fix waits indefinitely.
        printlnMethod(stackTrace, LOCATION_REQUEST_LOCATION_UPDATES);
    }

    @Keep
    public static void requestLocationUpdates(String stackTrace, LocationManager locationManager, String provider, long minTime, float minDistance, LocationListener listener, Looper looper) {
        printlnMethod(stackTrace, LOCATION_REQUEST_LOCATION_UPDATES1);
    }

    @Keep
    public static void requestLocationUpdates(String stackTrace, LocationManager locationManager, long minTime, float minDistance, Criteria criteria, LocationListener listener, Looper looper) {
        printlnMethod(stackTrace, LOCATION_REQUEST_LOCATION_UPDATES2);
    }

    /**
     * The PendingIntent variants behave the same way, so the intent is never sent.
     */
    @Keep
    public static void requestLocationUpdates(String stackTrace, LocationManager locationManager, String provider, long minTime, float minDistance, PendingIntent intent) {
        printlnMethod(stackTrace, LOCATION_REQUEST_LOCATION_UPDATES3);
    }

    @Keep
    public static void requestLocationUpdates(String stackTrace, LocationManager locationManager, long minTime, float minDistance, Criteria criteria, PendingIntent intent) {
        printlnMethod(stackTrace, LOCATION_REQUEST_LOCATION_UPDATES4);
    }

    @Keep
    public static void requestSingleUpdate(String stackTrace, LocationManager locationManager, String provider, LocationListener listener, Looper looper) {
        // requestSingleUpdate overloads are also log-only, so no single fix is ever delivered to
        // the listener or the looper.
        printlnMethod(stackTrace, LOCATION_REQUEST_SINGLE_UPDATE);
    }

    @Keep
    public static void requestSingleUpdate(String stackTrace, LocationManager locationManager, Criteria criteria, LocationListener listener, Looper looper) {
        printlnMethod(stackTrace, LOCATION_REQUEST_SINGLE_UPDATE1);
    }

    @Keep
    public static void requestSingleUpdate(String stackTrace, LocationManager locationManager, Criteria criteria, PendingIntent intent) {
        printlnMethod(stackTrace, LOCATION_REQUEST_SINGLE_UPDATE2);
    }

    @Keep
    public static void requestSingleUpdate(String stackTrace, LocationManager locationManager, String provider, PendingIntent intent) {
        printlnMethod(stackTrace, LOCATION_REQUEST_SINGLE_UPDATE3);
    }

}
