/*
 * Shows the persistence-ranking tab of the partner rank screen, with a header for the user's own
 * partner teams read from the local database and a ranked team list filled first from a cached
 * result and then from the server. onCreateView wires the views and starts both loads, and
 * pull-to-refresh repeats only the server request. Cache and server results both pass through
 * updateTeamList, which stores the shared teamList field, and then showRankResult, which renders
 * it; server failures go to showRankError. Each server success is also written to CacheStore under
 * TAG, the same key the cache read uses on the next open.
 */
package com.rendalor.cn.module.partner.partnerrank;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.base.BaseFragment;
import com.rendalor.cn.components.fresco.FrescoImageLoader2;
import com.rendalor.cn.components.yogahttp.HttpCallBack;
import com.rendalor.cn.components.yogahttp.YogaHttpCommonRequest;
import com.rendalor.cn.model.bean.Partner;
import com.rendalor.cn.model.bean.PartnerRankResultBean;
import com.rendalor.cn.module.partner.MyPartnerRankAdapter;
import com.rendalor.cn.module.partner.PartnerRankAdapter;
import com.rendalor.cn.utils.CacheStore;
import com.rendalor.cn.widget.loading.LoadingHelper;
import com.rendalor.h2.database.YogaDatabase;
import com.rendalor.h2.database.dao.PartnerDao;
import com.facebook.drawee.view.SimpleDraweeView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.evvavo.http.exception.ApiException;
import com.evvavo.http.scheduler.RxScheduler;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * 搭子瑜伽-坚持榜
 */
public class PartnerPersistListFragment extends BaseFragment implements OnRefreshListener {
    /**
     * Serves as the CacheStore key for the ranking result and as the tag passed to
     * MyPartnerRankAdapter.
     */
    private static final String TAG = "PartnerPersistListFragment";

    /**
     * 刷新组件
     */
    private SmartRefreshLayout refreshLayout;
    private LoadingHelper loadingView;

    /**
     * 页面渲染需要用到的Activity对象
     */
    private Activity activity;
    private PartnerRankAdapter adapter;
    private PartnerDao database;
    private TextView contentText;

