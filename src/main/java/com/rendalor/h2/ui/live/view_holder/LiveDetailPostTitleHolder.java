/*
 * Binds the header row of the feedback section. The title text is chosen by the bean's type. A
 * create icon is shown only when subStatus is 1, and its taps go to the listener's
 * onFeedbackTitleClick.
 */
package com.rendalor.h2.ui.live.view_holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.h2.basic.BasicAdapter;
import com.rendalor.h2.model.LiveDetailFeedbackBean;
import com.rendalor.h2.ui.live.adapter.LiveDetailAdapter;

public class LiveDetailPostTitleHolder extends BasicAdapter.BasicViewHolder<Object> {

    private TextView titleView;
    private ImageView createIcon;

    private LiveDetailAdapter.LiveDetailClickListener listener;

    public LiveDetailPostTitleHolder(View itemView, LiveDetailAdapter.LiveDetailClickListener listener) {
        super(itemView);
        initViews(itemView);
        this.listener = listener;
    }

    @Override
    public void bind2(Object o, int position) {
        LiveDetailFeedbackBean bean = o instanceof LiveDetailFeedbackBean ? (LiveDetailFeedbackBean) o : null;
        if (bean == null) {
            return;
        }
        // Type 0 selects the comment_quick string; any other value selects student_comment.
        if (bean.type == 0) {
            titleView.setText(getContext2().getString(R.string.comment_quick));
        } else {
            titleView.setText(getContext2().getString(R.string.student_comment));
        }
        // Any subStatus other than 1 hides the icon; its click listener is still set on every
        // bind.
        createIcon.setVisibility(bean.subStatus == 1 ? View.VISIBLE : View.GONE);
        ViewClickHelper.setOnClickListener(this::onCreateClick, createIcon);
    }

    /**
     * Does nothing when no listener was given.
     */
    private void onCreateClick(View view) throws Exception {
        if (listener != null) {
            listener.onFeedbackTitleClick();
        }
    }

    private void initViews(View itemView) {
        titleView = itemView.findViewById(R.id.tv_title);
        createIcon = itemView.findViewById(R.id.iv_create);
    }
}
