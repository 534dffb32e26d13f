/*
 * Shows a profile card with the current user's practice totals and a friend-ranking preview of up
 * to three avatars. The constructor inflates the layout, keeps references to the child views and
 * binds two click handlers. The ranking row opens the friend ranking screen, and the whole card
 * opens a practice-data web page; each runs only after a login check. loadRanking draws at once
 * from the local user and any earlier ranking, then requests the ranking and redraws when it
 * arrives, keeping the response in rankingForm. refreshPracticeData can be called on its own to
 * redraw from that saved state.
 */
package com.rendalor.h2.ui.user.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.common.ActivityRouter;
import com.rendalor.cn.components.fresco.FrescoImageLoader2;
import com.rendalor.cn.components.yogahttp.ApiUrls;
import com.rendalor.cn.model.bean.RankingForm;
import com.rendalor.cn.model.bean.User;
import com.rendalor.cn.module.ranking.RankingFriendActivity;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.h2.components.observer.ApiObserver;
import com.rendalor.h2.util.UserUtil;
import com.rendalor.ui.widget.AttributeConstraintLayout;
import com.facebook.drawee.view.SimpleDraweeView;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.evvavo.http.YogaHttp;
import com.evvavo.http.model.HttpParams;
import com.evvavo.http.scheduler.RxScheduler;

import java.util.List;
import java.util.Locale;

/**
 * 个人练习数据
 */
public class PersonPracticeView extends AttributeConstraintLayout {
    private SimpleDraweeView rank3Avatar;
    private SimpleDraweeView rank2Avatar;
    private SimpleDraweeView rank1Avatar;
    private TextView rankText;
    private TextView practiceCourseText;
    private TextView practiceMinuteText;
    private TextView practiceDaysText;
    private TextView caloriesText;
    private LinearLayout rankingLayout;
    /**
     * This holds the last ranking response. It is null until first drawn, then becomes an empty
     * RankingForm if drawing happens before any response arrives.
     */
    private RankingForm rankingForm;

    public PersonPracticeView(Context context) {
        this(context, null);
    }

    public PersonPracticeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PersonPracticeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Passing true for attachToRoot adds the layout as children of this view. initViews must
        // run before any refresh, because every view field is null until then.
        View contentView = LayoutInflater.from(context).inflate(R.layout.view_person_practice, this, true);
        initViews(contentView);

