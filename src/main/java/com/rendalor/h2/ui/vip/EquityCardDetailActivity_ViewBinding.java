/*
 * Binds twelve views of an equity card detail screen, including a collapsing app bar, a list and
 * two buy buttons, into EquityCardDetailActivity, then releases them. The constructor resolves
 * each view by id within source and assigns it to a target field. unbind requires a prior
 * constructor call, runs once, and clears the same twelve fields. Changing a view's type in the
 * layout without changing the field type here makes binding throw at construction time.
 */
package com.rendalor.h2.ui.vip;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalor.cn.R;
import com.rendalor.h2.widget.Toolbar;
import com.rendalor.ui.widget.AttributeTextView;
import com.facebook.drawee.view.SimpleDraweeView;

public class EquityCardDetailActivity_ViewBinding implements Unbinder {
  private EquityCardDetailActivity target;

  @UiThread
  public EquityCardDetailActivity_ViewBinding(EquityCardDetailActivity target, View source) {
    this.target = target;

    target.mIvBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    target.mTvCardName = Utils.findRequiredViewAsType(source, R.id.tv_card_name, "field 'mTvCardName'", TextView.class);
    target.mSdvImg = Utils.findRequiredViewAsType(source, R.id.sdv_img, "field 'mSdvImg'", SimpleDraweeView.class);
    target.mTvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'mTvDesc'", TextView.class);
    target.mTvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'mTvPrice'", TextView.class);
    target.mTvOriginPrice = Utils.findRequiredViewAsType(source, R.id.tv_origin_price, "field 'mTvOriginPrice'", TextView.class);
    // Toolbar here is the app's own widget class, so a view of any other class under this id fails
    // the type check.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mCollapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.collapsingToolbarLayout, "field 'mCollapsingToolbarLayout'", CollapsingToolbarLayout.class);
    target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.appBarLayout, "field 'mAppBarLayout'", AppBarLayout.class);
    // tv_buy and tv_buy_bottom are both AttributeTextView and are looked up separately, so both
    // ids must exist in source.
    target.mTvBuy = Utils.findRequiredViewAsType(source, R.id.tv_buy, "field 'mTvBuy'", AttributeTextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mTvBuyBottom = Utils.findRequiredViewAsType(source, R.id.tv_buy_bottom, "field 'mTvBuyBottom'", AttributeTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EquityCardDetailActivity target = this.target;
    // A null target means unbind already ran. Throwing surfaces the double call instead of
    // ignoring it.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mIvBack = null;
    target.mTvCardName = null;
    target.mSdvImg = null;
    target.mTvDesc = null;
    target.mTvPrice = null;
    target.mTvOriginPrice = null;
    target.mToolbar = null;
    target.mCollapsingToolbarLayout = null;
    target.mAppBarLayout = null;
    target.mTvBuy = null;
    target.mRecyclerView = null;
    target.mTvBuyBottom = null;
  }
}
