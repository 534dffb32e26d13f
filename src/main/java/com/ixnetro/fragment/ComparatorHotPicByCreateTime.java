/*
 * Orders HotTopic items ascending by the natural ordering of their getUpdateTime values.
 */
package com.ixnetro.fragment;
import com.rendalor.cn.model.bean.HotTopic;

import java.util.Comparator;

public class ComparatorHotPicByCreateTime implements Comparator<HotTopic> {

	@Override
	public int compare(HotTopic lhs, HotTopic rhs) {
		return lhs.getUpdateTime().compareTo(rhs.getUpdateTime());
	}

}
