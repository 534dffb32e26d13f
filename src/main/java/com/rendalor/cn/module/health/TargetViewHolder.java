/*
 * Renders the weight-target card on the health main screen. When there is no target or its start
 * time is 0, bind shows a banner inviting the user to set a goal. Otherwise it fills in the goal
 * progress: whether the goal is to lose or gain, how much is left, a 0 to 100 progress bar, the
 * start weight and date, the goal weight and the remaining days. Clicks on the banner or the
 * set/edit row go through ViewClickHelper to accept and then to the listener saved by the latest
 * bind.
 */
package com.rendalor.cn.module.health;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.rendalor.cn.R;
import com.rendalor.cn.base.BaseViewHolder;
import com.rendalor.cn.model.bean.BodyFatUserInfo;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.widget.ViewClickHelper;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class TargetViewHolder extends BaseViewHolder implements ViewClickHelper.ClickConsumer {
    private ImageView bannerView;
    private ConstraintLayout targetLayout;
    private ConstraintLayout weightSetLayout;
    private TextView targetDescText;
    private TextView weightDiffText;
    private TextView weightUnitText;
    private ProgressBar progressBar;
    private TextView originalWeightText;
    private TextView originalWeightTimeText;
    private TextView targetWeightText;
    private TextView targetWeightTimeText;
    private TextView weightSetText;

    private Context context;
    /**
     * Null until the first bind, so clicks before then do nothing.
     */
    private HealthMainAdapter.HealthMainListener listener;
    private BigDecimal startWeightDecimal;

    public TargetViewHolder(View itemView) {
        super(itemView);
        this.context = itemView.getContext();
        bannerView = itemView.findViewById(R.id.iv_banner);
        targetLayout = itemView.findViewById(R.id.cl_target);
        weightSetLayout = itemView.findViewById(R.id.cl_weight_set);
        targetDescText = itemView.findViewById(R.id.tv_target_desc);
        weightDiffText = itemView.findViewById(R.id.tv_target_weight_diff_value);
        weightUnitText = itemView.findViewById(R.id.tv_target_weight_unit);
        progressBar = itemView.findViewById(R.id.progress_bar);
        originalWeightText = itemView.findViewById(R.id.tv_original_weight_value);
        originalWeightTimeText = itemView.findViewById(R.id.tv_original_weight_time);
        targetWeightText = itemView.findViewById(R.id.tv_target_weight_value);
        targetWeightTimeText = itemView.findViewById(R.id.tv_target_weight_time);
        weightSetText = itemView.findViewById(R.id.tv_weight_set);
        ViewClickHelper.bind(this, weightSetLayout, bannerView);
    }

    public void bind(BodyFatUserInfo.Target target, double currentWeight, HealthMainAdapter.HealthMainListener listener) {
        this.listener = listener;
        // A target_start_time of 0 is treated the same as having no target.
        if (target == null || target.target_start_time == 0) {
            weightSetText.setText(context.getString(R.string.target_weight_set));
            bannerView.setVisibility(View.VISIBLE);
            targetLayout.setVisibility(View.GONE);
        } else {
            weightSetText.setText(context.getString(R.string.target_weight_edit));
            bannerView.setVisibility(View.GONE);
            targetLayout.setVisibility(View.VISIBLE);

            // A start above the goal means losing weight; an equal start and goal counts as
            // gaining.
            boolean less = target.start_weight > target.end_weight;
            BigDecimal b = new BigDecimal(target.end_weight);
            // Rounding mode 4 is BigDecimal's half-up, so a goal of 62.46 is shown and compared as
            // 62.5.
            double endWeight = b.setScale(1, 4).doubleValue();
            // The total difference keeps its fraction, e.g. 70.0 to 62.5 gives 7.5.
            double totalDiff = Math.abs(CommonUtil.subtractDouble(endWeight, target.start_weight));
            progressBar.setMax(100);
            // The goal counts as reached once the current weight is on the goal's side. For a loss
            // from 70 to 62.5 that is any weight of 62.5 or below; for a gain it is any weight at
            // or above the goal.
            if ((!less && endWeight <= currentWeight) || (less && endWeight >= currentWeight)) {
                weightUnitText.setVisibility(View.GONE);
                weightDiffText.setVisibility(View.GONE);
                targetDescText.setText(context.getString(R.string.weight_target_over));
                progressBar.setProgress(100);
            } else {
                weightUnitText.setVisibility(View.VISIBLE);
                weightDiffText.setVisibility(View.VISIBLE);
                if (less) {
                    targetDescText.setText(String.format(context.getString(R.string.need), context.getString(R.string.min_weight)));
                    weightDiffText.setText(String.valueOf(CommonUtil.subtractDouble(currentWeight, endWeight)));
                    // Having gone above the start weight while trying to lose counts as no
                    // progress.
                    if (currentWeight > target.start_weight) {
                        progressBar.setProgress(0);
                    } else {
                        // Progress is the share of the total change already made. A start of 70, a
                        // goal of 62.5 and a current weight of 66 give 4 over 7.5, a ratio near
                        // 0.5, so the bar shows about 50.
                        double diff = target.start_weight - currentWeight;
                        double diffPercent = CommonUtil.divideDouble(diff, totalDiff, 1);
                        progressBar.setProgress((int) (Math.abs(diffPercent) * 100));
                    }
                } else {
                    targetDescText.setText(String.format(context.getString(R.string.need), context.getString(R.string.add_weight)));
                    weightDiffText.setText(String.valueOf(CommonUtil.subtractDouble(endWeight, currentWeight)));
                    if (currentWeight < target.start_weight) {
                        // Being below the start weight while trying to gain leaves the bar at 1.
                        progressBar.setProgress(1);
                    } else {
                        double diff = currentWeight - target.start_weight;
                        double diffPercent = CommonUtil.divideDouble(diff, totalDiff, 1);
                        progressBar.setProgress((int) (Math.abs(diffPercent) * 100));
                    }
                }
            }
            // Building from the double's string keeps its printed digits instead of its exact
            // binary value, so 70.05 rounds half up to 70.1 and shows as "70.1KG".
            startWeightDecimal = new BigDecimal(target.start_weight + "");
            originalWeightText.setText(String.format("%sKG", startWeightDecimal.setScale(1, RoundingMode.HALF_UP).floatValue()));
            // The start time is in seconds; multiplying by a long literal gives milliseconds in
            // long arithmetic.
            originalWeightTimeText.setText(CommonUtil.formatDateDotYear(target.target_start_time * 1000L));
            targetWeightText.setText(String.format(context.getString(R.string.target_days), endWeight + ""));
            targetWeightTimeText.setText(String.format(context.getString(R.string.diff_days), target.remaining_days));
        }
    }

    @Override
    public void accept(Object o) throws Exception {
        onViewClick((View) o);
    }

    public void onViewClick(View view) throws Exception {
        switch (view.getId()) {
            // The set/edit row and the banner both lead to the same listener call.
            case R.id.cl_weight_set:
            case R.id.iv_banner:
                if (listener != null) {
                    listener.onHeightEdit();
                }
                break;
        }
    }
}
