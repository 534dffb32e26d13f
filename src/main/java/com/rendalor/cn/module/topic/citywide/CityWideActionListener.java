package com.rendalor.cn.module.topic.citywide;

import com.rendalor.cn.model.bean.CityWideHeaderBean;
import com.rendalor.cn.model.bean.CityWideStudioBean;
import com.rendalor.cn.model.bean.HotTopicBean;

/**
 * What the rows of the city-wide page ask of the page that holds them.
 */
public interface CityWideActionListener {

    /** 0 or 2: the city is not located yet (its row opens the city picker), 1: located. */
    int getLocationState();

    void openCityDetail();

    void changeCity();

    void openStudio(CityWideStudioBean studio);

    void openStudioList();

    void openSessionList();

    void openActList();

    void openSession(CityWideHeaderBean.OfflineSessionBean.ListBeanX session);

    void openUser(HotTopicBean topic);

    void openTopicDetail(HotTopicBean topic);

    void openComments(HotTopicBean topic);
}
