/*
 * Binds one practice-summary row. It shows a title and a tip line, an optional horizontal strip of
 * day labels, and then either a stats block (minutes, practice days and calories, each with an
 * icon) or a no-data message. The constructor looks up every child view once and attaches a
 * horizontal list with one InnerAdapter that is reused across binds. bind2 casts the model to
 * OtherZoneInfo.UserData and chooses which views show from isMain() and hasData(). In the days and
 * calories lines, the number inside the notice text is enlarged in place when the notice contains
 * it.
 */
package com.rendalor.h2.ui.user;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.components.fresco.FrescoImageLoader2;
import com.rendalor.cn.model.bean.OtherZoneInfo;
import com.rendalor.h2.basic.BasicAdapter;
import com.rendalor.ui.widget.AttributeTextView;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * The model is typed as Object so the holder fits BasicAdapter, but bind2 casts it to
 * OtherZoneInfo.UserData, so any other model type throws ClassCastException.
 */
public class OtherPracticeHistoryHolder extends BasicAdapter.BasicViewHolder<Object> {
    private TextView title;
    private TextView tips;
    private RecyclerView recyclerView;
    private TextView tipsEnd;
    private TextView minute;
    private TextView time;
    private TextView calories;
    private TextView timeDesc;
    private SimpleDraweeView timeDescImage;
    private TextView noDesc;
    private TextView calDesc;
    private SimpleDraweeView calDescImage;

    private Group hasDataGroup;
    private Group noDataGroup;

    private ImageView tipsIcon;

    /**
     * Created once per holder and only refilled by bind2, and only for the main user with a
     * non-empty day list; in every other case the list is hidden but keeps its previous items.
     */
    private InnerAdapter innerAdapter;

    OtherPracticeHistoryHolder(View itemView) {
        super(itemView);
        initViews(itemView);
        // A horizontal, non-reversed layout puts the day labels in one row that scrolls sideways.
        recyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
        innerAdapter = new InnerAdapter();
        recyclerView.setAdapter(innerAdapter);
    }

