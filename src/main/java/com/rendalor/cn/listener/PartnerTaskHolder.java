/*
 * Supplies the current partner task and is told when its state value changes.
 */
package com.rendalor.cn.listener;

import com.rendalor.cn.model.bean.PartnerTaskBean;

public interface PartnerTaskHolder {
    void onPartnerTaskChanged(int mPartnerState);

    PartnerTaskBean getPartnerTask();
}
