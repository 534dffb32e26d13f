/*
 * Shows a city-scoped feed: a header section followed by a paged grid of hot topics. lazyLoad
 * builds the presenter, the section lists, the grid and the location fetcher, then reads cached
 * data off the main thread and shows it. It then asks for location permission, and each location
 * outcome calls refreshData, which asks the presenter for the header and the first topic page. The
 * presenter answers through the CityWideDataListener callbacks, which refill headerItems and
 * topicItems and hand the sections list to the adapter. Paging shares the cursor and hasMore
 * fields between the scroll listener and pull-up load-more. Row clicks open detail screens, and
 * the topic detail result updates thumb state in place.
 */
package com.rendalor.cn.module.topic.citywide;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rendalor.cn.R;
import com.rendalor.cn.common.CommonNavigator;
import com.rendalor.cn.components.location.CityPicker;
import com.rendalor.cn.components.location.OnPickListener;
import com.rendalor.cn.model.bean.ABTestBean;
import com.rendalor.cn.model.bean.CityWideActBean;
import com.rendalor.cn.model.bean.CityWideHeaderBean;
import com.rendalor.cn.model.bean.CityWideStudioBean;
import com.rendalor.cn.model.bean.CityWideTopicBean;
import com.rendalor.cn.model.bean.HotTopicBean;
import com.rendalor.cn.model.bean.location.CityBean;
import com.rendalor.cn.model.bean.location.LocationCityBean;
import com.rendalor.cn.model.bean.location.LocationModel;
import com.rendalor.cn.module.topic.TopicDetailsActivity;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.utils.CacheStore;
import com.rendalor.cn.widget.loading.LoadingHelper;
import com.rendalor.h2.basic.BasicFragment;
import com.rendalor.h2.permission.LocationCallback;
import com.rendalor.h2.permission.LocationFetcher;
import com.rendalor.h2.permission.PermissionRequester;
import com.rendalor.h2.permission.PermissionResult;
import com.rendalor.h2.permission.PermissionsUtil;
import com.rendalor.h2.ui.user.OtherSpaceActivity;
import com.rendalor.h2.util.SourceTypeUtil;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.evvavo.http.exception.ApiException;
import com.evvavo.http.scheduler.RxScheduler;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Plays three roles: the presenter's callback target through CityWideDataListener, the adapter's
 * row click handler, and the SmartRefreshLayout's refresh and load-more listener.
 */
