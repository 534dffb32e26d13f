/*
 * Shows the challenge levels as pages of five in a ViewPager. A final extra page is added once the
 * last level is unlocked. onCreate reads the level list from the intent, builds the pages and
 * hands them to MainPageAdapter. On each resume the presenter reloads the list, and
 * onLevelListLoaded swaps in the new levels and rebuilds the pages. Building the pages also marks
 * which levels are available and switches the clearance header and pager margins. A level click
 * goes to the presenter, whose onPoseListLoaded callback opens the guide screen. Background music
 * is resumed and paused with the activity.
 */
package com.rendalor.h2.components.posechallenge;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import com.rendalor.cn.R;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.h2.basic.BasicActivity;
import com.rendalor.h2.components.posechallenge.mvp.ChallengeMusicPlayer;
import com.rendalor.h2.components.posechallenge.mvp.PoseChallengePresenter;
import com.rendalor.h2.components.posechallenge.mvp.PoseChallengeView;
import com.rendalor.h2.components.posechallenge.widget.ChallengeDialogFragment;
import com.rendalor.h2.components.posechallenge.widget.PoseChallengeBackgroundView;
import com.rendalor.h2.components.posechallenge.widget.PoseChallengeCubeView;
import com.rendalor.h2.model.PoseChallengeLevel;

import java.util.ArrayList;
import java.util.List;

