/*
 * Wires the views of one goal cell into a GoalViewHolder and releases them again. The constructor
 * looks up six views by id in the inflated item and writes them into the holder's package-visible
 * fields. unbind later clears those same six fields. ButterKnife's findRequiredViewAsType throws
 * if an id is absent or the view has another type, so the item layout must keep all six ids.
 */
package com.rendalor.h2.ui.teaching;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalor.cn.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class TeachingPracticeFragment$GoalViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled; it is null once unbind has run.
   */
  private TeachingPracticeFragment.GoalViewHolder target;

  @UiThread
  public TeachingPracticeFragment$GoalViewHolder_ViewBinding(TeachingPracticeFragment.GoalViewHolder target,
      View source) {
    this.target = target;

    target.mIvTop = Utils.findRequiredViewAsType(source, R.id.iv_top, "field 'mIvTop'", SimpleDraweeView.class);
    target.mTvTitleTop = Utils.findRequiredViewAsType(source, R.id.tv_title_top, "field 'mTvTitleTop'", TextView.class);
    target.mClTop = Utils.findRequiredViewAsType(source, R.id.cl_top, "field 'mClTop'", ConstraintLayout.class);
    target.mIvBottom = Utils.findRequiredViewAsType(source, R.id.iv_bottom, "field 'mIvBottom'", SimpleDraweeView.class);
    target.mTvTitleBottom = Utils.findRequiredViewAsType(source, R.id.tv_title_bottom, "field 'mTvTitleBottom'", TextView.class);
    target.mClBottom = Utils.findRequiredViewAsType(source, R.id.cl_bottom, "field 'mClBottom'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TeachingPracticeFragment.GoalViewHolder target = this.target;
    // A second unbind fails here because the first call already cleared the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvTop = null;
    target.mTvTitleTop = null;
    target.mClTop = null;
    target.mIvBottom = null;
    target.mTvTitleBottom = null;
    target.mClBottom = null;
  }
}
