/*
 * Binds a CustomSerQueDetailActivity's toolbar, title and content text, list and yes/no feedback
 * views from the view tree given as source, and unbind nulls the same thirteen fields. Each of the
 * yes and no choices has a container view plus separate normal, selected and end text views, and
 * all of them must exist in the layout.
 */
package com.rendalor.h2.ui.custom;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalor.cn.R;
import com.rendalor.cn.widget.MaxHeightRecyclerView;
import com.rendalor.h2.widget.Toolbar;

public class CustomSerQueDetailActivity_ViewBinding implements Unbinder {
  private CustomSerQueDetailActivity target;

  @UiThread
  public CustomSerQueDetailActivity_ViewBinding(CustomSerQueDetailActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", TextView.class);
    // The list must be a MaxHeightRecyclerView; a plain RecyclerView under recycler_view fails the
    // type check and throws IllegalStateException.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", MaxHeightRecyclerView.class);
    // mViewYes and mViewNo use findRequiredView, which only checks that the id exists and returns
    // a plain View, so any view class works for these two ids.
    target.mViewYes = Utils.findRequiredView(source, R.id.view_yes, "field 'mViewYes'");
    target.mTvYesNormal = Utils.findRequiredViewAsType(source, R.id.tv_yes_normal, "field 'mTvYesNormal'", TextView.class);
    target.mTvYesSelect = Utils.findRequiredViewAsType(source, R.id.tv_yes_select, "field 'mTvYesSelect'", TextView.class);
    target.mViewNo = Utils.findRequiredView(source, R.id.view_no, "field 'mViewNo'");
    target.mTvNoNormal = Utils.findRequiredViewAsType(source, R.id.tv_no_normal, "field 'mTvNoNormal'", TextView.class);
    target.mTvNoSelect = Utils.findRequiredViewAsType(source, R.id.tv_no_select, "field 'mTvNoSelect'", TextView.class);
    target.mClFeedback = Utils.findRequiredViewAsType(source, R.id.cl_feedback, "field 'mClFeedback'", ConstraintLayout.class);
    target.mTvYesEnd = Utils.findRequiredViewAsType(source, R.id.tv_yes_end, "field 'mTvYesEnd'", TextView.class);
    target.mTvNoEnd = Utils.findRequiredViewAsType(source, R.id.tv_no_end, "field 'mTvNoEnd'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomSerQueDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mTvTitle = null;
    target.mTvContent = null;
    target.mRecyclerView = null;
    target.mViewYes = null;
    target.mTvYesNormal = null;
    target.mTvYesSelect = null;
    target.mViewNo = null;
    target.mTvNoNormal = null;
    target.mTvNoSelect = null;
    target.mClFeedback = null;
    target.mTvYesEnd = null;
    target.mTvNoEnd = null;
  }
}