public class PoseChallengeMainActivity extends BasicActivity
    implements MainPageAdapter.PageActionListener, PoseChallengeView {

  private ImageView backButton;
  private PoseChallengeCubeView cubeView;
  private PoseChallengeBackgroundView backgroundView;
  private ViewPager viewPager;
  private MainPageAdapter pageAdapter;
  private ImageView clearanceImage;
  private ImageView textImage;
  private TextView clearanceText;
  private PoseChallengePresenter presenter;

  private List<PoseChallengeLevel> levels;

  /**
   * The list is copied into an ArrayList so it can travel as a Serializable extra under the List
   * class-name key, which onCreate reads back with the same key.
   */
  public static Intent newIntent(Context context, List<PoseChallengeLevel> levels) {
    Intent intent = new Intent(context, PoseChallengeMainActivity.class);
    intent.putExtra(List.class.getName(), new ArrayList<>(levels));
    return intent;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.act_pose_challenge_main);
    bindViews();
    setImmersiveMode(true);
    // Unchecked cast of the extra. When it is missing the activity finishes before the presenter
    // or adapter exist.
    levels = (List<PoseChallengeLevel>) getIntent().getSerializableExtra(List.class.getName());
    if (levels == null) {
      finish();
      return;
    }
    presenter = new PoseChallengePresenter(this);
    // Despite its name, hideNavigationBar only calls onBackPressed.
    ViewClickHelper.setClickListener(view -> hideNavigationBar(view), backButton);
    List<Object> items = buildPages();
    pageAdapter = new MainPageAdapter(items, this);
    viewPager.setAdapter(pageAdapter);
    viewPager.setPageMargin(CommonUtil.dpToPx(context, 10.0F));
    // The limit equals the page count, so every page stays built on both sides of the current one.
    viewPager.setOffscreenPageLimit(items.size());
  }

  private void hideNavigationBar(View view) throws Exception {
    onBackPressed();
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Reloading on every resume refreshes scores and unlocks after the user returns from a
    // challenge. The result arrives in onLevelListLoaded.
    presenter.loadLevelList();
    ChallengeMusicPlayer.getInstance().resume();
  }

  @Override
  protected void onPause() {
    super.onPause();
    ChallengeMusicPlayer.getInstance().pause();
  }

  @Override
  public void onLevelListLoaded(List<PoseChallengeLevel> levels) {
    // A null list leaves the pages already shown in place.
    if (levels == null) {
      return;
    }
    if (!levels.isEmpty()) {
      PoseChallengeLevel level = levels.get(0);
      int situation = 8;
      // Analytics situation 8 records whether the first level shows its pose detail at its current
      // score.
      AnalyticsUtil.trackPoseChallenge(situation, level.actionDescShow(level.score) ? "有展示体式详解" : "无展示体式详解");
    }
    this.levels = levels;
    List<Object> items = buildPages();
    // The existing adapter is updated in place rather than replaced.
    pageAdapter.setItems(items);
    viewPager.setOffscreenPageLimit(items.size());
  }

  private List<Object> buildPages() {
    // A level is available once the level before it has been unlocked
    PoseChallengeLevel level = null;
    for (int i = 0; i < levels.size(); i++) {
      PoseChallengeLevel levelItem = levels.get(i);
      // The first level is always available, and each later one is available only if the previous
      // level is unlocked at its score. After the loop, level points at the last entry.
      levelItem.available = level == null || level.unlocked(level.score);
      level = levelItem;
    }
    // An empty list gives no pages and leaves visibility and margins untouched.
    if (level == null) {
      return new ArrayList<>();
    }

    // Five levels per page
    List<Object> items = new ArrayList<>();
    // The division rounds up, so a trailing partial page is built. For example, 12 levels give 3
    // pages, and the last page holds levels 10 and 11. The clamp below trims the last page to the
    // list size.
    int pageCount = ((levels.size() + 4) / 5);
    for (int i = 0; i < pageCount; i++) {
      int begin = i * 5;
      int end = begin + 5;
      if (end >= levels.size()) {
        end = levels.size();
      }
      items.add(levels.subList(begin, end));
    }
    // When the last level is unlocked, a plain Object, which is not a level list, is appended as
    // one more page.
    if (level.unlocked(level.score)) {
      items.add(new Object());
    }


    ViewGroup.LayoutParams rawParams = viewPager.getLayoutParams();
    // The cast requires the pager's parent to be a ConstraintLayout; any other parent throws
    // ClassCastException.
    ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) rawParams;


    // The same last-level check decides the layout. Unlocked shows the clearance views, drops the
    // background's top height and uses the larger top margin. Otherwise those views are hidden and
    // the pager keeps a smaller top margin with a larger bottom one.
    if (level.unlocked(level.score)) {
      cubeView.setVisibility(View.VISIBLE);
      clearanceImage.setVisibility(View.VISIBLE);
      textImage.setVisibility(View.VISIBLE);
      clearanceText.setVisibility(View.VISIBLE);

      backgroundView.setTopHeight(0);
      params.bottomMargin = (int) getResources().getDimension(R.dimen.dp_19);
      params.topMargin = (int) getResources().getDimension(R.dimen.dp_136);
    } else {
      cubeView.setVisibility(View.GONE);
      clearanceImage.setVisibility(View.GONE);
      textImage.setVisibility(View.GONE);
      clearanceText.setVisibility(View.GONE);

      backgroundView.setTopHeight(getResources().getDimension(R.dimen.dp_10));
      params.bottomMargin = (int) getResources().getDimension(R.dimen.dp_50);
      params.topMargin = (int) getResources().getDimension(R.dimen.dp_30);

    }
    // Setting the params back is what applies the changed margins.
    viewPager.setLayoutParams(params);
    return items;
  }


  @Override
  public void onPoseListLoaded(PoseChallengeLevel level) {
    startActivity(PoseChallengeGuideActivity.createIntent(getContext(), level, levels));
  }

  @Override
  public void onLevelClick(PoseChallengeLevel level) {
    // Only starts the presenter request; the guide screen opens from onPoseListLoaded.
    presenter.create(level);
  }

  @Override
  public void onUpdateClick() {
    presenter.urgeUpdate();
    ChallengeDialogFragment dialog = ChallengeDialogFragment.newInstance(1);
    dialog.show(getSupportFragmentManager(), ChallengeDialogFragment.class.getName());
  }

  private void bindViews() {
    backButton = (ImageView) findViewById(R.id.iv_back);
    this.viewPager = (ViewPager) findViewById(R.id.view_pager);
    // The cube view is looked up with an id from a different R class than the other views.
    this.cubeView = (PoseChallengeCubeView) findViewById(com.evvavo.http.R.id.top);
    this.backgroundView = findViewById(R.id.poseChallengeBackgroundView);
    this.clearanceImage = (ImageView) findViewById(R.id.iv_clearance);
    this.textImage = (ImageView) findViewById(R.id.iv_text);
    this.clearanceText = (TextView) findViewById(R.id.tv_clearance);


  }
}
