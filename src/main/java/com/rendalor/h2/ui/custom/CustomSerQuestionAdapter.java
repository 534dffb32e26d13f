/*
 * Lists common customer-service questions as rows of question text and hands a tapped row's bean
 * to a listener set through setItemClickListener. The first row looks different: it shows a state
 * view and a gradient label and hides the divider line, while every other row does the reverse.
 * The click listener is attached again on every bind, so it always reports the bean currently
 * bound to that row.
 */
package com.rendalor.h2.ui.custom;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.h2.basic.BasicAdapter;
import com.rendalor.h2.model.CustomServiceQueBean;
import com.rendalor.ui.widget.AttributeView;

/**
 * 客服页面常见问题问题数据
 */
public class CustomSerQuestionAdapter extends BasicAdapter {
    /**
     * May stay null, in which case taps are ignored.
     */
    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(CustomServiceQueBean questionBean);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public void setItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public BasicViewHolder<CustomServiceQueBean> createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_custom_ser_info, parent, false);
        return new ViewHolder(view);
    }

    public class ViewHolder extends BasicViewHolder<CustomServiceQueBean> {
        View stateView;
        View lineView;
        AttributeView gradientView;
        TextView titleView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            stateView = itemView.findViewById(R.id.view);
            lineView = itemView.findViewById(R.id.line);
            gradientView = itemView.findViewById(R.id.tv_gradient);
            titleView = itemView.findViewById(R.id.tv_title);
        }

        @Override
        public void bind2(CustomServiceQueBean customServiceQueBean, int position) {
            // Visibility is set in both branches because a recycled holder keeps the state of the
            // position it showed before.
            if (position == 0) {
                lineView.setVisibility(View.GONE);
                stateView.setVisibility(View.VISIBLE);
                gradientView.setVisibility(View.VISIBLE);
            } else {
                lineView.setVisibility(View.VISIBLE);
                stateView.setVisibility(View.GONE);
                gradientView.setVisibility(View.GONE);
            }

            titleView.setText(customServiceQueBean.question);

            ViewClickHelper.setOnClickListener(view -> onItemClicked(customServiceQueBean, view), itemView);
        }

        private void onItemClicked(CustomServiceQueBean questionBean, View v) throws Exception {
            if (null == listener) return;

            listener.onItemClick(questionBean);
        }
    }
}