    @Override
    public void bind2(Object model, int position) {
        OtherZoneInfo.UserData data = (OtherZoneInfo.UserData) model;
        // The main user's card uses fixed resource strings and may show the day strip, while
        // another user's card shows the server-provided welcome_notice and never shows the strip.
        if (data.isMain()) {
            title.setText(itemView.getContext().getString(R.string.main_data));
            // day_list must be non-null here; an empty list swaps in the welcome text and hides
            // both the trailing tip and the strip.
            if (data.day_list.isEmpty()) {
                tips.setText(itemView.getContext().getString(R.string.welcome_to_yoga));
                tipsEnd.setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);
            } else {
                tips.setText(itemView.getContext().getString(R.string.user_data_tips));
                tipsEnd.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.VISIBLE);
                innerAdapter.setItems(data.day_list);
            }
        } else {
            title.setText(itemView.getContext().getString(R.string.ta_data));
            tips.setText(data.welcome_notice);
            tipsEnd.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
        }
        // Both groups are set on every bind because recycled holders keep the visibility from
        // their previous row.
        if (data.hasData()) {
            hasDataGroup.setVisibility(View.VISIBLE);
            noDataGroup.setVisibility(View.GONE);
            minute.setText(data.play_time);
            timeDesc.setText(data.practice_days_sub_notice);
            calDesc.setText(data.calories_sub_notice);
            // A null or empty image URL falls back to the bundled gray icon instead of leaving the
            // previous row's image.
            if (TextUtils.isEmpty(data.play_time_image)) {
                FrescoImageLoader2.setResImage(timeDescImage, R.drawable.icon_practice_history_gray);
            } else {
                FrescoImageLoader2.setImageUri(timeDescImage, data.play_time_image);
            }
            if (TextUtils.isEmpty(data.calories_image)) {
                FrescoImageLoader2.setResImage(calDescImage, R.drawable.icon_practice_history_gray);
            } else {
                FrescoImageLoader2.setImageUri(calDescImage, data.calories_image);
            }
            // The contains check keeps indexOf from returning -1 and producing an invalid span
            // range. For example, a notice of "Practiced 12 days" with practice_days "12" gives
            // start 10, so characters 10 to 12 are drawn at dp_18 pixels. Only the first
            // occurrence is enlarged.
            if (data.practice_days_notice.contains(data.practice_days)) {
                int start = data.practice_days_notice.indexOf(data.practice_days);
                SpannableStringBuilder builder = new SpannableStringBuilder(data.practice_days_notice);
                // SPAN_EXCLUSIVE_EXCLUSIVE keeps the larger size from spreading to text inserted
                // at either edge; the builder is only displayed, so that never happens here.
                builder.setSpan(new AbsoluteSizeSpan(itemView.getContext().getResources().getDimensionPixelSize(R.dimen.dp_18))
                        , start, start + data.practice_days.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                time.setText(builder);
            } else {
                time.setText(data.practice_days_notice);
            }

            // The calories line uses the same first-match enlargement as the days line, and falls
            // back to plain text when the number is not inside the notice.
            if (data.calories_notice.contains(data.calories)) {
                int start = data.calories_notice.indexOf(data.calories);
                SpannableStringBuilder builder = new SpannableStringBuilder(data.calories_notice);
                builder.setSpan(new AbsoluteSizeSpan(itemView.getContext().getResources().getDimensionPixelSize(R.dimen.dp_18))
                        , start, start + data.calories.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                calories.setText(builder);
            } else {
                calories.setText(data.calories_notice);
            }
        } else {
            hasDataGroup.setVisibility(View.GONE);
            noDataGroup.setVisibility(View.VISIBLE);
            // Only the wording of the no-data message depends on whose card this is.
            if (data.isMain()) {
                noDesc.setText(itemView.getContext().getString(R.string.main_no_practice_time));
            } else {
                noDesc.setText(itemView.getContext().getString(R.string.ta_no_practice_time));
            }
        }
    }

    /**
     * Shows each string from day_list as one label cell; onCreateViewHolder just delegates to
     * createItemViewHolder.
     */
    public class InnerAdapter extends BasicAdapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemViewHolder(parent, viewType);
        }

        public BasicViewHolder<String> createItemViewHolder(ViewGroup parent, int viewType) {
            // The attachToRoot flag is false because the RecyclerView attaches item views itself;
            // inflating with the parent still applies its layout params.
            return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_practice_history_day, parent, false));
        }

        public class MyViewHolder extends BasicViewHolder<String> {
            AttributeTextView dayText;

            public MyViewHolder(View itemView) {
                super(itemView);
                dayText = itemView.findViewById(R.id.tv_day);
            }

            @Override
            public void bind2(String model, int position) {
                dayText.setText(model);
            }
        }
    }

    /**
     * Must run before the constructor touches recyclerView, since every field starts out null.
     */
    private void initViews(View itemView) {
        title = itemView.findViewById(R.id.tv_title);
        tips = itemView.findViewById(R.id.tv_tips);
        recyclerView = itemView.findViewById(R.id.recycler_view);
        tipsEnd = itemView.findViewById(R.id.tv_tips_end);
        minute = itemView.findViewById(R.id.tv_minute);
        time = itemView.findViewById(R.id.tv_time);
        calories = itemView.findViewById(R.id.tv_cal);
        timeDesc = itemView.findViewById(R.id.tv_time_desc);
        timeDescImage = itemView.findViewById(R.id.sdv_time_desc);
        noDesc = itemView.findViewById(R.id.tv_no_desc);
        calDesc = itemView.findViewById(R.id.tv_cal_desc);
        calDescImage = itemView.findViewById(R.id.sdv_cal_desc);
        hasDataGroup = itemView.findViewById(R.id.group_has_data);
        noDataGroup = itemView.findViewById(R.id.group_no_data);
        tipsIcon = itemView.findViewById(R.id.iv_tips);
    }
}
