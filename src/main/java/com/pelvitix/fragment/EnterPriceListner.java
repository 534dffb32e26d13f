/*
 * Callback contract with one method that receives an action type and an EnterPriceData.
 */
package com.pelvitix.fragment;
import com.rendalor.cn.model.bean.EnterPriceData;

public interface EnterPriceListner {
    public void intoPricePage(int action_type, EnterPriceData eData);
}