    /**
     * Last team list received from cache or server, null until one arrives; showRankError checks
     * it so an error page never covers rows already shown.
     */
    private ArrayList<PartnerRankResultBean.PartnerTeamBean> teamList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getContext())
                .inflate(R.layout.fr_partner_rank, container, false);
        if (view == null) {
            return view;
        }
        // initViews must run first, because the loaders below use the refreshLayout, loadingView,
        // adapter and database fields it assigns.
        initViews(view);
        loadInitialData();
        setRefreshListener();
        return view;
    }

    private void initViews(View view) {
        RecyclerView recyclerView;
        if (activity == null) {
            activity = this.getActivity();
        }
        // Assigned before loadMyPartnerTeam runs, because the query lambda there reads this field.
        database = YogaDatabase.getInstance().unifyUploadDao();
        loadMyPartnerTeam(view);
        recyclerView = view.findViewById(R.id.recycler_view);
        contentText = view.findViewById(R.id.tv_partner_content);
        refreshLayout = view.findViewById(R.id.swl_partner_rank);// 获取layout 布局
        refreshLayout.setEnableLoadmore(false);// 禁止加载更多
        // When the inherited check passes, the override shows the loading state and requests the
        // ranking again; it returns true whatever the check gave.
        loadingView = new LoadingHelper(view, R.id.swl_partner_rank) {
            @Override
            public boolean isUserLoggedIn() {
                if (super.isUserLoggedIn() && loadingView != null) {
                    loadingView.showLoading();
                    requestRankFromServer();
                }
                return true;
            }
        };
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new PartnerRankAdapter(1);
        recyclerView.setAdapter(adapter);
    }

    private void loadMyPartnerTeam(View view) {
        RecyclerView myRecyclerView = view.findViewById(R.id.my_partner_recycler_view);
        RelativeLayout only_one_layout = view.findViewById(R.id.rl_only_one);

        // The emitter reads the partners for argument 1 from the DAO and passes that one list
        // through RxScheduler.applySchedulers to the subscriber, which picks the header layout
        // from its size.
        Observable.create((ObservableOnSubscribe<List>) emitter -> {
            emitter.onNext(database.getPartners(1));
            emitter.onComplete();
        }).compose(RxScheduler.applySchedulers())
                .subscribe(list -> {
                    // Zero teams hide both header views, and two or more always use the horizontal
                    // list; with exactly one team, the list is used when the isSw600 resource is
                    // true and the single-team card otherwise.
                    if (list.size() == 0) {
                        myRecyclerView.setVisibility(View.GONE);
                        only_one_layout.setVisibility(View.GONE);
                    } else if (list.size() == 1) {
                        if (getResources().getBoolean(R.bool.isSw600)) {
                            myRecyclerView.setVisibility(View.VISIBLE);
                            only_one_layout.setVisibility(View.GONE);
                        } else {
                            myRecyclerView.setVisibility(View.GONE);
                            only_one_layout.setVisibility(View.VISIBLE);
                        }
                    } else {
                        myRecyclerView.setVisibility(View.VISIBLE);
                        only_one_layout.setVisibility(View.GONE);
                    }

                    // Branches on the visibility set just above, so the list setup and the card
                    // setup never both run.
                    if (myRecyclerView.getVisibility() == View.VISIBLE) {
                        myRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
                        myRecyclerView.setAdapter(new MyPartnerRankAdapter(getContext(), list, TAG));
                    } else if ((only_one_layout.getVisibility() == View.VISIBLE)) {
                        // Reached only when the list holds exactly one item, so index 0 is
                        // present.
                        Partner partner = (Partner) list.get(0);
                        SimpleDraweeView sdv_bg = view.findViewById(R.id.sdv_bg);
                        SimpleDraweeView sdv_team_icon = view.findViewById(R.id.sdv_team_icon);
                        TextView tv_team_name = view.findViewById(R.id.tv_team_name);
                        TextView tv_practice_days = view.findViewById(R.id.tv_practice_days);
                        TextView tv_rank = view.findViewById(R.id.tv_rank);
                        TextView tv_value_name = view.findViewById(R.id.tv_value_name);

                        FrescoImageLoader2.setResImage(sdv_bg, R.drawable.bg_partner_member);
                        if (partner.partner_team_info != null) {
                            FrescoImageLoader2.setImageUri(sdv_team_icon, partner.partner_team_info.team_image);
                            tv_team_name.setText(partner.partner_team_info.team_name);
                            tv_practice_days.setText(partner.partner_team_info.team_days);
                            // An empty ranking or "0" shows "--", while any other value is shown
                            // as is, for example "12" stays "12".
                            if (!TextUtils.isEmpty(partner.partner_team_info.team_persist_ranking)) {
                                tv_rank.setText(partner.partner_team_info.team_persist_ranking.equals("0") ?
                                        "--" : partner.partner_team_info.team_persist_ranking);
                            } else {
                                tv_rank.setText("--");
                            }
                        }
                        // Set even when partner_team_info is null, so the label appears while the
                        // other fields keep their layout defaults.
                        tv_value_name.setText(activity.getString(R.string.partner_team_days));
                    }
                }, Throwable::printStackTrace).isDisposed();
    }

    private void loadInitialData() {
        loadData(true, true);
    }

    private void setRefreshListener() {
        refreshLayout.setOnRefreshListener(this);
    }


    /**
     * Reads the cached result keyed by TAG on the io scheduler and handles it on the main thread;
     * a missing entry becomes an empty bean so the chain still emits one item, and errors are
     * dropped by ignoreError.
     */
    private void loadPersistRank() {
        Flowable.just(TAG)
                .flatMap(key -> {
                    PartnerRankResultBean bean = CacheStore.getInstance()
                            .getValue(TAG, PartnerRankResultBean.class);
                    if (bean == null) {
                        bean = new PartnerRankResultBean();
                    }
                    return Flowable.just(bean);
                })
                .subscribeOn(RxScheduler.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean -> {
                    //缓存不为空，更新页面
                    if (bean.partner_team_list != null) {
                        updateTeamList(bean);
                        showRankResult(bean);
                        return;
                    }
                    // No cached list exists yet, so the loading state stays up until the server
                    // request answers.
                    loadingView.showLoading();
                }, PartnerPersistListFragment::ignoreError)
                .isDisposed();
    }

    private void requestRankFromServer(){
        // onSave stores the raw result under TAG for the next loadPersistRank, onSuccess renders
        // it, and onFail passes the error to showRankError.
        YogaHttpCommonRequest.getPartnerRank(getLifecycleTransformer(), 2, new HttpCallBack<PartnerRankResultBean>() {
            @Override
            public void onSave(PartnerRankResultBean bean) {
                cacheResult(bean);
            }

            @Override
            public void onSuccess(PartnerRankResultBean bean) {
                applyResult(bean);
            }

            @Override
            public void onFail(ApiException e) {
                showRankError(e);
            }

            @Override
            public void doOnSubscribe(Disposable d) {

            }

            public void applyResult(PartnerRankResultBean bean) {
                updateTeamList(bean);
                showRankResult(bean);
            }

            public void cacheResult(PartnerRankResultBean bean) {
                CacheStore.getInstance().putValue(TAG, bean);
            }
        });
    }

    private void updateTeamList(PartnerRankResultBean bean) {
        // Returns when the fragment has no activity, and a null bean keeps the previous list, so a
        // detached or empty update never clears data already shown.
        if (activity == null) {
            return;
        }
        if (bean != null) {
            teamList = bean.partner_team_list;
        }
    }

    private void showRankResult(PartnerRankResultBean bean){
        // If any view or the bean is missing, returns before finishing the refresh animation or
        // hiding the loading state.
        if (activity == null ||
                refreshLayout == null ||
                loadingView == null ||
                bean == null ||
                contentText == null) {
            return;
        }
        refreshLayout.finishRefresh();
        loadingView.hideLoading();
        // A null list leaves the adapter untouched; an empty list shows the no-data page and still
        // hands the empty list to the adapter.
        if (teamList != null) {
            if (teamList.size() > 0) {
                String content = bean.content;
                // The text banner above the list appears only when the bean carries non-empty
                // content.
                if (!TextUtils.isEmpty(content)) {
                    contentText.setVisibility(View.VISIBLE);
                    contentText.setText(content);
                }else {
                    contentText.setVisibility(View.GONE);
                }
            }else {
                contentText.setVisibility(View.GONE);
                loadingView.showEmptyNetworkWithImageAndText(R.drawable.img_no_net,
                        activity.getString(R.string.cn_partner_rank_no_data_text));
            }
            adapter.setItems(teamList);
        }
    }

    private void showRankError(ApiException e){
        if (activity == null ||
                refreshLayout == null ||
                loadingView == null) {
            return;
        }
        refreshLayout.finishRefresh();
        loadingView.hideLoading();
        // The error page appears only when nothing is listed, so cached rows stay visible after a
        // failed refresh.
        if (teamList == null || teamList.size() == 0) {
            loadingView.showEmptyNetwork(e.getMessage());
        }
    }

    /**
     * The cache read starts before the server request, so cached rows can show first; the first
     * load passes true for both, while a refresh asks only the server.
     */
    private void loadData(boolean isFromCache, boolean isFromServer){
        if(isFromCache) {
            loadPersistRank();
        }
        if (isFromServer){
            requestRankFromServer();
        }
    }

    //region 下拉刷新
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        loadData(false,true);
    }

    //endregion

    private static void ignoreError(Throwable t) throws Exception {
        // Ignore any errors
    }

}
