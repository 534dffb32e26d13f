/*
 * Callback for a TopicImage click, carrying an int type chosen by the caller.
 */
package com.rendalor.cn.inter;

import com.rendalor.cn.model.bean.TopicImage;

/**
 * 点击图片后
 */

public interface TopicImageListner {

    void dealImageClick(int type, TopicImage topicImage);

}
