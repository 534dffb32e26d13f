/*
 * Supplies rows for the schedule feedback list, choosing the row type by item class. Items of type
 * IntelligenceScheduleQuestion.Question become answer rows whose color and background reflect
 * their select flag, and they report taps through OnItemClickListener. Every other item becomes a
 * banner row that records a source, sets the guide entry type and opens the evaluation web page.
 */
package com.rendalor.h2.ui.practice.intelligenceschedule;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.base.BaseAdapter;
import com.rendalor.cn.base.BaseViewHolder;
import com.rendalor.cn.common.ActivityRouter;
import com.rendalor.cn.components.yogahttp.ApiUrls;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.h2.model.IntelligenceScheduleQuestion;
import com.rendalor.h2.ui.intellgence.IntelligenceGuideUtil;
import com.rendalor.h2.util.sensor.VipSourceUtil;

public class ScheduleFeedbackItemAdapter extends BaseAdapter {

    /**
     * Receives taps on unselected question rows; it may be left null, in which case taps do
     * nothing.
     */
    private OnItemClickListener itemClickListener;

    /**
     * View type returned for Question items; every other item uses the base adapter's type and
     * gets the banner holder.
     */
    static final int ITEM_VIEW_TYPE_QUESTION = 0x70;

    /**
     * Banner row; it needs no item data, only the row's resources and context.
     */
    public static class ExtraViewHolder extends BaseViewHolder {

        ImageView bannerView;

        public ExtraViewHolder(View itemView) {
            super(itemView);
            bannerView = itemView.findViewById(R.id.iv_banner);
        }

        @Override
        public void bind(int position) {
            super.bind(position);
            // The isSw600 resource flag picks the tablet banner image over the phone one.
            boolean osW600Dp = itemView.getResources().getBoolean(R.bool.isSw600);
            bannerView.setImageResource(osW600Dp ? R.drawable.icon_intelligence_schedule_feedback_banner_pad :
                    R.drawable.icon_intelligence_schedule_feedback_banner);
            // A tap records source 30103, sets entry type 3 on the guide state, and then opens the
            // evaluation URL in the app's web browser.
            ViewClickHelper.setOnClickListeners((view) -> {
                VipSourceUtil.getInstance().recordSource(30103, "");
                IntelligenceGuideUtil.getInstance().setEntryType(3);
                ActivityRouter.openWebBrowser(itemView.getContext(), ApiUrls.getIntelligenceEvalutionUrl(),true,null,0,0,false);
            }, itemView);
        }
    }

    /**
     * Non-static so that it can read the adapter's items and listener.
     */
    public class MyViewHolder extends BaseViewHolder{
        TextView questionText;
        RelativeLayout itemLayout;

        public MyViewHolder(View itemView) {
            super(itemView);
            questionText = itemView.findViewById(R.id.tv_question);
            itemLayout = itemView.findViewById(R.id.rl_item);
        }

        @Override
        public void bind(int position) {
            // The item is cast without a check; getItemViewType only sends Question items to this
            // holder.
            IntelligenceScheduleQuestion.Question question = (IntelligenceScheduleQuestion.Question) getItems().get(position);
            // A null item keeps whatever text and style the recycled view already had, and its
            // taps are ignored.
            if (question != null) {
                questionText.setText(question.option_text);
                if (question.select) {
                    questionText.setTextColor(itemView.getContext().getResources().getColor(R.color.yoga_base_color));
                    itemLayout.setBackgroundResource(R.drawable.shape_schedule_feedback_question_select);
                } else {
                    questionText.setTextColor(itemView.getContext().getResources().getColor(R.color.cn_textview_theme_color));
                    itemLayout.setBackgroundResource(R.drawable.shape_schedule_feedback_question_normal);
                }
            }
            // The shown code here never changes select, so a tapped row changes color only once
            // the listener's owner updates the item and refreshes the list.
            ViewClickHelper.setOnClickListeners((view) -> {
                // Taps on a row that is already selected are dropped, so choosing the current
                // answer again does not reach the listener.
                if (itemClickListener != null && question != null && !question.select) {
                    itemClickListener.onItemClick(position, question);
                }
            }, itemView);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface OnItemClickListener{
        void onItemClick(int position, IntelligenceScheduleQuestion.Question question);
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position) instanceof IntelligenceScheduleQuestion.Question ? ITEM_VIEW_TYPE_QUESTION : super.getItemViewType(position);
    }

    /**
     * Any view type other than the question type inflates the banner layout, so a new item class
     * added to the list would show as a banner.
     */
    public BaseViewHolder createHolder(ViewGroup parent, int viewType) {
        if (viewType == ITEM_VIEW_TYPE_QUESTION) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_schedule_feedback_question, parent, false);
            return new MyViewHolder(view);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_schedule_feedback_question_extra,parent,false);
        return new ExtraViewHolder(view);
    }
}
