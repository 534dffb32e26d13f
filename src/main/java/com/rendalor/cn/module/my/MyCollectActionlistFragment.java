/*
 * Shows the signed-in user's collected actions in a pull-to-refresh list backed by the base list
 * fragment. onCreateView builds the view, puts a LoadingHelper over the refresh layout, shows the
 * loading state and starts loadCollectActions. A pull-down refresh, or a return from another
 * activity while the fragment is visible, calls the same loader. The loader parses the JSON array
 * response into collectItems, which getItems hands to the base list. It then finishes the refresh,
 * hides loading and switches between the empty placeholder and the list.
 */
package com.rendalor.cn.module.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rendalor.cn.R;
import com.rendalor.cn.base.BaseItemView;
import com.rendalor.cn.base.BaseListViewItemFragment;
import com.rendalor.cn.components.yogahttp.HttpCallBack;
import com.rendalor.cn.components.yogahttp.YogaHttpCommonRequest;
import com.rendalor.cn.model.item.CollectActionItem;
import com.rendalor.cn.widget.loading.LoadingHelper;
import com.rendalor.h2.util.UserUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.evvavo.http.exception.ApiException;

import java.util.ArrayList;

import io.reactivex.disposables.Disposable;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyCollectActionlistFragment extends BaseListViewItemFragment implements OnRefreshListener {
    private SmartRefreshLayout refreshLayout;
    private LoadingHelper loadingHelper;
    /**
     * Created once and never reassigned; each successful response clears and refills it, so it
     * holds only the latest result.
     */
    private ArrayList<BaseItemView> collectItems = new ArrayList<>();

    @Override
    protected int getLayoutRes() {
        return R.layout.fr_collect_action;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // When the base login check passes, the override shows loading and reloads, and it returns
        // true in every case. The null check covers the callback running before loadingHelper has
        // been assigned.
        loadingHelper = new LoadingHelper(view, R.id.refreshlayout) {
            @Override
            public boolean isUserLoggedIn() {
                if (super.isUserLoggedIn()) {
                    if (loadingHelper != null) {
                        loadingHelper.showLoading();
                        loadCollectActions();
                    }
                }
                return true;
            }
        };
        loadingHelper.showLoading();
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshlayout);
        refreshLayout.setOnRefreshListener(this);
        // Only pull-down refresh is enabled; this fragment never requests a further page.
        refreshLayout.setEnableLoadmore(false);
        // Runs after the listener is set, so the response callbacks can finish a refresh on
        // refreshLayout.
        loadCollectActions();
        return view;
    }

    @Override
    public ArrayList<BaseItemView> getItems() {
        return collectItems;
    }

    /*** 获取收藏 ***/
    private void loadCollectActions() {
        // If requireLogin returns false, no request is sent and the loading state shown in
        // onCreateView is left unchanged.
        if (!UserUtil.requireLogin(getContext())) return;
        YogaHttpCommonRequest.getMyCollectList(getLifecycleTransformer(), 6, 0, 100, new HttpCallBack() {
            @Override
            public void onSuccess(Object res) {
                parseResponse((String) res);
            }

            @Override
            public void onFail(ApiException error) {
                refreshLayout.finishRefresh();
                loadingHelper.hideLoading();
                // The network error view appears only when nothing was listed before, so a failed
                // refresh keeps the earlier items on screen.
                if (collectItems == null || collectItems.size() == 0) {
                    loadingHelper.showEmptyNetwork(error.getMessage());
                }
            }

            @Override
            public void doOnSubscribe(Disposable d) {
            }

            public void parseResponse(String response) {
                try {
                    JSONArray array = new JSONArray(response);
                    // The clear comes after the JSONArray has been built, so a response that is
                    // not a JSON array throws first and leaves the old items in place.
                    collectItems.clear();
                    for (int index = 0; index < array.length(); index++) {
                        // optJSONObject yields null for an entry that is not an object, and that
                        // null is passed on to CollectActionItem unchanged.
                        JSONObject jsonObject = array.optJSONObject(index);
                        CollectActionItem collectActionItem = new CollectActionItem(jsonObject);
                        collectItems.add(collectActionItem);
                    }
                    refreshLayout.finishRefresh();
                    loadingHelper.hideLoading();
                    // An empty array, for example "[]", shows the no-collection image and text and
                    // hides the list; otherwise the placeholder is removed and the list is shown.
                    if (collectItems.size() <= 0) {
                        loadingHelper.showEmptyNetworkWithImageAndText(R.drawable.img_no_collect, "暂无收藏动作");
                        listView.setVisibility(View.GONE);
                    } else {
                        loadingHelper.hideEmptyNetwork();
                        listView.setVisibility(View.VISIBLE);
                    }
                    // Runs in both branches, so the list always reflects the refilled or emptied
                    // collectItems.
                    refreshItems();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        loadCollectActions();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only while the fragment is visible; any exception is printed rather than passed
        // to the activity.
        try {
            if (!isHidden()) {
                loadCollectActions();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
