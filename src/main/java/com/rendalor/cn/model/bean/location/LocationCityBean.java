/*
 * Extends CityBean with a located city's real code, name, latitude and longitude, a show/hide flag
 * and a LocationStatus value. The inherited code and name are the displayed values, while the
 * mReal fields keep the last located values separately. resetLocation updates only the real
 * fields, whereas resetLocationSuccess updates both and marks the status LOCATION_OK. Both
 * constructors set the pinyin to "定", so getSection returns "定" unless the pinyin is replaced
 * later.
 */
package com.rendalor.cn.model.bean.location;

import android.text.TextUtils;

import androidx.annotation.IntDef;

/**
 * 定位地区
 */
public class LocationCityBean extends CityBean {
    private String mRealCityCode = ""; //真实的定位成功地址code
    private String mRealCityName = ""; //真实的定位成功地址name
    private String mRealLatitude = ""; //真实的定位纬度
    private String mRealLongitude = ""; //真实的定位经度
    private int mShowHideType = SHOW; // 默认是展示
    /**
     * Starts as LOCATION_ING until resetLocationSuccess or one of the two status setters changes
     * it.
     */
    private int mLocationStatus = LocationStatus.LOCATION_ING;

    public LocationCityBean() {
        super("", "", "", "", "定");
    }

    public LocationCityBean(String cityCode, String cityName) {
        super("", "", cityCode, cityName, "定");
    }

    /**
     * 更新真实定位的信息
     *
     * @param cityCode  city_code
     * @param cityName  city_name
     * @param latitude  纬度
     * @param longitude 经度
     */
    public void resetLocation(String cityCode, String cityName, String latitude, String longitude) {
        // Leaves the displayed city code and name and the status untouched, unlike
        // resetLocationSuccess.
        this.mRealCityCode = cityCode;//真实定位地址的更新
        this.mRealCityName = cityName;
        this.mRealLatitude = latitude;
        this.mRealLongitude = longitude;
    }

    /**
     * 定位成功 更新城市信息和真实定位的信息
     *
     * @param cityCode  city_code
     * @param cityName  city_name
     * @param latitude  纬度
     * @param longitude 经度
     */
    public void resetLocationSuccess(String cityCode, String cityName, String latitude, String longitude) {
        // Updates the displayed code and name first, then copies the same values into the real
        // fields.
        resetCityCodeAndName(cityCode, cityName);
        this.mRealCityCode = cityCode;//真实定位地址的更新
        this.mRealCityName = cityName;
        this.mRealLatitude = latitude;
        this.mRealLongitude = longitude;
        mLocationStatus = LocationStatus.LOCATION_OK;
    }

    /**
     * Has the same effect as setLocationStatus.
     */
    public void resetLocationStatus(int locationState) {
        mLocationStatus = locationState;
    }

    public void resetShowHide(int showHideType) {
        mShowHideType = showHideType;
    }

    /**
     * 重新赋值 CityCode CityName
     *
     * @param cityCode cityCode
     * @param cityName cityName
     */
    public void resetCityCodeAndName(String cityCode, String cityName) {
        setCity_code(cityCode);
        setCity_name(cityName);
    }

    public String getRealCityCode() {
        return TextUtils.isEmpty(mRealCityCode) ? "" : mRealCityCode;
    }

    public String getRealLatitude() {
        return TextUtils.isEmpty(mRealLatitude) ? "" : mRealLatitude;
    }

    public String getRealLongitude() {
        return TextUtils.isEmpty(mRealLongitude) ? "" : mRealLongitude;
    }

    public int getShowHideType() {
        return mShowHideType;
    }

    public int getLocationStatus() {
        return mLocationStatus;
    }

    public void setLocationStatus(int locationStatus) {
        mLocationStatus = locationStatus;
    }

    @IntDef(value = {SHOW, HIDE})
    @interface SHOW_HIDE_TYPE {
    }

    public static final int SHOW = 1;//展示
    public static final int HIDE = 2;//隐藏
}
