/*
 * Callback that sets a like on the HotTopicBean at a list position.
 */
package com.rendalor.cn.inter;

import com.rendalor.cn.model.bean.HotTopicBean;

/**
 * 处理本单元话题
 */

public interface DealSelectedTopicListner {

    void setLike(int position,HotTopicBean hotTopicBean);

}
