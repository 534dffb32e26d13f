/*
 * Drives a card that shows the user's practice minutes, days and calories, up to three ranking
 * avatars, their own rank and a goal label, plus entry points to search, rankings and goal
 * setting. Its state lives in two fields, rankingForm and userTarget, which are filled from the
 * network or a local cache. Every load ends in bindViews, which redraws the whole card from those
 * two fields and the current user. The constructor loads a cached goal when logged in, and refresh
 * fires the ranking and goal requests. A SignViewHolder built on the same root view is refreshed
 * on each redraw.
 */
package com.rendalor.h2.ui.practice.holder;

import android.content.Intent;
import androidx.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rendalor.cn.R;
import com.rendalor.cn.common.CommonRouter;
import com.rendalor.cn.components.fresco.FrescoImageLoader;
import com.rendalor.cn.components.yogahttp.ApiUrls;
import com.rendalor.cn.model.bean.RankingForm;
import com.rendalor.cn.model.bean.User;
import com.rendalor.cn.model.bean.UserTarget;
import com.rendalor.cn.module.ranking.RankingFriendActivity;
import com.rendalor.cn.module.search.SearchPracticeActivity;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.utils.StartupConfigManager;
import com.rendalor.cn.utils.DataCache;
import com.rendalor.cn.widget.ClickBinder;
import com.rendalor.h2.components.rx.SimpleObserver;
import com.rendalor.h2.ui.practice.PracticeContext;
import com.rendalor.h2.ui.practice.target.TargetSettingActivity;
import com.rendalor.h2.ui.setting.SettingsManager;
import com.rendalor.h2.util.UserManager;
import com.rendalor.ui.widget.AttributeTextView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.robinhood.ticker.TickerView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.evvavo.http.YogaHttp;
import com.evvavo.http.model.HttpParams;
import com.evvavo.http.scheduler.RxScheduler;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class PersonalRankViewHolder extends PracticeBaseViewHolder {

    @BindView(R.id.btn_search)
    View mBtnSearch;
    @BindView(R.id.tv_search_text)
    TextView mTvSearchText;
    @BindView(R.id.iv_ranking_bg)
    ImageView mIvRankingBg;
    @BindView(R.id.tv_practice_minute)
    TickerView mTvPracticeMinute;
    @BindView(R.id.tv_practice_minute_unit)
    TextView mTvPracticeMinuteUnit;
    @BindView(R.id.tv_practice_days)
    TickerView mTvPracticeDay;
    @BindView(R.id.tv_practice_target)
    AttributeTextView mTvPracticeTarget;
    @BindView(R.id.ll_sign_count)
    LinearLayout mLlSignCount;
    @BindView(R.id.tv_calories)
    TickerView mTvCalories;
    @BindView(R.id.ll_calories)
    LinearLayout mLlCalories;
    @BindView(R.id.sdv_rank3_avatar)
    SimpleDraweeView mSdvRank3Avatar;
    @BindView(R.id.sdv_rank2_avatar)
    SimpleDraweeView mSdvRank2Avatar;
    @BindView(R.id.sdv_rank1_avatar)
    SimpleDraweeView mSdvRank1Avatar;
    @BindView(R.id.tv_practice_rank)
    TextView mTvPracticeRank;
    @BindView(R.id.ll_ranking)
    LinearLayout mLlRanking;
    /**
     * Created as the last step of the constructor, so a bindViews call made before that (the
     * logged-out path) finds it null and skips its refresh.
     */
    private SignViewHolder signViewHolder;

    /**
     * Both fields start as empty instances, so bindViews can run before any load has returned.
     */
    private RankingForm rankingForm = new RankingForm();
    private UserTarget userTarget = new UserTarget();

    public PersonalRankViewHolder(@NonNull final View view, @NonNull PracticeContext host) {
        super(host);
        // Views must be bound before anything else, because bindViews, possibly called just below,
        // reads every bound field.
        ButterKnife.bind(this, view);
        // Logged in: read the cached goal under "user_target" plus the uid through the shared Rx
        // schedulers and redraw when it arrives. Logged out: redraw at once with the empty goal.
        if (UserManager.isLogin()) {
            //检查本地是否有有效的用户目标
            Observable.create((ObservableOnSubscribe<UserTarget>) emitter -> {
                UserTarget loadedUserTarget = (UserTarget) DataCache.getInstance().get("user_target" + UserManager.getUid(), UserTarget.class);
                // Login is checked again here, so a user who logged out before the cache read gets
                // an empty goal rather than the stored one.
                emitter.onNext(loadedUserTarget != null && UserManager.isLogin() ? loadedUserTarget : new UserTarget());
                emitter.onComplete();
            }).compose(RxScheduler.applyGlobalSchedulers(getLifecycleTransformer()))
                    .subscribe(new SimpleObserver<UserTarget>() {
                        @Override
                        public void onNext(UserTarget userTarget) {
                            // A null emission keeps the current goal, but the card is redrawn
                            // either way.
                            if (userTarget != null) {
                                PersonalRankViewHolder.this.userTarget = userTarget;
                            }
                            bindViews();
                        }
                    });
        } else bindViews();

        ClickBinder.with(mBtnSearch).onClick(this::onSearchClick);
        ClickBinder.with(mLlRanking).onClick((v) -> this.onRankingClick(host, v));
        // This handler logs its event before the login check, so the event is recorded even when
        // login is refused, unlike the ranking handler, which checks first.
        ClickBinder.with(mIvRankingBg).onClick((v) -> onRankingBgClick(host, v));
        ClickBinder.with(mTvPracticeTarget).onClick((v) -> this.onTargetClick(host, v));
        signViewHolder = new SignViewHolder(view, host);
    }

    /**
     * Opens search with the "home" source, then reports the tap to the Sensors analytics SDK after
     * the activity has been started.
     */
    @SensorsDataInstrumented
    private void onSearchClick(View v) throws Exception {
        Intent intent = SearchPracticeActivity.newIntent(getContext(), "home");
        getContext().startActivity(intent);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void onRankingClick(PracticeContext host, View v) throws Exception {
        if (!UserManager.checkLogin(getContext(), host)) return;
        AnalyticsUtil.logEvent("7", 57, 0, "", 0);
        Intent intent = RankingFriendActivity.createIntent(getContext(), 2);
        getContext().startActivity(intent);
    }

    private void onRankingBgClick(PracticeContext host, View v) throws Exception {
        AnalyticsUtil.logEvent("7", 273, 0, "", 0);
        if (!UserManager.checkLogin(getContext(), host)) return;
        CommonRouter.openLink(getContext(), ApiUrls.getRankListUrl(), true, "", 0, 0, false);
    }

    /**
     * Does nothing unless the login check passes. The logged label tells apart users who already
     * have a goal, and all current target IDs are handed to the goal settings screen.
     */
    private void onTargetClick(PracticeContext host, View v) throws Exception {
        if (UserManager.checkLogin(getContext(), host)) {
            if (userTarget != null && userTarget.hasTarget()) {
                AnalyticsUtil.logEvent("0", 341, 0, "have_target", 0);
            } else {
                AnalyticsUtil.logEvent("0", 341, 0, "no_target", 0);
            }
            Intent intent = TargetSettingActivity.createIntent(getContext(), userTarget.getAllTargetId());
            getContext().startActivity(intent);
        }
    }

    /**
     * Requests the ranking summary with fixed query parameters. Each response replaces rankingForm
     * whole and triggers a full redraw.
     */
    private void loadRankingForm() {
        HttpParams httpParams = new HttpParams();
        httpParams.put("duration_type", "2");
        httpParams.put("part_type", "2");
        httpParams.put("category_type", "1");
        YogaHttp.get("user/top_list/UserTopInfo").baseUrl(ApiUrls.getApiUrl()).params(httpParams).generateObservable(RankingForm.class)
                .compose(RxScheduler.applyGlobalSchedulers(getLifecycleTransformer())).subscribe(new SimpleObserver<RankingForm>() {
            @Override
            public void onNext(RankingForm rankingForm) {
                super.onNext(rankingForm);
                PersonalRankViewHolder.this.rankingForm = rankingForm;
                bindViews();
            }
        });
    }

    /**
     * Only runs when logged in. doOnNext caches the response under the per-user key before the
     * subscriber sees it, so the next construction of this holder can start from that cached goal.
     */
    private void loadUserTarget() {
        if (UserManager.isLogin()) {
            YogaHttp.get("User/User/getUserProperties").params("properties", "train_tag_config").generateObservable(UserTarget.class)
                    .doOnNext(userTarget -> saveUserTarget(userTarget))
                    .compose(RxScheduler.applyGlobalSchedulers(getLifecycleTransformer())).subscribe(new SimpleObserver<UserTarget>() {
                @Override
                public void onNext(UserTarget userTarget) {
                    // A null response keeps the previous goal, but the card is still redrawn.
                    if (userTarget != null) {
                        PersonalRankViewHolder.this.userTarget = userTarget;
                    }
                    bindViews();
                }
            });
        }
    }

    /**
     * Both loads are asynchronous, so the direct bindViews first shows the state already held and
     * each response redraws again later. Because bindViews also refreshes signViewHolder, the sign
     * card is refreshed at least twice per call.
     */
    public void refresh() {
        loadRankingForm();
        loadUserTarget();
        bindViews();
        if (signViewHolder != null) signViewHolder.refresh();
    }

    public void bindViews() {
        User user = UserManager.getUser();
        // The search hint changes only when the client config supplies non-empty text. Otherwise
        // the existing text stays.
        if (StartupConfigManager.getClientConfig().teaching_search_bar != null && !TextUtils.isEmpty(StartupConfigManager.getClientConfig().teaching_search_bar.defaultContent)) {
            mTvSearchText.setText(StartupConfigManager.getClientConfig().teaching_search_bar.defaultContent);
        }
        List<RankingForm.Ranking> rankingList = rankingForm.getTop_list();
        // All three avatars are hidden first, and the switch re-shows only as many as the list has
        // entries. A list longer than three matches no case, so all three stay hidden.
        mSdvRank1Avatar.setVisibility(View.GONE);
        mSdvRank2Avatar.setVisibility(View.GONE);
        mSdvRank3Avatar.setVisibility(View.GONE);
        switch (rankingList.size()) {
            // With an empty list, the rank3 slot shows the user's own avatar, or the default icon
            // when there is no user.
            case 0:
                mSdvRank3Avatar.setVisibility(View.VISIBLE);
                if (user != null) {
                    FrescoImageLoader.loadUrl(mSdvRank3Avatar, user.getAvatar());
                } else {
                    FrescoImageLoader.loadResource(mSdvRank3Avatar, R.drawable.icon_user_default);
                }
                break;
            case 1:
                mSdvRank3Avatar.setVisibility(View.VISIBLE);
                FrescoImageLoader.loadUrl(mSdvRank3Avatar, rankingList.get(0).getUserinfo().logo);
                break;
            // The last entry always lands in the rank3 view. With two entries, list[1] goes to
            // rank3, list[0] goes to rank2, and rank1 stays hidden.
            case 2:
                mSdvRank3Avatar.setVisibility(View.VISIBLE);
                mSdvRank2Avatar.setVisibility(View.VISIBLE);
                FrescoImageLoader.loadUrl(mSdvRank3Avatar, rankingList.get(1).getUserinfo().logo);
                FrescoImageLoader.loadUrl(mSdvRank2Avatar, rankingList.get(0).getUserinfo().logo);
                break;
            case 3:
                mSdvRank3Avatar.setVisibility(View.VISIBLE);
                mSdvRank2Avatar.setVisibility(View.VISIBLE);
                mSdvRank1Avatar.setVisibility(View.VISIBLE);
                FrescoImageLoader.loadUrl(mSdvRank3Avatar, rankingList.get(2).getUserinfo().logo);
                FrescoImageLoader.loadUrl(mSdvRank2Avatar, rankingList.get(1).getUserinfo().logo);
                FrescoImageLoader.loadUrl(mSdvRank1Avatar, rankingList.get(0).getUserinfo().logo);
                break;
        }
        // The second setText argument animates the ticker only when the value differs from the
        // text already shown. For example, practice_days 12 over a shown "12" updates without
        // animating.
        if (user != null) {
            boolean hasChanged = !TextUtils.equals(String.valueOf(user.practice_days), mTvPracticeDay.getText());
            mTvPracticeDay.setText(String.format(Locale.CHINA, "%d", user.practice_days), hasChanged);
            hasChanged = !TextUtils.equals(String.valueOf(user.calories), mTvCalories.getText());
            mTvCalories.setText(String.format(Locale.CHINA, "%d", user.calories), hasChanged);
            hasChanged = !TextUtils.equals(String.valueOf(user.play_time), mTvPracticeMinute.getText());
            mTvPracticeMinute.setText(String.format(Locale.CHINA, "%d", user.play_time), hasChanged);
        } else {
            // No user: the counters are set to zero through the one-argument setText.
            mTvPracticeDay.setText(String.valueOf(0));
            mTvCalories.setText(String.valueOf(0));
            mTvPracticeMinute.setText(String.valueOf(0));
        }

        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        // Hours 5 through 18 pick the day image. For example, hour 19 or hour 4 picks the night
        // image.
        if (hour >= 5 && hour < 19) {
            mIvRankingBg.setImageResource(R.drawable.img_practice_personal_bg);
        } else {
            mIvRankingBg.setImageResource(R.drawable.img_practice_personal_bg_night);
        }

        // Only a logged-in user with no practice time collapses the stats, ranking and goal rows.
        // A null user still sees them, showing zeros. When visible, the goal label also obeys the
        // hidden-goal setting.
        if (user != null && user.play_time <= 0) {
            mIvRankingBg.setVisibility(View.GONE);
            mTvPracticeMinute.setVisibility(View.GONE);
            mTvPracticeMinuteUnit.setVisibility(View.GONE);
            mLlSignCount.setVisibility(View.GONE);
            mLlCalories.setVisibility(View.GONE);
            mLlRanking.setVisibility(View.GONE);
            mTvPracticeTarget.setVisibility(View.GONE);
        } else {
            mIvRankingBg.setVisibility(View.VISIBLE);
            mTvPracticeMinute.setVisibility(View.VISIBLE);
            mTvPracticeMinuteUnit.setVisibility(View.VISIBLE);
            mLlSignCount.setVisibility(View.VISIBLE);
            mLlCalories.setVisibility(View.VISIBLE);
            mLlRanking.setVisibility(View.VISIBLE);
            mTvPracticeTarget.setVisibility(SettingsManager.getInstance().isTargetHidden() ? View.GONE : View.VISIBLE);
        }

        RankingForm.UserTopInfo userTopInfo = rankingForm.getUser_top_info();
        // Without user_top_info, the rank text and icon keep whatever they last showed.
        if (userTopInfo != null) {
            // Rank 0 shows "--", and any other rank n shows "NO.n". For ranking_change, 1 picks
            // the rise icon, 2 the drop icon, and any other value passes 0, which clears the end
            // drawable.
            mTvPracticeRank.setText(userTopInfo.ranking == 0 ? "--" : String.format("NO.%s", userTopInfo.ranking));
            int resId = userTopInfo.ranking_change == 1 ? R.drawable.icon_rank_rise : (userTopInfo.ranking_change == 2 ? R.drawable.icon_rank_drop : 0);
            mTvPracticeRank.setCompoundDrawablesWithIntrinsicBounds(0, 0, resId, 0);
        }
        bindTargetText();
        if (signViewHolder != null) signViewHolder.refresh();
    }

    private void bindTargetText() {
        // Goal names are shown only when a goal exists and the user is still logged in. Otherwise
        // the prompt to set a goal is shown.
        if (userTarget != null && userTarget.hasTarget() && UserManager.isLogin()) {
            mTvPracticeTarget.setText(userTarget.getAllTargetName());
        } else {
            mTvPracticeTarget.setText(getContext().getString(R.string.click_set_your_target));
        }
    }

    /**
     * Uses the same key format as the read in the constructor. The uid is read when the value is
     * saved, so a cached goal is tied to whichever user was logged in at that moment.
     */
    private static void saveUserTarget(UserTarget userTarget) throws Exception {
        DataCache.getInstance().put("user_target" + UserManager.getUid(), userTarget);
    }

}
