/*
 * Lists the user's earlier ability evaluations and lets them start a new one or reopen an old
 * result. initData creates a presenter that is handed this activity as its view, sets up the
 * adapter and asks the presenter to load, so the list arrives through showAbilities and failures
 * through showError. The start button opens the measuring screen for a result, and a result
 * carrying a true REFRESH flag triggers a fresh load. Each row shows one record's score and date
 * and opens that record's result screen.
 */
package com.rendalor.cn.module.ability;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.components.titlebar.TitleBarActivity;
import com.rendalor.cn.model.bean.AbilityForm;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.widget.ViewClickHelper;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.evvavo.http.exception.ApiException;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * 测测我的练瑜能力列表
 */
@NBSInstrumented
public class AbilityMeasureListActivity extends TitleBarActivity implements AbilityListView {
    private ListView listView;
    private TextView emptyView;
    private Button startButton;
    /**
     * Created in initData and attached to the list before the first load, so showAbilities always
     * has an adapter to fill.
     */
    private AbilityListAdapter adapter;
    private AbilityListPresenter presenter;

    /**
     * Takes no extras; the screen gets all its data from the presenter.
     */
    public static Intent createIntent(Context context) {
        return new Intent(context, AbilityMeasureListActivity.class);
    }

    @Override
    public void initViews() {
        setMiddleTitleRes(Integer.valueOf(R.string.ability_measure));
        // Draws this divider with a software layer instead of a hardware one.
        findViewById(R.id.line_view).setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        listView = findViewById(R.id.listView);
        emptyView = findViewById(R.id.tv_empty);
        startButton = findViewById(R.id.btn_start_ability_measure);
    }

    @Override
    public void initData() {
        // The activity is passed as the view, along with its lifecycle objects, which are handed
        // to the presenter with it.
        presenter = new AbilityListPresenter(this, getLifecycleTransformer(), lifecycle());
        adapter = new AbilityListAdapter();
        // The adapter is attached before load is called, so a quick response still finds it in
        // place.
        listView.setAdapter(adapter);
        presenter.load();
        AnalyticsUtil.trackPage("110", "");
    }

    @Override
    public void bindListeners() {
        ViewClickHelper.clicks(startButton).subscribe(new ViewClickHelper.ClickListener<View>() {
            @Override
            public void accept(View view) throws Exception {
                AnalyticsUtil.trackClick("110", 124, 0, "", 0);
                Intent intent = AbilityMeasureActivity.createIntent(context);
                // The request code 121 must match the check in onActivityResult, or a finished
                // measurement will not reload the list.
                startActivityForResult(intent, 121);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // All four checks must pass: right request code, RESULT_OK, an Intent present and REFRESH
        // true; a cancelled or flagless return keeps the current list.
        if (requestCode == 121 && resultCode == RESULT_OK
                && data != null && data.getBooleanExtra("REFRESH", false)) {

            presenter.load();
        }
    }

    @Override
    public void showAbilities(List<AbilityForm.Ability> abilities) {
        // An empty result reuses the empty-text view for a prompt to start an evaluation; the
        // adapter is left as it was.
        if (abilities.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setText(R.string.no_record_start_new_evaluation);
        } else {
            emptyView.setVisibility(View.GONE);
            // Hides the empty text and replaces the adapter's rows with the new list.
            adapter.setAbilities(abilities);
        }
    }

    @Override
    public void showError(ApiException e) {
        // The error message goes into the same text view used for the empty state, so an error and
        // an empty list look alike in layout.
        emptyView.setVisibility(View.VISIBLE);
        emptyView.setText(e.getMessage());
    }

    @Override
    public void showLoading(boolean loading) {
        // Delegates to the base activity's progress indicator.
        showProgress(loading);
    }

    /**
     * Does nothing on this screen; errors are shown through showError.
     */
    @Override
    public void onRequestError(ApiException error) {

    }

    /**
     * Does nothing; this screen shows loading only through showLoading.
     */
    @Override
    public void setRefreshing(boolean refreshing) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.act_ability_measure_list;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Tracing starts before super.onCreate so the base activity's setup falls inside the
        // traced span, and ends after it.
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
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }

    private class AbilityListAdapter extends BaseAdapter {
        /**
         * One formatter shared by all rows; the pattern yields a four-digit year, two-digit month
         * and two-digit day joined by hyphens.
         */
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        /**
         * The adapter's own copy of the rows; bind reads positions from here.
         */
        List<AbilityForm.Ability> abilities = new ArrayList<>();

        @Override
        public int getCount() {
            return abilities.size();
        }

        @Override
        public Object getItem(int position) {
            // Rows read their data straight from abilities in bind, so this adapter's code does
            // not use getItem or getItemId.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Clears and refills its own list instead of keeping the caller's, then redraws the
         * ListView.
         */
        public void setAbilities(List<AbilityForm.Ability> abilities) {
            this.abilities.clear();
            this.abilities.addAll(abilities);
            notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            AbilityItemHolder abilityItemHolder;
            // A new row view gets a holder stored in its tag; a recycled view reuses that holder,
            // so findViewById runs once per row view.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ability_list, null);
                abilityItemHolder = new AbilityItemHolder(convertView);
                convertView.setTag(abilityItemHolder);
            } else {
                abilityItemHolder = (AbilityItemHolder) convertView.getTag();
            }
            abilityItemHolder.bind(position);
            return convertView;
        }

        class AbilityItemHolder {
            private TextView scoreView;
            private TextView dateView;
            private View lineView;
            private View itemView;

            public AbilityItemHolder(View itemView) {
                this.itemView = itemView;
                scoreView = itemView.findViewById(R.id.tv_score);
                dateView = itemView.findViewById(R.id.tv_date);
                lineView = itemView.findViewById(R.id.line_view);
            }

            void bind(int position) {
                // position comes from the ListView and lies between zero and getCount minus one.
                final AbilityForm.Ability ability = abilities.get(position);
                scoreView.setText(ability.score);
                // The L suffix keeps the seconds-to-milliseconds product in long arithmetic, e.g.
                // 86,400 seconds becomes 86,400,000 ms, one day after the epoch.
                Calendar instance = Calendar.getInstance();
                // create_time is in seconds
                instance.setTimeInMillis(ability.create_time * 1000L);
                dateView.setText(dateFormat.format(instance.getTime()));
                // Each bind sets the row divider to a software layer, as initViews does for the
                // page divider.
                lineView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                // The final ability is captured so a tap opens this row's record by id; false
                // hides the recommend button on the result screen. A one-second throttle is
                // applied to the clicks.
                ViewClickHelper.clicks(itemView).throttle(1, TimeUnit.SECONDS).subscribe(new ViewClickHelper.ClickListener<View>() {
                    @Override
                    public void accept(View view) throws Exception {
                        startActivity(AbilityMeasureResultActivity.createIntent(getBaseContext(), ability.id, false));
                    }
                });
            }
        }

    }
}
