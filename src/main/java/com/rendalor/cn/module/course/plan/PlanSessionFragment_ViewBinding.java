/*
 * Wires six widgets of a PlanSessionFragment from its root view into the fragment's fields and
 * releases them again. The constructor looks up each id under source and stores the view. Unbind
 * drops both the fragment reference and every stored view, so each binder is good for one bind and
 * one unbind.
 */
package com.rendalor.cn.module.course.plan;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalor.cn.R;

public class PlanSessionFragment_ViewBinding implements Unbinder {
  private PlanSessionFragment target;

  @UiThread
  public PlanSessionFragment_ViewBinding(PlanSessionFragment target, View source) {
    this.target = target;

    // Each lookup searches only below source. A missing id or a view of another class throws
    // IllegalStateException, and fields set earlier in this list keep their values.
    target.mIvPull = Utils.findRequiredViewAsType(source, R.id.iv_pull, "field 'mIvPull'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvSessionTime = Utils.findRequiredViewAsType(source, R.id.tv_session_time, "field 'mTvSessionTime'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    // mTop is fetched without a cast, so any View type at this id is accepted.
    target.mTop = Utils.findRequiredView(source, R.id.top, "field 'mTop'");
    target.mClStartPractice = Utils.findRequiredViewAsType(source, R.id.cl_start_practice, "field 'mClStartPractice'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlanSessionFragment target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mIvPull = null;
    target.mTvTitle = null;
    target.mTvSessionTime = null;
    target.mRecyclerView = null;
    target.mTop = null;
    target.mClStartPractice = null;
  }
}
