/*
 * Contract through which a view is handed the presenter of type T.
 */
package com.rendalor.cn.base;

public interface BaseView<T> {
	public void setPresenter(T presenter);
}
