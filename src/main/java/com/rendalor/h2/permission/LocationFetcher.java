/*
 * Looks up the device's position once for a LocationCallback, without requesting a fresh fix.
 * After the location permission check passes, it takes the network provider from the enabled
 * providers, or GPS if network is absent. It reads that provider's last known location and
 * reverse-geocodes it into at most one Address. Each branch ends in exactly one callback call, and
 * everything runs synchronously on the caller's thread, including the geocoder lookup.
 */
package com.rendalor.h2.permission;

import android.Manifest;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import com.rendalor.cn.YogaApp;
import com.rendalor.cn.model.bean.location.LocationModel;
import com.rendalor.plugin.droidassist.LocationManagerTransform;
import com.rendalor.plugin.droidassist.PrivacyApiTransform;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * Location工具类
 */
public class LocationFetcher {

    /**
     * Receives the single result of each startLocation call; fixed at construction.
     */
    private final LocationCallback callback;

    public LocationFetcher(LocationCallback callback) {
        this.callback = callback;
    }

    /**
     * 开始定位
     */
    public void startLocation() {
        if (PermissionRequester.hasPermissions(YogaApp.getContext(), Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)) {
            //有定位权限时才进行定位
            LocationManager locationManager = (LocationManager) PrivacyApiTransform.getSystemService("com.rendalor.h2.permission.GaoDeLocation.startLocation()",YogaApp.getContext(),Context.LOCATION_SERVICE);
            //从所有的定位方式中获取可用的部分
            List<String> accessibleProviders = locationManager.getProviders(true);
            String key;
            // 优先网络定位
            if (accessibleProviders.contains(LocationManager.NETWORK_PROVIDER)) {
                key = LocationManager.NETWORK_PROVIDER;
            } else if (accessibleProviders.contains(LocationManager.GPS_PROVIDER)) {
                //网络定位不可用、回到GPS定位
                key = LocationManager.GPS_PROVIDER;
            } else { /**定位不可用**/
                callback.onLocationUnavailable();
                return;
            }
            //get the last known location
            Location location = LocationManagerTransform.getLastKnownLocation("com.rendalor.h2.permission.GaoDeLocation.startLocation()",locationManager,key);
            if (location != null) {
                Geocoder geocoder = new Geocoder(YogaApp.getContext(), Locale.getDefault());
                List<Address> address = null;
                try {
                    // getFromLocation blocks during the lookup, and maxResults 1 limits the list
                    // to one Address; an IOException leaves address null.
                    address = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (address != null && !address.isEmpty()) {
                    Address add = address.get(0);
                    LocationModel model = new LocationModel(location, add);
                    callback.onLocationReceived(model);
                } else {
                    // Geocoding failed or found nothing, but the location is still delivered, with
                    // a null address that consumers must allow.
                    callback.onLocationReceived(new LocationModel(location, null));
                }
            } else {
                callback.onLocationUnavailable();
            }
        } else {
            callback.onPermissionDenied();
        }
    }
}
