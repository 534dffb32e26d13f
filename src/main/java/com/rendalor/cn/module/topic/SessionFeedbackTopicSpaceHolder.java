/*
 * Binds a SessionFeedbackTopicSpace row that shows either a "more" label or a feedback icon, text
 * and spacer, chosen by the item's more flag. A tap on the icon goes to the feedback consumer. A
 * tap on the row acts only on "more" items: it first notifies the more consumer, then opens
 * TopicFeedbackActivity for the item.
 */
package com.rendalor.cn.module.topic;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.base.BaseViewHolder;
import com.rendalor.cn.model.bean.SessionFeedbackTopicSpace;
import com.rendalor.cn.widget.ViewClickHelper;

public class SessionFeedbackTopicSpaceHolder extends BaseViewHolder {
    private SessionFeedbackTopicSpace space;

    public SessionFeedbackTopicSpace getSpace() {
        return space;
    }

    private TextView feedbackText;
    private View feedbackSpace;
    private ImageView feedbackIcon;
    private TextView moreText;

    /**
     * Both consumers may be null; each call site checks before accepting.
     */
    private ViewClickHelper.ClickConsumer<SessionFeedbackTopicSpace> feedbackListener;
    private ViewClickHelper.ClickConsumer<SessionFeedbackTopicSpace> moreListener;

    public SessionFeedbackTopicSpaceHolder(View itemView, ViewClickHelper.ClickConsumer<SessionFeedbackTopicSpace> feedbackItemListener, ViewClickHelper.ClickConsumer<SessionFeedbackTopicSpace> moreItemListener) {
        super(itemView);
        this.feedbackListener = feedbackItemListener;
        this.moreListener = moreItemListener;
        findViews(itemView);
    }

    public void bind(SessionFeedbackTopicSpace sessionFeedback) {
        this.space = sessionFeedback;
        // With more true, only moreText is visible; with more false, moreText is gone and the
        // other three are visible. The four calls must stay in step, or a row could show both
        // states at once.
        moreText.setVisibility(sessionFeedback.more ? View.VISIBLE : View.GONE);
        feedbackSpace.setVisibility(sessionFeedback.more ? View.GONE : View.VISIBLE);
        feedbackIcon.setVisibility(sessionFeedback.more ? View.GONE : View.VISIBLE);
        feedbackText.setVisibility(sessionFeedback.more ? View.GONE : View.VISIBLE);

        // The handlers are re-registered on each bind with the current item captured, so recycled
        // rows report the right item.
        ViewClickHelper.setOnClick(view -> onFeedbackIconClick(sessionFeedback, view), feedbackIcon);
        ViewClickHelper.setOnClick(view -> onSpaceClick(sessionFeedback, view), itemView);

    }

    private void onFeedbackIconClick(SessionFeedbackTopicSpace sessionFeedback, View view) throws Exception {
        if (feedbackListener != null) feedbackListener.accept(sessionFeedback);
    }

    private void onSpaceClick(SessionFeedbackTopicSpace sessionFeedback, View view) throws Exception {
        // Rows without more ignore row taps, but their feedback icon still reaches
        // feedbackListener.
        if (!sessionFeedback.more) return;

        if (moreListener != null) {
            moreListener.accept(sessionFeedback);
        }
        // The activity starts even when moreListener is null.
        itemView.getContext().startActivity(TopicFeedbackActivity.newIntent(itemView.getContext(), sessionFeedback));
    }

    private void findViews(View view) {
        feedbackText = view.findViewById(R.id.tv_feedback);
        feedbackSpace = view.findViewById(R.id.space_feedback);
        feedbackIcon = view.findViewById(R.id.iv_topic_feedback);
        moreText = view.findViewById(R.id.tv_more);
    }

}
