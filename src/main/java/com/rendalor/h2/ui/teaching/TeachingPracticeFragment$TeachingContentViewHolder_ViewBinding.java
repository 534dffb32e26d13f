/*
 * Wires the views of one practice-subject row into a TeachingContentViewHolder and releases them.
 * The constructor finds seven views by id in the inflated row and assigns them to the holder's
 * fields. Two are kept as plain View and the rest are cast to their declared types. unbind clears
 * every one of them. Each lookup throws if the id is missing from the layout or the view has
 * another type, so a layout change must keep these ids and types.
 */
package com.rendalor.h2.ui.teaching;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalor.cn.R;
import com.rendalor.ui.widget.AttributeView;
import com.facebook.drawee.view.SimpleDraweeView;

public class TeachingPracticeFragment$TeachingContentViewHolder_ViewBinding implements Unbinder {
  private TeachingPracticeFragment.TeachingContentViewHolder target;

  @UiThread
  public TeachingPracticeFragment$TeachingContentViewHolder_ViewBinding(TeachingPracticeFragment.TeachingContentViewHolder target,
      View source) {
    this.target = target;

    target.mViewTop = Utils.findRequiredView(source, R.id.view_top, "field 'mViewTop'");
    target.mSdv = Utils.findRequiredViewAsType(source, R.id.sdv, "field 'mSdv'", SimpleDraweeView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mBottomLine = Utils.findRequiredView(source, R.id.bottom_line, "field 'mBottomLine'");
    target.mTvSeeMore = Utils.findRequiredViewAsType(source, R.id.tv_see_more, "field 'mTvSeeMore'", TextView.class);
    target.mView = Utils.findRequiredViewAsType(source, R.id.view, "field 'mView'", AttributeView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TeachingPracticeFragment.TeachingContentViewHolder target = this.target;
    // Clearing target before the fields makes a repeated unbind throw instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewTop = null;
    target.mSdv = null;
    target.mTvTitle = null;
    target.mRecyclerView = null;
    target.mBottomLine = null;
    target.mTvSeeMore = null;
    target.mView = null;
  }
}
