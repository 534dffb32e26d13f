/*
 * Looks up thirty required views from source into the header holder's fields and then reads two
 * string arrays from resources. unbind nulls all thirty view fields and the holder reference but
 * not the arrays. Every lookup is required, so the layout passed as source must contain each id
 * with a matching type, or the constructor throws partway through and leaves the later fields
 * unset.
 */
package com.rendalor.h2.ui.record;

import android.content.res.Resources;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalor.cn.R;
import com.rendalor.ui.widget.AttributeConstraintLayout;
import com.rendalor.ui.widget.AttributeTextView;
import com.facebook.drawee.view.SimpleDraweeView;

public class RecordHeadHolder_ViewBinding implements Unbinder {
    /**
     * Holder being bound; it becomes null after unbind, and that null check is the only state this
     * class keeps.
     */
    private RecordHeadHolder headHolder;

    @UiThread
    public RecordHeadHolder_ViewBinding(RecordHeadHolder target, View source) {
        this.headHolder = target;
        // The quoted text is used only in the exception message when a lookup fails, so it has to
        // match the field for the error to name the right member.
        target.mClTop = Utils.findRequiredViewAsType(source, R.id.cl_top, "field 'mClTop'", AttributeConstraintLayout.class);
        target.mSdvCover = Utils.findRequiredViewAsType(source, R.id.sdv_cover, "field 'mSdvCover'", SimpleDraweeView.class);
        // tv_to_session is bound here as a plain TextView, so the check accepts a TextView or any
        // subclass of it.
        target.mTvToSession = Utils.findRequiredViewAsType(source, R.id.tv_to_session, "field 'mTvToSession'", TextView.class);
        target.mTvPlanTitle = Utils.findRequiredViewAsType(source, R.id.tv_plan_title, "field 'mTvPlanTitle'", TextView.class);
        target.mTvPlanSessionTitle = Utils.findRequiredViewAsType(source, R.id.tv_plan_session_title, "field 'mTvPlanSessionTitle'", TextView.class);
        // Checked as an AttributeTextView, so the layout must hold that class or a subclass under
        // tv_plan_times; the same holds for mTvSessionTimes, mTvFeedbackOver and mTvHasFeedback.
        target.mTvPlanTimes = Utils.findRequiredViewAsType(source, R.id.tv_plan_times, "field 'mTvPlanTimes'", AttributeTextView.class);
        target.mTvSessionTitle = Utils.findRequiredViewAsType(source, R.id.tv_session_title, "field 'mTvSessionTitle'", TextView.class);
        target.mTvSessionTimes = Utils.findRequiredViewAsType(source, R.id.tv_session_times, "field 'mTvSessionTimes'", AttributeTextView.class);
        target.mClPracticeInfo = Utils.findRequiredViewAsType(source, R.id.cl_practice_info, "field 'mClPracticeInfo'", AttributeConstraintLayout.class);
        target.mTvPlayTime = Utils.findRequiredViewAsType(source, R.id.tv_play_time, "field 'mTvPlayTime'", TextView.class);
        target.mTvBz = Utils.findRequiredViewAsType(source, R.id.tv_bz, "field 'mTvBz'", TextView.class);
        target.mLlPlayTime = Utils.findRequiredViewAsType(source, R.id.ll_play_time, "field 'mLlPlayTime'", LinearLayout.class);
        target.mTvActionCount = Utils.findRequiredViewAsType(source, R.id.tv_action_count, "field 'mTvActionCount'", TextView.class);
        target.mLlActionCount = Utils.findRequiredViewAsType(source, R.id.ll_action_count, "field 'mLlActionCount'", LinearLayout.class);
        target.mTvCal = Utils.findRequiredViewAsType(source, R.id.tv_cal, "field 'mTvCal'", TextView.class);
        target.mLlCal = Utils.findRequiredViewAsType(source, R.id.ll_cal, "field 'mLlCal'", LinearLayout.class);
        // Like mSdvCover, mSdvAvatar must be a SimpleDraweeView; a plain ImageView under
        // sdv_avatar throws.
        target.mSdvAvatar = Utils.findRequiredViewAsType(source, R.id.sdv_avatar, "field 'mSdvAvatar'", SimpleDraweeView.class);
        target.mIvStatus = Utils.findRequiredViewAsType(source, R.id.iv_status, "field 'mIvStatus'", ImageView.class);
        target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
        target.mTvPracticeTime = Utils.findRequiredViewAsType(source, R.id.tv_practice_time, "field 'mTvPracticeTime'", TextView.class);
        target.mTvPracticeStatus = Utils.findRequiredViewAsType(source, R.id.tv_practice_status, "field 'mTvPracticeStatus'", TextView.class);
        target.mTvFeedbackOver = Utils.findRequiredViewAsType(source, R.id.tv_feedback_over, "field 'mTvFeedbackOver'", AttributeTextView.class);
        target.mTvHasFeedback = Utils.findRequiredViewAsType(source, R.id.tv_has_feedback, "field 'mTvHasFeedback'", AttributeTextView.class);
        target.mLlFeedback = Utils.findRequiredViewAsType(source, R.id.ll_feedback, "field 'mLlFeedback'", LinearLayout.class);
        target.mTvAnsBad = Utils.findRequiredViewAsType(source, R.id.tv_ans_bad, "field 'mTvAnsBad'", TextView.class);
        target.mLlBad = Utils.findRequiredViewAsType(source, R.id.ll_bad, "field 'mLlBad'", LinearLayout.class);
        target.mTvAnsNormal = Utils.findRequiredViewAsType(source, R.id.tv_ans_normal, "field 'mTvAnsNormal'", TextView.class);
        target.mLlNormal = Utils.findRequiredViewAsType(source, R.id.ll_normal, "field 'mLlNormal'", LinearLayout.class);
        target.mTvAnsGood = Utils.findRequiredViewAsType(source, R.id.tv_ans_good, "field 'mTvAnsGood'", TextView.class);
        target.mLlGood = Utils.findRequiredViewAsType(source, R.id.ll_good, "field 'mLlGood'", LinearLayout.class);

        // The arrays are read only after all thirty view lookups succeed, so a missing view id
        // aborts before any resource access; a missing array id throws
        // Resources.NotFoundException.
        Resources res = source.getContext().getResources();
        target.mPerceptionFeedbackMeditation = res.getStringArray(R.array.perception_feedback_meditation);
        target.mPerceptionFeedbackNormal = res.getStringArray(R.array.perception_feedback_normal);
    }

