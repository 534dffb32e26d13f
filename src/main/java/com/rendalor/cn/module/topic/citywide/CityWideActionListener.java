package com.rendalor.cn.module.topic.citywide;

import com.rendalor.cn.model.bean.CityWideHeaderBean;
import com.rendalor.cn.model.bean.CityWideStudioBean;
import com.rendalor.cn.model.bean.HotTopicBean;

/**
 * What the rows of the city-wide page ask of the page that holds them; its studio row's list reports
 * its taps as a CityWideStudioListCallback.
 */
public interface CityWideActionListener extends CityWideStudioListCallback {

    /** Picks what the city row does: 0 and 2 open the city detail, 1 changes the city. */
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
