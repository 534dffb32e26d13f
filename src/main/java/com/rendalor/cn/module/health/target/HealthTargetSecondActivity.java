/*
 * Second step of setting a weight target: the user picks a ruler value, sees the weight change
 * divided by it, confirms in a dialog and posts the target to the server. initData turns the
 * incoming strings into floats and computes the absolute difference. Each ruler scroll recomputes
 * the per-step amount and stores the value in weeklyFrequency. The next-step click validates the
 * shown amount and opens TargetConfirmDialog. Confirming there calls submitTarget, whose success
 * closes both this screen and HealthTargetFirstActivity.
 */
package com.rendalor.cn.module.health.target;

import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.components.titlebar.TitleBarActivity;
import com.rendalor.cn.components.yogahttp.ApiUrls;
import com.rendalor.cn.components.yogahttp.HttpCallBack;
import com.rendalor.cn.utils.ActivityStackUtil;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.widget.ScaleView.HorizontalScaleScrollView;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.cn.widget.dialog.TargetConfirmDialog;
import com.rendalor.h2.components.toast.ToastUtil;
import com.evvavo.http.YogaHttp;
import com.evvavo.http.exception.ApiException;
import com.evvavo.http.model.HttpParams;

import java.util.Locale;

import io.reactivex.disposables.Disposable;

public class HealthTargetSecondActivity extends TitleBarActivity implements ViewClickHelper.ClickConsumer<View> {

    private HorizontalScaleScrollView scaleView;
    private TextView descText;
    private TextView needText;
    private TextView nextStepButton;
    private TextView timeText;
    /**
     * Kept as a string because it goes into the dialog as text and is parsed back to an int for
     * the request.
     */
    private String weeklyFrequency;
    /**
     * Always non-negative, so the direction of change comes only from the "type" extra.
     */
    private float weightDifference;
    private float startWeight;
    private float targetWeight;

    public static Intent createIntent(Context context, int type, String target, String weight) {
        Intent it = new Intent(context, HealthTargetSecondActivity.class);
        it.putExtra("type", type);
        it.putExtra("target", target);
        it.putExtra("start_weight", weight);
        return it;
    }

    @Override
    public void initViews() {
        setMiddleTitle(getString(R.string.set_target));
        scaleView = (HorizontalScaleScrollView) findViewById(R.id.ruler);
        timeText = (TextView) findViewById(R.id.tv_time_select);
        descText = (TextView) findViewById(R.id.tv_desc);
        needText = (TextView) findViewById(R.id.tv_need);
        nextStepButton = (TextView) findViewById(R.id.tv_next_step);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        scaleView.setScreenWidth(dm.widthPixels);
    }

    @Override
    protected void initData() {
        if (getIntent() != null) {
            startWeight = CommonUtil.parseFloatSafe(getIntent().getStringExtra("start_weight"));
            targetWeight = CommonUtil.parseFloatSafe(getIntent().getStringExtra("target"));
            weightDifference = Math.abs(CommonUtil.subtractFloat(targetWeight, startWeight));
            // A missing extra defaults to 1, the gain wording; any other value, such as the 0 sent
            // for losing weight, shows the loss wording.
            int type = getIntent().getIntExtra("type", 1);
            if (type == 1) {
                descText.setText(String.format(getString(R.string.target_time_desc), getString(R.string.add_weight)));
            } else {
                descText.setText(String.format(getString(R.string.target_time_desc), getString(R.string.min_weight)));
            }
        }
        // Locale.CHINA uses '.' as the decimal separator, so the text can be parsed back as a
        // number in accept.
        needText.setText(String.format(Locale.CHINA, "%.1f", weightDifference));
        // The ruler start and weeklyFrequency are both set to 1 because no scroll event may arrive
        // before the user taps next. At 1, the shown amount equals the whole difference.
        scaleView.setCurScale(1);
        weeklyFrequency = "1";
    }

    @Override
    protected void bindListeners() {
        ViewClickHelper.bindClick(this, nextStepButton);
        scaleView.setOnScrollListener(this::onFrequencyScroll);
    }

    private void onFrequencyScroll(int index) {
        timeText.setText(String.format(Locale.CHINA, "%d", index));
        // For example, a difference of 4.5 at index 3 shows "1.5" per step.
        double need = CommonUtil.divideFloat(weightDifference, index, 1);
        needText.setText(String.format(Locale.CHINA, "%.1f", need));
        weeklyFrequency = index + "";
    }

    @Override
    public int getContentLayout() {
        return R.layout.act_health_target_second;
    }

    @Override
    public void accept(View view) throws Exception {
        if (view.getId() == R.id.tv_next_step) {
            String need = needText.getText().toString();
            // Small differences spread over many steps can round to zero. For example, 0.2 over 5
            // gives 0.04, which displays as "0.0" and is refused here.
            if (CommonUtil.parseFloatSafe(need) == 0) {
                ToastUtil.showToast("每周目标不能为0");
                return;
            }
            // The floats become text through string concatenation, for example "4.5"; need is
            // passed exactly as displayed.
            TargetConfirmDialog dialog = new TargetConfirmDialog(context, weightDifference + "", targetWeight + "", weeklyFrequency, need);
            dialog.setOnConfirmListener(new TargetConfirmDialog.OnConfirmListener() {
                @Override
                public void onConfirm() {
                    submitTarget();
                }
            });
            dialog.setOnCancelListener(new TargetConfirmDialog.OnCancelListener() {
                @Override
                public void onCancel() {
                    // Cancelling closes only this screen; the first step remains open beneath it.
                    finish();
                }
            });
            dialog.show();
        }
    }

    private void submitTarget() {
        HttpParams args = new HttpParams();
        args.put("start_weight", startWeight + "");
        args.put("end_weight", targetWeight + "");
        // The request counts days, so a ruler value of "3" sends day_counts 21.
        args.put("day_counts", CommonUtil.parseIntSafe(weeklyFrequency) * 7);
        YogaHttp.post("user/body_fat/add_target")
                .baseUrl(ApiUrls.getApiUrl())
                .params(args)
                .execute(getLifecycleTransformer(), new HttpCallBack<String>() {
                    @Override
                    public void onSuccess(String data) {
                        setLoadingVisible(false);
                        // Closes the first step by class name so that both screens leave together
                        // after a successful save.
                        ActivityStackUtil.finishActivity(HealthTargetFirstActivity.class.getName());
                        finish();
                    }

                    @Override
                    public void onFail(ApiException e) {
                        setLoadingVisible(false);
                        ToastUtil.showToast(e.getMessage());
                    }

                    @Override
                    public void doOnSubscribe(Disposable d) {
                        // The loading indicator is shown on subscribe and hidden again on both
                        // success and failure.
                        setLoadingVisible(true);
                    }
                });
    }
}
