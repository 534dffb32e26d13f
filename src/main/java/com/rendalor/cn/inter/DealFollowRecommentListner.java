/*
 * Callbacks that handle a RecommentBean according to an int type, and that load messages.
 */
package com.rendalor.cn.inter;

import com.rendalor.cn.model.bean.RecommentBean;

/**
 * 删除和添加推荐
 */

public interface DealFollowRecommentListner {

    void dealRecoment(int type, RecommentBean recommentBean);

    void loadMessage();
}
