/*
 * Callback invoked with the Tag whose tag view was clicked.
 */
package com.rendalor.cn.inter;

import com.rendalor.cn.model.bean.Tag;

/**
 * 点击搜索后
 */

public interface DealSearchListner {

    void onClickTagview(Tag mTag);

}
