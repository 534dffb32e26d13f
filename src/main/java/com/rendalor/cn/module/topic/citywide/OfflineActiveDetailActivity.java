/*
 * Shows one offline activity: its detail, loaded with the activity id and coordinates from the
 * launching intent, then its members, then pages of posts fetched on load-more.
 * OfflineActivePresenter does the network work and answers through the OfflineActiveDetailView
 * callbacks. dataList is the one list shared with OfflineDetailAdapter, holding the detail bean
 * first, then members, an optional marker object, then posts. Signing in is a chain: the adapter
 * reports a row position, location permission is requested, LocationFetcher gets a fix, its
 * callback asks the presenter to sign in, and onMemberSignedIn then flips that row's flag.
 * Scrolling fades the title bar between a transparent style and a solid one.
 */
package com.rendalor.cn.module.topic.citywide;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.components.titlebar.StatusBarUtils;
import com.rendalor.cn.components.titlebar.TitleBarActivity;
import com.rendalor.cn.model.bean.Location;
import com.rendalor.cn.model.bean.OfflineActiveDetailBean;
import com.rendalor.cn.model.bean.OfflineActiveMember;
import com.rendalor.cn.model.bean.OfflineActivePostsBean;
import com.rendalor.cn.model.bean.location.LocationModel;
import com.rendalor.cn.utils.AppUtils;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.widget.ViewClickBinder;
import com.rendalor.cn.widget.dialog.ApplyInfoDialog;
import com.rendalor.cn.widget.dialog.ActionSheetDialog;
import com.rendalor.cn.widget.loading.LoadingLayout;
import com.rendalor.h2.components.toast.ToastUtil;
import com.rendalor.h2.permission.LocationCallback;
import com.rendalor.h2.permission.LocationFetcher;
import com.rendalor.h2.permission.PermissionRequester;
import com.rendalor.h2.permission.PermissionResult;
import com.rendalor.h2.permission.PermissionsUtil;
import com.rendalor.h2.util.ConnectionUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.evvavo.http.exception.ApiException;
import com.evvavo.http.model.HttpParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 线下活动详情
 */
