package com.rendalor.cn.listener;

import com.rendalor.cn.model.bean.HotTopic;

/**
 * 热门
 */

public interface HotTopicListener {
    /**
     * Position is the item's index in the list alongside its topic data.
     */
    void onTopicClick(int position, HotTopic hotTopic);

    void onTopicCollect(int position, HotTopic hotTopic);

    /**
     * 点击分享
     *
     * @param position 位置
     * @param hotTopic 主题数据
     */
    void onTopicShare(int position, HotTopic hotTopic);
}
