/*
 * Lists one schedule's weight records page by page, with swipe-to-delete. onCreate reads the
 * schedule id, sets up a list that supports load-more but not pull-to-refresh, and fetches page 1
 * behind a loading overlay. Each non-empty page is appended and the page counter advances; an
 * empty page ends loading. A delete is confirmed in a dialog, posted by record id, then the row is
 * removed and RESULT_OK is set so the caller reloads its own data.
 */
package com.rendalor.h2.ui.intellgence;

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
import com.rendalor.cn.widget.dialog.YogaCommonDialog;
import com.rendalor.cn.widget.loading.LoadingHelper;
import com.rendalor.cn.widget.swipemenu.SwipeHorizontalMenuLayout;
import com.rendalor.h2.basic.BasicActivity;
import com.rendalor.h2.basic.BasicAdapter;
import com.rendalor.h2.components.observer.ApiObserver;
import com.rendalor.h2.components.toast.ToastUtil;
import com.rendalor.h2.model.WeightHistory;
import com.rendalor.h2.widget.Toolbar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.evvavo.http.YogaHttp;
import com.evvavo.http.exception.YogaApiException;
import com.evvavo.http.model.HttpParams;
import com.evvavo.http.scheduler.RxScheduler;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements OnLoadmoreListener so the refresh layout's footer triggers the next page request.
 */
public class IntelligenceWeightHistoryActivity extends BasicActivity implements OnLoadmoreListener {
    private Toolbar toolbar;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private InnerAdapter adapter;

    private LoadingHelper loadingView;
    private String scheduleId;

    /**
     * The next page to request. It moves on only after a non-empty page and goes back to 1 in
     * reloadFirstPage.
     */
    private int pageNumber = 1;
    private int pageSize = 20;
    private List<WeightHistory.History> histories = new ArrayList<>();


    public static Intent createIntent(Context context, String scheduleId){
        Intent intent = new Intent(context, IntelligenceWeightHistoryActivity.class);
        intent.putExtra("id", scheduleId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_intelligence_weight_history);
        findViews();
        setupViews();
        fetchHistory(true);
    }

    private void setupViews() {
        if(getIntent() != null) {
            scheduleId = getIntent().getStringExtra("id");
        }
        toolbar.setSubtitle(R.string.weight_history_record);
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnLoadmoreListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new InnerAdapter();
        recyclerView.setAdapter(adapter);

        // Whenever LoadingHelper calls isUserLoggedIn and super returns true, page 1 reloads; the
        // override always returns true. Because loadingView is still null while the constructor
        // runs, such a call made from inside the constructor does not reload.
        loadingView = new LoadingHelper(this, R.id.smart_refresh) {
            @Override
            public boolean isUserLoggedIn() {
                if (super.isUserLoggedIn() && loadingView != null) {
                    reloadFirstPage();
                }
                return true;
            }
        };
    }

    /**
     * Asks for list_type 1 with paging, unlike the target screen's list_type 2. The overlay
     * appears only when loading is true; load-more passes false and relies on the footer.
     */
    private void fetchHistory(boolean loading) {
        if(loading && loadingView != null) loadingView.showLoading();
        HttpParams httpParams = new HttpParams();
        httpParams.put("list_type", 1);
        httpParams.put("schedule_id", scheduleId);
        httpParams.put("page", pageNumber);
        httpParams.put("page_size", pageSize);
        YogaHttp.get("session/IntelligenceSchedule/getUserWeightList")
                .params(httpParams)
                .generateObservable(WeightHistory.class)
                .compose(RxScheduler.applyGlobalSchedulers(getLifecycleTransformer()))
                .subscribe(new ApiObserver() {
            @Override
            public void onNext(Object data) {
                handleHistory((WeightHistory) data);
            }
            public void handleHistory(WeightHistory history){
                if(refreshLayout != null) refreshLayout.finishLoadmore();
                if (loadingView != null) loadingView.hideLoading();
                // An empty first page shows the empty-state view with a no-history message.
                if (pageNumber == 1 && history.getList().isEmpty()) {
                    if(loadingView != null) loadingView.showEmptyNetworkWithImageAndText(R.drawable.img_no_order, "无历史体重");
                }
                // Clearing on page 1 makes a reload replace the list instead of appending to it.
                if (pageNumber == 1) histories.clear();
                // Only an empty page stops paging, and it does not advance the counter. With 45
                // records and page size 20, pages 1–3 return 20, 20 and 5, and page 4 returns
                // nothing and ends loading.
                if (history.getList().isEmpty()) {
                    if(refreshLayout != null ) refreshLayout.setLoadmoreFinished(true);
                } else {
                    histories.addAll(history.getList());
                    // The adapter is handed the same list object every time.
                    adapter.setItems(histories);
                    pageNumber += 1;
                }
            }
            @Override
            public void onError(YogaApiException e) {
                if(refreshLayout != null) refreshLayout.finishLoadmore();
                // A failed first page replaces the content with an error view. Later pages only
                // show a toast and keep the loaded rows; since the counter did not advance, the
                // next load-more asks for the same page.
                if (pageNumber == 1 && loadingView != null ) {
                    loadingView.showEmptyNetwork(e.getMessage());
                } else {
                    ToastUtil.showToast(e.getMessage());
                }
            }
        });

    }


