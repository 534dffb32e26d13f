/*
 * Drives the smart-scale health center screen. A measurement handed over in the intent fills
 * centerBean, which feeds the header and the HealthMainAdapter list; without one, the summary
 * loaded by HealthDataPresenter does. When an intent measurement exists, the latest stored record
 * for the same body_info_id is read first, so refreshContent can compare the two and either show a
 * warning fragment or upload the measurement at once. Records waiting in the upload table are
 * counted into a sync banner, and the sync button uploads them through the presenter, whose
 * callbacks update the database and the views. Scrolling the list fades the title bar between a
 * white-on-transparent style and an opaque dark-on-white style.
 */
package com.rendalor.cn.module.health;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.components.fresco.FrescoImageLoader2;
import com.rendalor.cn.components.titlebar.StatusBarUtil;
import com.rendalor.cn.components.titlebar.TitleBarActivity;
import com.rendalor.cn.components.yogahttp.HttpCallBack;
import com.rendalor.cn.components.yogahttp.YogaHttpCommonRequest;
import com.rendalor.cn.listener.upload.HealthUploadListener;
import com.rendalor.cn.model.bean.BodyFatUserInfo;
import com.rendalor.cn.model.bean.HealthCenterBean;
import com.rendalor.cn.model.bean.HealthDataBean;
import com.rendalor.cn.model.bean.HealthRecommendBean;
import com.rendalor.cn.model.bean.UploadHealthDataBean;
import com.rendalor.cn.module.health.curve.HealthDataPresenter;
import com.rendalor.cn.module.health.curve.HealthDataView;
import com.rendalor.cn.module.health.history.HealthHistoryActivity;
import com.rendalor.cn.module.health.report.DeepnessReportActivity;
import com.rendalor.cn.module.health.scale.ScaleBindingActivity;
import com.rendalor.cn.module.health.scale.ScaleScanActivity;
import com.rendalor.cn.module.health.target.HealthTargetFirstActivity;
import com.rendalor.cn.user.MemberManager;
import com.rendalor.cn.utils.ActivityStackUtil;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.utils.AppPrefs;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.cn.widget.loading.LoadingHelper;
import com.rendalor.h2.components.observer.ApiObserver;
import com.rendalor.h2.database.YogaDatabase;
import com.rendalor.h2.database.dao.HealthDataDao;
import com.rendalor.h2.database.dao.UploadHealthDataDao;
import com.rendalor.h2.permission.PermissionRequester;
import com.rendalor.h2.permission.PermissionResult;
import com.rendalor.h2.permission.PermissionsUtil;
import com.rendalor.h2.util.sensor.VipSourceUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.evvavo.http.exception.ApiException;
import com.evvavo.http.exception.YogaApiException;
import com.evvavo.http.scheduler.RxScheduler;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Acts as the screen, as the upload and health-data view the presenter reports back to, and as the
 * click consumer for the title and sync views.
 */
public class HealthCenterActivity extends TitleBarActivity implements HealthUploadListener, HealthDataView, ViewClickHelper.ClickConsumer<View> {

    private ConstraintLayout titleLayout;
    private ImageView backButton;
    private TextView titleText;
    private ImageView shareButton;
    private TextView timeText;

    private ConstraintLayout syncLayout;
    private TextView syncDescText;
    private TextView syncSuccessText;
    private TextView syncButton;

    private SimpleDraweeView avatarView;

    private FrameLayout weightAbnormalContainer;
    private FrameLayout healthDataAbnormalContainer;

    private RecyclerView recyclerView;

    private HealthMainAdapter adapter;

    private HealthDataDao bodyFatDao;
    private UploadHealthDataDao healthDao;

    private HealthDataBean healthData; // 单个用户的数据
    private UploadHealthDataBean uploadData; // 增量上传的数据
    /**
     * Records passed to the health-data abnormal fragment; that fragment is shown only when the
     * list is non-empty.
     */
    private ArrayList<UploadHealthDataBean> historyList; // 数据异常
    private BodyFatUserInfo bodyFatUserInfo; // 当前用户
    /**
     * Read only from the intent, so it stays false when the activity opens without extras; it is
     * passed through to every presenter upload call.
     */
    private boolean isBind; // 是否绑定设备

