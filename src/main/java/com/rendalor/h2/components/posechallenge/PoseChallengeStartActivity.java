/*
 * Serves as the challenge's entry screen. It plays a muted intro video that restarts on
 * completion, starts the background music, and shows a privacy checkbox whose state is persisted.
 * Its link opens the privacy screen. The start button requires the box to be checked, then asks
 * the presenter for the level list; onLevelListLoaded opens the main screen or shows a failure
 * toast. onDestroy releases the video view and both shared players, so their lifetime ends with
 * this screen.
 */
package com.rendalor.h2.components.posechallenge;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.rendalor.cn.R;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.widget.DebouncedClickSpan;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.h2.basic.BasicActivity;
import com.rendalor.h2.components.posechallenge.mvp.ActionVideoPlayer;
import com.rendalor.h2.components.posechallenge.mvp.ChallengeMusicPlayer;
import com.rendalor.h2.components.posechallenge.mvp.PoseChallengePresenter;
import com.rendalor.h2.components.posechallenge.mvp.PoseChallengeView;
import com.rendalor.h2.components.toast.ToastUtil;
import com.rendalor.h2.model.PoseChallengeLevel;
import com.rendalor.h2.model.PoseChallengeSource;
import com.rendalor.h2.player.PLVideoTextureView;
import com.rendalor.h2.util.PersistenceUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.List;

public class PoseChallengeStartActivity extends BasicActivity implements PoseChallengeView {

  private PLVideoTextureView videoView;
  private ImageView backButton;
  private ImageView startButton;
  private CheckBox privacyCheckBox;
  private PoseChallengePresenter presenter;

  public static Intent newIntent(Context context) {
    return new Intent(context, PoseChallengeStartActivity.class);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.act_pose_challenge_start);
    bindViews();
    setImmersiveMode(true);
    presenter = new PoseChallengePresenter(this);
    ViewClickHelper.setClickListener(view -> onBackClicked(view), backButton);
    // Despite its name, this handler is the start action and checks the privacy box.
    ViewClickHelper.setClickListener(view -> hideNavigationBar(view), startButton);
    SpannableStringBuilder builder = new SpannableStringBuilder();
    builder.append(getText(R.string.pose_challenge_privacy_agree1));
    builder.append(" ");
    int start = builder.length();
    builder.append(getText(R.string.pose_challenge_privacy_agree2));
    // Only the second string, the agreement link, is colored and clickable.
    builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_F8E71C)), start, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    builder.setSpan(new DebouncedClickSpan(getResources().getColor(R.color.color_F8E71C)) {
      @Override
      public void onDebouncedClick() {
        Intent intent = PoseChallengePrivacyActivity.newIntent(PoseChallengeStartActivity.this.context);
        startActivity(intent);
      }
    }, start, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    privacyCheckBox.setText(builder);
    privacyCheckBox.setMovementMethod(LinkMovementMethod.getInstance());
    privacyCheckBox.setHighlightColor(getResources().getColor(android.R.color.transparent));
    // Restoring the saved state keeps an earlier agreement checked.
    privacyCheckBox.setChecked(PersistenceUtils.getBoolean("pose_challenge_privacy"));
    videoView.setVolume(0, 0);
    videoView.setVideoPath(PoseChallengeSource.getStartVideoPath());
    // Restarting on completion makes the muted video loop.
    videoView.setOnCompletionListener(() -> playVideo());
    // The music is started only here. Other challenge screens just resume and pause it, and it is
    // released when this screen is destroyed.
    ChallengeMusicPlayer.getInstance().play(PoseChallengeSource.getBgmPath());
    privacyCheckBox.setOnCheckedChangeListener((button, checked) -> onPrivacyCheckChanged(button, checked));
    // Analytics situation 1 records whether offline scoring is supported, queried through a
    // separately created presenter.
    AnalyticsUtil
        .trackPoseChallenge(1, PoseChallengePresenter.createPresenter(this).isOfflineSupported() ? "支持端测" : "不支持端测");
  }

  private void onBackClicked(View view) throws Exception {
    onBackPressed();
  }

  private void hideNavigationBar(View view) throws Exception {
    // An unchecked box stops the start with a toast asking the user to accept the privacy
    // agreement.
    if (!privacyCheckBox.isChecked()) {
      ToastUtil.show("请先勾选接受 用户隐私协议");
      return;
    }
    presenter.loadLevelList();
  }

  private void playVideo() {
    videoView.start();
  }

  /**
   * Stores the new checked state and reports the click to the Sensors Data tracker.
   */
  private static void onPrivacyCheckChanged(CompoundButton button, boolean checked) {
    PersistenceUtils.putBoolean("pose_challenge_privacy", checked);
    SensorsDataAutoTrackHelper.trackViewOnClick(button);
  }

  @Override
  protected void onResume() {
    super.onResume();
    // The video restarts on every resume and is paused in onPause.
    videoView.start();
    ChallengeMusicPlayer.getInstance().resume();
  }

  @Override
  protected void onPause() {
    super.onPause();
    videoView.pause();
    ChallengeMusicPlayer.getInstance().pause();
  }

  @Override
  public void onLevelListLoaded(List<PoseChallengeLevel> levels) {
    if (levels == null) {
      ToastUtil.show("加载失败");
    } else {
      // This screen is not finished, so going back from the level screen returns here.
      startActivity(PoseChallengeMainActivity.newIntent(context, levels));
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    videoView.release();
    ChallengeMusicPlayer.getInstance().release();
    ActionVideoPlayer.getInstance().release();
  }

  private void bindViews() {
    backButton = (ImageView) findViewById(R.id.iv_back);
    this.startButton = (ImageView) findViewById(R.id.iv_start);
    this.privacyCheckBox = (CheckBox) findViewById(R.id.cb_text);
    this.videoView = (PLVideoTextureView) findViewById(R.id.plVideo);
  }
}
