/*
 * Shows one ability evaluation: avatar, nickname, total score, level text and up to four category
 * progress bars. createIntent packs the record id and a recommend flag; initData reads both, hides
 * the share icon and asks the presenter to load that id. showResult stores the result, fills the
 * views and only then reveals the share icon, so the share handler can read nickname and score
 * from it. Sharing builds a result page URL and captions and opens a share dialog, while the
 * recommend button moves on to the recommendation screen and closes this one.
 */
package com.rendalor.cn.module.ability;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendalor.cn.YogaApp;
import com.rendalor.cn.R;
import com.rendalor.cn.components.onekeyshare.OneKeyShareDialog;
import com.rendalor.cn.components.titlebar.TitleBarActivity;
import com.rendalor.cn.components.yogahttp.ApiUrls;
import com.rendalor.cn.model.bean.AbilityForm;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.utils.FileUtil;
import com.rendalor.cn.widget.AbilityProgressView;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.h2.components.toast.ToastUtils;
import com.rendalor.h2.util.UserSession;
import com.facebook.drawee.view.SimpleDraweeView;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.evvavo.http.exception.ApiException;

import java.io.File;

@NBSInstrumented
public class AbilityMeasureResultActivity extends TitleBarActivity implements AbilityResultView {
    private AbilityProgressView powerView;
    private AbilityProgressView flexibleView;
    private AbilityProgressView balanceView;
    private AbilityProgressView absorbedView;
    private SimpleDraweeView avatarView;
    private TextView scoreView;
    private TextView nicknameView;
    private TextView contentView;
    private Button recommendButton;
    /**
     * Null until showResult runs; the share handler relies on it being set.
     */
    private AbilityForm.AbilityResult result;
    private ImageView shareView;
    private AbilityResultPresenter presenter;
    private String abilityId;

    /**
     * The extra keys written here are the ones initData reads back.
     */
    public static Intent createIntent(Context context, String abilityId, boolean showRecommend) {
        Intent intent = new Intent(context, AbilityMeasureResultActivity.class);
        intent.putExtra("abilityId", abilityId);
        intent.putExtra("recommend", showRecommend);
        return intent;
    }

    @Override
    public void initViews() {
        shareView = findViewById(R.id.iv_share);
        powerView = findViewById(R.id.apv_power);
        flexibleView = findViewById(R.id.apv_flexible);
        balanceView = findViewById(R.id.apv_balance);
        absorbedView = findViewById(R.id.apv_absorbed);
        avatarView = findViewById(R.id.sdv);
        scoreView = findViewById(R.id.tv_score);
        nicknameView = findViewById(R.id.tv_nickname);
        contentView = findViewById(R.id.tv_content);
        recommendButton = findViewById(R.id.btn_recommend);
    }

    @Override
    public void initData() {
        // Makes the title bar transparent and uses a close icon as its back button.
        setTitleBarBackgroundColor(R.color.cn_transparent_color);
        setBackIconRes(R.drawable.icon_menu_close_black);
        // Hidden until showResult stores a result, so a share tap cannot reach the null result
        // field.
        shareView.setVisibility(View.GONE);
        // Missing extra counts as false, hiding the button.
        recommendButton.setVisibility(getIntent().getBooleanExtra("recommend", false) ? View.VISIBLE : View.GONE);
        abilityId = getIntent().getStringExtra("abilityId");
        presenter = new AbilityResultPresenter(this, getLifecycleTransformer(), lifecycle());
        presenter.load(abilityId);
        AnalyticsUtil.trackPage("92", "");
    }

