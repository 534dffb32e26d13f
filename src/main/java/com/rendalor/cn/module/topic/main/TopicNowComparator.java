/*
 * Orders mixed feed objects by their number field, ascending. The fragment uses that number as the
 * target list index when inserting ads.
 */
package com.rendalor.cn.module.topic.main;

import com.rendalor.cn.model.bean.AdvertisingForm;
import com.rendalor.cn.model.bean.AnthologyEquipment;

import java.util.Comparator;

public class TopicNowComparator implements Comparator<Object> {

    private int getItemNumber(Object bean) {
        if (bean instanceof AdvertisingForm.Advertising) {
            return ((AdvertisingForm.Advertising)bean).number;
        }
        if (bean instanceof AnthologyEquipment) {
            return ((AnthologyEquipment)bean).number;
        }
        // Objects of any other type count as 0, so they sort ahead of every positive number.
        return 0;
    }

    @Override
    public int compare(Object o1, Object o2) {
        return getItemNumber(o1) - getItemNumber(o2);
    }
}
