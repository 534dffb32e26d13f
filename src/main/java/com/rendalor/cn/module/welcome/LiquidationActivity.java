/*
 * Full-screen screen, with the back key disabled, that cycles a highlight through ten text views
 * and has one button that opens the settlement web page and closes itself. A Timer started in
 * initViews fires every 2 seconds on its own thread and hands each tick to the UI thread. There
 * updateHighlight picks the pair of views for the current stepIndex, and switchHighlight animates
 * that pair. onDestroy cancels the timer so no further ticks are scheduled once the screen is
 * gone.
 */
package com.rendalor.cn.module.welcome;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.common.ActivityRouter;
import com.rendalor.cn.components.titlebar.TitleBarActivity;
import com.rendalor.cn.components.yogahttp.ApiUrls;
import com.rendalor.cn.utils.CommonUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.Timer;
import java.util.TimerTask;

public class LiquidationActivity extends TitleBarActivity {

    private Timer timer;
    private TimerTask timerTask;
    /**
     * Picks which pair updateHighlight animates next. It starts at 0 so the first tick only
     * enlarges tv1, and after that it cycles 1 to 10 and back to 1.
     */
    private int stepIndex = 0;
    private int loopCount = 1;

    private TextView tv1;
    private TextView tv2;
    private TextView tv3;
    private TextView tv4;
    private TextView tv5;
    private TextView tv6;
    private TextView tv7;
    private TextView tv8;
    private TextView tv9;
    private TextView tv10;

    private AnimatorSet enlargeSet;
    private AnimatorSet shrinkSet;
    private ObjectAnimator enlargeScaleX;
    private ObjectAnimator enlargeScaleY;
    private ObjectAnimator shrinkScaleX;
    private ObjectAnimator shrinkScaleY;

    @Override
    public void initViews() {
        hideTitleBar();
        //查看结算
        findViewById(R.id.tv_check).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = ApiUrls.getUserSettlementUrl();
                url = CommonUtil.appendUrlParams(url, 1);
                url = url + "&android_is_out=0";
                ActivityRouter.openWebBrowser(LiquidationActivity.this, url,
                        false,
                        getString(R.string.cn_liquidation_title),
                        0, 0, false);
                // The screen closes once the web page is opened, and onDestroy then stops the
                // highlight timer.
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        tv1 = findViewById(R.id.tv_1);
        tv2 = findViewById(R.id.tv_2);
        tv3 = findViewById(R.id.tv_3);
        tv4 = findViewById(R.id.tv_4);
        tv5 = findViewById(R.id.tv_5);
        tv6 = findViewById(R.id.tv_6);
        tv7 = findViewById(R.id.tv_7);
        tv8 = findViewById(R.id.tv_8);
        tv9 = findViewById(R.id.tv_9);
        tv10 = findViewById(R.id.tv_10);
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // The TimerTask runs on the Timer's thread, so view changes are posted to the UI
                // thread, and stepIndex is only read and written there.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //变大文字
                        updateHighlight();
                        // Wraps to 1 rather than 0: step 10 already moves the highlight from tv10
                        // to tv1, so the next step must be tv1 to tv2. Successive ticks see 0, 1,
                        // ..., 10, 1, 2.
                        if (stepIndex == 10) {
                            stepIndex = 1;
                        } else {
                            stepIndex += 1;
                        }
                        if (loopCount == 10) {
                            loopCount = 1;
                        } else {
                            loopCount += 1;
                        }
                    }
                });
            }
        };
        //延迟1.5秒开始执行，间隔2秒执行一次
        timer.schedule(timerTask, 1500, 2000);
    }

    private void updateHighlight() {
        // Step n shrinks tv n and enlarges tv n+1. Step 0 has nothing to shrink, and step 10 hands
        // the highlight back to tv1.
        switch (stepIndex) {
            case 0:
                switchHighlight(null, tv1);
                break;
            case 1:
                switchHighlight(tv1, tv2);
                break;
            case 2:
                switchHighlight(tv2, tv3);
                break;
            case 3:
                switchHighlight(tv3, tv4);
                break;
            case 4:
                switchHighlight(tv4, tv5);
                break;
            case 5:
                switchHighlight(tv5, tv6);
                break;
            case 6:
                switchHighlight(tv6, tv7);
                break;
            case 7:
                switchHighlight(tv7, tv8);
                break;
            case 8:
                switchHighlight(tv8, tv9);
                break;
            case 9:
                switchHighlight(tv9, tv10);
                break;
            case 10:
                switchHighlight(tv10, tv1);
                break;
        }
    }

    /**
     * Either argument may be null to skip its half. Colors switch at once while the scale runs
     * over 1500 ms: the keyframes 1, 1.2, 1.2 reach 1.2 at the 750 ms mark and hold it, and the
     * shrink mirrors this back to 1.
     */
    private void switchHighlight(TextView tvReduce, TextView tvAdd) {
        if (tvAdd != null) {
            enlargeSet = new AnimatorSet();
            enlargeSet.setDuration(1500);
            enlargeScaleX = ObjectAnimator.ofFloat(tvAdd, "scaleX", 1, 1.2f, 1.2f);
            enlargeScaleY = ObjectAnimator.ofFloat(tvAdd, "scaleY", 1, 1.2f, 1.2f);
            enlargeSet.play(enlargeScaleX).with(enlargeScaleY);
            tvAdd.setTextColor(getResources().getColor(R.color.yoga_base_color));
            enlargeSet.start();
        }
        if (tvReduce != null) {
            shrinkSet = new AnimatorSet();
            shrinkSet.setDuration(1500);
            shrinkScaleX = ObjectAnimator.ofFloat(tvReduce, "scaleX", 1.2f, 1f, 1f);
            shrinkScaleY = ObjectAnimator.ofFloat(tvReduce, "scaleY", 1.2f, 1f, 1f);
            shrinkSet.play(shrinkScaleX).with(shrinkScaleY);
            tvReduce.setTextColor(getResources().getColor(R.color.yoga_base_60_color));
            shrinkSet.start();
        }
    }

    @Override
    protected void onDestroy() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        super.onDestroy();
    }

    @Override
    public int getContentLayout() {
        return R.layout.act_liquidation;
    }

    @Override
    public boolean isStatusBarFullScreenEnabled() {
        return true;
    }

    /**
     * Back is swallowed, so the screen is left through the check button, which finishes it.
     */
    @Override
    public void onBackPressed() {
        //屏蔽返回键
    }
}
