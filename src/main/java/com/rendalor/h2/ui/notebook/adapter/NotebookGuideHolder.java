/*
 * Binds the guide card of the notebook detail list, which shows one of two layouts chosen by the
 * bean's mSource value. For a practice guide it fills the practice count text and, when feedback
 * is available, shows the feedback icon and description from the linked feedback model. Both
 * layouts send clicks to the adapter's listener through onGuideClick with the bean from the latest
 * bind.
 */
package com.rendalor.h2.ui.notebook.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.rendalor.cn.R;
import com.rendalor.cn.components.fresco.FrescoImageLoader2;
import com.rendalor.cn.model.bean.FeedBackTagEntity;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.h2.basic.BasicAdapter;
import com.rendalor.h2.model.NotebookGuideBean;
import com.rendalor.ui.widget.AttributeConstraintLayout;
import com.facebook.drawee.view.SimpleDraweeView;

public class NotebookGuideHolder extends BasicAdapter.BasicViewHolder<Object> {
    private ConstraintLayout practiceLayout;
    private ConstraintLayout newLayout;
    private SimpleDraweeView practiceBg;
    private AttributeConstraintLayout practiceContent;
    private TextView practiceCountView;
    private TextView feedbackDescView;
    private ImageView feedbackIcon;
    private NotebookDetailAdapter.OnItemClickListener listener;
    /**
     * Reset on every bind and read by both click handlers, so a click reports the bean bound most
     * recently.
     */
    private NotebookGuideBean guideBean;

    public NotebookGuideHolder(@NonNull View itemView, NotebookDetailAdapter.OnItemClickListener listener) {
        super(itemView);
        initViews(itemView);
        this.listener = listener;
    }

    @Override
    public void bind2(Object o, int position) {
        // Cleared first so that binding an item of another type leaves no old bean for the click
        // handlers. The early return then leaves the views as they were.
        guideBean = null;
        if (o instanceof NotebookGuideBean) {
            guideBean = (NotebookGuideBean) o;
        }
        if (guideBean == null) {
            return;
        }
        // mSource 3 shows only the new layout, and 1 or 2 show only the practice layout. Any other
        // value leaves both layouts' visibility as set by the previous bind.
        if (guideBean.mSource == 3) {
            newLayout.setVisibility(View.VISIBLE);
            practiceLayout.setVisibility(View.GONE);
        } else if (guideBean.mSource == 1 || guideBean.mSource == 2) {
            practiceLayout.setVisibility(View.VISIBLE);
            newLayout.setVisibility(View.GONE);
            // The practice background is a fixed drawable loaded through the Fresco helper.
            FrescoImageLoader2.setResImage(practiceBg, R.drawable.bg_notebook_practice_guide);
            // Without a linked model and its feedback, the whole practice content block is hidden.
            if (guideBean.mLinkModel == null || guideBean.mLinkModel.mFeedback == null) {
                practiceContent.setVisibility(View.GONE);
            } else {
                practiceContent.setVisibility(View.VISIBLE);
                practiceCountView.setText(guideBean.mLinkModel.mFeedback.notebook_text);
                // available() only switches visibility. The description and icon below are set
                // either way, so they are ready if the card is shown again.
                if (guideBean.mLinkModel.mFeedback.available()) {
                    feedbackIcon.setVisibility(View.VISIBLE);
                    feedbackDescView.setVisibility(View.VISIBLE);
                } else {
                    feedbackIcon.setVisibility(View.GONE);
                    feedbackDescView.setVisibility(View.GONE);
                }
                feedbackDescView.setText(guideBean.mLinkModel.mFeedback.feedbackDesc);
                // The icon resource is mapped from the feedback value by FeedBackTagEntity.
                feedbackIcon.setImageResource(FeedBackTagEntity.getFeelIconRes(guideBean.mLinkModel.mFeedback.feedback));
            }
        }

        // Both click listeners are set on every bind, whichever layout is visible, and both lead
        // to the same onGuideClick call.
        ViewClickHelper.setClickListener(this::onNewClick, newLayout);
        ViewClickHelper.setClickListener(this::onPracticeClick, practiceLayout);

    }

    private void onNewClick(View view) throws Exception {
        if (listener != null) {
            listener.onGuideClick(guideBean);
        }
    }

    private void onPracticeClick(View view) throws Exception {
        if (listener != null) {
            listener.onGuideClick(guideBean);
        }
    }

    private void initViews(View itemView) {
        practiceCountView = (TextView) itemView.findViewById(R.id.tv_practice_count);
        feedbackDescView = (TextView) itemView.findViewById(R.id.tv_feedback_desc);
        feedbackIcon = (ImageView) itemView.findViewById(R.id.iv_feedback);
        practiceContent = (AttributeConstraintLayout) itemView.findViewById(R.id.cl_practice_content);
        practiceBg = (SimpleDraweeView) itemView.findViewById(R.id.sdv_practice_bg);
        practiceLayout = (ConstraintLayout) itemView.findViewById(R.id.cl_practice);
        newLayout = (ConstraintLayout) itemView.findViewById(R.id.cl_new);
    }

}
