/*
 * Orders CommentInfo replies ascending by the natural ordering of their getCreateTime values.
 */
package com.ixnetro.fragment;
import com.rendalor.cn.model.bean.CommentInfo;

import java.util.Comparator;

public class ComparatorCommentByCreateTime implements Comparator<CommentInfo> {

	@Override
	public int compare(CommentInfo lhs, CommentInfo rhs) {
		return lhs.getCreateTime().compareTo(rhs.getCreateTime());
	}
}