    @Override
    @CallSuper
    public void unbind() {
        RecordHeadHolder target = this.headHolder;
        // Throws on a second unbind, so each constructor call must be paired with exactly one
        // unbind.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the holder reference first makes the binding spent; the assignments that follow
        // let the thirty views be released while the holder itself may live on.
        this.headHolder = null;
        target.mClTop = null;
        target.mSdvCover = null;
        target.mTvToSession = null;
        target.mTvPlanTitle = null;
        target.mTvPlanSessionTitle = null;
        target.mTvPlanTimes = null;
        target.mTvSessionTitle = null;
        target.mTvSessionTimes = null;
        target.mClPracticeInfo = null;
        target.mTvPlayTime = null;
        target.mTvBz = null;
        target.mLlPlayTime = null;
        target.mTvActionCount = null;
        target.mLlActionCount = null;
        target.mTvCal = null;
        target.mLlCal = null;
        target.mSdvAvatar = null;
        target.mIvStatus = null;
        target.mTvName = null;
        target.mTvPracticeTime = null;
        target.mTvPracticeStatus = null;
        target.mTvFeedbackOver = null;
        target.mTvHasFeedback = null;
        target.mLlFeedback = null;
        target.mTvAnsBad = null;
        target.mLlBad = null;
        target.mTvAnsNormal = null;
        target.mLlNormal = null;
        target.mTvAnsGood = null;
        // The two string arrays set in the constructor are not cleared here and remain on the
        // holder after unbind.
        target.mLlGood = null;
    }
}