    /**
     * The delete runs only when the submit button is pressed; cancel does nothing.
     */
    private void confirmDelete(String recordId, int position){
        YogaCommonDialog.newBuilder(context)
                .setMessageRes(R.string.delete_this_record)
                .setCancelText(getString(R.string.cancel))
                .setSubmitText(getString(R.string.conform))
                .setSubmitListener(new YogaCommonDialog.SubmitListener() {
                    @Override
                    public void onClick() {
                        deleteRecord(recordId, position);
                    }
                }).build().show();
    }


    /**
     * The row is removed only after the server confirms, using the position captured when the row
     * was bound.
     */
    private void deleteRecord(String recordId, int position) {
        setLoading(true);
        YogaHttp.post("session/IntelligenceSchedule/delUserWeightHistory")
                .params("id",recordId)
                .generateObservable(String.class)
                .compose(RxScheduler.applyGlobalSchedulers(getLifecycleTransformer()))
                .subscribe(new ApiObserver() {
                    @Override
                    public void onNext(Object data) {
                        onDeleteSuccess((String) data);
                    }
                    public void onDeleteSuccess(String data){
                        setLoading(false);
                        histories.remove(position);
                        // Sets RESULT_OK with no data, which the target screen treats as a cue to
                        // refetch its chart.
                        setResult(RESULT_OK);
                        adapter.setItems(histories);
                        if (histories.isEmpty()) {
                            loadingView.showEmptyNetworkWithImageAndText(R.drawable.img_no_order, "无历史体重");
                        }
                    }
                    @Override
                    public void onError(YogaApiException e){
                        setLoading(false);
                        ToastUtil.showToast(e.getMessage());
                    }
                });
    }


    /**
     * Resets paging and reloads behind the overlay; the page-1 branch of handleHistory then clears
     * the old rows.
     */
    private void reloadFirstPage() {
        pageNumber  = 1;
        fetchHistory(true);
    }

    @Override
    public void onLoadmore(RefreshLayout refreshLayout) {
        fetchHistory(false);
    }

    public class InnerAdapter extends BasicAdapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        public BasicViewHolder<WeightHistory.History> createHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_weight_history, parent, false);
            return new MyViewHolder(view);
        }

        public class MyViewHolder extends BasicViewHolder<WeightHistory.History> {
            View lineView;
            TextView dateText;
            TextView weightText;
            TextView discardText;
            SwipeHorizontalMenuLayout swipeLayout;

            MyViewHolder(View itemView) {
                super(itemView);
                lineView = itemView.findViewById(R.id.view_line);
                dateText = itemView.findViewById(R.id.tv_date);
                weightText = itemView.findViewById(R.id.tv_weight);
                discardText = itemView.findViewById(R.id.tv_discard);
                swipeLayout = itemView.findViewById(R.id.sml_root);
            }
            @Override
            public void bind2(WeightHistory.History item, int position) {
                // The divider above a row is hidden for the first row only.
                lineView.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
                dateText.setText(item.date);
                weightText.setText(String.format("%s kg", item.weight + ""));

                swipeLayout.setSwipeEnable(true);
                discardText.setText(itemView.getContext().getString(R.string.post_option_delete));
                // The click handler is rebound on each bind, so it captures the item and position
                // shown at that moment.
                ViewClickHelper.bindClicks((v)->{deleteItem(item, position, v);}, discardText);
            }

            /**
             * Closes the swipe menu before the confirmation dialog opens.
             */
            private void deleteItem(WeightHistory.History item, int position, View v) throws Exception{
                swipeLayout.closeMenu();
                confirmDelete(item.id, position);
            }
        }
    }

    private void findViews() {
        toolbar = findViewById(R.id.toolbar);
        refreshLayout = findViewById(R.id.smart_refresh);
        recyclerView = findViewById(R.id.recycler_view);
    }
}
