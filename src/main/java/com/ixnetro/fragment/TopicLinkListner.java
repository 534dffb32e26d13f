package com.ixnetro.fragment;

/**
 * Called with the clicked link and its position.
 */
public interface TopicLinkListner {
	public void dealLink(int index, TopicLink link);
}
