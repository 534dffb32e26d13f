/*
 * Supplies one row per question, each holding the title and a nested ScheduleFeedbackItemAdapter
 * list of its options. Tapping an option marks only that option selected in the shared question
 * model. It then rebuilds the nested items so the rows redraw, and passes the option to the
 * listener the activity set. Nested items are the options plus one extra plain Object at the end.
 */
package com.rendalor.h2.ui.practice.intelligenceschedule;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.base.BaseAdapter;
import com.rendalor.cn.base.BaseViewHolder;
import com.rendalor.cn.common.SpacesItemDecoration;
import com.rendalor.h2.model.IntelligenceScheduleQuestion;

import java.util.ArrayList;
import java.util.List;

public class IntelligenceScheduleFeedbackAdapter extends BaseAdapter {

    /**
     * Optional: onItemSelected checks it for null before calling it.
     */
    private IntelligenceScheduleFeedbackAdapter.OnQuestionClickListener questionClickListener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every viewType gets the same question-row layout.
        return createItemViewHolder(parent, viewType);
    }

    public void setOnQuestionClickListener(IntelligenceScheduleFeedbackAdapter.OnQuestionClickListener listener) {
        questionClickListener = listener;
    }

    public BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_schedule_feedback, parent, false);
        return new IntelligenceScheduleFeedbackAdapter.MyViewHolder(view);
    }

    public interface OnQuestionClickListener {
        void onQuestionClick(IntelligenceScheduleQuestion.Question item);
    }

    public class MyViewHolder extends BaseViewHolder {

        TextView questionTitle;
        RecyclerView optionList;
        ScheduleFeedbackItemAdapter optionAdapter;

        /**
         * The layout manager, spacing decoration and option adapter are created once per holder.
         * Rebinding a recycled holder therefore only swaps items and doesn't stack decorations.
         */
        public MyViewHolder(View itemView) {
            super(itemView);
            questionTitle = itemView.findViewById(R.id.tv_question_title);
            optionList = itemView.findViewById(R.id.recycler_view);
            LinearLayoutManager layoutManager = new LinearLayoutManager(itemView.getContext());
            optionList.setLayoutManager(layoutManager);
            SpacesItemDecoration decoration = new SpacesItemDecoration(itemView.getContext(), 0.0f, 12.0f, 0.0f, 0.0f, 10);
            optionList.addItemDecoration(decoration);
            optionAdapter = new ScheduleFeedbackItemAdapter();
            optionList.setAdapter(optionAdapter);
        }

        @Override
        public void bind(int position) {
            // The cast relies on the list holding only IntelligenceScheduleQuestion objects, which
            // is what the activity supplies.
            IntelligenceScheduleQuestion item = (IntelligenceScheduleQuestion) getItems().get(position);
            if (item != null) {
                questionTitle.setText(item.question_title);
                if (item.question_list != null && optionAdapter != null) {
                    optionAdapter.setItems(buildItems(item));
                }
            }
            if (optionAdapter != null) {
                // The listener is reset on every bind so it captures this position's question. If
                // item is null, onItemSelected does nothing because it checks question.
                optionAdapter.setItemClickListener((optionPosition, option) -> {
                    onItemSelected(item, optionPosition, option);
                });
            }
        }

        private void onItemSelected(IntelligenceScheduleQuestion question, int position, IntelligenceScheduleQuestion.Question item) {
            if (optionAdapter != null) {
                if (question != null && question.question_list != null) {
                    // Single choice: with three options and a tap at position 1, the flags become
                    // false, true, false. The flags are written into the model, so a later bind,
                    // which rebuilds from the same question_list, shows the same choice.
                    for (int i = 0; i < question.question_list.size(); i++) {
                        IntelligenceScheduleQuestion.Question option = question.question_list.get(i);
                        if (i == position) {
                            option.select = true;
                        } else {
                            option.select = false;
                        }
                    }
                    // Rebuilds the nested items so each option row redraws with its new select
                    // flag.
                    optionAdapter.setItems(buildItems(question));
                    if (questionClickListener != null) {
                        questionClickListener.onQuestionClick(item);
                    }
                }
            }
        }
    }

    // options followed by one extra trailing entry
    private List<Object> buildItems(IntelligenceScheduleQuestion data) {
        // Copies question_list so that appending the extra entry leaves the model unchanged: three
        // options give four items. Callers must check that question_list isn't null first.
        List<Object> items = new ArrayList<>(data.question_list);
        items.add(new Object());
        return items;
    }
}