    /**
     * Stored record for the same body_info_id, loaded in initData. It is compared with healthData
     * to detect jumps and restores the header after a type-1 upload failure.
     */
    private HealthDataBean latestHealthData;// 数据库中的健康数据
    /**
     * Set from the intent user info or from the server body_info, and passed to each upload.
     */
    private long birthDate;

    /**
     * Scroll span, set to 350dp in initData, over which the title bar fades.
     */
    private int maxScrollDistance = 0;
    /**
     * Running sum of -dy from scroll events; only its absolute value is used.
     */
    private int scrollOffset;


    /**
     * Model behind the header and the list; showHealthCenter replaces it wholesale, otherwise it
     * is filled from healthData.
     */
    private HealthCenterBean centerBean = new HealthCenterBean();
    private LoadingHelper loadingHelper;

    private HealthDataPresenter presenter;

    /**
     * 带数据跳转智能秤首页
     */
    public static Intent createIntentWithData(Context context, HealthDataBean healthDataBean, UploadHealthDataBean uploadHealthDataBean,
                                              ArrayList<UploadHealthDataBean> lstHistory, BodyFatUserInfo userInfo, boolean isBind) {
        // These keys must match the ones read in initData; refreshContent takes the intent-data
        // path only when health_data, upload_data and body_fat_info are all present.
        Intent intent = new Intent(context, HealthCenterActivity.class);
        intent.putExtra("health_data", healthDataBean);
        intent.putExtra("upload_data", uploadHealthDataBean);
        intent.putExtra("history", lstHistory);
        intent.putExtra("is_bind", isBind);
        intent.putExtra("body_fat_info", userInfo);
        return intent;
    }

    public static Intent createIntent(Context context) {
        return new Intent(context, HealthCenterActivity.class);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent lets initData read the new extras rather than those of the
        // launch intent.
        setIntent(intent);
        initData();
    }

    @Override
    public int getContentLayout() {
        return R.layout.act_health_center;
    }

    @Override
    public boolean isStatusBarFullScreenEnabled() {
        return true;
    }

    @Override
    public void initViews() {
        hideBackIcon();
        VipSourceUtil.getInstance().recordSource(30021, "");
        titleLayout = findViewById(R.id.cl_title);
        backButton = findViewById(R.id.iv_menu_back);
        titleText = findViewById(R.id.tv_menu_title);
        shareButton = findViewById(R.id.iv_share);
        timeText = findViewById(R.id.tv_menu_time);

        syncLayout = findViewById(R.id.cl_synchronization);
        syncDescText = findViewById(R.id.tv_synchronization_desc);
        syncSuccessText = findViewById(R.id.tv_synchronization_success);
        syncButton = findViewById(R.id.tv_synchronization);

        weightAbnormalContainer = findViewById(R.id.weight_abnormal_fragment);
        healthDataAbnormalContainer = findViewById(R.id.health_data_abnormal_fragment);

        avatarView = findViewById(R.id.sdv_avatar);
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        presenter = new HealthDataPresenter(this,getLifecycleTransformer(),lifecycle());
        loadingHelper = new LoadingHelper(this, R.id.rl_root_layout) {
            @Override
            public boolean isUserLoggedIn() {
                // Shows the title and reloads the summary only when the base check passes. The
                // null test skips calls made while the helper is still being constructed, before
                // the field is assigned. It always reports true to the helper.
                if (super.isUserLoggedIn()) {
                    if (loadingHelper != null) {
                        titleLayout.setVisibility(View.VISIBLE);
                        presenter.loadHealthCenter(true);
                    }
                }
                return true;
            }
        };
    }

