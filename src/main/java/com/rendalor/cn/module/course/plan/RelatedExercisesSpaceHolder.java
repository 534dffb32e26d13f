/*
 * RecyclerView row whose tv_more text opens RecommendPracticeActivity, passing the practice bean
 * and position given to bindItem.
 */
package com.rendalor.cn.module.course.plan;

import android.content.Intent;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rendalor.cn.R;
import com.rendalor.cn.model.bean.RecommendPracticeBean;
import com.rendalor.cn.widget.ClickBinder;

public class RelatedExercisesSpaceHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.tv_more)
    TextView mTvMore;


    /**
     * Binds mTvMore from itemView before any bindItem call can attach a click to it.
     */
    RelatedExercisesSpaceHolder(@NonNull View itemView) {
        super(itemView);
        ButterKnife.bind(this,itemView);
    }

    public void bindItem(final RecommendPracticeBean bean,final int position) {
        // The lambda captures this call's bean and position, so a click opens the data from the
        // bind that set it.
        ClickBinder.bind(view -> openPractice(bean,position,view), mTvMore);
    }

    private void openPractice(RecommendPracticeBean bean, int position, View view) throws Exception {
        // A null bean turns the click into a no-op; otherwise the intent is built and started from
        // the item view's context.
        if (bean == null) return;
        Intent intent = RecommendPracticeActivity.createIntent(this.itemView.getContext(),bean,position);
        this.itemView.getContext().startActivity(intent);
    }

}
