package com.rendalor.cn.widget.expandview;

/**
 * 展开选择框View
 */
public interface ChoiceView {
}