        // The ranking row gets its own handler, while the card as a whole gets the practice-data
        // handler.
        ViewClickHelper.bind(rankingLayout).onClick(this::onRankingClick);
        ViewClickHelper.bind(this::onPracticeDataClick, this);
    }

    private void onRankingClick(View view) throws Exception {
        // The third argument records the login state as 1 or 0, and it is sent before the login
        // check, so clicks by logged-out users are tracked too.
        AnalyticsUtil.trackClickGeneral("14", 198, UserUtil.isLogin() ? 1 : 0, "排行榜", 0);
        // Navigation stops whenever requireLoginWithCallback returns false.
        if (!UserUtil.requireLoginWithCallback(getContext(), null)) return;
        Intent intent = RankingFriendActivity.createIntent(getContext(), 2);
        getContext().startActivity(intent);
    }

    private void onPracticeDataClick(View view) throws Exception {
        AnalyticsUtil.trackClickGeneral("14", 198, UserUtil.isLogin() ? 1 : 0, "练习数据", 0);
        if (!UserUtil.requireLoginWithCallback(getContext(), null)) return;
        ActivityRouter.openWebBrowser(getContext(), ApiUrls.getPracticeDataUrl(), true, "", 0, 0, false);
    }

    public void loadRanking(LifecycleTransformer<RankingForm> transformer) {
        // Drawing from local data first keeps the card filled while the request is in flight.
        refreshPracticeData();
        HttpParams params = new HttpParams();
        params.put("duration_type", "2");
        params.put("part_type", "2");
        params.put("category_type", "1");
        // The caller's transformer ties this request to the caller's lifecycle through the global
        // schedulers.
        YogaHttp.get("user/top_list/UserTopInfo")
                .baseUrl(ApiUrls.getApiUrl())
                .params(params)
                .generateObservable(RankingForm.class)
                .compose(RxScheduler.applyGlobalSchedulers(transformer))
                .subscribe(new ApiObserver<RankingForm>() {
                    @Override
                    public void onNext(RankingForm data) {
                        // onError is not overridden, so on failure the card keeps what was drawn
                        // before the request.
                        super.onNext(data);
                        // The response is saved so later refreshPracticeData calls reuse it
                        // instead of an empty form.
                        rankingForm = data;
                        refreshPracticeData();
                    }
                });
    }

    public void refreshPracticeData() {
        User user = UserUtil.getCurrentUser();
        if (user != null) {
            // Each total is formatted as a plain integer with a fixed locale, so the digits do not
            // depend on the device language.
            practiceMinuteText.setText(String.format(Locale.CHINA, "%d", user.play_time));
            practiceDaysText.setText(String.format(Locale.CHINA, "%d", user.practice_days));
            caloriesText.setText(String.format(Locale.CHINA, "%d", user.calories));
        } else {
            practiceMinuteText.setText("0");
            caloriesText.setText("0");
            practiceDaysText.setText("0");
        }
        updateRankingView(user);
    }

    private void updateRankingView(User user) {
        // Before any response, an empty form is created so drawing can go on. The code below calls
        // size() on getTop_list and reads getUser_top_info fields without null checks.
        if (rankingForm == null) rankingForm = new RankingForm();
        List<RankingForm.Ranking> rankings = rankingForm.getTop_list();
        // All avatars are hidden first and then shown again by count, so a shorter list than last
        // time leaves no stale avatars.
        rank1Avatar.setVisibility(GONE);
        rank2Avatar.setVisibility(GONE);
        rank3Avatar.setVisibility(GONE);
        // Filling starts from rank3Avatar. With two entries, rank3Avatar shows entry 1 and
        // rank2Avatar shows entry 0, and rank1Avatar is used only with three. A size above 3
        // matches no case and leaves every avatar hidden.
        switch (rankings.size()) {
            case 3:
                rank3Avatar.setVisibility(VISIBLE);
                rank2Avatar.setVisibility(VISIBLE);
                rank1Avatar.setVisibility(VISIBLE);
                FrescoImageLoader2.setImageUri(rank3Avatar, rankings.get(2).getUserinfo().logo);
                FrescoImageLoader2.setImageUri(rank2Avatar, rankings.get(1).getUserinfo().logo);
                FrescoImageLoader2.setImageUri(rank1Avatar, rankings.get(0).getUserinfo().logo);
                break;
            case 2:
                rank3Avatar.setVisibility(VISIBLE);
                rank2Avatar.setVisibility(VISIBLE);
                FrescoImageLoader2.setImageUri(rank3Avatar, rankings.get(1).getUserinfo().logo);
                FrescoImageLoader2.setImageUri(rank2Avatar, rankings.get(0).getUserinfo().logo);
                break;
            case 1:
                rank3Avatar.setVisibility(VISIBLE);
                FrescoImageLoader2.setImageUri(rank3Avatar, rankings.get(0).getUserinfo().logo);
                break;
            // An empty list puts the user's own avatar, or the default icon when there is no user,
            // in the rank3 slot.
            case 0:
                rank3Avatar.setVisibility(VISIBLE);
                if (user != null) {
                    FrescoImageLoader2.setImageUri(rank3Avatar, user.getAvatar());
                } else {
                    FrescoImageLoader2.setResImage(rank3Avatar, R.drawable.icon_user_default);
                }
                break;
        }

        RankingForm.UserTopInfo userTopInfo = rankingForm.getUser_top_info();
        // A ranking of 0 shows "--", and a ranking of 5 shows "NO.5".
        rankText.setText(userTopInfo.ranking == 0 ? "--" : String.format("NO.%s", userTopInfo.ranking));
        // 排名变化 1-上升 2-下降
        int rightDrawable = userTopInfo.ranking_change == 1 ? R.drawable.icon_rank_rise : 0;
        // Any value other than 1 or 2 leaves 0, which clears the right-hand drawable.
        rightDrawable = userTopInfo.ranking_change == 2 ? R.drawable.icon_rank_drop : rightDrawable;
        // The four arguments are the left, top, right and bottom drawable resource ids, so only
        // the right side changes.
        rankText.setCompoundDrawablesWithIntrinsicBounds(0, 0, rightDrawable, 0);
    }

    private void initViews(View root) {
        practiceCourseText = root.findViewById(R.id.tv_practice_course);
        practiceMinuteText = root.findViewById(R.id.tv_practice_minute);
        practiceDaysText = root.findViewById(R.id.tv_practice_days);
        caloriesText = root.findViewById(R.id.tv_calories);
        rank3Avatar = root.findViewById(R.id.sdv_rank3_avatar);
        rank2Avatar = root.findViewById(R.id.sdv_rank2_avatar);
        rank1Avatar = root.findViewById(R.id.sdv_rank1_avatar);
        rankText = root.findViewById(R.id.tv_practice_rank);
        rankingLayout = root.findViewById(R.id.ll_ranking);
    }
}
