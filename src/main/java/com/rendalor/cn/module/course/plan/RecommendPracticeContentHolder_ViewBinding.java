/*
 * Fills eight view fields of a RecommendPracticeContentHolder from its item view and nulls them on
 * unbind. The constructor resolves each id beneath source in order. Unbind must be called at most
 * once, since it throws after the first call.
 */
package com.rendalor.cn.module.course.plan;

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

public class RecommendPracticeContentHolder_ViewBinding implements Unbinder {
  private RecommendPracticeContentHolder target;

  /**
   * Must be called on the main thread. Source must contain every listed id, or the constructor
   * throws IllegalStateException partway through and leaves the earlier fields set.
   */
  @UiThread
  public RecommendPracticeContentHolder_ViewBinding(RecommendPracticeContentHolder target,
      View source) {
    this.target = target;

    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mIvArrow = Utils.findRequiredViewAsType(source, R.id.iv_arrow, "field 'mIvArrow'", ImageView.class);
    // mView is bound as a plain View at the id view, with no cast applied.
    target.mView = Utils.findRequiredView(source, R.id.view, "field 'mView'");
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mLlContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'mLlContent'", LinearLayout.class);
    // mRlItem must be a RelativeLayout, while mLlContent and mLlOpen must be LinearLayouts.
    // Changing the container type of any of these in the layout breaks the cast check.
    target.mRlItem = Utils.findRequiredViewAsType(source, R.id.rl_item, "field 'mRlItem'", RelativeLayout.class);
    target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", TextView.class);
    target.mLlOpen = Utils.findRequiredViewAsType(source, R.id.ll_open, "field 'mLlOpen'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecommendPracticeContentHolder target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mTvTitle = null;
    target.mIvArrow = null;
    target.mView = null;
    target.mRecyclerView = null;
    target.mLlContent = null;
    target.mRlItem = null;
    target.mTvContent = null;
    target.mLlOpen = null;
  }
}
