/*
 * Lets the user pick a target weight on a horizontal ruler, shows how far it lies from the current
 * weight, and passes the choice on to HealthTargetSecondActivity. createIntent carries the current
 * weight ("default_weight") and the target as strings. initData reads them, places the ruler and
 * fills the labels. The initial load and every ruler scroll go through updateWeight, which
 * refreshes the labels and sets changeType. The next-step click reads the shown difference and the
 * selected weight back out of the text views.
 */
package com.rendalor.cn.module.health.target;

import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.components.titlebar.TitleBarActivity;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.widget.ScaleView.HorizontalScaleScrollFloatView;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.h2.components.toast.ToastUtil;

public class HealthTargetFirstActivity extends TitleBarActivity implements ViewClickHelper.ClickConsumer<View> {
    private HorizontalScaleScrollFloatView scaleView;
    private TextView weightSelectText;
    private TextView descText;
    /**
     * Resource text for the direction of change, set on each updateWeight and inserted into the
     * description.
     */
    private String weightChangeLabel;
    private TextView needText;
    private TextView nextStepButton;
    /**
     * 0 when the target is at or below the current weight and 1 when it is above; it is handed on
     * as the second step's "type".
     */
    private int changeType;
    private String targetWeight;
    private String defaultWeight;

    public static Intent createIntent(Context context, String desWeight, String weight) {
        Intent it = new Intent(context, HealthTargetFirstActivity.class);
        it.putExtra("default_weight", desWeight);
        it.putExtra("target_weight", weight);
        return it;
    }

    @Override
    public void initViews() {
        setMiddleTitle(getString(R.string.set_target));
        scaleView = (HorizontalScaleScrollFloatView) findViewById(R.id.ruler);
        weightSelectText = (TextView) findViewById(R.id.tv_weight_select);
        descText = (TextView) findViewById(R.id.tv_desc);
        needText = (TextView) findViewById(R.id.tv_need);
        nextStepButton = (TextView) findViewById(R.id.tv_next_step);
        DisplayMetrics dm;
        dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        scaleView.setScreenWidth(dm.widthPixels);

    }

    @Override
    protected void initData() {
        if (getIntent() != null) {
            defaultWeight = getIntent().getStringExtra("default_weight");
            targetWeight = getIntent().getStringExtra("target_weight");
        }
        // The ruler counts tenths of a kilogram, so a target of "65.5" places it at scale 655.
        scaleView.setCurScale((int) (CommonUtil.parseFloatSafe(targetWeight) * 10));
        updateWeight(CommonUtil.parseFloatSafe(targetWeight));
    }

    @Override
    protected void bindListeners() {
        ViewClickHelper.bindClick(this, nextStepButton);
        scaleView.setOnScrollListener(this::onRulerScroll);
    }

    private void onRulerScroll(int scale) {
        // Turns the ruler scale back into kilograms, mirroring the ×10 in initData; for example,
        // 655 becomes 65.5.
        updateWeight(CommonUtil.divideIntsToFloat(scale, 10, 1));
    }

    private void updateWeight(float weight) {
        // The difference is current minus selected, so a positive value means weight to lose. With
        // current 70 and selected 65.5 it is 4.5, giving min_weight and type 0. With selected 72
        // it is -2, giving add_weight and type 1, and "2.0" is shown as the absolute value. Zero
        // counts as losing.
        float needWeight = CommonUtil.subtractFloat(CommonUtil.parseFloatSafe(defaultWeight), weight);
        String frontNeedWeight = CommonUtil.formatOneDecimal(Math.abs(needWeight));
        if (needWeight >= 0) {
            weightChangeLabel = getString(R.string.min_weight);
            changeType = 0;
        } else {
            weightChangeLabel = getString(R.string.add_weight);
            changeType = 1;
        }
        // "%s" prints the float as Java does, so 65 shows as "65.0"; this text is later sent on as
        // the target.
        weightSelectText.setText(String.format("%s", weight));
        // The current weight string is shown raw with "KG" appended, not reformatted.
        descText.setText(String.format(getString(R.string.weight_target_desc), defaultWeight + "KG", weightChangeLabel));
        needText.setText(frontNeedWeight);
    }

    @Override
    public int getContentLayout() {
        return R.layout.act_health_target_first;
    }

    @Override
    public void accept(View view) throws Exception {
        if (view.getId() == R.id.tv_next_step) {
            // The shown absolute difference is parsed back; zero means the target equals the
            // current weight, which is refused.
            float need = CommonUtil.parseFloatSafe(needText.getText().toString());
            if (need == 0) {
                ToastUtil.showToast("目标体重不能等于当前体重");
                return;
            }
            // Sends the direction, the selected weight text and the original current-weight
            // string; this screen stays open underneath.
            startActivity(HealthTargetSecondActivity.createIntent(context, changeType, weightSelectText.getText().toString(), defaultWeight));
        }
    }
}
