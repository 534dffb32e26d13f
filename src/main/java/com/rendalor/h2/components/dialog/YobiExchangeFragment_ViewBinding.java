/*
 * Binds the title, the message, the negative and positive buttons and a list of a
 * YobiExchangeFragment to its fields. Unbind clears the five references and can run only once.
 */
package com.rendalor.h2.components.dialog;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalor.cn.R;

public class YobiExchangeFragment_ViewBinding implements Unbinder {
  private YobiExchangeFragment target;

  @UiThread
  public YobiExchangeFragment_ViewBinding(YobiExchangeFragment target, View source) {
    this.target = target;

    // A missing id or a view of the wrong class makes the lookup throw at bind time, with the
    // field named in the message.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvMessage = Utils.findRequiredViewAsType(source, R.id.tv_message, "field 'mTvMessage'", TextView.class);
    target.mBtnNegative = Utils.findRequiredViewAsType(source, R.id.btn_negative, "field 'mBtnNegative'", Button.class);
    target.mBtnPositive = Utils.findRequiredViewAsType(source, R.id.btn_positive, "field 'mBtnPositive'", Button.class);
    // The list uses the id recyclerView, unlike the recycler_view id used by MyTopicActivity, so
    // the layout must match this exact name.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    YobiExchangeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mTvMessage = null;
    target.mBtnNegative = null;
    target.mBtnPositive = null;
    target.mRecyclerView = null;
  }
}
