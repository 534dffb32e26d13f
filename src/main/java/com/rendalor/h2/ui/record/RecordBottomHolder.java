/*
 * Shows the footer row of the practice record list. When bound to a Bottom model, its description
 * text opens the all-practice screen and logs a click event first.
 */
package com.rendalor.h2.ui.record;

import android.view.View;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.module.course.practice.AllPracticeActivity;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.h2.basic.BasicAdapter;
import com.rendalor.h2.model.PracticeRecordForm;

public class RecordBottomHolder extends BasicAdapter.BasicViewHolder<Object> {
    private TextView descView;

    RecordBottomHolder(View view) {
        super(view);
        initViews(view);
    }

    @Override
    public void bind2(Object model, int position) {
        // Other model types bind no handler here.
        if (!(model instanceof PracticeRecordForm.Bottom)) {
            return;
        }
        ViewClickHelper.bindClick(this::openAllPractice, descView);
    }


    private void openAllPractice(View view) throws Exception {
        AnalyticsUtil.trackClickSourceGeneral(346, 0, "底部按钮点击", 0, "");
        // The intent is built from this row's context and started from that same context.
        itemView.getContext().startActivity(AllPracticeActivity.createIntent(itemView.getContext()));
    }

    private void initViews(View view) {
        descView = view.findViewById(R.id.tv_desc);
    }
}
