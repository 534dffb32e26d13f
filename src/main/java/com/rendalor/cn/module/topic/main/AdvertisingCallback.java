package com.rendalor.cn.module.topic.main;

import com.rendalor.cn.model.bean.AdvertisingForm;
import com.rendalor.cn.model.bean.HotTopicBean;

/**
 * What an AdvertisingHolder tells its list: an ad was shown, closed or tapped.
 */
public interface AdvertisingCallback {

    void onAdvertisingShow(AdvertisingForm.Choiceness choiceness);

    void onAdvertisingClose(HotTopicBean bean);

    void onAdvertisingClick(AdvertisingForm.Choiceness choiceness, int position);
}
