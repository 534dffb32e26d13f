/*
 * Orders HotTopic items ascending by the natural ordering of their getCreateTime values.
 */
package com.ixnetro.fragment;
import com.rendalor.cn.model.bean.HotTopic;

import java.util.Comparator;

public class ComparatorHotPicByUpdateTime implements Comparator<HotTopic> {

	@Override
	public int compare(HotTopic lhs, HotTopic rhs) {
		return lhs.getCreateTime().compareTo(rhs.getCreateTime());
	}

}
