package com.ixnetro.fragment;

/**
 * Called with the clicked image and its position.
 */
public interface TopicImageListner {
	public void dealImageClick(int index, TopicImage image);
}
