/*
 * Holds one city's country, province and city codes, its name and its pinyin, and is Serializable
 * so the whole bean can be passed along. Each getter turns a null or empty field into "", so
 * callers never get null back from a getter. getSection derives an index key from the first
 * character of the pinyin, and the subclasses reuse it by passing a fixed pinyin of their own.
 */
package com.rendalor.cn.model.bean.location;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CityBean implements Serializable {
    private String country_code;//国家代码
    private String province_code;//省份代码
    private String city_code;//城市代码
    private String city_name;//城市名
    private String city_name_pinyin;//城市名拼音

    public CityBean(String country_code, String province_code, String city_code, String city_name, String city_name_pinyin) {
        this.country_code = country_code;
        this.province_code = province_code;
        this.city_code = city_code;
        this.city_name = city_name;
        this.city_name_pinyin = city_name_pinyin;
    }

    /**
     * Returns the upper-cased first letter when the pinyin starts with a Latin letter, e.g.
     * "beijing" gives "B". Otherwise the whole pinyin is returned unchanged, e.g. "定" gives "定". A
     * null or empty pinyin gives "".
     */
    public String getSection() {
        if (TextUtils.isEmpty(city_name_pinyin)) {
            return "";
        } else {
            // The empty check above guarantees at least one character here, so substring(0, 1)
            // stays in range.
            String head = city_name_pinyin.substring(0, 1);
            Pattern pattern = Pattern.compile("[a-zA-Z]");
            Matcher matcher = pattern.matcher(head);
            if (matcher.matches()) {
                return head.toUpperCase();
            } else {
                return city_name_pinyin;
            }
        }
    }

    public String getCountry_code() {
        return TextUtils.isEmpty(country_code) ? "" : country_code;
    }

    public void setCountry_code(String country_code) {
        this.country_code = country_code;
    }

    public String getProvince_code() {
        return TextUtils.isEmpty(province_code) ? "" : province_code;
    }

    public void setProvince_code(String province_code) {
        this.province_code = province_code;
    }

    public String getCity_code() {
        return TextUtils.isEmpty(city_code) ? "" : city_code;
    }

    public void setCity_code(String city_code) {
        this.city_code = city_code;
    }

    public String getCity_name() {
        return TextUtils.isEmpty(city_name) ? "" : city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public String getCity_name_pinyin() {
        return TextUtils.isEmpty(city_name_pinyin) ? "" : city_name_pinyin;
    }

    public void setCity_name_pinyin(String city_name_pinyin) {
        this.city_name_pinyin = city_name_pinyin;
    }
}
