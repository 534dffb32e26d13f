/*
 * Lets the user pick a height on a horizontal ruler and returns it to the caller. initViews must
 * run first, since the listeners and initData use the view fields. The ruler's scroll callback
 * keeps height and the label in step, and the submit view finishes with RESULT_OK and the value in
 * the "data" extra.
 */
package com.rendalor.cn.module.personal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.widget.ScaleView.HorizontalScaleScrollView;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.h2.basic.BasicActivity;
import com.rendalor.h2.util.UserUtil;
import com.rendalor.h2.widget.Toolbar;
import com.rendalor.ui.widget.AttributeTextView;

import java.util.Locale;

public class HeightSettingActivity extends BasicActivity  {

    private Toolbar toolbar;
    private TextView heightText;
    private HorizontalScaleScrollView ruler;
    private AttributeTextView submitView;
    /**
     * Used as it stands when there is no current user.
     */
    private int height = 160;

    public static Intent getStartIntent(Context context){
        return new Intent(context,HeightSettingActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_height_setting);
        initViews();
        initListeners();
        initData();
    }

    private void initListeners(){
        // Each scroll position is taken as the new height and shown at once, so submit returns the
        // last position reached.
        ruler.setOnScrollListener(i -> showHeight(i));
        ViewClickHelper.bindClicks(v -> hideNavigationBar(v),submitView);
    }

    private void showHeight(int i){
        height = i;
        heightText.setText(String.format(Locale.CHINA,"%d",i));
    }

    private void hideNavigationBar(View view) throws Exception {
        finishWithHeight(height);
    }

    private void initData() {
        toolbar.setSubtitle(R.string.stature);
        if(UserUtil.getCurrentUser()!=null){
            height = UserUtil.getCurrentUser().height;
            //默认值 男-170 女-160
            if(height == 0){
                // A stored height of 0 counts as unset: gender 1 gives 170, and any other gender
                // gives 160.
                height = UserUtil.getCurrentUser().gender==1?170:160;
            }
        }
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // The screen width in pixels is passed to the ruler before the starting scale is set.
        ruler.setScreenWidth(displayMetrics.widthPixels);
        ruler.setCurScale(height);
        heightText.setText(String.format(Locale.CHINA,"%d",height));
    }

    /**
     * Callers read the result from the "data" int extra.
     */
    public void finishWithHeight(int height) {
        Intent intent = new Intent();
        intent.putExtra("data", height);
        setResult(RESULT_OK,intent);
        finish();
    }

    private void initViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        heightText = (TextView) findViewById(R.id.tv_height);
        ruler = (HorizontalScaleScrollView) findViewById(R.id.ruler);
        submitView = (AttributeTextView) findViewById(R.id.tv_submit);
    }
}
