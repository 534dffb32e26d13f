/*
 * Wires eleven views of a MyTopicActivity's layout into the activity's fields and clears them all
 * on unbind. The views are a list with pull-to-refresh, an empty-network panel with its icon and
 * texts, a title container, and delete, manager and cancel controls. The constructor fills every
 * field in one pass, so the activity can use them only after it returns. Unbind releases the
 * activity reference first, and each instance can be unbound only once.
 */
package com.rendalor.cn.module.topic.main;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalor.cn.R;
import com.rendalor.ui.widget.AttributeTextView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MyTopicActivity_ViewBinding implements Unbinder {
  private MyTopicActivity target;

  @UiThread
  public MyTopicActivity_ViewBinding(MyTopicActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the source view or if the view it finds is not
    // the requested class. A layout change that drops or retypes one of these views therefore
    // fails here at bind time, not later on first use.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
    target.mLlEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty_network, "field 'mLlEmpty'", LinearLayout.class);
    target.mIvNetworkEmpty = Utils.findRequiredViewAsType(source, R.id.iv_empty_network, "field 'mIvNetworkEmpty'", ImageView.class);
    target.mTvNetworkEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty_network, "field 'mTvNetworkEmpty'", TextView.class);
    target.mTvNetworkEmptyDesc = Utils.findRequiredViewAsType(source, R.id.tv_empty_network_desc, "field 'mTvNetworkEmptyDesc'", TextView.class);
    target.mTvNetworkExtra = Utils.findRequiredViewAsType(source, R.id.tv_empty_network_extra, "field 'mTvNetworkExtra'", TextView.class);
    target.mTvDelete = Utils.findRequiredViewAsType(source, R.id.tv_delete, "field 'mTvDelete'", TextView.class);
    target.mRlPostTitle = Utils.findRequiredViewAsType(source, R.id.rl_post_title, "field 'mRlPostTitle'", RelativeLayout.class);
    // Manager and cancel are bound as AttributeTextView, so the layout must declare that widget
    // for both ids, not a plain TextView.
    target.mTvManager = Utils.findRequiredViewAsType(source, R.id.tv_manager, "field 'mTvManager'", AttributeTextView.class);
    target.mTvCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'mTvCancel'", AttributeTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyTopicActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mSmartRefreshLayout = null;
    target.mLlEmpty = null;
    target.mIvNetworkEmpty = null;
    target.mTvNetworkEmpty = null;
    target.mTvNetworkEmptyDesc = null;
    target.mTvNetworkExtra = null;
    target.mTvDelete = null;
    target.mRlPostTitle = null;
    target.mTvManager = null;
    target.mTvCancel = null;
  }
}