public class OfflineActiveDetailActivity extends TitleBarActivity
        implements OfflineActiveDetailView, ViewClickBinder.ClickConsumer<View> {
    private RecyclerView recyclerView;
    private TextView addButton;
    private SmartRefreshLayout refreshLayout;
    private LoadingLayout loadingHelper;
    private OfflineActivePresenter presenter;

    /**
     * Item list handed to the adapter through setItems; positions reported by the adapter are
     * looked up here, so the order built by showDetail and onPostsLoaded is what those positions
     * refer to.
     */
    private ArrayList<Object> dataList = new ArrayList<>();
    private OfflineDetailAdapter adapter;
    /**
     * Null until onDetailLoaded runs; many handlers read it and its activity_info without checks,
     * so they rely on the detail having loaded first.
     */
    private OfflineActiveDetailBean detailBean;

    /**
     * Empty string means the first page of posts; it is replaced by the next_cursor of each
     * non-empty page.
     */
    private String nextCursor = "";
    /**
     * latitude and longitude come from the intent extras and go with detail requests; the sign-in
     * request uses a fresh location fix instead.
     */
    private String latitude = ""; // 纬度
    private String longitude = "";
    private String activityId;
    private int selectedPosition; // 当前点击签到按钮的 position
    /**
     * Pixel height of the header area, set from 240dp in initViews and used by
     * updateTitleBarAlpha.
     */
    private int headerHeight = 0;
    private LocationFetcher locationHelper;
    /**
     * Running sum of negated scroll deltas whose absolute value is the distance from the top; for
     * example, scrolling down 300px then up 100px gives -200, read as 200.
     */
    private int scrollOffset = 0;
    /**
     * Code matched in onActivityResult to rebuild the list and reload posts.
     */
    private final int requestCode = 1;

    /**
     * The three extra keys must match the ones read in loadActivityDetail.
     */
    public static Intent newIntent(Context context, String activityId,
                                   String latitude, String longitude) {
        Intent intent = new Intent(context, OfflineActiveDetailActivity.class);
        intent.putExtra("activity_id", activityId);
        intent.putExtra("latitude", latitude);
        intent.putExtra("longitude", longitude);
        return intent;
    }

    /**
     * Order matters: views and presenter must exist before loadActivityDetail binds listeners and
     * starts the request. The location helper is created last, and requestLocation returns early
     * while it is still null.
     */
    @Override
    public void init() {
        initViews();
        loadActivityDetail();
        initLocationHelper();
    }

    private void initViews() {
        setBackIcon(R.drawable.icon_menu_back_white_shadow);
        headerHeight = AppUtils.dp2px(this, 240.0F);
        addButton = findViewById(R.id.tv_add);
        refreshLayout = findViewById(R.id.smart_refresh_layout);
        recyclerView = findViewById(R.id.post_recycler_view);
        // Retry reloads the detail only when the base class allows a retry and an activity id
        // exists, showing the loading state first.
        loadingHelper = new LoadingLayout(this, R.id.rl_root_layout) {
            @Override
            public boolean onRetry() {
                if (super.onRetry() && loadingHelper != null &&
                        !TextUtils.isEmpty(activityId)) {
                    loadingHelper.showLoading();
                    presenter.loadDetail(activityId, buildParams());
                }
                return super.onRetry();
            }
        };
        presenter = new OfflineActivePresenter(this,
                getLifecycleTransformer(), lifecycle());
        LinearLayoutManager manager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(manager);
        adapter = new OfflineDetailAdapter();
        recyclerView.setAdapter(adapter);
    }

    /**
     * The extras are read before bindListeners and the first request because both use activityId;
     * a missing extra leaves the field null.
     */
    private void loadActivityDetail() {
        activityId = getIntent().getStringExtra("activity_id");
        latitude = getIntent().getStringExtra("latitude");
        longitude = getIntent().getStringExtra("longitude");
        bindListeners();
        presenter.loadDetail(activityId, buildParams());
    }

    private void bindListeners() {
        // 底部按钮点击
        ViewClickBinder.bind(this, addButton);
        // RecyclerView滚动监听 → 更新 TitleBar 透明度
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // RecyclerView reports a positive dy when content moves up, so subtracting it
                // builds a negative offset while scrolling down; only the absolute value is passed
                // on.
                scrollOffset = scrollOffset - dy;
                updateTitleBarAlpha(Math.abs(scrollOffset));
            }
        });

        // 加载更多 → 加载帖子
        refreshLayout.setEnableRefresh(false);
        // Pull-to-refresh is switched off just above, so only load-more is used, each time
        // fetching the page after nextCursor.
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                presenter.loadPosts(activityId, nextCursor);
            }
        });

        // 适配器交互回调
        adapter.setListener(new OfflineDetailAdapter.OnDetailActionListener() {
            @Override
            public void onSignClick(int position) {
                // 记录点击位置 → 请求定位 → 定位回调中调用签到
                selectedPosition = position;
                // selectedPosition is read later in the location callback, so a second tap before
                // the fix arrives replaces it.
                requestLocation();
            }

            @Override
            public void onMoreClick() {
                // Opens the full member list, passing the activity status from the loaded detail.
                startActivity(OfflineActiveMembersActivity.createIntent(context, activityId, detailBean.activity_info.status));
            }

            @Override
            public void onHeaderClick() {
                // 显示地图应用选择器
                showMapAppChooser();
            }
        });
    }

    /**
     * Appends rather than replaces, so a caller that rebuilds must clear dataList first, as
     * onActivityResult does.
     */
    private void showDetail() {
        OfflineActiveDetailBean.ActivityInfo activityInfo = detailBean.activity_info;
        setTitleText((Object) activityInfo.title);
        dataList.add(detailBean);
        dataList.addAll(detailBean.yogi_list);
        // The marker goes in only past five participants: 6 adds it, and exactly 5 does not.
        if (activityInfo.participate_count > 5) {
            dataList.add(new MoreMembersMarker());
        }
        refreshAdapter();
        // current_user.is_apply == 1 → 已报名，否则显示"报名"按钮
        OfflineActiveDetailBean.CurrentUser currentUser = detailBean.current_user;
        // The button follows two flags. When the user has not applied, the apply label shows if
        // can_apply is 1 and the button is hidden otherwise. When the user has applied, the
        // join-topic label shows if enable_post is 1. Each branch also sends its own fixed
        // analytics event code.
        if (currentUser.is_apply != 1) {
            if (currentUser.can_apply == 1) {
                addButton.setVisibility(View.VISIBLE);
                addButton.setText(getString(R.string.add_apply));
            } else {
                addButton.setVisibility(View.GONE);
            }
            AnalyticsUtil.trackEvent("99", "");
        } else {
            // 已报名且允许发帖时显示参与话题按钮
            if (activityInfo.enable_post == 1) {
                addButton.setVisibility(View.VISIBLE);
                addButton.setText(getString(R.string.join_topic));
            } else {
                addButton.setVisibility(View.GONE);
            }
            AnalyticsUtil.trackEvent("98", "");
        }
    }

    private void initLocationHelper() {
        locationHelper = new LocationFetcher(new LocationCallback() {
            @Override
            public void onLocationReceived(LocationModel location) {
                // A null fix is dropped and no sign-in is sent.
                if (location == null) return;
                HttpParams params = new HttpParams();
                params.put("activity_id", activityId);
                params.put("latitude", location.latitude);
                params.put("longitude", location.longitude);
                // Coordinates here come from the fresh fix, not from the intent extras used by
                // buildParams; the stored selectedPosition tells the presenter which row to update
                // on success.
                presenter.signIn(params, selectedPosition);
            }

            @Override
            public void onLocationUnavailable() {
                ToastUtil.show(R.string.location_get_error);
            }

            // Empty: a denial reported here shows nothing.
            @Override
            public void onPermissionDenied() {
            }
        });
    }

    /**
     * Click handler for views bound in bindListeners; only tv_add is handled, and without a
     * network it returns with no feedback. When the user has not applied, a dialog collects a
     * nickname and phone, which are sent with the activity id. When is_apply is 1, nothing happens
     * here.
     */
    @Override
    public void accept(View view) throws Exception {
        if (view.getId() == R.id.tv_add) {
            if (!ConnectionUtils.isNetworkConnected(context)) {
                return;
            }
            // current_user.is_apply = 1 → 已报名
            if (detailBean.current_user.is_apply != 1) {
                ApplyInfoDialog applyDialog = new ApplyInfoDialog(context);
                applyDialog.setOnApplyListener(new ApplyInfoDialog.OnApplyListener() {
                    @Override
                    public void onApply(String wechatNickname, String phone) {
                        HttpParams params = new HttpParams();
                        params.put("activity_id", activityId);
                        params.put("wechat_nickname", wechatNickname);
                        params.put("phone", phone);
                        presenter.applyJoin(params);
                    }
                });
                applyDialog.show();
            }
        }
    }

    @Override
    public void onDetailLoaded(OfflineActiveDetailBean data) {
        // Stored before validation, so detailBean can be non-null yet incomplete when the empty
        // state is shown.
        detailBean = data;
        // 检查必要字段：活动信息、发起人、报名状态、定位信息
        if (detailBean != null && detailBean.activity_info != null &&
                detailBean.current_user != null && detailBean.activity_info.location != null
                && detailBean.activity_info.sponsor != null
                && !TextUtils.isEmpty(detailBean.activity_info.sponsor.uid)) {
            // Activity info, current user, location and a non-empty sponsor uid are all required;
            // if any is missing, the empty state is shown instead.
            showDetail();
        } else {
            //数据异常
            loadingHelper.showEmpty();
        }
    }

    @Override
    public void onDetailError(ApiException exception) {
        loadingHelper.showError(exception.getMessage());
    }

    @Override
    public void onSubscribeSuccess() {
        ToastUtil.show(R.string.cn_yoga_school_subsripe_success_text);
        // After a successful subscribe, the detail is requested again with the original intent
        // coordinates.
        presenter.refreshDetail(buildParams());
    }

    @Override
    public void showToast(String status) {
        ToastUtil.show(status);
    }

    @Override
    public void onMemberSignedIn(int position) {
        // The position is looked up in dataList, the same list given to the adapter; the type
        // check skips a header, marker or post at that index.
        if (dataList.get(position) instanceof OfflineActiveMember) {
            ((OfflineActiveMember) dataList.get(position)).is_signin = 1;
            refreshAdapter();
        }
    }

    @Override
    public void showToastText(String text) {
        ToastUtil.show(text);
    }

    @Override
    public void onPostsLoaded(OfflineActivePostsBean postsBean) {
        // An empty next_cursor marks the last page, so load-more is turned off; otherwise the
        // footer is just closed.
        if (TextUtils.isEmpty(postsBean.next_cursor)) {
            refreshLayout.setLoadmoreFinished(true);
        } else {
            refreshLayout.finishLoadmore();
        }
        // nextCursor advances only when the page has items, so an empty page keeps the old cursor.
        if (postsBean.list != null && postsBean.list.size() > 0) {
            nextCursor = postsBean.next_cursor;
            dataList.addAll(postsBean.list);
            adapter.setItems(dataList, detailBean.activity_info.status);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPostsError(ApiException exception) {
        refreshLayout.finishLoadmore();
        ToastUtil.show(exception.getMessage());
    }

    @Override
    public void setLoading(boolean show) {
        showProgressDialog(show);
    }

    /**
     * There are two loading styles: setLoading uses the base class progress dialog, and this one
     * uses the full-page LoadingLayout.
     */
    @Override
    public void toggleLoading(boolean show) {
        if (show) {
            loadingHelper.showLoading();
        } else {
            loadingHelper.hideLoading();
        }
    }

    @Override
    public void onLoadError(ApiException exception) {
        loadingHelper.showError(exception.getMessage());
    }

    @Override
    public int getTitleBarMode() {
        return 2;
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_offline_active;
    }

    /**
     * Detail requests always carry the id and the intent coordinates, not the latest location fix.
     */
    private HttpParams buildParams() {
        HttpParams httpParams = new HttpParams();
        httpParams.put("activity_id", activityId);
        httpParams.put("latitude", latitude);
        httpParams.put("longitude", longitude);
        return httpParams;
    }

    // 刷新 RecyclerView
    private void refreshAdapter() {
        // The adapter also gets the activity status from the loaded detail, so this must not run
        // before detailBean is set.
        adapter.setItems(dataList, detailBean.activity_info.status);
        adapter.notifyDataSetChanged();
    }

    @Override
    public boolean isImmersiveEnabled() {
        return true;
    }

    /**
     * dy is the absolute scroll distance, and the fade range is the header height minus the status
     * bar. In the first half of the range the bar background and back icon fade out: with a range
     * of 648px, dy 162 gives 255 - (162/324)*255 = 127, and the title stays fully transparent. In
     * the second half the dark style fades in: dy 486 gives ((486-324)/324)*255 = 127. Past the
     * range everything is opaque.
     */
    private void updateTitleBarAlpha(int dy) {
        // Below API level 16 the title bar is left unchanged.
        if (Build.VERSION.SDK_INT >= 16) {
            float height = headerHeight - StatusBarUtils.getStatusBarHeight(this);
            if (dy <= height) {
                if (dy < height / 2) {
                    // 还是黑色前景色
                    setForegroundColor(R.color.cn_black_0_color);
                    Drawable mDrawable = getTitleBar().getBackground().mutate();
                    int alpha = (int) (255 - (dy / (height / 2)) * 255);
                    mDrawable.setAlpha(alpha);
                    // 调整文字颜色，因为一开始背景是全透明，所以设置字体颜色也为完全透明，然后才会根据背景颜色慢慢变为正常颜色
                    getTitleView().setTextColor(Color.argb(0, 51, 51, 51));
                    setBackIcon(R.drawable.icon_menu_back_white_shadow);
                    getBackButton().setImageAlpha(alpha);
                } else {
                    // 切换白色前景色
                    setForegroundColor(R.color.cn_white_base_color);
                    Drawable mDrawable = getTitleBar().getBackground().mutate();
                    int alpha = (int) (((dy - height / 2) / (height / 2)) * 255);
                    mDrawable.setAlpha(alpha);
                    // 文字颜色慢慢加深
                    getTitleView().setTextColor(Color.argb(alpha, 51, 51, 51));
                    setBackIcon(R.drawable.icon_menu_back_black);
                    getBackButton().setImageAlpha(alpha);
                }
            } else {
                setForegroundColor(R.color.cn_white_base_color);
                Drawable mDrawable = getTitleBar().getBackground().mutate();
                mDrawable.setAlpha(255);
                getTitleView().setTextColor(Color.argb(255, 51, 51, 51));
                setBackIcon(R.drawable.icon_menu_back_black);
                getBackButton().setImageAlpha(255);
            }
        }
    }

    /**
     * Asks for coarse and fine location; the helper starts locating only after onPermissionResult
     * sees a granted result.
     */
    private void requestLocation() {
        if (locationHelper == null) return;
        PermissionRequester permissionRequester = new PermissionRequester(this);
        permissionRequester.request(this, permissionResult ->
                        requestLocationPermissions(permissionRequester, permissionResult),
                new String[]{"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"});
    }

    private void requestLocationPermissions(PermissionRequester permissionRequester, String[] permissions) {
        // The subscription is not stored, and errors go to ignoreError, which drops them.
        permissionRequester.requestPermissions(permissions).subscribe(permissionResult -> {
            onPermissionResult(permissionResult);
        }, throwable -> {
            ignoreError(throwable);
        }).isDisposed();
    }

    private void onPermissionResult(PermissionResult permissionResult) throws Exception {
        if (!permissionResult.granted) {
            // On denial, PermissionsUtil asks again, and its callback restarts the whole request
            // through requestLocation if the permission is then granted.
            PermissionsUtil.request(this, permissionResult.getPermissions()).setCallback(this::onPermissionRetry);
            return;
        }
        locationHelper.startLocation();
    }

    private static void ignoreError(Throwable throwable) throws Exception {
    }

    private void onPermissionRetry(PermissionResult permissionResult) {
        if (permissionResult.granted) {
            requestLocation();
        }
    }

    // 列表中“查看更多成员”的占位项
    class MoreMembersMarker {
    }

    // 显示地图应用选择器 → 百度/高德/腾讯
    private void showMapAppChooser() {
        // Only map apps found installed by package name are offered, in this fixed order. The
        // dialog position later indexes this same array.
        List<String> mapNameList = new ArrayList<>();
        if (AppUtils.isAppInstalled(this, "com.baidu.BaiduMap")) {
            mapNameList.add(getString(R.string.cw_baidu_title));
        }
        if (AppUtils.isAppInstalled(this, "com.autonavi.minimap")) {
            mapNameList.add(getString(R.string.cw_gaode_title));
        }
        if (AppUtils.isAppInstalled(this, "com.tencent.map")) {
            mapNameList.add(getString(R.string.cw_tencent_title));
        }
        String[] mapApps = mapNameList.toArray(new String[mapNameList.size()]);
        if (mapApps.length > 0) {
            ActionSheetDialog.newBuilder(this).setItems(mapApps)
                    .setOnSelectListener(new ActionSheetDialog.SelectListener() {
                        @Override
                        public void onSelect(int position) {
                            // -1 is treated as no selection and ignored.
                            if (position != -1) {
                                navigateWithMapApp(position, mapApps);
                            }
                        }
                    }).build().show();
        } else {
            // With no supported map app installed, only a toast is shown.
            ToastUtil.show(R.string.cw_no_location_soft_title);
        }
    }

    private void navigateWithMapApp(int dialogPos, String[] mapApps) {
        try {
            // The dialog position is reduced by one before indexing mapApps, so a value of 1
            // selects mapApps[0]. A value at or beyond length+1 returns early, and any exception
            // thrown in this method is caught and printed below.
            int position = dialogPos - 1;
            if (detailBean == null || mapApps == null || position >= mapApps.length) {
                return;
            }
            OfflineActiveDetailBean.ActivityInfo activityInfo = detailBean.activity_info;
            if (activityInfo == null) {
                return;
            }
            Location location = activityInfo.location;
            String mapAppName = mapApps[position];
            if (location == null || TextUtils.isEmpty(mapAppName)) {
                return;
            }
            Intent intent = new Intent();
            Uri mapUri = null;
            // The app is identified by comparing the chosen label with the string resources used
            // to build the list. Each branch puts the address and coordinates into that app's own
            // URI scheme, and only the second branch also sets action, category and package.
            if (mapAppName.equals(getString(R.string.cw_baidu_title))) {
                String uri = "baidumap://map/direction?destination=name:" + location.address
                        + "|latlng:" + location.latitude + "," + location.longitude
                        + "&mode=driving";
                mapUri = Uri.parse(uri);
            } else if (mapAppName.equals(getString(R.string.cw_gaode_title))) {
                intent.setAction(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setPackage("com.autonavi.minimap");
                String uri = "amapuri://route/plan/?sourceApplication=" + AppUtils.getAppName(this) +
                        "&dlat=" + location.latitude + "&dlon=" + location.longitude +
                        "&dname=" + location.address + "&dev=0&t=0";
                mapUri = Uri.parse(uri);
            } else if (mapAppName.equals(getString(R.string.cw_tencent_title))) {
                String uri = "qqmap://map/routeplan?fromcoord=CurrentLocation&to=" +
                        location.address + "&tocoord=" + location.latitude + "," + location.longitude +
                        "&referer=&type=drive";
                mapUri = Uri.parse(uri);
            }
            // An unmatched label leaves mapUri null, so nothing is launched.
            if (mapUri == null) return;
            intent.setData(mapUri);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for requestCode rebuilds the list. The cursor is reset and the
        // list cleared before showDetail re-adds header and members from the stored detail. Then
        // load-more is re-enabled and posts reload from the first page.
        if (resultCode == RESULT_OK) {
            if (requestCode == this.requestCode) {
                nextCursor = "";
                dataList.clear();
                showDetail();
                refreshLayout.setLoadmoreFinished(false);
                loadingHelper.showLoading();
                presenter.loadPosts(activityId, nextCursor);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the reference to the location fetcher when the screen is destroyed.
        if (locationHelper != null) {
            locationHelper = null;
        }
    }
}