    @Override
    protected void initData() {
        healthDao = YogaDatabase.getInstance().userDao();
        bodyFatDao = YogaDatabase.getInstance().dailyAudioGroupDao();
        // Span used by updateTitleAlpha; it must be set before the first scroll event.
        maxScrollDistance = CommonUtil.dpToPx(context, 350f);
        // Without extras these fields stay null and refreshContent falls back to the presenter
        // load.
        if (getIntent() != null && getIntent().getExtras() != null) {
            healthData = (HealthDataBean) getIntent().getSerializableExtra("health_data");
            uploadData = (UploadHealthDataBean) getIntent().getSerializableExtra("upload_data");
            historyList = (ArrayList<UploadHealthDataBean>) getIntent().getSerializableExtra("history");
            bodyFatUserInfo = ((BodyFatUserInfo) getIntent().getSerializableExtra("body_fat_info"));
            isBind = getIntent().getBooleanExtra("is_bind", false);
            centerBean.body_info = bodyFatUserInfo;
            birthDate = bodyFatUserInfo.birth_date;
        }
        if (healthData != null) {
            // The stored record is read off the main thread. refreshContent runs only after it
            // arrives or the read fails, so getWeightAbnormalType sees latestHealthData whenever
            // it exists.
            Observable.<HealthDataBean>create(emitter -> queryHealthData(emitter))
                    .compose(RxScheduler.applyGlobalSchedulers(getLifecycleTransformer()))
                    .subscribe(new ApiObserver() {
                        @Override
                        public void onNext(Object o) {
                            onHealthDataLoaded((HealthDataBean) o);
                        }

                        public void onHealthDataLoaded(HealthDataBean healthDataBean) {
                            latestHealthData = healthDataBean;
                            refreshContent();
                        }

                        @Override
                        public void onError(YogaApiException e) {
                            refreshContent();
                        }
                    });
        } else {
            refreshContent();
        }
    }

    /**
     * 查询数据
     */
    private void queryHealthData(ObservableEmitter<HealthDataBean> emitter) throws Exception {
        // Looks up the stored record by the current user id and the measurement's body_info_id.
        emitter.onNext(bodyFatDao.find(MemberManager.getInstance().getUserId(), healthData.body_info_id));
    }

    /**
     * 刷新页面数据
     */
    private void refreshContent() {
        // The bound device name is cached per user id. An empty value starts a server lookup that
        // refreshes the cache for later checks; this method continues without waiting for it.
        String strBindName = AppPrefs.getStringFromFile(context, "user_binding_device", MemberManager.getInstance().getUserId(), "");
        //当前未绑定设备  从服务端获取绑定设备
        if (TextUtils.isEmpty(strBindName)) {
            getSearchGroups();
        }

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // The adapter gets 5/18 of the screen width; for example, 1080 px gives 300 px.
        int width = displayMetrics.widthPixels * 5 / 18;
        double weight = healthData == null ? 0d : healthData.weight;
        // Each refresh builds a new adapter, so its listener must be set again, either below or in
        // onResume.
        adapter = new HealthMainAdapter(width, weight);
        recyclerView.setAdapter(adapter);
        // Only a complete intent hand-over takes this path; otherwise the summary comes from the
        // presenter and arrives in showHealthCenter.
        if (healthData != null && uploadData != null && bodyFatUserInfo != null) {
            centerBean.setHealthData(healthData);
            //设置异常警告
            if (historyList != null && historyList.size() > 0) {
                healthDataAbnormalContainer.setVisibility(View.VISIBLE);
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                HealthDataAbnormalFragment fragment = new HealthDataAbnormalFragment();
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", historyList);
                fragment.setArguments(bundle);
                transaction.add(R.id.health_data_abnormal_fragment, fragment);
                // commitAllowingStateLoss lets the transaction go through even when it runs after
                // the activity state has been saved.
                transaction.commitAllowingStateLoss();
            } else {
                healthDataAbnormalContainer.setVisibility(View.GONE);
            }
            // 1 体重异常  2 体脂异常  0 不异常
            int weightAbnormalType = getWeightAbnormalType();
            // Example: a stored weight of 60 and a new one of 64 differ by 4, giving type 1, so
            // the fragment receives type 0. Weights of 60 and 61 with fat rates of 20 and 22.5
            // give type 2 and fragment type 1.
            if (weightAbnormalType > 0) {
                weightAbnormalContainer.setVisibility(View.VISIBLE);
                // The fragment gets the new measurement first and the stored one second.
                ArrayList<HealthDataBean> abnormalList = new ArrayList<>();
                abnormalList.add(healthData);
                abnormalList.add(latestHealthData);
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", abnormalList);
                if (weightAbnormalType == 1) {
                    bundle.putInt("type", 0);
                } else {
                    bundle.putInt("type", 1);
                }
                WeightAbnormalFragment fragment = new WeightAbnormalFragment();
                fragment.setArguments(bundle);
                transaction.add(R.id.weight_abnormal_fragment, fragment);
                transaction.commitAllowingStateLoss();
            } else {
                // With no jump to confirm, the measurement is saved and uploaded straight away
                // through the type-2 branch of onUploadFailed.
                handleNoAbnormal();
            }

            updateHeader();
            setupAdapterListener();
        } else {
            presenter.loadHealthCenter(true);
        }
    }

