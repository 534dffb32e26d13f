/*
 * Contract for presenters, whose unSubscribe cancels subscriptions and frees resources.
 */
package com.rendalor.cn.base;

public interface  BasePresenter {
	/**
	 * 取消订阅，回收资源
	 */
	public void unSubscribe();
}