@NBSInstrumented
public class CityWideFragment extends BasicFragment implements CityWideClickListener
        , CityWideDataListener, com.scwang.smartrefresh.layout.listener.OnLoadmoreListener, com.scwang.smartrefresh.layout.listener.OnRefreshListener {
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private LoadingHelper loadingHelper;
    private CityWideAdapter adapter;
    private CityWidePresenter presenter;
    /**
     * Starts as the default city from resources and is updated by location results and city picks;
     * its city code and coordinates are sent with every header and topic request.
     */
    private LocationCityBean locationCity;
    /**
     * Created in initLocation and cleared in onDestroy; requestLocation does nothing while it is
     * null.
     */
    private LocationFetcher locationPermission;
    /**
     * The topic last opened for details, kept so onActivityResult can apply the returned thumb
     * state to that same object.
     */
    private HotTopicBean selectedTopic;
    /**
     * Defaults to 2 and is set to 3 in initRecyclerView before the adapter is built; the span
     * lookup also uses it as the full-row span.
     */
    private int spanCount = 2;
    /**
     * Next-page cursor taken from the last topic response; an empty string requests the first
     * page, which is why refreshData is always called with "" rather than this field.
     */
    private String cursor = "";
    /**
     * sections holds these two exact list instances, headers first, so the lists must be cleared
     * and filled in place, never reassigned, for adapter.setData(sections) to show new rows.
     */
    private List<Object> headerItems = new ArrayList<>();
    private List<Object> topicItems = new ArrayList<>();
    private List<List<Object>> sections = new ArrayList<>();
    /**
     * Doubles as an in-flight guard: it is cleared before each page request and set again only by
     * onTopicLoaded or onTopicFailed.
     */
    private boolean hasMore = true;
    // Hot topics take a single column; every other row spans the full width.
    private final GridLayoutManager.SpanSizeLookup spanSizeLookup = new GridLayoutManager.SpanSizeLookup() {
        @Override
        public int getSpanSize(int position) {
            if (getActivity() != null && adapter != null) {
                final List<Object> objects = adapter.getItems();
                // An empty list or an out-of-range position gets the full span, so the lookup
                // never reads past the adapter's items. With spanCount 2, two HotTopicBean rows
                // share a line; with 3, three do.
                if (objects == null || objects.isEmpty() || position >= objects.size()) {
                    return spanCount;
                }
                final Object object = objects.get(position);
                if (object == null) {
                    return spanCount;
                } else if (object instanceof HotTopicBean) {
                    return 1;
                }
                return spanCount;
            }
            return spanCount;
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The tracing begin and end calls are paired, so every return path below closes the
        // session.
        NBSFragmentSession.fragmentOnCreateViewBegin(this.getClass().getName(), "com.rendalor.cn.module.topic.citywide.CityWideFragment", container);
        final View view = inflater.inflate(R.layout.fr_topic_city_wide, container, false);
        if (view == null) {
            NBSFragmentSession.fragmentOnCreateViewEnd(this.getClass().getName(), "com.rendalor.cn.module.topic.citywide.CityWideFragment");
            return view;
        }
        initViews(view);
        NBSFragmentSession.fragmentOnCreateViewEnd(this.getClass().getName(), "com.rendalor.cn.module.topic.citywide.CityWideFragment");
        return view;
    }

    private void initViews(View view) {
        refreshLayout = view.findViewById(R.id.srl_city_wide);
        recyclerView = view.findViewById(R.id.rv_city_wide);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                // The cast works because initRecyclerView installs a GridLayoutManager, which
                // extends LinearLayoutManager.
                final int lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                // Preload the next page when close to the end of the list.
                if (adapter.getItemCount() - lastVisibleItemPosition <= 10 && hasMore) {
                    // Example: 30 items with the last visible at position 20 gives 30 - 20 = 10,
                    // so the next page loads. Clearing hasMore first stops later scroll events
                    // from sending duplicate requests for the same cursor.
                    hasMore = false;
                    loadNextPage(cursor);
                }
            }
        });
        loadingHelper = new LoadingHelper(view, R.id.srl_city_wide) {
            @Override
            public boolean onRetryClick() {
                // Reloads only when the base helper agrees to retry, then restarts from the first
                // page; the click is reported as handled either way.
                if (super.onRetryClick() && loadingHelper != null) {
                    loadingHelper.showLoading();
                    refreshData("");
                }
                return true;
            }
        };
    }

    @Override
    public void lazyLoad() {
        SourceTypeUtil.getInstance().setSourceType(30057, "");
        // Listeners are bound after initData, so refresh and load-more gestures can only arrive
        // once the presenter and adapter exist.
        initData();
        bindRefreshListeners();
    }

    private void initData() {
        // The order matters: sections must be filled before the adapter gets them, and
        // initLocation must run before loadData because the cache path ends in requestLocation,
        // which returns early while the fetcher or locationCity is null.
        presenter = new CityWidePresenter(this, getLifecycleTransformer(), lifecycle());
        addSections();
        initRecyclerView();
        initLocation();
        loadData();
    }

    private void bindRefreshListeners() {
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadmoreListener(this);
    }

    private void addSections() {
        // Adding the header list first puts every header row above the topic rows.
        sections.add(headerItems);
        sections.add(topicItems);
    }

    private void initRecyclerView() {
        // Three columns when the sw600 resource flag is set, otherwise two; the adapter and
        // processTopics get the same count, so their rows match the grid.
        spanCount = getResources().getBoolean(R.bool.isSw600) ? 3 : 2;
        final GridLayoutManager layoutManager = new GridLayoutManager(getContext(), spanCount);
        layoutManager.setSpanSizeLookup(spanSizeLookup);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new CityWideAdapter(getActivity(), spanCount, this);
        recyclerView.setAdapter(adapter);
    }

    private void initLocation() {
        locationCity = new LocationCityBean(getString(R.string.cp_default_city_code_text)
                , getString(R.string.cp_default_city_text));
        // A location saved by an earlier fix replaces the default city, so requests can use real
        // coordinates before a new fix arrives.
        final LocationModel location = com.rendalor.cn.components.location.CityDbHelper.getInstance().getLocation();
        if (location != null) {
            locationCity.resetLocation(location.cityCode, location.city, location.latitude, location.longitude);
        }
        // Each of the three outcomes updates locationCity, marks locating complete in CityPicker,
        // and refreshes from the first page. A denial stores status 1 and an unavailable fix
        // stores status 2.
        locationPermission = new LocationFetcher(new LocationCallback() {
            @Override
            public void onLocationReceived(LocationModel locationModel) {
                if (locationModel == null) {
                    return;
                }
                locationCity.resetLocationSuccess(locationModel.cityCode, locationModel.city, locationModel.latitude, locationModel.longitude);
                CityPicker.getInstance().setLocatedCity(locationCity).locateComplete();
                // The fix is written through RxScheduler.ioDisk so that a later initLocation can
                // start from it.
                RxScheduler.ioDisk(() -> saveLocation(locationModel));
                refreshData("");
            }

            private void saveLocation(LocationModel locationModel) {
                com.rendalor.cn.components.location.CityDbHelper.getInstance().saveLocation(locationModel);
            }

            @Override
            public void onLocationUnavailable() {
                locationCity.resetLocationStatus(2);
                CityPicker.getInstance().setLocatedCity(locationCity).locateComplete();
                refreshData("");
            }

            @Override
            public void onPermissionDenied() {
                locationCity.resetLocationStatus(1);
                CityPicker.getInstance().setLocatedCity(locationCity).locateComplete();
                refreshData("");
            }
        });
    }

    private void loadData() {
        // The cache read runs inside Observable.create under applySchedulers. A result goes to
        // handleCachedData, and any error goes to handleLoadError.
        Observable.create(o -> loadCache(o))
                .compose(RxScheduler.applySchedulers())
                .subscribe(data -> handleCachedData((Map<String, Object>) data), error -> handleLoadError(error))
                .isDisposed();
    }

    // Reads the cached header and topic data so the page has content before the network responds.
    private static void loadCache(ObservableEmitter o) throws Exception {
        final Map<String, Object> cityWideCacheMap = new HashMap<>();
        final CityWideHeaderBean headerCache = CacheStore.getInstance().get(
                "CityWideFragment_header",
                CityWideHeaderBean.class
        );
        final CityWideTopicBean topicCache = CacheStore.getInstance().get(
                "CityWideFragment_topic",
                CityWideTopicBean.class
        );
        // Both keys are always put, with null values when nothing is cached, so handleCachedData
        // decides by whether the header value is present.
        cityWideCacheMap.put("CityWideFragment_header", headerCache);
        cityWideCacheMap.put("CityWideFragment_topic", topicCache);
        o.onNext(cityWideCacheMap);
    }

    /**
     * Nothing cached is shown without a cached header. When the header is present, cached topics
     * follow with an empty cursor, which replaces topicItems. Every path ends in requestLocation,
     * whose outcome triggers the network refresh.
     */
    private void handleCachedData(Map<String, Object> data) throws Exception {
        if (data == null || data.isEmpty()) {
            if (loadingHelper != null) {
                loadingHelper.showLoading();
            }
            requestLocation();
            return;
        }
        final CityWideHeaderBean cacheHeaderBean = (CityWideHeaderBean) data.get("CityWideFragment_header");
        if (cacheHeaderBean == null || presenter == null) {
            if (loadingHelper != null) {
                loadingHelper.showLoading();
            }
            requestLocation();
            return;
        }
        final List<Object> headerData = presenter.processHeader(cacheHeaderBean);
        showHeaderData(headerData);
        final CityWideTopicBean cacheTopicBean = (CityWideTopicBean) data.get("CityWideFragment_topic");
        if (cacheTopicBean != null) {
            showTopicData(cacheTopicBean, "");
        }
        requestLocation();
    }

    /**
     * On a cache failure the permission flow is skipped and the page refreshes at once with
     * whatever city locationCity already holds.
     */
    private void handleLoadError(Throwable error) throws Exception {
        if (loadingHelper != null) {
            loadingHelper.showLoading();
        }
        refreshData("");
    }

    /**
     * Loads the header and the topic page at the given cursor, both keyed by city code and real
     * coordinates. Results come back through onHeaderLoaded/onHeaderFailed and
     * onTopicLoaded/onTopicFailed.
     */
    private void refreshData(String cursor) {
        if (locationCity == null || presenter == null) {
            return;
        }
        presenter.loadHeader(locationCity.getCity_code()
                , locationCity.getRealLatitude()
                , locationCity.getRealLongitude());
        loadNextPage(cursor);
    }

    private void loadNextPage(String cursor) {
        if (locationCity == null || presenter == null) {
            return;
        }
        presenter.loadTopics(locationCity.getCity_code()
                , locationCity.getRealLatitude()
                , locationCity.getRealLongitude()
                , cursor);
    }

    @Override
    public void onRefresh(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
        // Clears a previous no-more-data state so that load-more works again after the refreshed
        // first page.
        this.refreshLayout.setLoadmoreFinished(false);
        refreshData("");
    }

    @Override
    public void onLoadmore(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
        // hasMore is false either when there are no more pages or while a page request is in
        // flight; in both cases the load-more spinner is stopped at once.
        if (hasMore) {
            hasMore = false;
            loadNextPage(cursor);
        } else {
            this.refreshLayout.finishLoadmore();
        }
    }

    @Override
    public void onHeaderLoaded(@NonNull List<Object> items) {
        showHeaderData(items);
    }

    @Override
    public void onHeaderFailed(ApiException exception) {
        showError(exception, true);
    }

    @Override
    public void onTopicLoaded(@NonNull CityWideTopicBean item, @NonNull String cursor) {
        // A non-empty next cursor re-arms paging. An empty one ends it until a refresh resets the
        // layout in onRefresh.
        if (!TextUtils.isEmpty(item.getNext_cursor())) {
            hasMore = true;
        } else {
            hasMore = false;
            refreshLayout.setLoadmoreFinished(true);
        }
        showTopicData(item, cursor);
    }

    @Override
    public void onTopicFailed(ApiException exception) {
        // Re-arming on failure lets the next scroll or load-more retry the same cursor, since only
        // showTopicData changes that field.
        hasMore = true;
        showError(exception, false);
    }

    /**
     * Used for both cached and network headers. It stops both spinners, shows content, and
     * replaces the header rows wholesale.
     */
    private void showHeaderData(@NonNull List<Object> items) {
        if (getActivity() == null || refreshLayout == null || loadingHelper == null) {
            return;
        }
        loadingHelper.showContent();
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();
        refreshLayout.setLoadmoreFinished(false);
        if (adapter == null || sections == null || headerItems == null) {
            return;
        }
        headerItems.clear();
        headerItems.addAll(items);
        adapter.setData(sections);
    }

    private void showTopicData(@NonNull CityWideTopicBean item, @NonNull String cursor) {
        if (getActivity() == null || refreshLayout == null || loadingHelper == null) {
            return;
        }
        loadingHelper.showContent();
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();
        refreshLayout.setLoadmoreFinished(false);
        if (presenter == null || adapter == null || sections == null || topicItems == null) {
            return;
        }
        // An empty cursor means a first page, so earlier pages are dropped. Example: a
        // pull-to-refresh passes "" and clears the list, while a load-more passes the stored
        // cursor and appends.
        if (TextUtils.isEmpty(cursor)) {
            topicItems.clear();
        }
        // The presenter gets the current topic rows and the column count and returns the rows to
        // append.
        final List<Object> items = presenter.processTopics(
                topicItems
                , item
                , cursor
                , spanCount
        );
        // Load-more is marked finished when this page produced no rows or has no next cursor.
        refreshLayout.setLoadmoreFinished(items == null || items.isEmpty() || TextUtils.isEmpty(item.getNext_cursor()));
        // The next scroll or load-more request sends this value; when it is empty, paging has
        // already been stopped by hasMore.
        this.cursor = item.getNext_cursor();
        topicItems.addAll(items);
        adapter.setData(sections);
    }

    private void showError(ApiException exception, boolean refreshHeader) {
        if (getActivity() == null || refreshLayout == null || loadingHelper == null) {
            return;
        }
        loadingHelper.showContent();
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();
        refreshLayout.setLoadmoreFinished(false);
        // With nothing on screen the full-page error view shows the exception message. Otherwise
        // the current rows stay, and a header failure only rebinds the first row.
        if (adapter == null || adapter.getItemCount() == 0) {
            loadingHelper.showError(exception.getMessage());
            return;
        }
        if (refreshHeader) {
            adapter.notifyItemChanged(0);
        }
    }

    @Override
    public int getLocationStatus() {
        // Returns 2 when locationCity is absent, the same status onLocationUnavailable stores.
        return locationCity == null ? 2 : locationCity.getLocationStatus();
    }

    @Override
    public void onCityClick() {
        if (getActivity() == null || locationCity == null) {
            return;
        }
        // The picker is seeded with the current locationCity. Its locate action reruns the
        // permission flow, and a pick replaces the city code and name, then refreshes from the
        // first page.
        CityPicker.getInstance().setFragmentManager(getActivity().getSupportFragmentManager())
                .enableAnimation(true)
                .setAnimationStyle(0)
                .setSelectMode(1)
                .setLocatedCity(locationCity)
                .setOnPickListener(new OnPickListener() {
                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onDismiss() {

                    }

                    @Override
                    public void onLocate() {
                        requestLocation();
                    }

                    @Override
                    public void onPick(int type, CityBean cityBean) {
                        if (cityBean == null) {
                            return;
                        }
                        locationCity.resetCityCodeAndName(cityBean.getCity_code(), cityBean.getCity_name());
                        refreshData("");
                    }
                })
                .show();
    }

    @Override
    public void requestLocation() {
        if (locationPermission == null || locationCity == null) {
            return;
        }
        // Each PermissionResult that is emitted is handled separately by
        // onLocationPermissionResult.
        new PermissionRequester(this)
                .requestEach("android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION")
                .subscribe(this::onLocationPermissionResult, Throwable::printStackTrace)
                .isDisposed();
    }

    private void onLocationPermissionResult(PermissionResult permission) throws Exception {
        // When granted, the fetcher starts and its result arrives in the LocationCallback from
        // initLocation. Otherwise a settings dialog is shown for that permission, and its result
        // goes to handleLocationPermission.
        if (permission.granted) {
            locationPermission.startLocation();
            return;
        }
        PermissionsUtil.showSettingDialog(this, permission.getName())
                .setOnResultListener(result -> handleLocationPermission(result));
    }

    /**
     * A grant from settings restarts the whole request flow. A refusal does the same as
     * onPermissionDenied: status 1, locating complete, and a refresh with the current city.
     */
    private void handleLocationPermission(PermissionResult permission) {
        if (permission.granted) {
            requestLocation();
            return;
        }
        locationCity.resetLocationStatus(1);
        CityPicker.getInstance().setLocatedCity(locationCity).locateComplete();
        refreshData("");
    }

    @Override
    public void onStudioMoreClick() {
        if (getActivity() == null || locationCity == null) {
            return;
        }
        // The same list screen is opened here with a final argument of 0 and in onActMoreClick
        // with 2, each time with the current city and coordinates.
        startActivity(CityWideListActivity.createIntent(
                getActivity()
                , locationCity.getCity_code()
                , locationCity.getCity_name()
                , locationCity.getRealLatitude()
                , locationCity.getRealLongitude()
                , 0
                )
        );
    }

    @Override
    public void onStudioClick(final CityWideStudioBean studioListBean) {
        if (getActivity() == null || studioListBean == null || locationCity == null) {
            return;
        }
        // The numeric id is turned into a string by concatenation before it is passed on.
        startActivity(CityWideStudioDetailActivity.createIntent(
                getActivity()
                , "" + studioListBean.getId()
                , locationCity.getRealLatitude()
                , locationCity.getRealLongitude()
                )
        );
    }

    @Override
    public void onSessionMoreClick() {
        if (getActivity() == null) {
            return;
        }
        CommonNavigator.openSessionList(getActivity(), 0, false);
        AnalyticsUtil.onEvent("101", "");
    }

    @Override
    public void onSessionClick(final CityWideHeaderBean.OfflineSessionBean.ListBeanX listBeanX) {
        if (getActivity() == null || listBeanX == null) {
            return;
        }
        CommonNavigator.openSessionDetail(
                getActivity()
                , 2
                , listBeanX.getId()
                , listBeanX.getName()
                , 67
                , 0
                , false
                , ABTestBean.getInstance(listBeanX.test_version_id));
    }

    @Override
    public void onActMoreClick() {
        if (getActivity() == null || locationCity == null) {
            return;
        }
        startActivity(CityWideListActivity.createIntent(
                getActivity()
                , locationCity.getCity_code()
                , locationCity.getCity_name()
                , locationCity.getRealLatitude()
                , locationCity.getRealLongitude()
                , 2
                )
        );
    }

    @Override
    public void onActClick(final CityWideActBean actBean) {
        if (getActivity() == null || actBean == null || locationCity == null) {
            return;
        }
        startActivity(OfflineActiveDetailActivity.createIntent(
                getActivity()
                , "" + actBean.getId()
                , locationCity.getRealLatitude()
                , locationCity.getRealLongitude()
                )
        );
    }

    @Override
    public void onAvatarClick(HotTopicBean topicBean) {
        startActivity(OtherSpaceActivity.getStartIntent(getContext(), topicBean.getUserId()));
    }

    @Override
    public void onError(ApiException exception) {

    }

    @Override
    public void showProgress(boolean post) {

    }

    @Override
    public void onCommentClick(HotTopicBean topicBean) {
        if (getActivity() == null || topicBean == null) {
            return;
        }
        // Matches onTopicClick except for the extra softInput flag. Request code 101 is the one
        // onActivityResult checks.
        selectedTopic = topicBean;
        final Intent toDetailActivity = new Intent(getActivity(), TopicDetailsActivity.class);
        toDetailActivity.putExtra("EXTRA_USER_LEVEL", topicBean.getUser_level_info().user_level);
        toDetailActivity.putExtra("postId", topicBean.getPostId());
        toDetailActivity.putExtra("topictype", 4);
        toDetailActivity.putExtra("softInput", 1);
        startActivityForResult(toDetailActivity, 101);
    }

    @Override
    public void onTopicClick(HotTopicBean topicBean) {
        if (getActivity() == null || topicBean == null) {
            return;
        }
        selectedTopic = topicBean;
        final Intent toDetailActivity = new Intent(getActivity(), TopicDetailsActivity.class);
        toDetailActivity.putExtra("EXTRA_USER_LEVEL", topicBean.getUser_level_info().user_level);
        toDetailActivity.putExtra("postId", topicBean.getPostId());
        toDetailActivity.putExtra("topictype", 4);
        startActivityForResult(toDetailActivity, 101);
    }

    @Override
    public void hideProgress(boolean post) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropping the fetcher turns any later requestLocation call into a no-op.
        if (locationPermission != null) {
            locationPermission = null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Missing extras default to 0. processThumb updates the remembered topic in place, and the
        // row is found with indexOf on that same instance, so only that row is rebound.
        if (requestCode == 101 && data != null) {
            final int thumbStatus = data.getIntExtra("thumb_status", 0);
            final int thumbCount = data.getIntExtra("thumb_count", 0);
            if (adapter == null || selectedTopic == null) {
                return;
            }
            selectedTopic.processThumb(thumbStatus, thumbCount);
            adapter.notifyItemChanged(adapter.getItems().indexOf(selectedTopic));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The tracing hooks wrap the lifecycle callbacks here and below, placed before and after
        // each super call.
        NBSTraceEngine.startTracingInFragment(this.getClass().getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(this.getClass().getName());
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(this.getClass().getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(this.getClass().getName(), "com.rendalor.cn.module.topic.citywide.CityWideFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(this.getClass().getName(), "com.rendalor.cn.module.topic.citywide.CityWideFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(this.getClass().getName(), "com.rendalor.cn.module.topic.citywide.CityWideFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(this.getClass().getName(), "com.rendalor.cn.module.topic.citywide.CityWideFragment");
    }
}
