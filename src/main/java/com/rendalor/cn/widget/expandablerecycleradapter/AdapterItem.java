package com.rendalor.cn.widget.expandablerecycleradapter;

import android.view.View;

/**
 * 列表Item
 */

public abstract class AdapterItem<T> {
  /**
   * 资源文件
   */
  public abstract int getLayoutResId();

  /**
   * 获取控件
   */
  public abstract void onBindViews(View root);

  /**
   * 设置条目内容或者内容的监听
   */
  public abstract void onSetViews();

  /**
   * 刷新数据
   *
   * @param model 数据
   * @param position 位置
   */
  public abstract void onUpdateViews(T model, int position);
}
