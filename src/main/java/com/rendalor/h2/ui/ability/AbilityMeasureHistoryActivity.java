/*
 * Lists past ability assessments and opens the report for the tapped one. onCreate builds the
 * status helper, adapter and presenter, then asks the presenter for the history. The presenter
 * answers through the AbilityView callbacks, which swap the status view for the list or for an
 * error page. Rows open the report screen with the row's assessment id, user id and version flag.
 */
package com.rendalor.h2.ui.ability;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.cn.widget.loading.LoadingHelper;
import com.rendalor.h2.basic.BasicActivity;
import com.rendalor.h2.basic.BasicAdapter;
import com.rendalor.h2.model.AbilityMeasure;
import com.rendalor.h2.widget.Toolbar;

import java.util.List;

public class AbilityMeasureHistoryActivity extends BasicActivity implements AbilityView {

    private Toolbar toolbar;
    private RecyclerView recyclerView;
    private LoadingHelper loadingHelper;

    private InnerAdapter adapter;
    private AbilityPresenter presenter;

    public static Intent newIntent(Context context) {
        return new Intent(context, AbilityMeasureHistoryActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_ability_measure_history);
        initViews();

        // The override reloads history when the base login check passes; the null check skips
        // calls made before the field has been assigned. It returns true whatever the base result.
        loadingHelper = new LoadingHelper(this, R.id.recyclerView) {
            @Override
            public boolean isUserLoggedIn() {
                if (super.isUserLoggedIn() && loadingHelper != null) {
                    presenter.loadAssessHistory();
                }
                return true;
            }
        };

        adapter = new InnerAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);

        // The presenter is created after the helper and adapter, so any callback it makes finds
        // both set; the first load runs only once everything is wired.
        presenter = new AbilityPresenter(this);

        presenter.loadAssessHistory();
    }

    @Override
    public void showLoading() {
        loadingHelper.showLoading();
    }

    @Override
    public void showHistory(List<AbilityMeasure> measures) {
        // Hides the status view, then hands the list straight to the adapter.
        loadingHelper.hideLoading();
        adapter.setItems(measures);
    }

    @Override
    public void showError(String msg) {
        // An error replaces the list area with the helper's network-empty page showing msg.
        loadingHelper.showEmptyNetwork(msg);
    }

    private void initViews() {
        toolbar = findViewById(R.id.toolbar);
        recyclerView = findViewById(R.id.recyclerView);
    }

    /**
     * Static because rows only open another screen and need no activity state; every view type
     * uses the one history row layout.
     */
    public static class InnerAdapter extends BasicAdapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemViewHolder(parent, viewType);
        }

        public BasicViewHolder<AbilityMeasure> createItemViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ability_measure_history, parent, false);
            return new ViewHolder(itemView);
        }
    }

    public static class ViewHolder extends BasicAdapter.BasicViewHolder<AbilityMeasure> {

        TextView dateText;
        TextView nameText;

        public ViewHolder(View itemView) {
            super(itemView);
            dateText = itemView.findViewById(R.id.tv_date);
            nameText = itemView.findViewById(R.id.tv_name);
        }

        @Override
        public void bind2(AbilityMeasure model, int position) {
            dateText.setText(model.assess_date);
            nameText.setText(model.assess_name);

            // Rebinding per bind makes a recycled row open the assessment it currently shows.
            ViewClickHelper.bindClick(v -> onItemClick(model, v), itemView);
        }

        private void onItemClick(AbilityMeasure model, View v) throws Exception {
            // Passes goto-measure type 0; the report screen stores this on the loaded report, and
            // on the recommendation screen a type of 0 hides the close link.
            startActivitySafely(AbilityMeasureReportActivity.newIntent(
                    getContext2(),
                    model.assess_id,
                    model.to_user_id,
                    0,model.is_new_version_body_assess));
        }
    }
}
