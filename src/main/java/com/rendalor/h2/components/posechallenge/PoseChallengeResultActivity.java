/*
 * Shows the result after a challenge level. It starts an upload of unreported pose scores, then
 * draws the star rating, message and two action buttons. The presenter reports the upload outcome
 * through onReportSubmitted, which redraws with an error flag that shows a retry link and holds
 * back unlock-dependent buttons. On the last level the buttons ask for an update or restart from
 * the first level; on other levels they replay this level or move to the next. onPoseListLoaded
 * opens the guide and closes this screen.
 */
package com.rendalor.h2.components.posechallenge;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.widget.DebouncedClickSpan;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.cn.widget.loading.LoadingDialog;
import com.rendalor.h2.basic.BasicActivity;
import com.rendalor.h2.components.posechallenge.mvp.ChallengeMusicPlayer;
import com.rendalor.h2.components.posechallenge.mvp.PoseChallengePresenter;
import com.rendalor.h2.components.posechallenge.mvp.PoseChallengeView;
import com.rendalor.h2.components.posechallenge.widget.ChallengeDialogFragment;
import com.rendalor.h2.components.posechallenge.widget.RatingBarView;
import com.rendalor.h2.model.PoseChallengeLevel;
import com.rendalor.h2.model.PoseChallengePose;
import com.rendalor.plugin.droidassist.LogTransform;
import com.rendalor.ui.widget.AttributeTextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 结算界面
 */
public class PoseChallengeResultActivity extends BasicActivity implements PoseChallengeView {

  /**
   * The full class name serves as the log tag.
   */
  private static final String TAG = "com.rendalor.h2.components.posechallenge.PoseChallengeResultActivity";

  private ImageView backButton;
  private RatingBarView ratingBar;
  private TextView messageText;
  private AttributeTextView actionText;
  private ImageView againButton;
  private ImageView nextButton;
  private TextView tipsText;
  private PoseChallengePresenter presenter;
  private PoseChallengeLevel level;
  private List<PoseChallengeLevel> levels;
  private TextView reportText;

