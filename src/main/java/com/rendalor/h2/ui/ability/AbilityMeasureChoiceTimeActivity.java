/*
 * Shows the report's time options as a single-choice list and moves on to the recommendation
 * screen once one is picked. The report arrives as a serializable extra, and the adapter is given
 * the report's own list of options. Each row's ViewHolder flips the checked flags on those shared
 * item objects and redraws the list. The next button then scans the same objects for the checked
 * one. The report object, with its updated flags, is what goes into the next intent.
 */
package com.rendalor.h2.ui.ability;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.h2.basic.BasicActivity;
import com.rendalor.h2.basic.BasicAdapter;
import com.rendalor.h2.components.toast.ToastUtil;
import com.rendalor.h2.model.AbilityMeasureReport;
import com.rendalor.h2.widget.Toolbar;
import com.rendalor.ui.widget.AttributeTextView;
import com.rendalor.ui.widget.AttributeView;

public class AbilityMeasureChoiceTimeActivity extends BasicActivity {

    private Toolbar toolbar;
    private RecyclerView recyclerView;
    private AttributeTextView nextButton;

    private InnerAdapter adapter;
    private AbilityMeasureReport report;

    /**
     * The report is stored under its class name as key, which onCreate reads back with
     * getSerializableExtra.
     */
    public static Intent newIntent(Context context, AbilityMeasureReport report) {
        Intent intent = new Intent(context, AbilityMeasureChoiceTimeActivity.class);
        intent.putExtra(AbilityMeasureReport.class.getName(), report);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_ability_measure_time);
        initViews();

        report = (AbilityMeasureReport) getIntent().getSerializableExtra(AbilityMeasureReport.class.getName());
        // Without a report there are no options to show, so the screen closes before any list
        // setup; the click handlers below assume report is set.
        if (report == null) {
            finish();
            return;
        }

        adapter = new InnerAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        // The adapter receives the report's own list, so flag changes made by row taps are seen by
        // onNextClick without copying.
        adapter.setItems(report.getChooseLime());

        ViewClickHelper.bindClick(this::onNextClick, nextButton);
    }

    private void onNextClick(View v) throws Exception {
        AbilityMeasureReport.ChooseTime chooseTime = null;
        // Takes the first checked item; after any row tap, onItemClick leaves exactly one item
        // checked. If none is checked, a prompt toast is shown and nothing is tracked or opened.
        for (AbilityMeasureReport.ChooseTime item : report.getChooseLime()) {
            if (item.checked) {
                chooseTime = item;
                break;
            }
        }
        if (chooseTime == null) {
            ToastUtil.show("请选择你想练习的时间～");
            return;
        }
        // Records the click with the chosen option's text, then opens the recommendation screen
        // with this report and a null target user id.
        AnalyticsUtil.trackClickSourceGeneral(355,0,chooseTime.choose_info,0,"");
        startActivity(AbilityMeasureRecommendActivity.newIntent(getContext(), report, null));
    }


    private void initViews() {
        toolbar = findViewById(R.id.toolbar);
        recyclerView = findViewById(R.id.recyclerView);
        nextButton = findViewById(R.id.btn_next_step);
    }

    /**
     * Every row, whatever its view type, is inflated from the same time-item layout and bound by
     * ViewHolder.
     */
    public class InnerAdapter extends BasicAdapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemViewHolder(parent, viewType);
        }

        public BasicViewHolder<AbilityMeasureReport.ChooseTime> createItemViewHolder(ViewGroup
                                                                                             parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout
                    .item_ability_measure_time, parent, false);
            return new ViewHolder(itemView);
        }
    }

    /**
     * Non-static so a tapped row can reach the activity's adapter and next button.
     */
    public class ViewHolder extends BasicAdapter.BasicViewHolder<AbilityMeasureReport.ChooseTime> {

        AttributeView container;
        ImageView checkedIcon;
        TextView nameText;
        AttributeTextView recommendText;

        public ViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.view);
            checkedIcon = itemView.findViewById(R.id.iv_checked);
            nameText = itemView.findViewById(R.id.tv_name);
            recommendText = itemView.findViewById(R.id.tv_recommend);
        }

        @Override
        public void bind2(AbilityMeasureReport.ChooseTime model, int position) {
            // The recommend tag and check icon follow the model's flags; visibility and background
            // are both set on every bind because rows are recycled.
            recommendText.setVisibility(model.has_recommend ? View.VISIBLE : View.GONE);
            nameText.setText(model.choose_info);
            checkedIcon.setVisibility(model.checked ? View.VISIBLE : View.GONE);

            float r = getResources2().getDimension(R.dimen.dp_48);
            // Checked rows get a dp_1 stroke in the base colour over a light base fill; unchecked
            // rows get a dp_0_5 grey stroke with no fill. Both use the dp_48 corner radius.
            if (model.checked) {
                GradientDrawable gd = new GradientDrawable();
                gd.setStroke((int) getResources2().getDimension(R.dimen.dp_1),
                        getResources2().getColor(R.color.yoga_base_color));
                gd.setCornerRadius(r);
                gd.setColor(getResources2().getColor(R.color.yoga_base_10_color));
                container.setBackground(gd);
            } else {
                GradientDrawable gd = new GradientDrawable();
                gd.setStroke((int) getResources2().getDimension(R.dimen.dp_0_5),
                        getResources2().getColor(R.color.cn_textview_low_remind_color));
                gd.setCornerRadius(r);
                container.setBackground(gd);
            }

            // The click is rebound on each bind so the lambda captures the model this recycled row
            // now shows.
            ViewClickHelper.bindClick(v -> onItemClick(model, v), itemView);
        }

        private void onItemClick(AbilityMeasureReport.ChooseTime model, View v) throws Exception {
            // Sets checked by identity, so only the tapped item stays true and all others are
            // cleared. Every row is redrawn because both the old and the new selection change
            // background. The next button is then marked selected.
            for (Object object : adapter.getItems()) {
                AbilityMeasureReport.ChooseTime item = (AbilityMeasureReport.ChooseTime) object;
                item.checked = item == model;
            }
            adapter.notifyDataSetChanged();
            nextButton.setSelected(true);
        }
    }
}
