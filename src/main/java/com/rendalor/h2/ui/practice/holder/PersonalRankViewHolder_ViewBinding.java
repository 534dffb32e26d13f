/*
 * Connects the fifteen view fields of a PersonalRankViewHolder to views looked up by resource ID
 * inside a source view, and clears them again on unbind. Each lookup is required, so a missing
 * view, or one whose type does not match the field, fails with an exception naming the field
 * instead of leaving a null. The fields are assigned directly, so the holder's bound fields cannot
 * be private.
 */
package com.rendalor.h2.ui.practice.holder;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalor.cn.R;
import com.rendalor.ui.widget.AttributeTextView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.robinhood.ticker.TickerView;

public class PersonalRankViewHolder_ViewBinding implements Unbinder {
    /**
     * Null after unbind, which is how a second unbind is detected.
     */
    private PersonalRankViewHolder target;

    @UiThread
    public PersonalRankViewHolder_ViewBinding(PersonalRankViewHolder target, View source) {
        this.target = target;

        // findRequiredView is used without a type because this field is declared as a plain View.
        target.mBtnSearch = Utils.findRequiredView(source, R.id.btn_search, "field 'mBtnSearch'");
        target.mTvSearchText = Utils.findRequiredViewAsType(source, R.id.tv_search_text, "field 'mTvSearchText'", TextView.class);
        target.mIvRankingBg = Utils.findRequiredViewAsType(source, R.id.iv_ranking_bg, "field 'mIvRankingBg'", ImageView.class);
        target.mTvPracticeMinute = Utils.findRequiredViewAsType(source, R.id.tv_practice_minute, "field 'mTvPracticeMinute'", TickerView.class);
        target.mTvPracticeMinuteUnit = Utils.findRequiredViewAsType(source, R.id.tv_practice_minute_unit, "field 'mTvPracticeMinuteUnit'", TextView.class);
        target.mTvPracticeDay = Utils.findRequiredViewAsType(source, R.id.tv_practice_days, "field 'mTvPracticeDay'", TickerView.class);
        target.mTvPracticeTarget = Utils.findRequiredViewAsType(source, R.id.tv_practice_target, "field 'mTvPracticeTarget'", AttributeTextView.class);
        target.mLlSignCount = Utils.findRequiredViewAsType(source, R.id.ll_sign_count, "field 'mLlSignCount'", LinearLayout.class);
        target.mTvCalories = Utils.findRequiredViewAsType(source, R.id.tv_calories, "field 'mTvCalories'", TickerView.class);
        target.mLlCalories = Utils.findRequiredViewAsType(source, R.id.ll_calories, "field 'mLlCalories'", LinearLayout.class);
        target.mSdvRank3Avatar = Utils.findRequiredViewAsType(source, R.id.sdv_rank3_avatar, "field 'mSdvRank3Avatar'", SimpleDraweeView.class);
        target.mSdvRank2Avatar = Utils.findRequiredViewAsType(source, R.id.sdv_rank2_avatar, "field 'mSdvRank2Avatar'", SimpleDraweeView.class);
        target.mSdvRank1Avatar = Utils.findRequiredViewAsType(source, R.id.sdv_rank1_avatar, "field 'mSdvRank1Avatar'", SimpleDraweeView.class);
        target.mTvPracticeRank = Utils.findRequiredViewAsType(source, R.id.tv_practice_rank, "field 'mTvPracticeRank'", TextView.class);
        target.mLlRanking = Utils.findRequiredViewAsType(source, R.id.ll_ranking, "field 'mLlRanking'", LinearLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        PersonalRankViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBtnSearch = null;
        target.mTvSearchText = null;
        target.mIvRankingBg = null;
        target.mTvPracticeMinute = null;
        target.mTvPracticeMinuteUnit = null;
        target.mTvPracticeDay = null;
        target.mTvPracticeTarget = null;
        target.mLlSignCount = null;
        target.mTvCalories = null;
        target.mLlCalories = null;
        target.mSdvRank3Avatar = null;
        target.mSdvRank2Avatar = null;
        target.mSdvRank1Avatar = null;
        target.mTvPracticeRank = null;
        target.mLlRanking = null;
    }
}
