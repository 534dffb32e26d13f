/*
 * Shows a static privacy screen opened from the start screen's agreement link. Its only behavior
 * is a back button that returns to the previous screen.
 */
package com.rendalor.h2.components.posechallenge;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.rendalor.cn.R;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.h2.basic.BasicActivity;

/**
 * 隐私界面
 */
public class PoseChallengePrivacyActivity extends BasicActivity {

  private ImageView backButton;

  /**
   * The screen needs no extras, so the intent only names this class.
   */
  public static Intent newIntent(Context contex) {
    return new Intent(contex, PoseChallengePrivacyActivity.class);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.act_pose_challenge_privacy);
    bindViews();
    setImmersiveMode(true);
    ViewClickHelper.setClickListener(view -> hideNavigationBar(view), backButton);
  }


  /**
   * The name notwithstanding, this only calls onBackPressed.
   */
  private void hideNavigationBar(View view) throws Exception {
    onBackPressed();
  }

  private void bindViews() {
    backButton = (ImageView) findViewById(R.id.iv_back);
  }
}
