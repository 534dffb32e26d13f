/*
 * Shows the team energy ranking above the user's own partner teams. The user's teams come from the
 * local database and appear as a horizontal list. When there is exactly one team and the isSw600
 * flag is false, it appears instead as a single detail card. On creation the ranking is loaded
 * from two sources: the result cached under the key "PartnerEnergyListFragment", and a network
 * request whose result is saved back under that same key. Pull-to-refresh repeats only the network
 * request. Both paths first store the team list in teamList and then render it, and
 * renderRankResult relies on that order.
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
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * 结伴能量值页面的Fragment
 */

public class PartnerEnergyListFragment extends BaseFragment implements OnRefreshListener {

    private LoadingHelper loadingController;
    private PartnerRankAdapter rankAdapter;
    /**
     * Last team list received, from the cache or the network. It decides whether a failed request
     * shows the empty error view.
     */
    private ArrayList<PartnerRankResultBean.PartnerTeamBean> teamList;
    /**
     * Host activity, set once in initViews. updateTeamList, renderRankResult and showRankError do
     * nothing while it is null.
     */
    private Activity activity;
    private SmartRefreshLayout refreshLayout;
    private TextView contentView;
    private PartnerDao rankDao;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.fr_partner_rank, container, false);
        if (view != null) {
            // initViews must run first, because it creates rankDao, loadingController,
            // refreshLayout and rankAdapter, which loadAll and setListeners use.
            initViews(view);
            loadAll();
            setListeners();
        }
        return view;
    }

    private void initViews(View view) {
        if (activity == null) {
            activity = getActivity();
        }
        // Assigned before loadMyPartnerList because that method's emitter reads rankDao.
        rankDao = YogaDatabase.getInstance().unifyUploadDao();
        loadMyPartnerList(view);
        RecyclerView rankRecycler = (RecyclerView) view.findViewById(R.id.recycler_view);
        contentView = (TextView) view.findViewById(R.id.tv_partner_content);
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.swl_partner_rank);
        // Loading more is turned off; only pull-to-refresh is handled.
        refreshLayout.setEnableLoadmore(false);
        // Whenever the helper calls isUserLoggedIn and the parent check passes, the override shows
        // the loading view and requests the ranking again. It returns true in every case. The null
        // check covers a call made during construction, before loadingController has been
        // assigned.
        loadingController = new LoadingHelper(view, R.id.swl_partner_rank) {
            @Override
            public boolean isUserLoggedIn() {
                if (super.isUserLoggedIn() && loadingController != null) {
                    loadingController.showLoading();
                    requestRankFromNetwork();
                }
                return true;
            }
        };
        rankRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        rankAdapter = new PartnerRankAdapter(0);
        rankRecycler.setAdapter(rankAdapter);
    }

    /**
     * 加载我的结伴组，只有一个结伴组时单独显示该结伴组信息
     */
    private void loadMyPartnerList(View view) {
        RecyclerView myPartnerList = (RecyclerView) view.findViewById(R.id.my_partner_recycler_view);
        RelativeLayout onlyOnePartnerLayout = (RelativeLayout) view.findViewById(R.id.rl_only_one);
        // Reads partners from the DAO with argument 1 inside the emitter, runs under
        // RxScheduler.applySchedulers, and shows the result. Errors are only printed.
        Observable.<List<Partner>>create(emitter -> emitCachedData(emitter))
                .compose(RxScheduler.applySchedulers())
                .subscribe(
                        (partners) -> showPartnerList(myPartnerList, onlyOnePartnerLayout, view, partners),
                        Throwable::printStackTrace).isDisposed();
    }

    private void emitCachedData(ObservableEmitter<List<Partner>> emitter) throws Exception {
        emitter.onNext(rankDao.getPartners(1));
        emitter.onComplete();
    }

    private void showPartnerList(RecyclerView myPartnerList, RelativeLayout onlyOnePartnerLayout, View view, List<Partner> partners) throws Exception {
        // Zero partners hide both views. One partner uses the list on isSw600 layouts and the
        // single card elsewhere. Two or more partners always use the list.
        if (partners.size() == 0) {
            myPartnerList.setVisibility(View.GONE);
            onlyOnePartnerLayout.setVisibility(View.GONE);
        } else if (partners.size() == 1) {
            if (getResources().getBoolean(R.bool.isSw600)) {
                myPartnerList.setVisibility(View.VISIBLE);
                onlyOnePartnerLayout.setVisibility(View.GONE);
            } else {
                myPartnerList.setVisibility(View.GONE);
                onlyOnePartnerLayout.setVisibility(View.VISIBLE);
            }
        } else {
            myPartnerList.setVisibility(View.VISIBLE);
            onlyOnePartnerLayout.setVisibility(View.GONE);
        }
        // The visibility set above decides which of the two views gets filled.
        if (myPartnerList.getVisibility() == View.VISIBLE) {
            myPartnerList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
            MyPartnerRankAdapter myPartnerRankAdapter = new MyPartnerRankAdapter(getContext(), partners, "PartnerEnergyListFragment");
            myPartnerList.setAdapter(myPartnerRankAdapter);
        } else if (onlyOnePartnerLayout.getVisibility() == View.VISIBLE) {
            Partner partner = partners.get(0);
            SimpleDraweeView bgImg = (SimpleDraweeView) view.findViewById(R.id.sdv_bg);
            SimpleDraweeView imgIcon = (SimpleDraweeView) view.findViewById(R.id.sdv_team_icon);
            TextView teamName = (TextView) view.findViewById(R.id.tv_team_name);
            TextView energyValue = (TextView) view.findViewById(R.id.tv_practice_days);
            TextView rankValue = (TextView) view.findViewById(R.id.tv_rank);
            TextView valueName = (TextView) view.findViewById(R.id.tv_value_name);
            FrescoImageLoader2.setResImage(bgImg, R.drawable.bg_partner_member);
            if (partner.partner_team_info != null) {
                FrescoImageLoader2.setImageUri(imgIcon, partner.partner_team_info.team_image);
                teamName.setText(partner.partner_team_info.team_name);
                energyValue.setText(partner.partner_team_info.team_energy);
                if (!TextUtils.isEmpty(partner.partner_team_info.team_engine_ranking)) {
                    // A ranking of "0" is shown as "--", the same as an empty ranking.
                    rankValue.setText(partner.partner_team_info.team_engine_ranking.equals("0") ? "--" : partner.partner_team_info.team_engine_ranking);
                } else {
                    rankValue.setText("--");
                }

            }
            // This label is set even when partner_team_info is null.
            valueName.setText(activity.getString(R.string.cn_partner_energy_remind_text));
        }
    }

    private void loadAll() {
        // Starts the cache read and the network request together, without waiting for either.
        loadData(true, true);
    }

    private void setListeners() {
        refreshLayout.setOnRefreshListener(this);
    }

    /**
     * 加载数据
     */
    private void loadLocalThenRemote() {
        // Reads only the cache, on the io scheduler. A cache miss is replaced by a fresh bean so
        // the chain still emits. The result is handled on the main thread, and read errors go to
        // ignoreError.
        Flowable.just("PartnerEnergyListFragment")
                .flatMap((key) -> {
                    PartnerRankResultBean rankResult = (PartnerRankResultBean) CacheStore.getInstance().getValue("PartnerEnergyListFragment", PartnerRankResultBean.class);
                    if (rankResult == null) {
                        rankResult = new PartnerRankResultBean();
                    }
                    return Flowable.just(rankResult);
                }).subscribeOn(RxScheduler.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((rankResult) -> {
                    handleRankResult(rankResult);
                }, PartnerEnergyListFragment::ignoreError).isDisposed();
    }

    private void handleRankResult(PartnerRankResultBean rankResult) throws Exception {
        // When the bean has no team list, the loading view is shown instead of rendering.
        if (rankResult.partner_team_list != null) {
            updateTeamList(rankResult);
            renderRankResult(rankResult);
        } else {
            loadingController.showLoading();
        }
    }

    private void requestRankFromNetwork() {
        // onSave stores the result under the key that loadLocalThenRemote reads, so a later
        // opening can render it from the cache. onSuccess updates teamList before rendering.
        YogaHttpCommonRequest.getPartnerRank(getLifecycleTransformer(), 1, new HttpCallBack<PartnerRankResultBean>() {

            @Override
            public void onSave(PartnerRankResultBean rankResult) {
                cacheRankResult(rankResult);
            }

            @Override
            public void onSuccess(PartnerRankResultBean rankResult) {
                applyRankResult(rankResult);
            }

            public void applyRankResult(PartnerRankResultBean rankResult) {
                updateTeamList(rankResult);
                renderRankResult(rankResult);
            }

            @Override
            public void onFail(ApiException e) {
                showRankError(e);
            }

            public void cacheRankResult(PartnerRankResultBean rankResult) {
                CacheStore.getInstance().putValue("PartnerEnergyListFragment", rankResult);
            }

            @Override
            public void doOnSubscribe(Disposable d) {

            }
        });
    }

    /**
     * Keeps the previous list when the bean is null, and ignores the result while activity is
     * unset.
     */
    private void updateTeamList(PartnerRankResultBean rankResult) {
        if (activity == null)
            return;
        if (rankResult != null) {
            teamList = rankResult.partner_team_list;
        }
    }

    private void renderRankResult(PartnerRankResultBean rankResult) {
        if (activity == null || refreshLayout == null
                || loadingController == null
                || rankResult == null
                || contentView == null)
            return;
        // Once all views are ready, the refresh animation is always stopped and the loading view
        // hidden before any content is shown.
        refreshLayout.finishRefresh();
        loadingController.hideLoading();
        // Reads teamList rather than the bean, so updateTeamList must have run first. A non-empty
        // list shows the optional header text, and an empty list shows the no-data view. The
        // adapter receives the list in both cases.
        if (teamList != null) {
            if (teamList.size() > 0) {
                String content = rankResult.content;
                if (!TextUtils.isEmpty(content)) {
                    contentView.setVisibility(View.VISIBLE);
                    contentView.setText(content);
                } else {
                    contentView.setVisibility(View.GONE);
                }
            } else {
                contentView.setVisibility(View.GONE);
                loadingController.showEmptyNetworkWithImageAndText(R.drawable.img_no_net
                        , activity.getString(R.string.cn_partner_rank_no_data_text));
            }
            rankAdapter.setItems(teamList);
        }
    }

    private void showRankError(ApiException e) {
        if (activity == null || refreshLayout == null
                || loadingController == null) {
            return;
        }
        refreshLayout.finishRefresh();
        loadingController.hideLoading();
        // The error view is shown only when no teams are listed, so a failed refresh keeps the
        // teams already on screen.
        if (teamList == null || teamList.size() == 0) {
            loadingController.showEmptyNetwork(e.getMessage());
        }
    }

    /**
     * isReadLocal starts the cache read and isRequest starts the network call; both may be set at
     * once.
     */
    private void loadData(boolean isReadLocal, boolean isRequest) {
        if (isReadLocal) {
            loadLocalThenRemote();
        }
        if (isRequest) {
            requestRankFromNetwork();
        }
    }


    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Refreshing skips the cache and asks only the network.
        loadData(false, true);
    }

    // 读取缓存失败时不做处理
    private static void ignoreError(Throwable throwable) throws Exception {
    }
}
