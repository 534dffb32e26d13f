/*
 * Looks up the feedback fragment's views in its inflated layout, stores each one in a field of the
 * fragment, and then loads three string arrays from resources into it. The constructor does every
 * lookup at once, and unbind later drops the view references. Each lookup goes through
 * ButterKnife's Utils.findRequiredViewAsType, which throws if the id is absent or the view found
 * is not of the requested class. A layout edit that removes or retypes one of these ids therefore
 * fails as soon as binding runs. Construction must come before unbind, and unbind may run only
 * once per binding.
 */
package com.rendalor.cn.module.course.session;

import android.content.res.Resources;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalor.cn.R;
import com.rendalor.cn.widget.CanListenerScrollView;
import com.rendalor.cn.widget.MaxHeightRecyclerView;
import com.rendalor.cn.widget.avLoading.AVLoadingIndicatorView;
import com.rendalor.cn.widget.cardView.CardView;

/**
 * The fragment stays reachable through this binding until unbind, and the state of the field tells
 * whether the views are still bound.
 */
public class NormalFeedbackFragment_ViewBinding implements Unbinder {
  /**
   * The constructor sets this and the first unbind call clears it; non-null means the fragment's
   * view fields are still bound.
   */
  private NormalFeedbackFragment target;

  @UiThread
  public NormalFeedbackFragment_ViewBinding(NormalFeedbackFragment target, View source) {
    this.target = target;

    // Each line searches source for the id, checks and casts the view to the given class, and
    // writes it into the fragment's field; the quoted text names the field in the exception
    // message when the view is missing or of another type.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'", CanListenerScrollView.class);
    target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", TextView.class);
    target.mTvPlanTitle = Utils.findRequiredViewAsType(source, R.id.tv_plan, "field 'mTvPlanTitle'", TextView.class);
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
    target.mTvAct = Utils.findRequiredViewAsType(source, R.id.tv_act, "field 'mTvAct'", TextView.class);
    target.mTvCal = Utils.findRequiredViewAsType(source, R.id.tv_cal, "field 'mTvCal'", TextView.class);
    target.mTvTimeUnit = Utils.findRequiredViewAsType(source, R.id.tv_time_unit, "field 'mTvTimeUnit'", TextView.class);
    target.mIvCancel = Utils.findRequiredViewAsType(source, R.id.iv_cancel, "field 'mIvCancel'", ImageView.class);
    target.mLlAct = Utils.findRequiredViewAsType(source, R.id.ll_act, "field 'mLlAct'", LinearLayout.class);
    target.mLlCal = Utils.findRequiredViewAsType(source, R.id.ll_cal, "field 'mLlCal'", LinearLayout.class);
    target.mTvNext = Utils.findRequiredViewAsType(source, R.id.tv_next, "field 'mTvNext'", TextView.class);
    // The loading indicator must be the app's AVLoadingIndicatorView class, or the cast check
    // fails here.
    target.mAvUploadLoading = Utils.findRequiredViewAsType(source, R.id.av_upload_loading, "field 'mAvUploadLoading'", AVLoadingIndicatorView.class);
    target.mClNext = Utils.findRequiredViewAsType(source, R.id.cl_next, "field 'mClNext'", ConstraintLayout.class);
    target.mTvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'mTvDesc'", TextView.class);
    target.mRlQuotation = Utils.findRequiredViewAsType(source, R.id.rl_quotation, "field 'mRlQuotation'", RelativeLayout.class);
    target.mIvUploadFailed = Utils.findRequiredViewAsType(source, R.id.iv_upload_failed, "field 'mIvUploadFailed'", ImageView.class);
    target.mIvBad = Utils.findRequiredViewAsType(source, R.id.iv_bad, "field 'mIvBad'", ImageView.class);
    target.mIvMiddle = Utils.findRequiredViewAsType(source, R.id.iv_middle, "field 'mIvMiddle'", ImageView.class);
    target.mIvGood = Utils.findRequiredViewAsType(source, R.id.iv_good, "field 'mIvGood'", ImageView.class);
    target.mTvAnsBad = Utils.findRequiredViewAsType(source, R.id.tv_ans_bad, "field 'mTvAnsBad'", TextView.class);
    target.mTvAnsMid = Utils.findRequiredViewAsType(source, R.id.tv_ans_mid, "field 'mTvAnsMid'", TextView.class);
    target.mTvAnsGood = Utils.findRequiredViewAsType(source, R.id.tv_ans_good, "field 'mTvAnsGood'", TextView.class);
    // Both card fields, this one and mOtherCardView, use the app's own CardView from
    // com.rendalor.cn.widget.cardView, not the androidx class.
    target.mCardView = Utils.findRequiredViewAsType(source, R.id.card_view, "field 'mCardView'", CardView.class);
    target.mTvQuestion = Utils.findRequiredViewAsType(source, R.id.tv_question, "field 'mTvQuestion'", TextView.class);
    target.mClFeedback = Utils.findRequiredViewAsType(source, R.id.cl_feedback, "field 'mClFeedback'", ConstraintLayout.class);
    target.mIvSelect = Utils.findRequiredViewAsType(source, R.id.iv_select, "field 'mIvSelect'", ImageView.class);
    target.mTvSelect = Utils.findRequiredViewAsType(source, R.id.tv_select, "field 'mTvSelect'", TextView.class);
    target.mIvEditor = Utils.findRequiredViewAsType(source, R.id.iv_editor, "field 'mIvEditor'", ImageView.class);
    target.mTvSelectDesc = Utils.findRequiredViewAsType(source, R.id.tv_select_desc, "field 'mTvSelectDesc'", TextView.class);
    target.mClUpload = Utils.findRequiredViewAsType(source, R.id.cl_upload, "field 'mClUpload'", ConstraintLayout.class);
    target.mTvMyPracticeTitle = Utils.findRequiredViewAsType(source, R.id.tv_practice_title, "field 'mTvMyPracticeTitle'", TextView.class);
    // Both practice lists, this one and mRvTaPractice, must be MaxHeightRecyclerView in the
    // layout; a plain RecyclerView under these ids fails the type check.
    target.mRvMyPractice = Utils.findRequiredViewAsType(source, R.id.rv_my_practice, "field 'mRvMyPractice'", MaxHeightRecyclerView.class);
    target.mIvNoPractice = Utils.findRequiredViewAsType(source, R.id.iv_no_practice, "field 'mIvNoPractice'", ImageView.class);
    target.mTvPracticeRemind = Utils.findRequiredViewAsType(source, R.id.tv_practice_remind, "field 'mTvPracticeRemind'", TextView.class);
    target.mOtherCardView = Utils.findRequiredViewAsType(source, R.id.other_card_view, "field 'mOtherCardView'", CardView.class);
    target.mClTopic = Utils.findRequiredViewAsType(source, R.id.cl_topic, "field 'mClTopic'", ConstraintLayout.class);
    target.mClNotebook = Utils.findRequiredViewAsType(source, R.id.cl_notebook, "field 'mClNotebook'", ConstraintLayout.class);
    target.mRvTaPractice = Utils.findRequiredViewAsType(source, R.id.rv_ta_practice, "field 'mRvTaPractice'", MaxHeightRecyclerView.class);

    // The resources come from the source view's context, so the arrays follow that context's
    // configuration, such as locale.
    Resources res = source.getContext().getResources();
    // These arrays are loaded once, at bind time; unbind does not reset them, so they stay on the
    // fragment after the views are released.
    target.mPerceptionFeedbackMeditation = res.getStringArray(R.array.perception_feedback_meditation);
    target.mPerceptionFeedbackNormal = res.getStringArray(R.array.perception_feedback_normal);
    target.mUploadSuccess = res.getStringArray(R.array.upload_success_array);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying to a local and clearing the field before touching the fragment means a second call
    // finds null and throws IllegalStateException, instead of clearing the fields again.
    NormalFeedbackFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the same 39 view fields the constructor set, in the same order.
    target.mToolbar = null;
    target.mScrollView = null;
    target.mTvContent = null;
    target.mTvPlanTitle = null;
    target.mTvTime = null;
    target.mTvAct = null;
    target.mTvCal = null;
    target.mTvTimeUnit = null;
    target.mIvCancel = null;
    target.mLlAct = null;
    target.mLlCal = null;
    target.mTvNext = null;
    target.mAvUploadLoading = null;
    target.mClNext = null;
    target.mTvDesc = null;
    target.mRlQuotation = null;
    target.mIvUploadFailed = null;
    target.mIvBad = null;
    target.mIvMiddle = null;
    target.mIvGood = null;
    target.mTvAnsBad = null;
    target.mTvAnsMid = null;
    target.mTvAnsGood = null;
    target.mCardView = null;
    target.mTvQuestion = null;
    target.mClFeedback = null;
    target.mIvSelect = null;
    target.mTvSelect = null;
    target.mIvEditor = null;
    target.mTvSelectDesc = null;
    target.mClUpload = null;
    target.mTvMyPracticeTitle = null;
    target.mRvMyPractice = null;
    target.mIvNoPractice = null;
    target.mTvPracticeRemind = null;
    target.mOtherCardView = null;
    target.mClTopic = null;
    target.mClNotebook = null;
    target.mRvTaPractice = null;
  }
}
