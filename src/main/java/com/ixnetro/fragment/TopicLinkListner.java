/*
 * Callback for a topic link, given its index and the link object.
 */
package com.ixnetro.fragment;
import com.rendalor.cn.model.bean.TopicLink;

public interface TopicLinkListner {
	public void dealLink(int index, TopicLink link);
}
