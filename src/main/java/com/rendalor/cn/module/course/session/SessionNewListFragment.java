/*
 * Shows the new-session list from the session/session/newList endpoint in a pull-to-refresh list
 * of grouped practice items. setupList first reads the last saved PracticeForm from CacheStore on
 * an IO thread and shows it on the main thread, then requests fresh data. A successful response
 * replaces the form, redraws the list and is written back under the same cache key. Both paths
 * build rows with parseNewList, and the request shows its loading and empty-network views only
 * while the adapter has no rows. Pull-to-refresh, the loading helper's retry hook and any activity
 * result all call loadData again.
 */
package com.rendalor.cn.module.course.session;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.base.BaseFragment;
import com.rendalor.cn.components.yogahttp.HttpCallBack;
import com.rendalor.cn.model.bean.PracticeForm;
import com.rendalor.cn.model.bean.SearchForm;
import com.rendalor.cn.module.search.PracticeGroupAdapter;
import com.rendalor.cn.utils.CacheStore;
import com.rendalor.cn.widget.loading.LoadingHelper;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.evvavo.http.YogaHttp;
import com.evvavo.http.exception.ApiException;
import com.evvavo.http.scheduler.RxScheduler;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.List;

import org.reactivestreams.Publisher;

public class SessionNewListFragment extends BaseFragment implements OnRefreshListener {
    /**
     * The key is this class name plus PracticeForm's simple name, so every instance of this
     * fragment reads and writes the same cache entry.
     */
    private static final String CACHE_KEY = SessionNewListFragment.class.getName() + PracticeForm.class.getSimpleName();
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private Activity activity;
    private PracticeForm form;
    private LoadingHelper loadingView;
    private PracticeGroupAdapter groupAdapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fr_session_new_list_layout, container, false);
        if (view == null) {
            return view;
        }
        // initViews must run first because setupList uses the refreshLayout, recyclerView and
        // loadingView it sets.
        initViews(view);
        setupList();
        return view;
    }

    private void initViews(View view) {
        activity = getActivity();
        refreshLayout = view.findViewById(R.id.swl_session_new_list);
        refreshLayout.setEnableLoadmore(false);
        recyclerView = view.findViewById(R.id.rv_session_new_list);
        // isUserLoggedIn is used here as a reload hook. When the base check passes, it shows
        // loading and fetches again, and it returns true whether or not the base check passed.
        loadingView = new LoadingHelper(view, R.id.swl_session_new_list) {
            @Override
            public boolean isUserLoggedIn() {
                if (super.isUserLoggedIn() && loadingView != null) {
                    SessionNewListFragment.this.loadingView.showLoading();
                    SessionNewListFragment.this.loadData();
                }
                return true;
            }
        };
    }

    private void setupList() {
        groupAdapter = new PracticeGroupAdapter(this::expandGroup, 71);
        refreshLayout.setOnRefreshListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(groupAdapter);
        // The cache is read before the request so stored rows can appear while the call is
        // pending. doOnSubscribe and onFail then see a non-empty adapter and leave those rows on
        // screen.
        loadCache();
        loadData();
    }

    private void expandGroup(SearchForm.SearchGroup searchGroup) {
        // Marks the group expanded inside the form's data, then rebuilds all rows from form. This
        // relies on form already holding the data the clicked group came from.
        searchGroup.listInfo.expand = true;
        List<Object> items = form.parseNewList();
        groupAdapter.setItems(items);
    }

    private void loadCache() {
        Flowable.just(CACHE_KEY).flatMap(new Function() {
            @Override
            public Object apply(@NonNull Object o) throws Exception {
                return toPublisher((String) o);
            }

            public Publisher<Object> toPublisher(@io.reactivex.annotations.NonNull String s) throws Exception {
                final PracticeForm value = CacheStore.getInstance().getValue(s, PracticeForm.class);
                // RxJava 2 streams cannot emit null, so a cache miss emits a plain Object, which
                // the success consumer ignores because it is not a PracticeForm.
                return Flowable.just(value == null ? new Object() : value);
            }
        }).subscribeOn(RxScheduler.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                if (o instanceof PracticeForm) {
                    form = (PracticeForm) o;
                    loadingView.hideLoading();
                    List<Object> items = form.parseNewList();
                    groupAdapter.setItems(items);
                }
            }
        }, new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                // handleError has an empty body, so a failed cache read is dropped silently and
                // loadData still runs right after.
                handleError((Throwable) o);
            }

            public void handleError(Throwable throwable) {
            }
        }).isDisposed();
    }

    private void loadData() {
        YogaHttp.get("session/session/newList")
                .execute(getLifecycleTransformer(), new HttpCallBack<PracticeForm>() {
                    @Override
                    public void onSuccess(PracticeForm practiceForm) {
                        onFormLoaded(practiceForm);
                    }

                    public void onFormLoaded(PracticeForm practiceForm) {
                        // The refresh indicator and loading view are cleared first, so the same
                        // path ends both a pull-to-refresh and the first load.
                        refreshLayout.finishRefresh();
                        loadingView.hideLoading();
                        form = practiceForm;
                        List<Object> items = form.parseNewList();
                        groupAdapter.setItems(items);
                        // Saved after display so the next loadCache can show these rows before the
                        // network answers.
                        CacheStore.getInstance().putValue(CACHE_KEY, form);
                    }

                    @Override
                    public void onFail(ApiException e) {
                        refreshLayout.finishRefresh();
                        loadingView.hideLoading();
                        // The empty-network view appears only when nothing is listed, so cached
                        // rows stay visible after a failed request.
                        if (groupAdapter.getItemCount() == 0) {
                            loadingView.showEmptyNetwork(e.getMessage());
                        }
                    }

                    @Override
                    public void doOnSubscribe(Disposable disposable) {
                        if (groupAdapter.getItemCount() == 0) {
                            loadingView.showLoading();
                        }
                    }
                });
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        loadData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads after any activity result, whatever the request or result code.
        loadData();
    }
}
