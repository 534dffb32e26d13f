/*
 * Binds a "more" row for a SessionSpace. The text comes from the space, and a click anywhere on
 * the item hands that same space to the optional ItemClickListener.
 */
package com.rendalor.cn.module.course.plan;

import android.view.View;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.base.BaseViewHolder;
import com.rendalor.cn.base.ItemClickListener;
import com.rendalor.cn.model.bean.SessionSpace;
import com.rendalor.cn.widget.ViewClickHelper;

public class SessionSpaceHolder extends BaseViewHolder {
    private TextView moreText;
    private ItemClickListener<SessionSpace> listener;

    public SessionSpaceHolder(View itemView, ItemClickListener<SessionSpace> listener) {
        super(itemView);
        this.listener = listener;
        bindViews(itemView);
    }

    /**
     * space must be non-null because its text is read at once; the lambda captures it, so each
     * click reports the space from this bind.
     */
    public void bind(SessionSpace space) {
        moreText.setText(space.getText());
        ViewClickHelper.setOnClick(v -> {
            onMoreClick(space, v);
        }, new View[]{itemView});
    }

    /**
     * A null listener makes the click a no-op.
     */
    private void onMoreClick(SessionSpace space, View v) throws Exception {
        if (listener != null) {
            listener.onItemClick(space);
        }
    }

    private void bindViews(View itemView) {
        moreText = itemView.findViewById(R.id.tv_more);
    }
}
