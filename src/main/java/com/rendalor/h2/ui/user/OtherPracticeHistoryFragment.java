/*
 * Shows one user's practice history in a list. It makes two requests, the diary info and the zone
 * practice data, and joins their results. loadData runs on first visibility, on retry and from the
 * loading helper's login check. It caches the diary bean in NotebookManager for the holders to
 * read, then hands the zone items to the adapter. onResume rebinds the feedback row so diary
 * changes show; onActivityResult applies privacy results to the footer and forwards topic results
 * to OtherSpaceActivity.
 */
package com.rendalor.h2.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.components.yogahttp.ApiUrls;
import com.rendalor.cn.model.bean.OtherZoneInfo;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.widget.loading.LoadingHelper;
import com.rendalor.h2.basic.BasicFragment;
import com.rendalor.h2.model.NotebookBaseBean;
import com.rendalor.h2.util.NotebookManager;
import com.rendalor.h2.util.UserUtil;
import com.evvavo.http.YogaHttp;
import com.evvavo.http.exception.YogaApiException;
import com.evvavo.http.model.HttpParams;
import com.evvavo.http.scheduler.RxScheduler;

import io.reactivex.Observable;

public class OtherPracticeHistoryFragment extends BasicFragment {

    private OtherPracticeHistoryAdapter adapter;
    private FrameLayout rootLayout;
    private RecyclerView recyclerView;
    private LoadingHelper loadingView;
    private String uid;

    public static OtherPracticeHistoryFragment newInstance(String uid) {
        Bundle args = new Bundle();
        OtherPracticeHistoryFragment fragment = new OtherPracticeHistoryFragment();
        args.putString("uid", uid);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fr_other_practice_history, container, false);
        bindViews(view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new OtherPracticeHistoryAdapter(this);
        recyclerView.setAdapter(adapter);
        (loadingView = new LoadingHelper(view, R.id.fl_root) {

            @Override
            public boolean isUserLoggedIn() {
                if (super.isUserLoggedIn() && loadingView != null) {
                    loadData();
                }
                return true;
            }
        }).setEmptyNetworkTopPadding();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without arguments the page shows the empty-network state and uid stays null.
        if (getArguments() == null) {
            loadingView.showEmptyNetworkDefault();
            return;
        }
        uid = getArguments().getString("uid");
        // A missing uid becomes empty, and loadData and cacheNotebook treat an empty uid as the
        // viewer's own space.
        if (uid == null) {
            uid = "";
        }
    }

    public void onRetry() {
        loadData();
    }

    /** The pager shows this tab for the first time (BasicFragment's hook): its history loads. */
    @Override
    public void onFirstVisible() {
        loadData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Index 1 is rebound only when it holds a feedback post. Its bind reads NotebookManager
        // again, so a diary changed on another screen shows on return.
        if (adapter != null && adapter.getItems().size() > 1) {
            if (adapter.getItems().get(1) instanceof OtherZoneInfo.SpaceHotTopicBean) {
                adapter.notifyItemChanged(1);
            }
        }
    }

    private void loadData() {
        loadingView.showLoading();

        // The diary request sends the page's uid as visitor_uid, which is empty for the own space.
        Observable<NotebookBaseBean> obs1 = YogaHttp.get("user/notebook/info")
                .baseUrl(ApiUrls.getApiUrl())
                .params("visitor_uid", uid)
                .generateObservable(NotebookBaseBean.class);

        HttpParams params = new HttpParams();
        // taid is sent only for another user's space; for the own space the request has no
        // parameters.
        if (!TextUtils.isEmpty(uid) && !uid.equals(UserUtil.getUid())) {
            params.put("taid", CommonUtil.encryptTaId(uid));
        }
        // prepareData runs initData(uid) on each response before zip combines it with the diary
        // bean.
        Observable<OtherZoneInfo> obs2 = YogaHttp.get("user/zone/getUserPracticeCourse")
                .params(params)
                .generateObservable(OtherZoneInfo.class)
                .doOnNext(this::prepareData)
                .compose(RxScheduler.applyGlobalSchedulers(this.getLifecycleTransformer()));

        // zip waits for both responses. cacheNotebook stores the diary bean before onInfoLoaded
        // sets the items, so bindNotebook can find it. An error from either request goes to
        // showLoadError.
        Observable.zip(obs1, obs2, this::cacheNotebook)
                .compose(RxScheduler.applySchedulers())
                .subscribe(this::onInfoLoaded, this::showLoadError)
                .isDisposed();
    }

    private void prepareData(OtherZoneInfo bean) throws Exception {
        bean.initData(uid);
    }

    private OtherZoneInfo cacheNotebook(NotebookBaseBean baseBean, OtherZoneInfo otherZoneInfo) throws Exception {
        // For the own space (empty uid or the signed-in uid), the bean goes into the base slot
        // read by bindNotebook's own-space branch. Any other uid stores it under that uid.
        if (TextUtils.isEmpty(uid) || uid.equals(UserUtil.getUid())) {
            NotebookManager.getInstance().setBaseBean(baseBean);
        } else {
            NotebookManager.getInstance().putBean(uid, baseBean);
        }
        return otherZoneInfo;
    }

    private void onInfoLoaded(OtherZoneInfo info) throws Exception {
        loadingView.hideLoading();
        // A history with zero play time gets a white background; any other gets the base
        // background colour.
        if (info.playTimeIsZero()) {
            rootLayout.setBackgroundResource(R.color.cn_white_base_color);
        } else {
            rootLayout.setBackgroundResource(R.color.cn_yoga_base_bg_color);
        }
        setAdapterData(info);
    }

    private void showLoadError(Throwable throwable) throws Exception {
        if (loadingView != null) {
            loadingView.showEmptyNetwork(getContext().getString(R.string.net_loading_error));
        }
    }

    public void showApiError(YogaApiException throwable) {
        if (loadingView != null) {
            loadingView.showEmptyNetwork(throwable.getMessage());
        }
    }

    public void setAdapterData(OtherZoneInfo infoData) {
        if (loadingView != null) {
            loadingView.hideLoading();
        }
        if (adapter != null) {
            // The response's data list becomes the adapter items in its given order, and each
            // item's class decides which holder shows it.
            adapter.setItems(infoData.data);
        }

    }

    /**
     * Before onCreateView there is no adapter, so the URL is dropped. After it, only feedback
     * holders created later receive the new URL.
     */
    public void setAvatarUrl(String avatarUrl) {
        if (adapter != null) {
            adapter.setAvatarUrl(avatarUrl);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1002 comes from the footer's privacy setting. When the last item is the footer, it takes
        // the returned private flag (false if absent) and is rebound.
        if (requestCode == 1002&&data!=null) {
            if(adapter!=null){
                Object object=adapter.getItems().get(adapter.getItems().size()-1);
                if(object instanceof OtherZoneInfo.FootBean){
                    ((OtherZoneInfo.FootBean)object).is_privacy=data.getBooleanExtra("private",false);
                    adapter.notifyItemChanged(adapter.getItems().indexOf(object));
                }
            }
        }
        // 1001 comes from opening a topic on a feedback row. Its data is passed on only when the
        // host activity is OtherSpaceActivity.
        if (requestCode == 1001&&data!=null&&getActivity() instanceof OtherSpaceActivity) {
            ((OtherSpaceActivity)getActivity()).onFollowResult(data);
        }
    }

    private void bindViews(View view) {
        rootLayout = view.findViewById(R.id.fl_root);
        recyclerView = view.findViewById(R.id.recycler_view);
    }
}
