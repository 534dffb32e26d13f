/*
 * Serializable wrapper holding a list of CityBean; the list starts null.
 */
package com.rendalor.cn.model.bean.location;

import java.io.Serializable;
import java.util.List;

public class ResultCityBean implements Serializable {
    public List<CityBean> list;
}
