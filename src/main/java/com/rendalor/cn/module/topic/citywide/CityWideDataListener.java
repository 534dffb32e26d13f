package com.rendalor.cn.module.topic.citywide;

import androidx.annotation.NonNull;

import com.rendalor.cn.model.bean.CityWideTopicBean;
import com.evvavo.http.exception.ApiException;

import java.util.List;

/**
 * What the city-wide page's presenter reports to it: the header rows and the pages of topics.
 */
public interface CityWideDataListener {

    void onHeaderLoaded(@NonNull List<Object> items);

    void onHeaderFailed(ApiException exception);

    void onTopicLoaded(@NonNull CityWideTopicBean item, @NonNull String cursor);

    void onTopicFailed(ApiException exception);

    void onError(ApiException exception);

    void showProgress(boolean post);

    void hideProgress(boolean post);
}