    @Override
    protected void bindListeners() {
        ViewClickHelper.bindClicks(this, backButton, shareButton, syncButton, avatarView);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                scrollOffset -= dy;
                // The fade depends on total distance scrolled, not on the direction of the last
                // step.
                updateTitleAlpha(Math.abs(scrollOffset));
            }
        });
    }

    /**
     * Asks for both location permissions and hands those the requester reports as denied to
     * subscribePermissions. The result decides between binding and scanning a scale.
     */
    private void getPageSource() {
        PermissionRequester requester = new PermissionRequester(this);
        requester.requestWithCallback(this, deniedPermissions -> subscribePermissions(requester, deniedPermissions),
                new String[]{"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"});
    }

    private void subscribePermissions(PermissionRequester requester, String[] deniedPermissions) {
        requester.requestObservable(deniedPermissions)
                .subscribe(permissionResult -> onPermissionResult(permissionResult), e -> ignoreError(e))
                .isDisposed();
    }

    /**
     * A refusal shows the denied dialog and stops. With permission, an empty cached device name
     * opens scale binding, and any other value opens scanning for the current user.
     */
    private void onPermissionResult(PermissionResult permissionResult) throws Exception {
        if (!permissionResult.granted) {
            PermissionsUtil.showDeniedDialog(this, permissionResult.getName());
            return;
        }
        String strBindName = AppPrefs.getStringFromFile(context, "user_binding_device", MemberManager.getInstance().getUserId(), "");
        AnalyticsUtil.trackClickGeneral("85", 111, 0,
                "", 0);
        // 当前未绑定设备
        if (TextUtils.isEmpty(strBindName)) {
            startActivity(ScaleBindingActivity.getStartIntent(context));
            return;
        }

        startActivity(ScaleScanActivity.createIntent(context, bodyFatUserInfo));
    }

    private static void ignoreError(Throwable e) throws Exception {
    }

    private void getSearchGroups() {
        YogaHttpCommonRequest.getBindDevice(getLifecycleTransformer(), new HttpCallBack() {
            @Override
            public void onSuccess(Object o) {
                String strBindName = (String) o;
                // An empty JSON array or object from the server counts as no device, so the cache
                // stores an empty string.
                if (TextUtils.equals("[]", strBindName) || TextUtils.equals("{}", strBindName)) {
                    strBindName = "";
                }
                AppPrefs.putStringInFile(context, "user_binding_device",
                        MemberManager.getInstance().getUserId(), strBindName);
            }

            @Override
            public void doOnSubscribe(Disposable d) {

            }

            @Override
            public void onFail(ApiException mApiException) {
                // Error code 6 also clears the cached name; other failures leave it untouched.
                if (mApiException.getError_code() == 6) {
                    AppPrefs.putStringInFile(context, "user_binding_device",
                            MemberManager.getInstance().getUserId(), "");
                }
            }
        });
    }

    /**
     * Weight is checked first, so a record with a weight jump over 3 and a fat-rate jump over 2 is
     * reported as 1. Differences of exactly 3 or 2 do not count. Without a stored record the
     * result is 0. healthData is read without a check, because refreshContent calls this only when
     * it is non-null.
     */
    private int getWeightAbnormalType() {
        // 1 体重异常  2 体脂异常  0 不异常
        if (latestHealthData != null) {
            double weightDif = Math.abs(latestHealthData.weight - healthData.weight);
            double fatRateDif = Math.abs(latestHealthData.body_fat_rate - healthData.body_fat_rate);
            if (weightDif > 3) {
                return 1;
            } else if (fatRateDif > 2) {
                return 2;
            }
        }
        return 0;
    }

    @Override
    public int getRightCustomLayoutId() {
        return R.layout.menu_health_center;
    }

    @Override
    public int getContentPosition() {
        return 2;
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsUtil.trackPageViewLegacy("85", "");
        // Re-attaches the listener to the current adapter, which refreshContent may have replaced.
        setupAdapterListener();
    }

    /**
     * 设置adapter回调
     */
    private void setupAdapterListener() {
        // The adapter is null until refreshContent first runs.
        if (adapter == null) {
            return;
        }
        adapter.setListener(new HealthMainAdapter.HealthMainListener() {
            @Override
            public void onChartClick() {
                openDeepnessReport();
            }

            @Override
            public void onTargetClick() {
                //数据同步 增量
                loadSyncData();
            }

            @Override
            public void onRecommendClick() {
                // 判断定位 权限
                getPageSource();

            }

            @Override
            public void onWeightEdit() {
                startActivity(HealthHistoryActivity.getStartIntent(context));
            }

            @Override
            public void onHeightEdit() {
                // Both values go to the target screen rounded to one decimal with HALF_UP; without
                // a stored target, the current weight is also sent as the target. Building the
                // BigDecimal from the value's string form rounds the printed decimal, so 65.45
                // becomes "65.5". Request code 1001 reloads the summary on return.
                if (centerBean != null) {
                    BigDecimal weightDecimal = new BigDecimal(centerBean.weight + "");
                    if (centerBean.body_info != null && centerBean.body_info.target != null) {
                        BigDecimal targetDecimal = new BigDecimal(centerBean.body_info.target.end_weight + "");
                        startActivityForResult(HealthTargetFirstActivity.createIntent(context, weightDecimal.setScale(1, RoundingMode.HALF_UP).floatValue() + ""
                                , targetDecimal.setScale(1, RoundingMode.HALF_UP).floatValue() + ""), 1001);
                    } else {
                        startActivityForResult(HealthTargetFirstActivity.createIntent(context, weightDecimal.setScale(1, RoundingMode.HALF_UP).floatValue() + ""
                                , weightDecimal.setScale(1, RoundingMode.HALF_UP).floatValue() + ""), 1001);
                    }
                } else {
                    startActivityForResult(HealthTargetFirstActivity.createIntent(context, 0 + "", 0 + ""), 1001);
                }
            }
        });
    }

    /**
     * 无异常时处理
     */
    private void handleNoAbnormal() {
        onUploadFailed(2);
    }

    private void updateHeader() {
        // 标题时间
        if (centerBean.measure_time == 0) {
            // A measure_time of 0 means no measurement, so the date is hidden.
            timeText.setVisibility(View.GONE);
        } else {
            timeText.setVisibility(View.VISIBLE);
            timeText.setText(CommonUtil.formatOffsetTimestamp(centerBean.measure_time, 0, "yyyy.M.d"));
        }

        //头像
        if (centerBean.body_info != null && !TextUtils.isEmpty(centerBean.body_info.image_url)) {
            // centerBean.body_info and bodyFatUserInfo point to the same object after initData
            // with extras and after showHealthCenter, so the checked field and the loaded URL
            // agree.
            FrescoImageLoader2.setImageUri(avatarView, bodyFatUserInfo.image_url);
        } else {
            FrescoImageLoader2.setResImage(avatarView, R.drawable.icon_user_default);
        }

        // Needs the adapter created in refreshContent; the list is rebuilt from centerBean on
        // every header update.
        adapter.setWeight(centerBean.weight);
        adapter.setDataItems(centerBean.dataFormat());
    }

    /**
     * 加载数据
     */
    private void loadSyncData() {
        // Reads the pending uploads for the current user and body_info_id on the IO scheduler,
        // then shows their count in the banner on the main thread.
        healthDao.observeUploads(MemberManager.getInstance().getUserId(), centerBean.body_info_id)
                .subscribeOn(RxScheduler.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> onSyncDataLoaded(list), Throwable::printStackTrace).isDisposed();

    }

    /**
     * 加载数据显示
     */
    private void onSyncDataLoaded(List<UploadHealthDataBean> history) throws Exception {
        if (history != null && history.size() > 0) {
            syncLayout.setVisibility(View.VISIBLE);
            // The banner text embeds the number of pending records; an empty or null list hides
            // the whole banner.
            syncDescText.setText(String.format(getString(R.string.synchronization_health_data_desc), history.size()));
            syncDescText.setVisibility(View.VISIBLE);
            syncButton.setVisibility(View.VISIBLE);
            syncSuccessText.setVisibility(View.GONE);
        } else {
            syncLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void accept(View v) throws Exception {
        switch (v.getId()) {
            case R.id.iv_menu_back:
                exitPage();
                break;
            case R.id.iv_share:
                startActivity(HealthCenterShareActivity.createIntent(context, centerBean.score,
                        String.valueOf(centerBean.weight), String.valueOf(centerBean.body_fat_rate), String.valueOf(centerBean.getBim())));
                break;
            case R.id.tv_synchronization: {
                // Hides the banner, then uploads every pending record with isBelongsPage true, so
                // the success path deletes them and checks for more.
                syncLayout.setVisibility(View.GONE);
                Observable.<List<UploadHealthDataBean>>create(emitter -> queryHealthRecords(emitter))
                        .compose(RxScheduler.applySchedulers())
                        .subscribe(dataList -> showDataList(dataList), Throwable::printStackTrace).isDisposed();
            }
            break;
            case R.id.sdv_avatar: {
                // Request code 1001 reloads the summary in onActivityResult.
                startActivityForResult(HealthUserListActivity.createIntent(context), 1001);
            }
            break;
            default:
                break;
        }

    }


    private void queryHealthRecords(ObservableEmitter<List<UploadHealthDataBean>> emitter) throws Exception {
        emitter.onNext(healthDao.findUploads(MemberManager.getInstance().getUserId(), centerBean.body_info_id));
        emitter.onComplete();
    }

    private void showDataList(List<UploadHealthDataBean> list) throws Exception {
        presenter.uploadHealthData(list, true, birthDate, isBind);
    }

    private void openDeepnessReport() {
        AnalyticsUtil.trackClickGeneral("85", 112, 0,
                "", 0);
        startActivityForResult(DeepnessReportActivity.newIntentByBodyInfoId(context, centerBean.body_info_id), 1001);
    }

    /**
     * 1对象错误  2其他
     */
    @Override
    public void onUploadFailed(int errorType) {
        // 对象错误
        if (errorType == 1) {
            // The upload record is saved in the background with body_info_id -1, and the header
            // falls back to the stored record.
            uploadData.body_info_id = -1;
            RxScheduler.ioDisk(() -> updateUploadData());
            centerBean.setHealthData(latestHealthData);
            updateHeader();
        } else if (errorType == 2) {
            // 其他错误
            RxScheduler.ioDisk(() -> saveHealthData());
            List<UploadHealthDataBean> list = new ArrayList<>();
            list.add(uploadData);
            presenter.uploadHealthData(list, false, birthDate, isBind);
        }
        // Every errorType ends here: the pending count is refreshed and the weight warning is
        // hidden.
        loadSyncData();
        weightAbnormalContainer.setVisibility(View.GONE);
    }

    private void updateUploadData() {
        healthDao.saveSafely(uploadData);
    }

    private void saveHealthData() {
        bodyFatDao.save(healthData);
    }

    @Override
    public void onUploadSuccess(ArrayList<UploadHealthDataBean> lstHistory) {
        // Inserts the returned history records into the upload table off the main thread, then
        // refreshes the banner and hides the data-abnormal fragment.
        Observable.<String>create(emitter -> saveHistory(lstHistory, emitter))
                .compose(RxScheduler.applySchedulers())
                .subscribe(result -> onSaveSuccess(result), Throwable::printStackTrace).isDisposed();
    }

    private void saveHistory(ArrayList<UploadHealthDataBean> lstHistory, ObservableEmitter<String> emitter) throws Exception {
        healthDao.insertAll(lstHistory);
        emitter.onNext("next");
        emitter.onComplete();
    }

    private void onSaveSuccess(String result) throws Exception {
        loadSyncData();
        healthDataAbnormalContainer.setVisibility(View.GONE);
    }

    @Override
    public void onUploadSuccess(List<UploadHealthDataBean> list, String strMessage, boolean isBelongsPage) {
        // For a batch sync, the uploaded rows are removed and the remaining pending rows are read
        // again; a single upload only reloads the summary.
        if (isBelongsPage) {
            Observable.<List<UploadHealthDataBean>>create(emitter -> saveAndQueryHealth(list, emitter))
                    .compose(RxScheduler.applySchedulers())
                    .subscribe(result -> handleSyncResult(result), Throwable::printStackTrace).isDisposed();
        } else {
            presenter.loadHealthCenter(false);
        }
    }

    private void saveAndQueryHealth(List<UploadHealthDataBean> dataList, ObservableEmitter<List<UploadHealthDataBean>> emitter) throws Exception {
        healthDao.removeAll(dataList);
        emitter.onNext(healthDao.findUploads(MemberManager.getInstance().getUserId(), centerBean.body_info_id));
        emitter.onComplete();
    }

    private void handleSyncResult(List<UploadHealthDataBean> dataList) throws Exception {
        // Each round uploads whatever is still pending, so the loop ends once removeAll has
        // cleared every uploaded row. An empty result shows the success text for 3000 ms before
        // hiding the banner.
        if (dataList.size() > 0) {
            presenter.uploadHealthData(dataList, true, birthDate, isBind);
        } else {
            syncLayout.setVisibility(View.VISIBLE);
            syncSuccessText.setVisibility(View.VISIBLE);
            syncButton.setVisibility(View.GONE);
            syncDescText.setVisibility(View.GONE);
            AndroidSchedulers.mainThread().createWorker().schedule(() -> hideSyncLayout(), 3000, TimeUnit.MILLISECONDS);
        }
    }

    private void hideSyncLayout() {
        syncLayout.setVisibility(View.GONE);
    }

    private void retryUploadData() {
        healthDao.saveSafely(uploadData);
    }

    @Override
    public void showUploadFailure(ApiException mApiException, boolean isBelongsPage) {
        // A failed single-record upload is saved locally so the next loadSyncData counts it; a
        // failed batch was read from the table and is still there.
        if (!isBelongsPage) {
            RxScheduler.ioDisk(() -> retryUploadData());
        }
        syncLayout.setVisibility(View.VISIBLE);
        syncDescText.setText(getString(R.string.synchronization_data_fail));
        syncButton.setText(getString(R.string.synchronization_again));
        syncSuccessText.setVisibility(View.GONE);
    }

    @Override
    public void showHealthCenter(HealthCenterBean bean) {
        centerBean = bean;
        // The server summary is saved locally when no stored record exists or its measure_time is
        // newer. Otherwise the stored record overrides its health data; for example, a stored time
        // of 200 against a server time of 150 keeps the stored values.
        if (latestHealthData == null || bean.measure_time > latestHealthData.measure_time) {
            RxScheduler.ioDisk(() -> saveCenterBean(bean));
        } else {
            centerBean.setHealthData(latestHealthData);
        }
        bodyFatUserInfo = bean.body_info;
        if (bodyFatUserInfo != null) {
            birthDate = bodyFatUserInfo.birth_date;
        }
        updateHeader();
        // The recommendation arrives later in showRecommend.
        presenter.loadBmiRecommend();
    }

    private void saveCenterBean(HealthCenterBean bean) {
        bodyFatDao.save(bean.getHealthData());
    }

    @Override
    public void showHealthCenterError(ApiException mApiException) {
        // Shows the helper's network-error state with the API message and hides the title bar
        // until a reload succeeds.
        loadingHelper.showEmptyNetwork(mApiException.getMessage());
        titleLayout.setVisibility(View.GONE);
    }

    @Override
    public void showRecommend(HealthRecommendBean bean) {
        ArrayList<Object> list = new ArrayList<>();
        list.add(bean);
        // The recommendation is passed to the adapter as a one-item list.
        adapter.setRecommendItems(list);
    }


    @Override
    public void onError2(ApiException mApiException) {

    }

    @Override
    public void setLoading(boolean isLoading) {

    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
        if (isLoading) {
            loadingHelper.showLoading();
        } else {
            loadingHelper.hideLoading();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any screen opened with request code 1001 reloads the summary, whatever its result code.
        if (requestCode == 1001) {
            presenter.loadHealthCenter(true);
        }
    }

    /**
     * Let S be maxScrollDistance minus the total bar height. In the first half of S, the bar alpha
     * drops from 255 to 0 with white text and icons. In the second half, the bar turns white and
     * alpha climbs back to 255 with dark text. Past S it stays fully opaque. With S = 800, an
     * offset of 100 gives 255 - 63.75, or 191, and an offset of 600 gives 255 × 200/400, or 127.
     */
    private void updateTitleAlpha(int curScrollOffset) {
        curScrollOffset = Math.abs(curScrollOffset);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            float halTotalHeight = StatusBarUtil.getTotalBarHeight(context);
            if (curScrollOffset <= (maxScrollDistance - halTotalHeight)) {
                if (curScrollOffset < (maxScrollDistance - halTotalHeight) / 2f) {
                    setTitleBarBackgroundColor(R.color.cn_black_0_color);
                    // mutate lets the alpha change apply to this bar's drawable alone, not to
                    // others sharing its constant state.
                    Drawable titleDrawable = getTitleBarLayout().getBackground().mutate();
                    int alpha = (int) (255 - (255f * (curScrollOffset / ((maxScrollDistance - halTotalHeight) / 2f))));
                    titleDrawable.setAlpha(alpha);
                    int currentColor = Color.argb(alpha, 255, 255, 255);
                    titleText.setTextColor(currentColor);
                    timeText.setTextColor(currentColor);
                    backButton.setImageResource(R.drawable.icon_menu_back_white);
                    backButton.setImageAlpha(alpha);
                    shareButton.setImageResource(R.drawable.icon_white_share);
                    shareButton.setImageAlpha(alpha);
                } else {
                    setTitleBarBackgroundColor(R.color.cn_white_base_color);
                    Drawable titleDrawable = getTitleBarLayout().getBackground().mutate();
                    int alpha = (int) ((255 * ((curScrollOffset - (maxScrollDistance - halTotalHeight) / 2f) / ((maxScrollDistance - halTotalHeight) / 2f))));
                    titleDrawable.setAlpha(alpha);
                    int currentColor = Color.argb(alpha, 33, 33, 33);
                    titleText.setTextColor(currentColor);
                    timeText.setTextColor(currentColor);
                    backButton.setImageResource(R.drawable.icon_menu_back_black);
                    backButton.setImageAlpha(alpha);
                    shareButton.setImageResource(R.drawable.icon_menu_share_black);
                    shareButton.setImageAlpha(alpha);
                }
            } else {
                setTitleBarBackgroundColor(R.color.cn_white_base_color);
                Drawable titleDrawable = getTitleBarLayout().getBackground().mutate();
                titleDrawable.setAlpha(255);
                int currentColor = Color.argb(255, 33, 33, 33);
                titleText.setTextColor(currentColor);
                timeText.setTextColor(currentColor);
                backButton.setImageResource(R.drawable.icon_menu_back_black);
                backButton.setImageAlpha(255);
                shareButton.setImageResource(R.drawable.icon_menu_share_black);
                shareButton.setImageAlpha(255);
            }
        }
    }

    @Override
    public void onBackPressed() {
        exitPage();
    }

    /**
     * 退出页面
     */
    private void exitPage() {
        // Back and the title back button both come here; the two scale-setup screens are taken off
        // the activity stack before this one finishes.
        ActivityStackUtil.removeActivity(BindingDeviceActivity.class.getName());
        ActivityStackUtil.removeActivity(DevicePutInUseActivity.class.getName());
        finish();
    }
}
