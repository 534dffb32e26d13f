/*
 * Draws a scrollable bar chart of practice minutes per day, with seven scale labels beside it.
 * setData stores the list, and updateChart works out a scale step, the gaps between bars and each
 * bar's pixel height. It writes these into the PracticeDetail items before handing the list to the
 * adapter and scrolling to the end. updateChart needs the RecyclerView's size, so before layout it
 * returns and onLayout retries while the adapter is still empty. The selected bar, shown with its
 * minutes and highlight colours, is the fourth from the end at first and, after each scroll stops,
 * the fourth visible one.
 */
package com.rendalor.cn.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import com.rendalor.cn.R;
import com.rendalor.h2.basic.BasicAdapter;
import com.rendalor.h2.model.TrainingPlanReport;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * @Description 柱状图(练习详情)
 */
public class HistogramView extends ConstraintLayout {
    private TextView minuteLabel1;
    private TextView minuteLabel2;
    private TextView minuteLabel3;
    private TextView minuteLabel4;
    private TextView minuteLabel5;
    private TextView minuteLabel6;
    private TextView minuteLabel7;
    private RecyclerView recyclerView;
    private HistogramAdapter adapter;
    private List<TrainingPlanReport.PracticeDetail> details;
    /**
     * Formats dates as month.day without leading zeros, for example 3.7.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("M.d", Locale.CHINA);

    public HistogramView(Context context) {
        this(context, null);
    }

    public HistogramView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HistogramView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_histogram, this, true);
        bindViews();
    }

    private void bindViews() {
        minuteLabel1 = findViewById(R.id.tv_minute1);
        minuteLabel2 = findViewById(R.id.tv_minute2);
        minuteLabel3 = findViewById(R.id.tv_minute3);
        minuteLabel4 = findViewById(R.id.tv_minute4);
        minuteLabel5 = findViewById(R.id.tv_minute5);
        minuteLabel6 = findViewById(R.id.tv_minute6);
        minuteLabel7 = findViewById(R.id.tv_minute7);
        recyclerView = findViewById(R.id.recycler_view);
        adapter = new HistogramAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        recyclerView.setAdapter(adapter);
        SnapHelper snapHelper = new LinearSnapHelper();
        snapHelper.attachToRecyclerView(recyclerView);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Assumes seven columns fill the view, so the first visible position plus 3 is
                    // the middle one.
                    int firstPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                    selectColumn(firstPosition);
                }
            }
        });
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // An empty adapter means no chart has been set yet, either because the size was zero when
        // setData ran or because the list is empty, so each layout tries again.
        if (adapter.getItemCount() == 0) {
            updateChart();
        }
    }

    public void setData(List<TrainingPlanReport.PracticeDetail> details) {
        // The items are changed in place by updateChart, and this same list backs the adapter and
        // selectColumn.
        this.details = details;
        updateChart();
    }

    //绘制柱状图
    private void updateChart() {
        if (details == null) {
            details = new ArrayList<>();
        }
        int viewWidth = recyclerView.getWidth();
        int viewHeight = (int) (recyclerView.getHeight() - getResources().getDimension(R.dimen.dp_20));
        if (viewWidth == 0 || viewHeight == 0) {
            return;
        }
        //最大练习时长至少按40分钟计，刻度间隔取其1/8，并向上取整到5的倍数（超过70分钟时取10的倍数）
        int maxPlayTime = 40;
        for (TrainingPlanReport.PracticeDetail detail : details) {
            maxPlayTime = Math.max(maxPlayTime, detail.playTime);
        }
        // The scale always has 8 intervals, with 7 labelled ticks. For example, a maximum of 100
        // gives 13, rounded up to 20, so the labels run from 20 to 140. A maximum of 50 gives 7,
        // rounded up to 10. A maximum of 40 gives 5, which stays 5.
        int maxInterval = (maxPlayTime + 7) / 8;
        if (maxPlayTime > 70) {
            // A maximum of 71 gives 9, which the tens rule lifts to 10; a maximum of 60 gives 8,
            // which the fives rule also lifts to 10.
            maxInterval = maxInterval % 10 == 0 ? maxInterval : (maxInterval + 9) / 10 * 10;
        } else {
            int modInt = maxInterval % 5;
            if (modInt != 0) {
                maxInterval = (maxInterval + (5 - 1)) / 5 * 5;
            }
        }
        //设置刻度值
        minuteLabel1.setText(String.valueOf(maxInterval * 7));
        minuteLabel2.setText(String.valueOf(maxInterval * 6));
        minuteLabel3.setText(String.valueOf(maxInterval * 5));
        minuteLabel4.setText(String.valueOf(maxInterval * 4));
        minuteLabel5.setText(String.valueOf(maxInterval * 3));
        minuteLabel6.setText(String.valueOf(maxInterval * 2));
        minuteLabel7.setText(String.valueOf(maxInterval));
        //计算柱间距，取值可数的7天
        float horizontalSpace = (viewWidth - getResources().getDimension(R.dimen.dp_20) * 7) / 6 / 2;
        //计算高度比例
        float measureHeight = (viewHeight - getResources().getDimension(R.dimen.dp_24)) / (8 * maxInterval);
        // The width left after seven dp_20 bars is shared by six gaps, half on each side of each
        // gap: a 720 px width with dp_20 at 40 px gives (720-280)/6/2, cut to 36 px a side. With
        // 400 px for bars, dp_24 at 48 px and a step of 5, (400-48)/40 gives 8.8 px a minute, so a
        // 30-minute bar is 264 px high.
        for (int i = 0; i < details.size(); i++) {
            TrainingPlanReport.PracticeDetail practiceDetail = details.get(i);
            // The first bar has no left gap and the last no right gap, so the outer bars sit at
            // the edges; a one-item list takes only the first branch.
            if (i == 0) {
                practiceDetail.spaceLeft = 0;
                practiceDetail.spaceRight = (int) horizontalSpace;
            } else if (i == details.size() - 1) {
                practiceDetail.spaceLeft = (int) horizontalSpace;
                practiceDetail.spaceRight = 0;
            } else {
                practiceDetail.spaceLeft = (int) horizontalSpace;
                practiceDetail.spaceRight = (int) horizontalSpace;
            }
            // Fourth from the end is the middle of the last seven bars, which are the ones in view
            // after the scroll to the end below.
            practiceDetail.selected = i == details.size() - 4;
            practiceDetail.paramsHeight = (int) (practiceDetail.playTime * measureHeight);
            // practiceTime is in seconds and is turned into milliseconds; a value of 0 leaves the
            // date blank.
            practiceDetail.date = practiceDetail.practiceTime == 0 ? "" : dateFormat.format(new Date(practiceDetail.practiceTime * 1000L));
        }
        // An empty list is never handed to the adapter, so onLayout keeps calling updateChart.
        if (details.isEmpty()) {
            return;
        }
        adapter.setItems(details);
        //滑动到最后一列
        recyclerView.scrollToPosition(details.size() - 1);
    }

    //选中可见区域中间的一列
    private void selectColumn(int firstPosition) {
        for (int i = 0; i < details.size(); i++) {
            // Rewrites the flag on every item and rebinds them all, so at most one item stays
            // selected.
            details.get(i).selected = i == firstPosition + 3;
        }
        adapter.notifyDataSetChanged();
    }

    private static class HistogramAdapter extends BasicAdapter<TrainingPlanReport.PracticeDetail> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return createColumnViewHolder(parent, viewType);
        }

        public BasicViewHolder<TrainingPlanReport.PracticeDetail> createColumnViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_histogram, parent, false);
            return new ColumnViewHolder(itemView);
        }
    }

    private static class ColumnViewHolder extends BasicAdapter.BasicViewHolder<TrainingPlanReport.PracticeDetail> {
        private View spaceLeftView;
        private View columnView;
        private View spaceRightView;
        private TextView minuteText;
        private TextView dateText;

        public ColumnViewHolder(View itemView) {
            super(itemView);
            spaceLeftView = itemView.findViewById(R.id.space_left);
            columnView = itemView.findViewById(R.id.view_histogram);
            spaceRightView = itemView.findViewById(R.id.space_right);
            minuteText = itemView.findViewById(R.id.tv_minute);
            dateText = itemView.findViewById(R.id.tv_date);
        }

        @Override
        public void bind2(TrainingPlanReport.PracticeDetail info, int position) {

            ViewGroup.LayoutParams layoutParams = spaceLeftView.getLayoutParams();
            layoutParams.width = info.spaceLeft;
            spaceLeftView.setLayoutParams(layoutParams);

            layoutParams = columnView.getLayoutParams();
            layoutParams.height = info.paramsHeight;
            columnView.setLayoutParams(layoutParams);
            // A zero-height bar is made INVISIBLE rather than GONE, so it keeps its width and
            // place in the row.
            columnView.setVisibility(info.paramsHeight == 0 ? View.INVISIBLE : View.VISIBLE);

            layoutParams = spaceRightView.getLayoutParams();
            layoutParams.width = info.spaceRight;
            spaceRightView.setLayoutParams(layoutParams);

            dateText.setText(info.date);
            minuteText.setVisibility(info.selected ? View.VISIBLE : View.GONE);
            // The minutes show only on the selected bar, for example 30分钟, and stay blank for a
            // day with no practice time.
            minuteText.setText(info.practiceTime == 0 ? "" : info.playTime + "分钟");

            columnView.setBackgroundResource(info.selected ? R.drawable.shape_histogram_column_background_selected : R.drawable.shape_histogram_column_background);
            dateText.setTextColor(getResources2().getColor(info.selected ? R.color.color_F9A53E : R.color.cn_textview_low_remind_color));
            dateText.setTextSize(info.selected ? 13 : 10);
        }
    }
}
