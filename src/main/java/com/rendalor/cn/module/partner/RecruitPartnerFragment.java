/*
 * Lists recruiting partners inside PartnerMainActivity, first from the local database cache and
 * then from the network. onCreateView shows cached rows, or asks the activity to show loading when
 * the cache is empty, and onResume fetches page 1; the public loadMore requests the pages after
 * it. Page 1 results replace the partners list and overwrite the cache, later pages append, and
 * each successful response reports the member count and a load-more state to the activity.
 * pageIndex holds the last page asked for and rolls back only after a later page fails.
 */
package com.rendalor.cn.module.partner;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.base.BaseFragment;
import com.rendalor.cn.components.yogahttp.HttpCallBack;
import com.rendalor.cn.components.yogahttp.YogaHttpCommonRequest;
import com.rendalor.cn.model.bean.Partner;
import com.rendalor.cn.model.bean.PartnerBean;
import com.rendalor.cn.module.partner.partnertask.PartnerTaskDetailsActivity;
import com.rendalor.cn.utils.AppPrefs;
import com.rendalor.cn.widget.MyListView;
import com.rendalor.cn.widget.loading.LoadingHelper;
import com.rendalor.h2.components.toast.ToastUtil;
import com.rendalor.h2.database.YogaDatabase;
import com.rendalor.h2.database.dao.PartnerDao;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evvavo.http.exception.ApiException;
import com.evvavo.http.scheduler.RxScheduler;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class RecruitPartnerFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    private MyListView listView;
    private LinearLayout emptyLayout;
    private int pageIndex = 1;
    private PartnerMainActivity activity;
    private List<Partner> partners;
    private PartnerListAdapter2 adapter;
    private LinearLayout emptyNetworkLayout;
    private PartnerDao partnerDao;
    private LoadingHelper loadingView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fr_recruit_partner, container, false);
        // The host is cast to PartnerMainActivity, so this fragment can only live in that
        // activity. The root view is registered with the activity's search groups at position 1.
        activity = (PartnerMainActivity) getActivity();
        if (activity != null) {
            activity.getSearchGroups().setObjectForPosition(rootView, 1);
        }
        emptyLayout = rootView.findViewById(R.id.empty_layout);
        emptyNetworkLayout = rootView.findViewById(R.id.ll_empty_layout);
        TextView empty_hint = rootView.findViewById(R.id.tv_empty_network_extra);
        empty_hint.setOnClickListener(this);
        listView = rootView.findViewById(R.id.listView);
        listView.setOnItemClickListener(this);
        partners = new ArrayList<>();
        adapter = new PartnerListAdapter2(activity, partners);
        listView.setAdapter(adapter);

        // Cached rows are read through RxScheduler.applySchedulers, and a null result from the DAO
        // becomes an empty list.
        partnerDao = YogaDatabase.getInstance().unifyUploadDao();
        //先查询本地缓存
        Observable.create((ObservableOnSubscribe<List<Partner>>) emitter -> {
            List<Partner> pList = partnerDao.getPartners(0);
            if (pList == null) {
                pList = new ArrayList<>();
            }
            emitter.onNext(pList);
            emitter.onComplete();
        }).compose(RxScheduler.applySchedulers())
                .subscribe(partners -> {
                    if (activity != null && adapter != null) {
                        if (partners.size() == 0) {
                            activity.setLoadingVisible(true);
                        } else {
                            // The cached list replaces the field itself, so later network pages
                            // clear and extend this same list object.
                            this.partners = partners;
                            adapter.setPartners(partners);
                            adapter.notifyDataSetChanged();
                        }
                    }
                }, throwable -> {

                }).isDisposed();

        loadingView = new LoadingHelper(rootView, R.id.fl_partner);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume restarts paging and fetches page 1, which also refreshes the cache.
        pageIndex = 1;
        loadPartners(1);
    }

    private void loadPartners(final int page) {
        YogaHttpCommonRequest.fetchPartnerList(getLifecycleTransformer(),"",page, new HttpCallBack<PartnerBean>() {
            @Override
            public void doOnSubscribe(Disposable disposable) {

            }

            @Override
            public void onSuccess(PartnerBean data) {
                handlePartnerResult(data);
            }

            @Override
            public void onFail(ApiException ex) {
                loadingView.hideLoading();
                if (activity != null) {
                    activity.setLoadMoreState(false);
                    ToastUtil.show(ex.getMessage());
                }
                // A failed page 1 hides the list and shows the network error layout with its retry
                // text. A later page rolls back only if pageIndex still equals it: with pageIndex
                // at 3, a failed page 3 leaves 2, but if a resume has reset it to 1 in the
                // meantime, nothing changes.
                if (page == 1) {
                    listView.setVisibility(View.GONE);
                    emptyNetworkLayout.setVisibility(View.VISIBLE);
                } else if (pageIndex == page) {
                    pageIndex--;
                }
            }

            void handlePartnerResult(PartnerBean data) {
                // The result is dropped when there is no activity or list. partner_main is read
                // without a null check, so the response has to carry it.
                if (activity != null && partners != null) {
                    loadingView.hideLoading();
                    emptyNetworkLayout.setVisibility(View.GONE);
                    // The member count is saved under people_count in the go_with prefs file and
                    // is also passed to the activity.
                    AppPrefs.putStringInFile(activity, "go_with", "people_count", data.partner_main.partner_member_count);
                    activity.setPartnerCount(data.partner_main.partner_member_count);
                    // An empty page 1 caches an empty list and shows the empty layout. An empty
                    // later page passes true to setLoadMoreState and leaves pageIndex advanced:
                    // with pages 1 and 2 loaded and page 3 empty, the next loadMore asks for page
                    // 4.
                    if (data.partner_list == null || data.partner_list.size() == 0) {
                        if (page == 1) {
                            activity.getPageSource();
                            cachePartners(new ArrayList<>());
                            partners.clear();
                            adapter.setPartners(partners);
                            adapter.notifyDataSetChanged();
                            emptyLayout.setVisibility(View.VISIBLE);
                            listView.setVisibility(View.GONE);
                            if (activity != null) {
                                activity.setLoadMoreState(false);
                            }
                        } else {
                            if (activity != null) {
                                activity.setLoadMoreState(true);
                            }
                        }
                    } else {
                        activity.setLoadMoreState(false);
                        emptyLayout.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                        // Only page 1 is written to the cache, so the cache holds just the first
                        // page.
                        if (page == 1) {
                            cachePartners(data.partner_list);
                            partners.clear();
                            activity.getPageSource();
                        }
                        partners.addAll(data.partner_list);
                        adapter.setPartners(partners);
                        adapter.notifyDataSetChanged();

                    }
                }
            }
        });
    }

    private void cachePartners(final List<Partner> partnerList) {
        // The write runs through RxScheduler.ioDisk. saveToDatabase stores the list under 0, the
        // same key onCreateView reads.
        RxScheduler.ioDisk(() -> saveToDatabase(partnerList));
    }

    private void saveToDatabase(List<Partner> partnerList) {
        partnerDao.savePartners(partnerList, 0);
    }

    @Override
    public void onClick(View v) {
        // Retry from the network error layout shows loading and fetches page 1 again.
        if (v.getId() == R.id.tv_empty_network_extra) {
            loadingView.showLoading();
            loadPartners(1);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (adapter != null) {
            // position is used as an index into the adapter's own list, so that list has to match
            // the rows the list view shows.
            startActivity(PartnerTaskDetailsActivity.createIntent(activity, adapter.getPartners().get(position).partner_activity_info.id));
        }
        SensorsDataAutoTrackHelper.trackListView(parent, view, position);
    }

    /**
     * Public entry for loading the next page. It advances only while rows are loaded, so an empty
     * list sends no request.
     */
    public void loadMore() {
        if (activity != null) {
            if (adapter == null) {
                adapter = new PartnerListAdapter2(activity, null);
            }
            if (adapter.getPartners().size() != 0) {
                ++pageIndex;
                loadPartners(pageIndex);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 1001 returning RESULT_OK reloads page 1.
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            loadPartners(1);
        }
    }


}
