/*
 * A CityBean with every code and name empty; only the pinyin is set.
 */
package com.rendalor.cn.model.bean.location;

/**
 * 默认地区
 */
public class DefaultCityBean extends CityBean {

    public DefaultCityBean(String city_name_pinyin) {
        super("", "", "", "", city_name_pinyin);
    }

}
