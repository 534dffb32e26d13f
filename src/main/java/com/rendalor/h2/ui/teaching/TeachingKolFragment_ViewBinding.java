/*
 * Connects eleven views of a TeachingKolFragment layout to the fragment: a cancel icon, two lists,
 * a refresh container, an app bar, a card area with its name, state and time texts, and an open
 * label. The constructor fills every field in one pass from the root view. Unbind empties the same
 * eleven fields after checking that the binding is still live, so the fragment may use these
 * fields only between those two calls.
 */
package com.rendalor.h2.ui.teaching;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.google.android.material.appbar.AppBarLayout;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalor.cn.R;
import com.rendalor.ui.widget.AttributeFrameLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class TeachingKolFragment_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and the first unbind.
   */
  private TeachingKolFragment target;

  @UiThread
  public TeachingKolFragment_ViewBinding(TeachingKolFragment target, View source) {
    this.target = target;

    target.mIvCancel = Utils.findRequiredViewAsType(source, R.id.iv_cancel, "field 'mIvCancel'", ImageView.class);
    target.mRecyclerViewTag = Utils.findRequiredViewAsType(source, R.id.recycler_view_tag, "field 'mRecyclerViewTag'", RecyclerView.class);
    target.mRVKolPractice = Utils.findRequiredViewAsType(source, R.id.rv_kol_practice, "field 'mRVKolPractice'", RecyclerView.class);
    target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
    target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.appBarLayout, "field 'mAppBarLayout'", AppBarLayout.class);
    // This field is bound to the cl_vip_banner id and must be a ConstraintLayout there.
    target.mKolCardView = Utils.findRequiredViewAsType(source, R.id.cl_vip_banner, "field 'mKolCardView'", ConstraintLayout.class);
    // AttributeFrameLayout is the app's own widget type, so the view at card_view must be that
    // class or a subclass of it.
    target.mCardView = Utils.findRequiredViewAsType(source, R.id.card_view, "field 'mCardView'", AttributeFrameLayout.class);
    target.mTvCardName = Utils.findRequiredViewAsType(source, R.id.tv_card_name, "field 'mTvCardName'", TextView.class);
    target.mTvCardState = Utils.findRequiredViewAsType(source, R.id.tv_card_state, "field 'mTvCardState'", TextView.class);
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
    // Unlike its neighbours, this field has no m prefix, and unbind clears it by the same name.
    target.tvOpen = Utils.findRequiredViewAsType(source, R.id.tv_open, "field 'tvOpen'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TeachingKolFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvCancel = null;
    target.mRecyclerViewTag = null;
    target.mRVKolPractice = null;
    target.mSmartRefreshLayout = null;
    target.mAppBarLayout = null;
    target.mKolCardView = null;
    target.mCardView = null;
    target.mTvCardName = null;
    target.mTvCardState = null;
    target.mTvTime = null;
    target.tvOpen = null;
  }
}
