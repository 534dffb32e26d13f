/*
 * Callback for a click on a topic image, given its index and the image.
 */
package com.ixnetro.fragment;
import com.rendalor.cn.model.bean.TopicImage;

public interface TopicImageListner {
	public void dealImageClick(int index, TopicImage image);
}
