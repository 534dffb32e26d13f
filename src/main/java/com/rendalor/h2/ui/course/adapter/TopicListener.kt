/*
 * Callbacks for topic selection, item clicks, exposure and feedback; onItemClick and onExposure do
 * nothing unless overridden.
 */
package com.rendalor.h2.ui.course.adapter

import com.rendalor.cn.model.bean.Topic

interface TopicListener {
    fun initViews()
    fun onTopicChecked(topic: Topic, selected: Boolean)
    fun onItemClick(position: String, index: Int, sourceUrl: String) {}

    fun onExposure(position: String, index: Int) {}

    fun onWriteFeedback()

}
