/*
 * Shows a timed loading screen while it requests a generated training schedule, then opens a
 * result screen and closes itself. onCreate checks the shared IntelligenceStore for a goal or
 * stored answers and finishes at once if there are none. loadSchedule builds the request from that
 * store and starts a 300 ms tick timer alongside it. The response handler stores the result and
 * sets dataReady, the timer advances elapsedTime, and whichever of the two comes second calls
 * navigateToResult, so the screen stays up at least 3000 ms. A failed request shows the error
 * layout and stops the timer, and the reload button restarts the whole sequence.
 */
package com.rendalor.h2.ui.practice.intelligenceschedule;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.rendalor.cn.R;
import com.rendalor.cn.components.fresco.FrescoImageLoader2;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.cn.utils.ActivityStackUtil;
import com.rendalor.h2.basic.BasicActivity;
import com.rendalor.h2.components.observer.ApiObserver;
import com.rendalor.h2.model.IntelligenceSchedule;
import com.rendalor.h2.model.IntelligenceScheduleTabBean;
import com.rendalor.h2.ui.intellgence.IntelligenceGuideUtil;
import com.rendalor.h2.ui.intellgence.IntelligenceInitializeFirstActivity;
import com.rendalor.h2.ui.intellgence.IntelligenceInitializeSecondActivity;
import com.rendalor.h2.ui.intellgence.IntelligenceInitializeThirdActivity;
import com.rendalor.h2.ui.intellgence.IntelligenceStore;
import com.rendalor.h2.ui.sign.onboarding.PerfectTargetActivity;
import com.rendalor.h2.util.AbTestManager;
import com.rendalor.h2.util.PersistenceUtils;
import com.rendalor.h2.util.UserUtil;
import com.rendalor.h2.widget.Toolbar;
import com.facebook.drawee.view.SimpleDraweeView;
import com.evvavo.http.YogaHttp;
import com.evvavo.http.exception.YogaApiException;
import com.evvavo.http.model.HttpParams;
import com.evvavo.http.scheduler.RxScheduler;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class BuildingIntelligenceScheduleActivity extends BasicActivity {

    private Toolbar toolbar;
    private LinearLayout errorLayout;
    private Button reloadButton;
    private SimpleDraweeView loadingImage;
    private TextView dotText;
    private ConstraintLayout loadingLayout;

    /**
     * Length of one timer tick in milliseconds; ten ticks, 3000 ms, is the minimum time the
     * loading screen is shown before navigating.
     */
    private long stepDuration = 300;
    /**
     * Set only after a response has been stored in schedule or previewBean, and cleared at the
     * start of every load, so a retry waits for its own response.
     */
    private boolean dataReady;
    /**
     * Milliseconds since the current timer started, derived as tick times stepDuration; the
     * response handlers read it to decide whether the minimum wait has already passed.
     */
    private long elapsedTime;
    private Disposable timerDisposable;
    /**
     * Filled by the full schedule endpoint; within one load only this or previewBean is filled,
     * depending on the branch in requestSchedule.
     */
    private IntelligenceSchedule schedule;
    /**
     * Filled by the preview endpoint and handed only to the card2 result screen.
     */
    private IntelligenceScheduleTabBean previewBean;
    /**
     * A/B variant string compared against "0", "1" and "2"; set in onCreate before the first
     * request reads it.
     */
    private String styleType;
    private String goalId;

    /**
     * weightless travels as an extra and is passed on to the card-style result screens.
     */
    public static Intent createIntent(Context context, float weightless) {
        Intent intent = new Intent(context, BuildingIntelligenceScheduleActivity.class);
        intent.putExtra("weightless", weightless);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_building_intelligence_schedule);
        bindViews();
        goalId = IntelligenceStore.getInstance().getTitle();
        // Without a goal id or any stored answers there is nothing to build a request from, so the
        // screen closes instead of loading.
        if (!TextUtils.isEmpty(goalId) || IntelligenceStore.getInstance().hasAnyText()) {
            styleType = AbTestManager.getInstance().getIntelligenceSchedule();
            FrescoImageLoader2.setResImage(loadingImage, R.drawable.building_intelligence_schedule);
            ViewClickHelper.bindClick(v -> loadSchedule(), reloadButton);
            loadSchedule();
        } else {
            finish();
        }

    }

    public void loadSchedule() {
        // The timer starts and dataReady is cleared before the request, so a retry again has to
        // wait both for its own response and for the 3000 ms minimum.
        showLoadingState();
        dataReady = false;
        HttpParams params = new HttpParams();
        // The request is keyed by one identifier: goal_id when a goal is set, otherwise
        // question_level_id when the store has a description, otherwise schedule_id from the goal
        // hint.
        if (!TextUtils.isEmpty(goalId)) {
            params.put("goal_id", goalId);
        } else {
            if (IntelligenceStore.getInstance().hasDescription()) {
                params.put("question_level_id", IntelligenceStore.getInstance().getDescription());
            } else {
                params.put("schedule_id", IntelligenceStore.getInstance().getGoalHint());
            }
        }
        if (IntelligenceGuideUtil.getInstance().isUserVip()) {
            params.put("schedule_type", "vip");
        } else {
            params.put("schedule_type", "normal");
        }
        // Numeric values are sent as decimal strings by concatenating them with an empty string;
        // each store getter is sent under the key shown, as it stands.
        params.put("height", "" + IntelligenceStore.getInstance().getSessionCount());
        params.put("current_weight", "" + IntelligenceStore.getInstance().getStartWeight());
        params.put("goal_weight", "" + IntelligenceStore.getInstance().getCurrentWeight());
        params.put("level", IntelligenceStore.getInstance().getDurationWeeks());
        params.put("site_preference", IntelligenceStore.getInstance().getReportCount());
        params.put("practice_time", IntelligenceStore.getInstance().getTargetPosition());
        // default_version carries the A/B variant only for a logged-in non-VIP user; with no user
        // or a VIP user the key is left out.
        if (UserUtil.getCurrentUser() != null && !UserUtil.getCurrentUser().userIsVip()) {
            params.put("default_version", AbTestManager.getInstance().getIntelligenceSchedule());
        }
        requestSchedule(params);
    }

    private void requestSchedule(HttpParams params) {
        // The condition groups as (logged-in VIP) or (variant not "2"), so only a logged-out or
        // non-VIP user on variant "2" gets the preview endpoint. Example: logged-out user on
        // variant "1" gets the full schedule; on variant "2" the preview.
        if (UserUtil.getCurrentUser() != null && UserUtil.getCurrentUser().userIsVip() || !styleType.equals("2")) {
            // The doOnNext step persists the first-create flag from the response before the
            // observer receives it.
            YogaHttp.get("session/IntelligenceSchedule/schedule")
                    .params(params)
                    .generateObservable(IntelligenceSchedule.class)
                    .doOnNext(schedule -> saveFirstCreateFromSchedule(schedule))
                    .compose(RxScheduler.applyGlobalSchedulers(getLifecycleTransformer()))
                    .subscribe(new ApiObserver<IntelligenceSchedule>() {
                        @Override
                        public void onNext(IntelligenceSchedule response) {
                            schedule = response;
                            dataReady = true;
                            // If the 3000 ms minimum has already passed, the response is the later
                            // event and navigates itself; otherwise tick 10 does. Example: a
                            // response at 1200 ms waits for tick 10, while one at 4500 ms
                            // navigates at once.
                            if (elapsedTime >= stepDuration * 10) {
                                navigateToResult();
                            }

                        }

                        @Override
                        public void onError(YogaApiException e) {
                            super.onError(e);
                            // Besides showing the error views, showErrorState disposes the timer
                            // so the dot animation stops.
                            showErrorState();
                        }
                    });
        } else {
            // The preview branch fills previewBean instead of schedule; navigateToResult sends
            // this case to the card2 screen, which takes previewBean.
            YogaHttp.get("session/IntelligenceSchedule/schedulePreview")
                    .params(params)
                    .generateObservable(IntelligenceScheduleTabBean.class)
                    .doOnNext(bean -> saveFirstCreateFromPreview(bean))
                    .compose(RxScheduler.applyGlobalSchedulers(getLifecycleTransformer()))
                    .subscribe(new ApiObserver<IntelligenceScheduleTabBean>() {
                        @Override
                        public void onNext(IntelligenceScheduleTabBean response) {
                            previewBean = response;
                            dataReady = true;
                            if (elapsedTime >= stepDuration * 10) {
                                navigateToResult();
                            }

                        }

                        @Override
                        public void onError(YogaApiException e) {
                            super.onError(e);
                            showErrorState();
                        }
                    });
        }
    }


    private static void saveFirstCreateFromPreview(IntelligenceScheduleTabBean bean) throws Exception {
        // isFirst equal to 1 stores true, any other value false, under the same key both endpoints
        // write.
        PersistenceUtils.putBoolean("first_create_intelligence_schedule_v9", bean.isFirst == 1);
    }

    private static void saveFirstCreateFromSchedule(IntelligenceSchedule schedule) throws Exception {
        PersistenceUtils.putBoolean("first_create_intelligence_schedule_v9", schedule.isFirst == 1);
    }

    private void showLoadingState() {
        loadingLayout.setVisibility(View.VISIBLE);
        reloadButton.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
        toolbar.setVisibility(View.GONE);
        // intervalRange emits ticks 0 through 24 on the main thread, the first immediately and
        // then every stepDuration ms, so the timer ends at tick 24 with elapsedTime at 7200. That
        // still meets the response handlers' at-least-3000 check, so a late response navigates.
        timerDisposable = Flowable.intervalRange(0, 25, 0, stepDuration
                        , TimeUnit.MILLISECONDS
                        , AndroidSchedulers.mainThread())
                .subscribe(tick -> onProgressTick(tick),
                        throwable -> throwable.printStackTrace(),
                        () -> onPreDownloadFinish());
    }

    private static void onPreDownloadFinish() throws Exception {

    }

    private void onProgressTick(Long tick) throws Exception {
        // Tick 0 overwrites any elapsedTime left over from a previous attempt.
        elapsedTime = tick * stepDuration;
        String dots = dotText.getText().toString();
        // The dots cycle through "", ".", "..", "..." and back to empty, one step per tick.
        if (dots.contains("...")) {
            dotText.setText("");
        } else {
            dotText.setText(String.format("%s.", dots));
        }
        // The exact equality is true only on tick 10; a response arriving after that is handled by
        // the observer's at-least check instead, so the later of the two events triggers
        // navigation.
        if (elapsedTime == stepDuration * 10 && dataReady) {
            navigateToResult();
        }
    }

    private void showErrorState() {
        if (loadingLayout == null) {
            return;
        }
        loadingLayout.setVisibility(View.GONE);
        toolbar.setVisibility(View.VISIBLE);
        reloadButton.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.VISIBLE);
        if (timerDisposable != null) {
            timerDisposable.dispose();
        }
    }

    private void navigateToResult() {
        // Closes these earlier flow screens by class name through ActivityStackUtil before the
        // result screen is started.
        ActivityStackUtil.finishActivity(PerfectTargetActivity.class.getName());
        ActivityStackUtil.finishActivity(StartBuildIntelligenceScheduleActivity.class.getName());
        ActivityStackUtil.finishActivity(IntelligenceScheduleFeedbackActivity.class.getName());
        ActivityStackUtil.finishActivity(IntelligenceCreateActivity.class.getName());
        ActivityStackUtil.finishActivity(IntelligenceInitializeFirstActivity.class.getName());
        ActivityStackUtil.finishActivity(IntelligenceInitializeSecondActivity.class.getName());
        ActivityStackUtil.finishActivity(IntelligenceInitializeThirdActivity.class.getName());
        // A missing extra reads as 0.
        float weightless = getIntent().getFloatExtra("weightless", 0f);
        Intent startIntent;
        // Entry type 4 decides VIP by the guide's isUserVip, other entries by the current user's
        // VIP flag; each branch gives schedule to the full and card screens and previewBean to the
        // card2 screen. Example: non-VIP user, entry type 2, variant "1" opens the card screen
        // with schedule.
        if (IntelligenceGuideUtil.getInstance().getEntryType() == 4) {
            if (IntelligenceGuideUtil.getInstance().isUserVip()) {
                startIntent = VerifyIntelligenceScheduleActivity.createIntent(context, schedule);
            } else if (styleType.equals("2")) {
                startIntent = VerifyIntelligenceScheduleCard2StyleActivity.getStartIntent(this, previewBean, weightless);
            } else {
                startIntent = VerifyIntelligenceScheduleCardStyleActivity.createIntent(this, schedule, weightless);
            }
        } else {
            if (UserUtil.getCurrentUser() != null && UserUtil.getCurrentUser().userIsVip() || styleType.equals("0")) {
                startIntent = VerifyIntelligenceScheduleActivity.createIntent(context, schedule);
            } else if (styleType.equals("1")) {
                startIntent = VerifyIntelligenceScheduleCardStyleActivity.createIntent(this, schedule, weightless);
            } else {
                startIntent = VerifyIntelligenceScheduleCard2StyleActivity.getStartIntent(this, previewBean, weightless);
            }
        }
        startActivity(startIntent);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Disposing stops further ticks once the activity is gone, since onProgressTick writes to
        // dotText and may call navigateToResult.
        if (timerDisposable != null) {
            timerDisposable.dispose();
        }
        super.onDestroy();
    }

    private void bindViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        errorLayout = (LinearLayout) findViewById(R.id.ll_error);
        reloadButton = (Button) findViewById(R.id.btn_reload);
        loadingImage = (SimpleDraweeView) findViewById(R.id.sdv_loading);
        dotText = (TextView) findViewById(R.id.tv_dote);
        loadingLayout = (ConstraintLayout) findViewById(R.id.cl_loading);
    }
}
