/*
 * Looks up fifteen views in the YogaLiveHeadView layout by resource id, stores each in a field of
 * the target, and clears those fields again when unbind is called. The constructor does all
 * lookups at once, in order, on the UI thread. unbind may run only once per binding, since it
 * nulls the stored target and a second call throws. Every view is required: a missing id or a view
 * of another class makes the lookup throw an IllegalStateException whose message names the field
 * from the description string.
 */
package com.rendalor.h2.ui.live.view;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalor.cn.R;
import com.rendalor.cn.components.banner.BannerView;
import com.rendalor.ui.widget.AttributeLineLayout;

public class YogaLiveHeadView_ViewBinding implements Unbinder {
  /**
   * Set only between construction and the first unbind and null afterwards, which is how unbind
   * detects a repeated call.
   */
  private YogaLiveHeadView target;

  @UiThread
  public YogaLiveHeadView_ViewBinding(YogaLiveHeadView target, View source) {
    this.target = target;

    // Lookups stop at the first failure, so fields assigned on earlier lines stay set on the
    // target when a later one throws.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mLlRemind = Utils.findRequiredViewAsType(source, R.id.ll_remind, "field 'mLlRemind'", AttributeLineLayout.class);
    target.mTvRemind = Utils.findRequiredViewAsType(source, R.id.tv_remind, "field 'mTvRemind'", TextView.class);
    target.mTvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'mTvDesc'", TextView.class);
    target.mClHead = Utils.findRequiredViewAsType(source, R.id.cl_head, "field 'mClHead'", ConstraintLayout.class);
    target.mLlCardInfo = Utils.findRequiredViewAsType(source, R.id.ll_card_info, "field 'mLlCardInfo'", LinearLayout.class);
    target.mTvLiveCounts = Utils.findRequiredViewAsType(source, R.id.tv_live_counts, "field 'mTvLiveCounts'", TextView.class);
    target.mTvLiveTime = Utils.findRequiredViewAsType(source, R.id.tv_live_time, "field 'mTvLiveTime'", TextView.class);
    target.mLlOpenCard = Utils.findRequiredViewAsType(source, R.id.ll_open_card, "field 'mLlOpenCard'", AttributeLineLayout.class);
    target.mTvButton = Utils.findRequiredViewAsType(source, R.id.tv_button, "field 'mTvButton'", TextView.class);
    target.mLlReservation = Utils.findRequiredViewAsType(source, R.id.ll_reservation, "field 'mLlReservation'", LinearLayout.class);
    target.mTvReservation = Utils.findRequiredViewAsType(source, R.id.tv_reservation, "field 'mTvReservation'", TextView.class);
    target.mRecyclerViewReservation = Utils.findRequiredViewAsType(source, R.id.recycler_view_reservation, "field 'mRecyclerViewReservation'", RecyclerView.class);
    target.mClBanner = Utils.findRequiredViewAsType(source, R.id.cl_banner, "field 'mClBanner'", ConstraintLayout.class);
    target.mBannerView = Utils.findRequiredViewAsType(source, R.id.banner_view, "field 'mBannerView'", BannerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    YogaLiveHeadView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the target's references to the view tree, so the views can be
    // collected once the layout is gone; the target must not use these fields after unbind.
    target.mTvTitle = null;
    target.mLlRemind = null;
    target.mTvRemind = null;
    target.mTvDesc = null;
    target.mClHead = null;
    target.mLlCardInfo = null;
    target.mTvLiveCounts = null;
    target.mTvLiveTime = null;
    target.mLlOpenCard = null;
    target.mTvButton = null;
    target.mLlReservation = null;
    target.mTvReservation = null;
    target.mRecyclerViewReservation = null;
    target.mClBanner = null;
    target.mBannerView = null;
  }
}
