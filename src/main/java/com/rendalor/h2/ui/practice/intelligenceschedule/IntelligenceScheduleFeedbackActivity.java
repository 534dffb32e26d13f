/*
 * Shows a single question fetched from the server as a list of options and, once the user picks
 * one, lets the next button hand the choice on to BuildingIntelligenceScheduleActivity. onCreate
 * binds views, builds the adapter and loading helper, requests the question, then wires the
 * listeners. A tapped option's question_level_id is kept in questionLevelId, and that field gates
 * both the button's background change and navigation. On navigation the id goes to
 * IntelligenceStore, and the "weightless" float this activity was started with is passed forward.
 */
package com.rendalor.h2.ui.practice.intelligenceschedule;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.cn.widget.loading.LoadingHelper;
import com.rendalor.h2.basic.BasicActivity;
import com.rendalor.h2.components.observer.ApiObserver;
import com.rendalor.h2.model.IntelligenceScheduleQuestion;
import com.rendalor.h2.ui.intellgence.IntelligenceStore;
import com.rendalor.h2.widget.Toolbar;
import com.evvavo.http.YogaHttp;
import com.evvavo.http.exception.YogaApiException;
import com.evvavo.http.scheduler.RxScheduler;

import java.util.ArrayList;
import java.util.List;

public class IntelligenceScheduleFeedbackActivity extends BasicActivity {

    private TextView nextButton;
    private Toolbar toolbar;
    private RecyclerView recyclerView;
    private IntelligenceScheduleFeedbackAdapter adapter;
    /**
     * Null until the first option is tapped, so TextUtils.isEmpty on it tells whether any
     * selection exists yet.
     */
    private String questionLevelId;
    private LoadingHelper loadingHelper;

    /**
     * The float is stored under "weightless" and read back with the same key in hideNavigationBar,
     * defaulting to 0.0f if absent.
     */
    public static Intent createIntent(Context context, float weightless) {
        Intent intent = new Intent(context, IntelligenceScheduleFeedbackActivity.class);
        intent.putExtra("weightless", weightless);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_intelligence_schedule_feedback);
        // bindViews must run first because setupList and bindListeners use recyclerView and
        // nextButton, and loadQuestions needs the loadingHelper that setupList creates.
        bindViews();
        toolbar.setNavigationIcon(R.drawable.icon_menu_close_white);
        setupList();
        loadQuestions();
        bindListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsUtil.trackPageViewLegacy("205","");
    }

    private void setupList() {
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new IntelligenceScheduleFeedbackAdapter();
        recyclerView.setAdapter(adapter);
        // Tied to rl_root_layout. The override reloads the question whenever the superclass
        // reports a logged-in user, but always returns true. The null check skips the reload if
        // this runs before the field assignment finishes, since loadQuestions calls
        // loadingHelper.showLoading.
        loadingHelper = new LoadingHelper(this, R.id.rl_root_layout) {
            @Override
            public boolean isUserLoggedIn() {
                boolean isLoggedIn = super.isUserLoggedIn();
                if (isLoggedIn) {
                    if (loadingHelper != null) {
                        loadQuestions();
                    }
                }
                return true;
            }
        };
    }

    private void loadQuestions() {
        loadingHelper.showLoading();
        // The endpoint returns one question object, which onNext wraps in a one-element list so
        // the adapter draws it as a single row.
        YogaHttp.get("session/IntelligenceSchedule/questionlist")
                .generateObservable(IntelligenceScheduleQuestion.class)
                .compose(RxScheduler.applyGlobalSchedulers(getLifecycleTransformer()))
                .subscribe(new ApiObserver<IntelligenceScheduleQuestion>() {
                    @Override
                    public void onNext(IntelligenceScheduleQuestion data) {
                        if (loadingHelper != null) {
                            loadingHelper.hideLoading();
                        }
                        if (adapter != null) {
                            List<IntelligenceScheduleQuestion> list = new ArrayList<>();
                            list.add(data);
                            adapter.setItems(list);
                        }
                    }

                    @Override
                    public void onError(YogaApiException e) {
                        super.onError(e);
                        if (loadingHelper != null) {
                            // Replaces the loading view with the network-empty state, using the
                            // server's error text.
                            loadingHelper.showEmptyNetwork(e.getErrorDesc());
                        }
                    }
                });
    }

    private void bindListeners() {
        // Must follow setupList, which creates adapter.
        adapter.setOnQuestionClickListener(this::onOptionSelected);
        ViewClickHelper.setOnClickListener(this::hideNavigationBar, nextButton);
    }

    /**
     * Runs after the adapter has already marked the option selected. The background switches only
     * on the first pick; later picks just overwrite the id. For example, tapping option A then
     * option B changes the background once and leaves B's id.
     */
    private void onOptionSelected(IntelligenceScheduleQuestion.Question item) {
        AnalyticsUtil.trackClickGeneral("205", 264, 0, item.option_text, 0);
        if (TextUtils.isEmpty(questionLevelId)) {
            nextButton.setBackgroundResource(R.drawable.selector_primary_radius48);
        }
        questionLevelId = item.question_level_id;
    }

    private void hideNavigationBar(View view) throws Exception {
        // Taps before any selection do nothing.
        if (!TextUtils.isEmpty(questionLevelId)) {
            IntelligenceStore.getInstance().setDescription(questionLevelId);
            startActivity(BuildingIntelligenceScheduleActivity.createIntent(context, getIntent().getFloatExtra("weightless", 0.0f)));
        }
    }

    private void bindViews() {
        nextButton = findViewById(R.id.tv_next);
        toolbar = findViewById(R.id.toolbar);
        recyclerView = findViewById(R.id.recycler_view);
    }
}
