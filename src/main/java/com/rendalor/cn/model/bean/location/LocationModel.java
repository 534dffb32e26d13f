/*
 * Plain Serializable carrier of a city code, city name, latitude and longitude as strings, each
 * passed through CommonUtil.nullIfEmpty. It is built either from raw strings or from an Android
 * Location plus an optional Address.
 */
package com.rendalor.cn.model.bean.location;

import android.location.Address;
import android.location.Location;

import com.rendalor.cn.utils.CommonUtil;

import java.io.Serializable;

public class LocationModel implements Serializable {

    public String cityCode;
    public String city;

    public String latitude;
    public String longitude;

    public LocationModel(String cityCodeValue, String cityValue, String latitudeValue, String longitudeValue) {
        this.cityCode = CommonUtil.nullIfEmpty(cityCodeValue);
        this.city = CommonUtil.nullIfEmpty(cityValue);

        this.latitude = CommonUtil.nullIfEmpty(latitudeValue);
        this.longitude = CommonUtil.nullIfEmpty(longitudeValue);
    }

    public LocationModel(Location location, Address addressBean) {
        if (location != null) {
            this.latitude = CommonUtil.nullIfEmpty("" + location.getLatitude());
            this.longitude = CommonUtil.nullIfEmpty("" + location.getLongitude());
        } else {
            // With no Location, all four fields keep their default null.
            return;
        }

        if (addressBean != null) {
            // Address.getExtras() can return null, so reading adcode is wrapped in a try. A
            // failure leaves cityCode null, but city is still read below.
            try {
                this.cityCode = CommonUtil.nullIfEmpty(addressBean.getExtras().getString("adcode"));
            } catch (Exception e) {
                e.printStackTrace();
            }

            this.city = CommonUtil.nullIfEmpty(addressBean.getLocality());
        }
    }
}
