/*
 * Binds the many views of a ContinuesSignCompleteFragment by id from a source view: day and award
 * texts, two parallel sets of Yobi and growth counters and icons (plain and share), header, list,
 * recycler, loading and empty-state views. It also loads one string array from resources. The
 * constructor must run on the UI thread with a source view whose layout holds every listed id,
 * since each lookup is required. unbind nulls every view field but leaves the string array in
 * place.
 */
package com.rendalor.cn.module.course.session;

import android.content.Context;
import android.content.res.Resources;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalor.cn.R;
import com.rendalor.cn.widget.GradationScrollView;
import com.rendalor.cn.widget.MyListView;
import com.rendalor.cn.widget.avLoading.AVLoadingIndicatorView;
import com.rendalor.cn.widget.cardView.CardView;
import com.rendalor.cn.widget.victory.ChipView;

public class ContinuesSignCompleteFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; afterwards it is null and any further unbind throws.
   */
  private ContinuesSignCompleteFragment target;

  @UiThread
  public ContinuesSignCompleteFragment_ViewBinding(ContinuesSignCompleteFragment target,
      View source) {
    this.target = target;

    // Lookups run top to bottom. The first missing id or wrong type throws IllegalStateException,
    // so fields above it are set and those below keep their previous values.
    target.mTvDays = Utils.findRequiredViewAsType(source, R.id.tv_days, "field 'mTvDays'", TextView.class);
    target.mTvAward = Utils.findRequiredViewAsType(source, R.id.tv_award, "field 'mTvAward'", TextView.class);
    target.mLlYobi = Utils.findRequiredViewAsType(source, R.id.ll_yobi, "field 'mLlYobi'", LinearLayout.class);
    target.mTvYobiCount = Utils.findRequiredViewAsType(source, R.id.tv_yobi_count, "field 'mTvYobiCount'", TextView.class);
    target.mTvGrowthCount = Utils.findRequiredViewAsType(source, R.id.tv_growth_count, "field 'mTvGrowthCount'", TextView.class);
    target.mIvYobi = Utils.findRequiredViewAsType(source, R.id.iv_yobi, "field 'mIvYobi'", ImageView.class);
    target.mIvGrowth = Utils.findRequiredViewAsType(source, R.id.iv_growth, "field 'mIvGrowth'", ImageView.class);
    target.mIvAwardGift = Utils.findRequiredViewAsType(source, R.id.iv_award_gift, "field 'mIvAwardGift'", ImageView.class);
    // Both containers are looked up unconditionally, so the layout must contain cl_no_share and
    // cl_has_share together.
    target.mClNoShare = Utils.findRequiredViewAsType(source, R.id.cl_no_share, "field 'mClNoShare'", ConstraintLayout.class);
    target.mClHasShare = Utils.findRequiredViewAsType(source, R.id.cl_has_share, "field 'mClHasShare'", ConstraintLayout.class);
    target.mTvShareGet = Utils.findRequiredViewAsType(source, R.id.tv_share_get, "field 'mTvShareGet'", TextView.class);
    target.mLlShareYobi = Utils.findRequiredViewAsType(source, R.id.ll_share_yobi, "field 'mLlShareYobi'", LinearLayout.class);
    // The share counters mirror the plain ones above under their own share ids, so the two sets
    // never point at the same views.
    target.mTvShareYobiCount = Utils.findRequiredViewAsType(source, R.id.tv_share_yobi_count, "field 'mTvShareYobiCount'", TextView.class);
    target.mTvShareGrowthCount = Utils.findRequiredViewAsType(source, R.id.tv_share_growth_count, "field 'mTvShareGrowthCount'", TextView.class);
    target.mIvShareYobi = Utils.findRequiredViewAsType(source, R.id.iv_share_yobi, "field 'mIvShareYobi'", ImageView.class);
    target.mIvShareGrowth = Utils.findRequiredViewAsType(source, R.id.iv_share_growth, "field 'mIvShareGrowth'", ImageView.class);
    target.mTvShareDesc = Utils.findRequiredViewAsType(source, R.id.tv_share_desc, "field 'mTvShareDesc'", TextView.class);
    // The resource id is spelled lv_reccomend and must match the layout's id exactly, whatever the
    // field is called.
    target.mLvRecommend = Utils.findRequiredViewAsType(source, R.id.lv_reccomend, "field 'mLvRecommend'", MyListView.class);
    target.mGsCompleted = Utils.findRequiredViewAsType(source, R.id.gs_completed, "field 'mGsCompleted'", GradationScrollView.class);
    // The field mChipView is bound from id cv_content, so the id and the field name differ; the
    // view there must be a ChipView.
    target.mChipView = Utils.findRequiredViewAsType(source, R.id.cv_content, "field 'mChipView'", ChipView.class);
    target.mIvBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    target.mIvSwitch = Utils.findRequiredViewAsType(source, R.id.iv_switch, "field 'mIvSwitch'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mClActionBar = Utils.findRequiredViewAsType(source, R.id.cl_action_bar, "field 'mClActionBar'", ConstraintLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mTvFail = Utils.findRequiredViewAsType(source, R.id.tv_fail, "field 'mTvFail'", TextView.class);
    target.mClNotebook = Utils.findRequiredViewAsType(source, R.id.cl_notebook, "field 'mClNotebook'", ConstraintLayout.class);
    target.mLlCompletedShare = Utils.findRequiredViewAsType(source, R.id.ll_completed_share, "field 'mLlCompletedShare'", LinearLayout.class);
    target.mIvUploadFailed = Utils.findRequiredViewAsType(source, R.id.iv_upload_failed, "field 'mIvUploadFailed'", ImageView.class);
    target.mTvCompletedShare = Utils.findRequiredViewAsType(source, R.id.tv_completed_share, "field 'mTvCompletedShare'", TextView.class);
    // mLoadingIndicator takes the av_upload_loading id, which ExitFeedbackFragment_ViewBinding
    // also looks up, each binder within its own source view.
    target.mLoadingIndicator = Utils.findRequiredViewAsType(source, R.id.av_upload_loading, "field 'mLoadingIndicator'", AVLoadingIndicatorView.class);
    target.mCardView = Utils.findRequiredViewAsType(source, R.id.card_view, "field 'mCardView'", CardView.class);
    target.mTvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'mTvDesc'", TextView.class);
    target.mLlEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'mLlEmpty'", LinearLayout.class);
    target.mLlTime = Utils.findRequiredViewAsType(source, R.id.ll_time, "field 'mLlTime'", LinearLayout.class);
    // mSpace and mSpace2 require android.widget.Space views; a plain View under these ids fails
    // the typed lookup.
    target.mSpace = Utils.findRequiredViewAsType(source, R.id.space, "field 'mSpace'", Space.class);
    target.mSpace2 = Utils.findRequiredViewAsType(source, R.id.space_2, "field 'mSpace2'", Space.class);
    target.mTvRemindTime = Utils.findRequiredViewAsType(source, R.id.tv_remind_time, "field 'mTvRemindTime'", TextView.class);

    // Resources come from the source view's context, so the array follows that context's locale
    // and configuration at bind time.
    Context context = source.getContext();
    Resources res = context.getResources();
    // The array is read once here; a later configuration change does not refresh it unless binding
    // runs again.
    target.mSignDesc = res.getStringArray(R.array.practice_sign_desc);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying to a local before clearing this.target lets the fields still be nulled after the
    // binder gives up its reference.
    ContinuesSignCompleteFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All 38 view fields are cleared here. mSignDesc is not, so code reading the array after
    // unbind still gets the loaded strings.
    target.mTvDays = null;
    target.mTvAward = null;
    target.mLlYobi = null;
    target.mTvYobiCount = null;
    target.mTvGrowthCount = null;
    target.mIvYobi = null;
    target.mIvGrowth = null;
    target.mIvAwardGift = null;
    target.mClNoShare = null;
    target.mClHasShare = null;
    target.mTvShareGet = null;
    target.mLlShareYobi = null;
    target.mTvShareYobiCount = null;
    target.mTvShareGrowthCount = null;
    target.mIvShareYobi = null;
    target.mIvShareGrowth = null;
    target.mTvShareDesc = null;
    target.mLvRecommend = null;
    target.mGsCompleted = null;
    target.mChipView = null;
    target.mIvBack = null;
    target.mIvSwitch = null;
    target.mTvTitle = null;
    target.mClActionBar = null;
    target.mRecyclerView = null;
    target.mTvFail = null;
    target.mClNotebook = null;
    target.mLlCompletedShare = null;
    target.mIvUploadFailed = null;
    target.mTvCompletedShare = null;
    target.mLoadingIndicator = null;
    target.mCardView = null;
    target.mTvDesc = null;
    target.mLlEmpty = null;
    target.mLlTime = null;
    target.mSpace = null;
    target.mSpace2 = null;
    target.mTvRemindTime = null;
  }
}
