/*
 * Binds twenty views of an OtherPracticeFeedbackHolder item view into the holder and clears them
 * on unbind. The views form a title row, a dated content card, and a notebook section with avatar,
 * grade and rank views. The notebook section has separate containers for the with-notebook and
 * without-notebook states. Every lookup is required and typed, so the item layout must hold each
 * id with a matching view class. The first failure stops binding with an exception naming that
 * field, and fields bound before it stay set.
 */
package com.rendalor.h2.ui.user;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalor.cn.R;
import com.rendalor.cn.widget.cardView.CardView;
import com.rendalor.ui.widget.AttributeTextView;
import com.rendalor.ui.widget.AttributeView;
import com.facebook.drawee.view.SimpleDraweeView;

public class OtherPracticeFeedbackHolder_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and the first unbind.
   */
  private OtherPracticeFeedbackHolder target;

  @UiThread
  public OtherPracticeFeedbackHolder_ViewBinding(OtherPracticeFeedbackHolder target, View source) {
    this.target = target;

    target.mClTitle = Utils.findRequiredViewAsType(source, R.id.cl_title, "field 'mClTitle'", ConstraintLayout.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvAll = Utils.findRequiredViewAsType(source, R.id.tv_all, "field 'mTvAll'", TextView.class);
    target.mIvBottom = Utils.findRequiredViewAsType(source, R.id.iv_bottom, "field 'mIvBottom'", ImageView.class);
    target.mTvDay = Utils.findRequiredViewAsType(source, R.id.tv_day, "field 'mTvDay'", TextView.class);
    target.mSdvBg = Utils.findRequiredViewAsType(source, R.id.sdv_bg, "field 'mSdvBg'", SimpleDraweeView.class);
    target.mTvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'mTvDate'", TextView.class);
    target.mIvIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'mIvIcon'", ImageView.class);
    target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", TextView.class);
    // CardView here is the app's own class from its widget package, not the AndroidX one, and the
    // id must resolve to it.
    target.mCardView = Utils.findRequiredViewAsType(source, R.id.card_view, "field 'mCardView'", CardView.class);
    // The view at the generic id view must be an AttributeView.
    target.mAttributeView = Utils.findRequiredViewAsType(source, R.id.view, "field 'mAttributeView'", AttributeView.class);
    target.mTvNotebookTitle = Utils.findRequiredViewAsType(source, R.id.tv_notebook_title, "field 'mTvNotebookTitle'", TextView.class);
    target.mLlNotebook = Utils.findRequiredViewAsType(source, R.id.ll_notebook, "field 'mLlNotebook'", LinearLayout.class);
    target.mClNoNotebook = Utils.findRequiredViewAsType(source, R.id.cl_no_notebook, "field 'mClNoNotebook'", ConstraintLayout.class);
    // The has-notebook container uses that same CardView type while the no-notebook one is a
    // ConstraintLayout, so changing either container's class in the layout means changing its type
    // here.
    target.mClHasNotebook = Utils.findRequiredViewAsType(source, R.id.cl_has_notebook, "field 'mClHasNotebook'", CardView.class);
    target.mSdvAvatar = Utils.findRequiredViewAsType(source, R.id.sdv_avatar, "field 'mSdvAvatar'", SimpleDraweeView.class);
    target.mTvNotebookStart = Utils.findRequiredViewAsType(source, R.id.tv_notebook_start, "field 'mTvNotebookStart'", TextView.class);
    target.mTvNotebookTime = Utils.findRequiredViewAsType(source, R.id.tv_notebook_time, "field 'mTvNotebookTime'", TextView.class);
    // The grade field uses the iv_grade id but expects a SimpleDraweeView, so that id's view must
    // be a drawee view.
    target.mSdvGrade = Utils.findRequiredViewAsType(source, R.id.iv_grade, "field 'mSdvGrade'", SimpleDraweeView.class);
    target.mTvNotebookRank = Utils.findRequiredViewAsType(source, R.id.tv_notebook_rank, "field 'mTvNotebookRank'", AttributeTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OtherPracticeFeedbackHolder target = this.target;
    // The target check comes before any field is touched, so a repeat call changes nothing before
    // it throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are cleared in the order they were bound, and that order has no effect on the result.
    target.mClTitle = null;
    target.mTvTitle = null;
    target.mTvAll = null;
    target.mIvBottom = null;
    target.mTvDay = null;
    target.mSdvBg = null;
    target.mTvDate = null;
    target.mIvIcon = null;
    target.mTvContent = null;
    target.mCardView = null;
    target.mAttributeView = null;
    target.mTvNotebookTitle = null;
    target.mLlNotebook = null;
    target.mClNoNotebook = null;
    target.mClHasNotebook = null;
    target.mSdvAvatar = null;
    target.mTvNotebookStart = null;
    target.mTvNotebookTime = null;
    target.mSdvGrade = null;
    target.mTvNotebookRank = null;
  }
}
