/*
 * Lets the user choose between a generated schedule and a self-built one, marking which of the two
 * already exists. loadState runs queryState inside an Observable that records the saved user
 * schedule id and a usable intelligence form in fields. It then emits one placeholder item so
 * onNext can show the "open" icons. The card click handler reads the same two fields to open an
 * existing item or start creating one; until the query has run they are null and 0, so clicks take
 * the creation path.
 */
package com.rendalor.h2.ui.practice.intelligenceschedule;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.rendalor.cn.R;
import com.rendalor.cn.common.ActivityRouter;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.cn.widget.cardView.CardView;
import com.rendalor.h2.basic.BasicActivity;
import com.rendalor.h2.components.observer.ApiObserver;
import com.rendalor.h2.database.YogaDatabase;
import com.rendalor.h2.model.PracticeIntelligenceForm;
import com.rendalor.h2.ui.intellgence.IntelligenceStore;
import com.rendalor.h2.ui.intellgence.detail.IntelligenceDetailActivity;
import com.rendalor.h2.util.PersistenceUtils;
import com.rendalor.h2.util.UserUtil;
import com.evvavo.http.scheduler.RxScheduler;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

public class IntelligenceAndSelfScheduleActivity extends BasicActivity {

    private ImageView intelligenceOpenIcon;
    private CardView intelligenceCard;
    private ImageView scheduleOpenIcon;
    private CardView scheduleCard;

    /**
     * Non-null only when the stored form exists and reports available(); its default_duration can
     * be updated by a result for request code 112.
     */
    private PracticeIntelligenceForm intelligenceForm;
    /**
     * 0 means no saved user schedule; a positive id opens the plan detail instead of the creation
     * entry.
     */
    private int userScheduleId;

    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, IntelligenceAndSelfScheduleActivity.class);
        intent.putExtras(new Bundle());
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_intelligence_and_self_schedule);
        bindViews();
        loadState();
        setupClickListeners();
    }

    private void loadState() {
        Observable.create(emitter -> queryState(emitter))
                .compose(RxScheduler.applyGlobalSchedulers(getLifecycleTransformer()))
                .subscribe(new ApiObserver<Object>() {
                    @Override
                    public void onNext(Object response) {
                        // The emitted item carries no data; the fields written by queryState
                        // decide both icons.
                        intelligenceOpenIcon.setVisibility(intelligenceForm != null ? View.VISIBLE : View.GONE);
                        scheduleOpenIcon.setVisibility(userScheduleId == 0 ? View.GONE : View.VISIBLE);
                    }
                });
    }

    private void queryState(ObservableEmitter<Object> e) throws Exception {
        userScheduleId = YogaDatabase.getInstance().noticeMessageDao()
                .getUserSchedule()
                .userSchedule.id;

        PracticeIntelligenceForm form = PracticeIntelligenceForm.get();
        // An unavailable form is ignored, so the card then behaves as if no form exists and opens
        // creation.
        if (form != null && form.available()) {
            intelligenceForm = form;
            form.calculationScrollPosition();
        }

        // One item and then completion, so onNext runs once per load.
        e.onNext(new Object());
        e.onComplete();
    }

    private void setupClickListeners() {
        //卡片点击
        ViewClickHelper.bindClick(v -> {
            switch (v.getId()) {
                case R.id.crad_view_intelligence:
                    //智能进度
                    int source = 280;
                    String sourceContent = "智能课表";
                    // Both cards report source 280 and differ only in the content label.
                    AnalyticsUtil.trackClickSourceGeneral(source, 0, sourceContent, 0, "");

                    if (intelligenceForm != null) {//进进度
                        startActivity(IntelligenceDetailActivity.createIntent(this, intelligenceForm));
                    } else { //进创建
                        // Subtitle "5" is written into the shared store before creation starts;
                        // the value is used as it stands.
                        IntelligenceStore.getInstance().setSubtitle("5");
                        startActivity(IntelligenceCreateActivity.createIntent(getContext()));
                    }
                    break;
                case R.id.crad_view_schedule:
                    //自定义课程点击
                    source = 280;
                    sourceContent = "自定义课程表";
                    AnalyticsUtil.trackClickSourceGeneral(source, 0, sourceContent, 0, "");

                    if (userScheduleId > 0) {
                        ActivityRouter.openUserSchedulePlanDetail(
                                getContext(), 0, null, 0, userScheduleId, 0, false
                        );
                    } else {
                        openScheduleEntry();
                    }
                    break;
            }
        }, intelligenceCard, scheduleCard);
    }

    private void openScheduleEntry() {
        // Stops here when requireLogin returns false; past this point getCurrentUser is
        // dereferenced.
        if (!UserUtil.requireLogin(context)) {
            return;
        }

        if (!UserUtil.getCurrentUser().userIsSuperVip()) {
            ActivityRouter.openUserScheduleIntro(
                    getContext(), 0, false
            );
            return;
        }

        // A missing key counts as first: the first visit of a super VIP shows the intro and clears
        // the flag, and later visits open the template list.
        if (PersistenceUtils.getBoolean("first_create_user_schedule", true)) {
            PersistenceUtils.putBoolean("first_create_user_schedule", false);
            ActivityRouter.openUserScheduleIntro(
                    getContext(), 0, false
            );
        } else {
            ActivityRouter.openUserScheduleTemplate(
                    getContext(), 1, 0, 0, false
            );
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 112) {
            if (data == null) return;
            // -1 marks a missing extra, so only a returned duration overwrites default_duration.
            int duration = data.getIntExtra("default_duration", -1);
            if (duration != -1) {
                intelligenceForm.default_duration = duration;
            }
        }
    }

    private void bindViews() {
        intelligenceOpenIcon = (ImageView) findViewById(R.id.iv_intelligence_open);
        intelligenceCard = (CardView) findViewById(R.id.crad_view_intelligence);
        scheduleOpenIcon = (ImageView) findViewById(R.id.iv_schedule_has_open);
        scheduleCard = (CardView) findViewById(R.id.crad_view_schedule);
    }
}
