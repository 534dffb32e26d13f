package com.rendalor.cn.module.topic.main;

import com.rendalor.cn.model.bean.AdvertisingForm;

/**
 * What the chosen-posts page reports to the page that holds it.
 */
public interface ChosenListener {

    void onChoicenessShow(AdvertisingForm.Choiceness choiceness, int position);

    void onChoicenessClick(AdvertisingForm.Choiceness choiceness, int position);

    /** The "more" entry of the equipment row. */
    void onEquipmentMoreClick();

    /** True while the list scrolls up (or stands), false while it scrolls down. */
    void onScrollDirection(boolean up);
}