  public static Intent newIntent(Context context, PoseChallengeLevel level,
      List<PoseChallengeLevel> levels) {
    Intent intent = new Intent(context, PoseChallengeResultActivity.class);
    intent.putExtra(PoseChallengeLevel.class.getName(), level);
    // The list is copied into an ArrayList so it serializes as one extra.
    intent.putExtra(List.class.getName(), new ArrayList<>(levels));
    return intent;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.act_pose_challenge_result);
    bindViews();
    setImmersiveMode(true);
    presenter = new PoseChallengePresenter(this);
    // Both the level and the list are read back with the class-name keys that newIntent used; only
    // the list is checked for null.
    level = (PoseChallengeLevel) getIntent().getSerializableExtra(PoseChallengeLevel.class.getName());
    levels = (List<PoseChallengeLevel>) getIntent().getSerializableExtra(List.class.getName());
    if (levels == null) {
      finish();
      return;
    }
    // The upload starts before the first draw. displayUi(false) hides the retry link until the
    // presenter reports a failure.
    uploadScore();
    displayUi(false);
    // Builds the retry message. Only the middle segment is colored and clickable, and a tap on it
    // calls uploadScore again.
    SpannableStringBuilder builder = new SpannableStringBuilder();
    builder.append("网络出错了，当前分数上传失败，");
    int start = builder.length();
    builder.append(" 点这里 ");
    builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_F8E71C)),
        start, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    builder.setSpan(
        new DebouncedClickSpan(getResources().getColor(R.color.color_F8E71C)) {
          @Override
          public void onDebouncedClick() {
            uploadScore();
          }
        }
        , start, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    builder.append("手动上传");
    reportText.setText(builder);
    // LinkMovementMethod lets the clickable span receive taps, and the transparent highlight hides
    // the press highlight.
    reportText.setMovementMethod(LinkMovementMethod.getInstance());
    reportText.setHighlightColor(getResources().getColor(android.R.color.transparent));
    // Analytics situation 5 records the level name and its local score joined by an underscore.
    AnalyticsUtil.trackPoseChallenge(5, level.name + "_" + level.localScore);
  }

  @Override
  protected void onResume() {
    super.onResume();
    ChallengeMusicPlayer.getInstance().resume();
  }


  @Override
  protected void onPause() {
    super.onPause();
    ChallengeMusicPlayer.getInstance().pause();
  }

  private void uploadScore() {
    try {
      JSONArray data = new JSONArray();
      // Each pose whose report flag is false is sent with its pose_id, its order and a fixed score
      // of 40.
      for (PoseChallengePose pose : level.poseList) {
        if (!pose.report) {
          JSONObject json = new JSONObject();
          json.put("pose_id", pose.pose_id);
          json.put("order", pose.order);
          json.put("score", 40);
          data.put(json);
        }
      }
      // With nothing to send, the presenter is not called and the screen keeps the state drawn
      // with error false.
      if (data.length() > 0) {
        presenter.reportOffline(data, level);
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }


  private void displayUi(boolean error) {
    reportText.setVisibility(error ? View.VISIBLE : View.GONE);
    // Stars come from localScore, while the log line prints score.
    float progress = level.getStarProgress(level.localScore);
    LogTransform.d("com.rendalor.h2.components.posechallenge.PoseChallengeResultActivity.displayUi(boolean)", TAG, "score:" + level.score + "-->progress:" + progress);
    // Progress is matched exactly in half-star steps from 3 down to 0.5; these values are exact in
    // float, so equality holds. Any other value, such as 0, falls to the last branch, and both of
    // the two lowest branches also show the tips text.
    if (progress == 3) {
      messageText.setText("惊呆了，你的体式竟然如此完美");
    } else if (progress == 2.5f) {
      messageText.setText("太棒啦！离完美只差一步");
    } else if (progress == 2) {
      messageText.setText("体式非常标准，超过90%的练习者");
    } else if (progress == 1.5f) {
      messageText.setText("你的坚持，值得");
    } else if (progress == 1f) {
      messageText.setText("今天一定比昨天更好");
    } else if (progress == 0.5f) {
      messageText.setText("小主，你的体式还有更大的进步空间哦");
      tipsText.setVisibility(View.VISIBLE);
    } else {
      messageText.setText("加油！你可以练的更好！");
      tipsText.setVisibility(View.VISIBLE);
    }
    ratingBar.setProgress(progress);
    // This is the last level when its id matches the last entry's id. TextUtils.equals treats two
    // nulls as equal.
    if (TextUtils.equals(level.id, levels.get(levels.size() - 1).id)) {
      // Last level: the buttons ask for an update or refresh the score
      againButton.setEnabled(true);
      nextButton.setEnabled(true);
      // Buttons stay usable if the level is unlocked at its server score, or at its local score
      // with no upload error; otherwise they turn gray and disabled. For example, a local score
      // that unlocks plus a successful upload shows the upload dialog and light buttons.
      if (!level.unlocked(level.score)) {
        if (!level.unlocked(level.localScore) || error) {
          againButton.setImageResource(R.drawable.icon_pose_challenge_update_gray);
          nextButton.setImageResource(R.drawable.icon_pose_challenge_refresh_score_gray);
          againButton.setEnabled(false);
          nextButton.setEnabled(false);
        } else {
          // displayUi runs at creation and on every onReportSubmitted, so this dialog can be shown
          // more than once.
          showUploadDialog();
          againButton.setImageResource(R.drawable.icon_pose_challenge_update_light);
          nextButton.setImageResource(R.drawable.icon_pose_challenge_refresh_score_light);
        }
      } else {
        showUploadDialog();
        againButton.setImageResource(R.drawable.icon_pose_challenge_update_light);
        nextButton.setImageResource(R.drawable.icon_pose_challenge_refresh_score_light);
      }
      ViewClickHelper.setClickListener((view -> onUpdateClicked(view)), againButton, nextButton);
    } else {
      // On non-last levels the again button is never disabled; only next depends on the unlock.
      nextButton.setEnabled(true);
      if (!level.unlocked(level.score)) {
        if (!level.unlocked(level.localScore) || error) {
          againButton.setImageResource(R.drawable.icon_pose_challenge_again_light);
          nextButton.setImageResource(R.drawable.icon_pose_challenge_next_gray);
          nextButton.setEnabled(false);
        } else {
          againButton.setImageResource(R.drawable.icon_pose_challenge_again_light);
          nextButton.setImageResource(R.drawable.icon_pose_challenge_next_light);
        }
      } else {
        againButton.setImageResource(R.drawable.icon_pose_challenge_again_light);
        nextButton.setImageResource(R.drawable.icon_pose_challenge_next_light);
      }
      ViewClickHelper.setClickListener(view -> onAgainOrNextClicked(view), againButton, nextButton);
    }
    // The back button and the action text share one handler that branches on the view id.
    ViewClickHelper.setClickListener(view -> hideNavigationBar(view), backButton, actionText);
  }

  private void onUpdateClicked(View view) throws Exception {
    switch (view.getId()) {
      case R.id.iv_again:
        presenter.urgeUpdate();
        ChallengeDialogFragment urgeDialog = ChallengeDialogFragment.newInstance(1);
        urgeDialog.show(getSupportFragmentManager(), ChallengeDialogFragment.class.getName());
        break;
      case R.id.iv_next:
        // On the last level, next restarts the challenge from the first level.
        PoseChallengeLevel level = levels.get(0);
        AnalyticsUtil.trackPoseChallenge(3, level.name);
        presenter.create(level);
        break;
    }
  }

  private void onAgainOrNextClicked(View view) throws Exception {
    switch (view.getId()) {
      case R.id.iv_again:
        AnalyticsUtil.trackPoseChallenge(3, level.name);
        // Replay goes straight to the guide screen with the same level without the presenter, and
        // this screen closes.
        startActivity(PoseChallengeGuideActivity.createIntent(getContext(), level, levels));
        finish();
        break;
      case R.id.iv_next:
        // The next level is the entry after this one. This handler is set only for non-last
        // levels, so the index stays in range whenever indexOf finds the level.
        int nextLevelIndex = levels.indexOf(level) + 1;
        PoseChallengeLevel nextLevel = levels.get(nextLevelIndex);
        AnalyticsUtil.trackPoseChallenge(3, nextLevel.name);
        presenter.create(nextLevel);
        break;
    }
  }

  private void hideNavigationBar(View view) throws Exception {
    switch (view.getId()) {
      case R.id.iv_back:
        onBackPressed();
        break;
      case R.id.tv_action:
        AnalyticsUtil.trackPoseChallenge(6, level.name);
        // The action detail screen opens on top, and this screen stays open.
        startActivity(PoseChallengeActionActivity.createIntent(context, level));
        break;
    }
  }


  private void showUploadDialog() {
    ChallengeDialogFragment uploadDialog = ChallengeDialogFragment.newInstance(2);
    uploadDialog.show(getSupportFragmentManager(), ChallengeDialogFragment.class.getName());
  }

  @Override
  public void onReportSubmitted(boolean success) {
    // A failed upload redraws with error true, which shows the retry link and disables the
    // unlock-dependent buttons.
    displayUi(!success);
  }

  @Override
  public void onPoseListLoaded(PoseChallengeLevel level) {
    startActivity(PoseChallengeGuideActivity.createIntent(getContext(), level, levels));
    // Finishing keeps this result screen out of the back stack behind the guide.
    finish();
  }

  @Override
  protected LoadingDialog showLoadingDialog() {
    // The loading dialog cannot be dismissed by back or an outside tap, so the user waits for the
    // presenter request to finish.
    LoadingDialog dialog = super.showLoadingDialog();
    dialog.setCancelable(false);
    dialog.setCanceledOnTouchOutside(false);
    return dialog;
  }

  private void bindViews() {
    backButton = (ImageView) findViewById(R.id.iv_back);
    this.ratingBar = (RatingBarView) findViewById(R.id.ratingBar);
    this.messageText = (TextView) findViewById(R.id.tv_message);
    this.actionText = (AttributeTextView) findViewById(R.id.tv_action);
    this.againButton = (ImageView) findViewById(R.id.iv_again);
    this.nextButton = (ImageView) findViewById(R.id.iv_next);
    this.tipsText = (TextView) findViewById(R.id.tv_tips);
    this.reportText = (TextView) findViewById(R.id.tv_report);
  }
}
