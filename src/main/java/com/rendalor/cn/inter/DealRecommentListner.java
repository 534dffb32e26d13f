/*
 * Callbacks for a recommended ModelUser at a list position: act on it, or open its page.
 */
package com.rendalor.cn.inter;

import com.rendalor.cn.model.bean.ModelUser;

/**
 * 处理推荐关注用户
 */

public interface DealRecommentListner {

    void dealRecoment(int position, ModelUser modelUser);

    void intoUserPage(int position, ModelUser modelUser);
}