    @Override
    public void bindListeners() {
        ViewClickHelper.clicks(shareView).subscribe(new ViewClickHelper.ClickListener<View>() {
            @Override
            public void accept(View view) {
                // Stays empty if copying the share image fails; any Throwable is caught and
                // printed, and the dialog still opens.
                String logoPath = "";
                try {
                    // Writes the drawable to a file and copies it into the app cache; the path is
                    // used only if the copy exists.
                    File file = FileUtil.resourceToFile(getResources(), R.drawable.img_ability_result_share);
                    File copyFile = FileUtil.copyToCache(YogaApp.getContext(), file);
                    if (copyFile != null && copyFile.exists()) {
                        logoPath = copyFile.getAbsolutePath();
                    }
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
                // Query string carries the record id, the session id, the user id and the app
                // version name, appended to the base API URL.
                String url = ApiUrls.getBaseUrl() + "/newuser_test/result_share.html?"
                        + "ability_id=" + abilityId + "&sid=" + UserSession.getSid()
                        + "&api_user_id=" + UserSession.getUid() + "&version=" + CommonUtil.getVersionName();
                OneKeyShareDialog shareHelper = new OneKeyShareDialog(AbilityMeasureResultActivity.this, "",
                        "", "", url, false, 2);
                shareHelper.setImagePath(logoPath);
                String nickname = result.getUserinfo().nickname;
                String score = result.getEvaluate_user_info().ability_total_score;
                // Both caption templates take the nickname then the total score, in that order.
                String friendCircle = String.format(getString(R.string.wechat_moment_ability_share_title), nickname, score);
                String qzone = getString(R.string.together_yoga_together_pk);
                String wxFriend = String.format(getString(R.string.wechat_ability_share_title), nickname, score);
                // The same URL, captions and image are passed in several positions; the order is
                // fixed by the dialog's setShareContent parameters.
                shareHelper.setShareContent(friendCircle,
                        friendCircle,
                        url,
                        wxFriend,
                        qzone,
                        url,
                        "",
                        friendCircle, ApiUrls.getUrl(0),
                        wxFriend,
                        qzone,
                        url,
                        null);
                shareHelper.showDialog();
            }
        });
        ViewClickHelper.clicks(recommendButton).subscribe(new ViewClickHelper.ClickListener<View>() {
            @Override
            public void accept(View view) {
                // finish runs right after launching, so going back from the recommendation screen
                // skips this result screen.
                startActivity(AbilityRecommendActivity.newIntent(context, abilityId));
                finish();
            }
        });
    }

    /**
     * 0 shows share failed, 1 share succeeded and 2 share cancelled; any other value shows no
     * toast.
     */
    public void showShareResult(int state) {
        switch (state) {
            case 0:
                ToastUtils.show("分享失败");
                break;
            case 1:
                ToastUtils.show("分享成功");
                break;
            case 2:
                ToastUtils.show("取消分享");
                break;
        }
    }

    @Override
    public void showResult(AbilityForm.AbilityResult result) {
        this.result = result;
        shareView.setVisibility(View.VISIBLE);
        // The logo string is parsed into a Uri for the image view.
        avatarView.setImageURI(Uri.parse(this.result.getUserinfo().logo));
        nicknameView.setText(this.result.getUserinfo().nickname);
        scoreView.setText(this.result.getEvaluate_user_info().ability_total_score);
        contentView.setText(this.result.getEvaluate_user_info().ability_evaluate_level_content);
        // Details map to views by position: index 0 to power, 1 to flexible, 2 to balance, 3 to
        // absorbed. A list of two fills only the first two views, and entries past index 3 are
        // skipped.
        for (int i = 0; i < this.result.getEvaluate_user_detail().size(); i++) {
            AbilityForm.EvaluateDetail evaluateDetail = this.result.getEvaluate_user_detail().get(i);
            switch (i) {
                case 0:
                    powerView.setProgressAndMessage(evaluateDetail.ability_evaluate_score,
                            evaluateDetail.category_name, evaluateDetail.level_name);
                    break;
                case 1:
                    flexibleView.setProgressAndMessage(evaluateDetail.ability_evaluate_score,
                            evaluateDetail.category_name, evaluateDetail.level_name);
                    break;
                case 2:
                    balanceView.setProgressAndMessage(evaluateDetail.ability_evaluate_score,
                            evaluateDetail.category_name, evaluateDetail.level_name);
                    break;
                case 3:
                    absorbedView.setProgressAndMessage(evaluateDetail.ability_evaluate_score,
                            evaluateDetail.category_name, evaluateDetail.level_name);
                    break;
            }
        }
    }

    @Override
    public void showError(ApiException e) {
        // Reports load errors as a toast and keeps the screen's current content.
        ToastUtils.show(e.getMessage());
    }

    @Override
    public void showLoading(boolean loading) {
        showProgress(loading);
    }

    @Override
    protected int getContentPosition() {
        // Overrides the base title-bar activity's content position with 2.
        return 2;
    }

    @Override
    public void onRequestError(ApiException error) {

    }

    @Override
    public void setRefreshing(boolean refreshing) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.act_ability_measure_result;
    }

    @Override
    public int getRightCustomLayoutId() {
        // Supplies the custom layout for the title bar's right side.
        return R.layout.menu_share_more;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Tracing brackets super.onCreate, starting before it and ending after it.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        // The state monitor is told about the start before the base onStart runs, and about the
        // stop before the base onStop.
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
