/*
 * Shows the confirmation screen after an exchange, built from a YobiExchangeResult sent as a
 * serializable intent extra keyed by that class's name. onCreate binds the views and fills the
 * description with the result's specification followed by "已解锁". It fills the time text with the
 * result's duration text, shows a fixed check image, and schedules the chip view to be dismissed
 * after 500 ms. The start button closes the screen.
 */
package com.rendalor.h2.ui.user.yobi;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.components.fresco.FrescoImageLoader2;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.cn.widget.victory.ChipView;
import com.rendalor.h2.basic.BasicActivity;
import com.rendalor.h2.model.YobiExchangeResult;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 瑜币兑换成功
 */
public class YobiExchangeSuccessActivity extends BasicActivity {
    private TextView describeText;
    private TextView timeText;
    private Button startButton;
    private ChipView chipView;
    private SimpleDraweeView checkImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_yobi_exchange_success);
        // The views have to be bound here, before the code below fills them.
        initViews();
        YobiExchangeResult result = (YobiExchangeResult) getIntent().getSerializableExtra(YobiExchangeResult.class.getName());

        FrescoImageLoader2.setResImage(checkImage, R.drawable.img_yobi_exchange_success_check);
        describeText.setText(String.format("%s已解锁", result.specification));
        timeText.setText(result.duration_text);

        ViewClickHelper.setOnClick(this::hideNavigationBar, startButton);
        // Posting through the chip view runs the dismissal on that view's message queue, half a
        // second after creation.
        chipView.postDelayed(this::dismissChip, 500);
    }

    private void dismissChip() {
        if (chipView == null) return;
        chipView.dismiss();
    }

    private void initViews() {
        describeText = (TextView) findViewById(R.id.tv_describe);
        timeText = (TextView) findViewById(R.id.tv_time);
        startButton = (Button) findViewById(R.id.btn_start);
        chipView = (ChipView) findViewById(R.id.chip_view);
        checkImage = (SimpleDraweeView) findViewById(R.id.sdv_check);
    }

    private void hideNavigationBar(View view) throws Exception {
        finish();
    }
}
