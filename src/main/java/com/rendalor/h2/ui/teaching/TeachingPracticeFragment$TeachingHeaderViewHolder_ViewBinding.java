/*
 * Wires the header row's views into a TeachingHeaderViewHolder and clears them on unbind: the
 * banner, goal list, category card, category grid and scroll indicator. The constructor resolves
 * six ids in the inflated header layout, and each lookup throws if the id is missing or the view
 * cannot be cast. The goal list comes from the recyclerView id and the category grid from
 * rv_classification, so swapping those ids in the layout swaps the two lists.
 */
package com.rendalor.h2.ui.teaching;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalor.cn.R;
import com.rendalor.cn.components.banner.BannerView;
import com.rendalor.cn.widget.cardView.CardView;

public class TeachingPracticeFragment$TeachingHeaderViewHolder_ViewBinding implements Unbinder {
  private TeachingPracticeFragment.TeachingHeaderViewHolder target;

  @UiThread
  public TeachingPracticeFragment$TeachingHeaderViewHolder_ViewBinding(TeachingPracticeFragment.TeachingHeaderViewHolder target,
      View source) {
    this.target = target;

    target.mBannerView = Utils.findRequiredViewAsType(source, R.id.banner_view, "field 'mBannerView'", BannerView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mCardView = Utils.findRequiredViewAsType(source, R.id.card_view, "field 'mCardView'", CardView.class);
    target.mRVClassification = Utils.findRequiredViewAsType(source, R.id.rv_classification, "field 'mRVClassification'", RecyclerView.class);
    target.mViewIndicatorBg = Utils.findRequiredView(source, R.id.view_indicator_bg, "field 'mViewIndicatorBg'");
    target.mViewIndicator = Utils.findRequiredView(source, R.id.view_indicator, "field 'mViewIndicator'");
  }

  @Override
  @CallSuper
  public void unbind() {
    TeachingPracticeFragment.TeachingHeaderViewHolder target = this.target;
    // Only the first unbind succeeds; target is null afterwards.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBannerView = null;
    target.mRecyclerView = null;
    target.mCardView = null;
    target.mRVClassification = null;
    target.mViewIndicatorBg = null;
    target.mViewIndicator = null;
  }
}
