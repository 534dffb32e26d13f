/*
 * Drives the body-fat scale scan screen. It reads the member's BodyFatUserInfo from the launching
 * intent, builds a scale-SDK user from it and starts Bluetooth discovery. It connects only to a
 * discovered device whose MAC matches the first entry of the user's saved binding list. The SDK's
 * data listener shows live weight, then the final score, and after one second opens a result page;
 * stored history readings are gathered into healthDataList and passed along. A broadcast receiver
 * follows the adapter being switched off or on, and onDestroy unregisters it, stops discovery,
 * disconnects and clears the three SDK listeners.
 */
package com.rendalor.cn.module.health.scale;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.components.titlebar.TitleBarActivity;
import com.rendalor.cn.model.bean.BindDeviceBean;
import com.rendalor.cn.model.bean.BodyFatUserInfo;
import com.rendalor.cn.model.bean.HealthDataBean;
import com.rendalor.cn.model.bean.UploadHealthDataBean;
import com.rendalor.cn.module.health.HealthCenterActivity;
import com.rendalor.cn.module.health.HealthUserListActivity;
import com.rendalor.cn.module.health.report.SingleEvaluateActivity;
import com.rendalor.cn.user.MemberManager;
import com.rendalor.cn.utils.ActivityStackUtil;
import com.rendalor.cn.utils.AppPrefs;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.utils.HealthDataConverter;
import com.rendalor.cn.widget.circleview.CircleWaveView;
import com.rendalor.cn.widget.circleview.CommonCircleView;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.h2.components.toast.ToastUtil;
import com.google.gson.reflect.TypeToken;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.evvavo.http.utils.GsonUtil;
import com.yolanda.health.qnblesdk.listener.DeviceCallback;
import com.yolanda.health.qnblesdk.listener.DeviceListener;
import com.yolanda.health.qnblesdk.listener.MeasureListener;
import com.yolanda.health.qnblesdk.out.QNBleBroadcastDevice;
import com.yolanda.health.qnblesdk.out.QNBleDevice;
import com.yolanda.health.qnblesdk.out.QNBleKitchenDevice;
import com.yolanda.health.qnblesdk.out.QNScaleData;
import com.yolanda.health.qnblesdk.out.QNUser;
import com.yolanda.health.qnblesdk.out.BleSdkClient;
import com.yolanda.health.qnblesdk.out.ScaleStoreData;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 体脂称扫面页面
 */
public class ScaleScanActivity extends TitleBarActivity implements ViewClickHelper.ClickCallback<View> {

    /**
     * Builds the launch intent; initData reads the same "info" key back and finishes the page when
     * it is absent, so callers must pass a non-null BodyFatUserInfo.
     */
    public static Intent createIntent(Context context, BodyFatUserInfo bodyFatUserInfo) {
        Intent i = new Intent(context, ScaleScanActivity.class);
        i.putExtra("info", bodyFatUserInfo);
        return i;
    }

    /**
     * Handles the actions registered in registerBluetoothReceiver, but only the adapter state
     * change is acted on. Switching off shows the open-Bluetooth prompt and stops discovery;
     * switching on restarts discovery through getPageSource.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Hands the broadcast to the analytics tracking helper before any handling, so it is
            // reported even when the early return below is taken.
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
            if (context == null || intent == null) {
                return;
            }
            try {
                String action = intent.getAction();
                if (!TextUtils.isEmpty(action)) {
                    switch (action) {
                        case BluetoothAdapter.ACTION_STATE_CHANGED: {
                            // Defaults to 0 when the extra is missing; 0 matches neither STATE_OFF
                            // nor STATE_ON, so nothing on the page changes.
                            int bluetoothState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                            switch (bluetoothState) {
                                case BluetoothAdapter.STATE_OFF:
                                    // Set before stopScan runs; stopScan checks this flag and only
                                    // calls the SDK's stop-discovery while it is true.
                                    isBluetoothEnabled = false;
                                    tvDesc1.setText(getString(R.string.please_open_bluetooth));
                                    tvDesc2.setText(getString(R.string.please_open_bluetooth_desc));
                                    ivIcon.setImageResource(R.drawable.icon_no_bluetooth);
                                    ivIcon.setVisibility(View.VISIBLE);
                                    commonLoading.pause();
                                    commonLoading.setVisibility(View.GONE);
                                    tvMeasure.setVisibility(View.GONE);
                                    tvConnect.setVisibility(View.GONE);
                                    circleWave.setVisibility(View.INVISIBLE);
                                    ivScales.setVisibility(View.GONE);
                                    tvScaleName.setVisibility(View.GONE);
                                    stopScan();
                                    break;
                                case BluetoothAdapter.STATE_ON:
                                    // Discovery is restarted through getPageSource, which also
                                    // sets the prompt text from the SDK's start result.
                                    isBluetoothEnabled = true;
                                    circleWave.setVisibility(View.VISIBLE);
                                    getPageSource();
                                    break;
                            }
                            break;
                        }
                    }
                }
            } catch (Throwable e) {
                // Failures inside the handling are printed and not propagated out of onReceive.
                e.printStackTrace();
            }
        }
    };
    /**
     * Scale SDK client obtained in initData; discovery, connection and listener registration all
     * go through it.
     */
    private BleSdkClient qnBleApi;
    /**
     * Set in onDevice when a found device's MAC matches the bound scale; getSearchGroups connects
     * to it and onDestroy disconnects it. It is null until such a match.
     */
    private QNBleDevice bleDevice;
    /**
     * SDK user built from bodyFatUserInfo in initUser, or lazily in getSearchGroups; also attached
     * to stored history records in onBodyItemsReady.
     */
    private QNUser qnUser;
    private BodyFatUserInfo bodyFatUserInfo;
    private TextView tvDesc1;
    private TextView tvDesc2;
    private TextView tvConnect;
    private ImageView ivIcon;
    private ImageView ivError;
    private CircleWaveView circleWave;
    private ImageView ivScales;
    private TextView tvScaleName;
    private CommonCircleView commonLoading;
    private TextView tvMeasure;
    private TextView tvScore;
    /**
     * History readings from the scale, kept unique by measure_time in seconds and handed to
     * HealthCenterActivity when the result page opens.
     */
    private final ArrayList<UploadHealthDataBean> healthDataList = new ArrayList<>();
    /**
     * Mirrors the adapter state reported by the broadcast receiver; stopScan uses it to decide
     * whether to call the SDK.
     */
    private boolean isBluetoothEnabled = true;


    @Override
    public int getContentLayout() {
        return R.layout.act_scale_scan;
    }

    @Override
    public boolean isStatusBarFullScreenEnabled() {
        return true;
    }

    @Override
    public void initViews() {
        setRootBackgroundRes(R.drawable.shape_rectangle_bg_scan);
        setTitleBarBackgroundColor(R.color.cn_black_0_color);
        setBackIconRes(R.drawable.icon_menu_back_white);
        tvDesc1 = findViewById(R.id.tv_desc_1);
        tvDesc2 = findViewById(R.id.tv_desc_2);
        tvConnect = findViewById(R.id.tv_connect);
        ivIcon = findViewById(R.id.iv_icon);
        ivError = findViewById(R.id.iv_error);
        circleWave = findViewById(R.id.circle_wave);
        ivScales = findViewById(R.id.iv_scales);
        tvScaleName = findViewById(R.id.tv_scale_name);
        commonLoading = findViewById(R.id.common_loading);
        tvMeasure = findViewById(R.id.tv_measure);
        tvScore = findViewById(R.id.tv_score);
    }

    @Override
    public void initData() {
        bodyFatUserInfo = (BodyFatUserInfo) getIntent().getSerializableExtra("info");
        if (bodyFatUserInfo == null) {
            finish();
            ToastUtil.show(getString(R.string.data_error));
        }
        qnBleApi = BleSdkClient.getInstance(this);
        // Wave geometry is given in dp and converted to pixels, for example 87 dp between rings
        // and a 75 dp centre radius. The wave stays invisible until discovery reports success.
        circleWave.setWaveInterval(CommonUtil.dpToPx(context, 87.0F));
        circleWave.setFirstWidth(CommonUtil.dpToPx(context, 4.0F));
        circleWave.setSecondWidth(CommonUtil.dpToPx(context, 2.0F));
        circleWave.setThirdWidth(CommonUtil.dpToPx(context, 1.0F));
        circleWave.setCenterCircleRadius(CommonUtil.dpToPx(context, 75.0F));
        circleWave.setVisibility(View.INVISIBLE);
        ivIcon.setVisibility(View.GONE);
    }

    @Override
    public void bindListeners() {
        // The click handler and the three SDK listeners are set before initUser starts discovery,
        // so the first scan's callbacks already have receivers.
        ViewClickHelper.bindClick(this, tvConnect);
        qnBleApi.setBleConnectionChangeListener(new DeviceListener() {
            @Override
            public void onDeviceDisconnected(QNBleDevice bleDevice) {
                // On disconnect the page returns to the stand-on-scale prompt and hides the retry
                // controls.
                tvDesc1.setText(getString(R.string.please_stand_on_fat));
                tvDesc2.setText(getString(R.string.please_stand_on_fat_desc));
                ivError.setVisibility(View.GONE);
                tvConnect.setVisibility(View.GONE);
            }

            @Override
            public void onDeviceUpdated(QNBleDevice bleDevice) {
                // An update for a device triggers a new connect with the stored bleDevice and
                // qnUser.
                getSearchGroups();
            }

            @Override
            public void onDeviceStatus(QNBleDevice bleDevice, int i) {
                // Any status callback is shown as a connection failure, whatever the status int.
                // The scan visuals are hidden and the retry button appears; tapping it runs
                // accept.
                tvDesc1.setText(getString(R.string.connect_fail));
                tvDesc2.setText(getString(R.string.connect_fail_desc));
                ivIcon.setVisibility(View.GONE);
                circleWave.setVisibility(View.INVISIBLE);
                ivScales.setVisibility(View.GONE);
                tvScaleName.setVisibility(View.GONE);
                ivError.setVisibility(View.VISIBLE);
                tvConnect.setVisibility(View.VISIBLE);
            }

            @Override
            public void onDeviceConnected(QNBleDevice bleDevice) {

            }

            @Override
            public void onDeviceFound(QNBleDevice bleDevice) {

            }

            @Override
            public void onDeviceSaved(QNBleDevice bleDevice) {

            }
        });
        qnBleApi.setDataListener(new MeasureListener() {
            @Override
            public void onWeightChanged(QNBleDevice bleDevice, double v) {
                // Runs on every weight change: it shows and starts the loading ring and switches
                // the text to the measuring state at size 24.
                commonLoading.setVisibility(View.VISIBLE);
                commonLoading.start();
                tvDesc1.setText(getString(R.string.measure_now_des1));
                tvDesc2.setText(getString(R.string.measure_now_des2));
                ivScales.setVisibility(View.GONE);
                tvScaleName.setVisibility(View.GONE);
                tvMeasure.setVisibility(View.VISIBLE);
                tvMeasure.setTextSize(24);
                tvMeasure.setText(getString(R.string.now_measure));
            }

            @Override
            public void onMeasureCompleted(QNBleDevice device, QNScaleData qnScaleData) {
                // The final scale data is converted twice: once for display and the result page,
                // once as the upload record. Both use body_info_id parsed to an int with
                // parseIntSafe.
                HealthDataBean healthDataBean = HealthDataConverter.toHealthDataBean(qnScaleData, CommonUtil.parseIntSafe(bodyFatUserInfo.body_info_id));
                UploadHealthDataBean uploadHealthDataBean = HealthDataConverter.toUploadBean(device, qnScaleData, CommonUtil.parseIntSafe(bodyFatUserInfo.body_info_id));
                commonLoading.setVisibility(View.VISIBLE);
                commonLoading.complete();
                tvMeasure.setTextSize(42);
                tvMeasure.setText(String.valueOf(healthDataBean.score));
                tvMeasure.setVisibility(View.VISIBLE);
                tvDesc1.setVisibility(View.GONE);
                tvDesc2.setVisibility(View.GONE);
                ivScales.setVisibility(View.GONE);
                tvScaleName.setVisibility(View.GONE);
                tvScore.setVisibility(View.VISIBLE);
                // Waits one second on the main thread so the score stays visible before the result
                // page replaces this one.
                AndroidSchedulers.mainThread().createWorker().schedule(() -> {
                    openResultPage(uploadHealthDataBean, healthDataBean);
                }, 1000, TimeUnit.MILLISECONDS);
            }

            private void openResultPage(UploadHealthDataBean uploadHealthDataBean, HealthDataBean healthDataBean) {
                // is_main 3 opens the single evaluation page with only the upload record. Any
                // other value opens the health center with the display data, the upload record,
                // the collected history and the user info.
                if (bodyFatUserInfo.is_main == 3) {
                    startActivity(SingleEvaluateActivity.createIntent(context, uploadHealthDataBean));
                } else {
                    startActivity(HealthCenterActivity.createIntentWithData(context, healthDataBean, uploadHealthDataBean, healthDataList, bodyFatUserInfo, false));
                }
                // Closes the user list page in the back stack as well as this page, so going back
                // from the result skips both.
                ActivityStackUtil.finishActivityByName(HealthUserListActivity.class.getName());
                finish();
            }

            @Override
            public void onBodyItemsReady(QNBleDevice device, List<ScaleStoreData> qnHistoryDataList) {
                // Keeps only records whose generated scale data has a measure time. Each time is
                // cut from milliseconds to seconds, for example 5,500 ms becomes 5, and compared
                // with measure_time of every collected bean. A record is added only when no bean
                // matches.
                for (ScaleStoreData qnHealthDataBean : qnHistoryDataList) {
                    if (qnHealthDataBean.generateScaleData() != null && qnHealthDataBean.generateScaleData().getMeasureTime() != null) {
                        boolean isNew = true;
                        for (UploadHealthDataBean uploadHealthDataBean : healthDataList) {
                            if (uploadHealthDataBean.measure_time == (qnHealthDataBean.generateScaleData().getMeasureTime().getTime() / 1000)) {
                                isNew = false;
                            }
                        }
                        if (isNew) {
                            // The current SDK user is attached before conversion; history entries
                            // use -1 in place of the body_info_id used for the live measurement.
                            qnHealthDataBean.setUser(qnUser);
                            healthDataList.add(HealthDataConverter.toUploadBean(device, qnHealthDataBean.generateScaleData(), -1));
                        }
                    }
                }
            }

            @Override
            public void onStatusChanged(QNBleDevice bleDevice, int i) {

            }

            @Override
            public void onMeasureError(QNBleDevice bleDevice, int i) {

            }

            @Override
            public void onMeasureProgress(QNBleDevice bleDevice, int i) {

            }
        });
        qnBleApi.setBleDeviceDiscoveryListener(new DeviceCallback() {
            @Override
            public void onError(int errorCode) {

            }

            @Override
            public void onDevice(QNBleDevice bleDevice) {
                // Loads the bound devices from the user's prefs file as JSON; when the parsed list
                // is null or empty, no found device is accepted.
                List<BindDeviceBean> deviceList = (List<BindDeviceBean>) GsonUtil.parseJson(AppPrefs.getStringFromFile(
                        context, "user_binding_device", MemberManager.getInstance().getUserId(), ""), new TypeToken<List<BindDeviceBean>>() {
                }.getType());
                if (deviceList != null && deviceList.size() > 0) {
                    // Only the first bound entry is compared. A matching MAC stores the device and
                    // connects at once through getSearchGroups.
                    if (deviceList.get(0).mac.equals(bleDevice.getMac())) {
                        ivError.setVisibility(View.GONE);
                        tvConnect.setVisibility(View.GONE);
                        ivScales.setVisibility(View.VISIBLE);
                        tvScaleName.setVisibility(View.VISIBLE);
                        ScaleScanActivity.this.bleDevice = bleDevice;
                        getSearchGroups();
                    }
                }
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onKitchenDevice(QNBleKitchenDevice scale) {

            }

            @Override
            public void onBroadcastDevice(QNBleBroadcastDevice scale) {

            }

            @Override
            public void onStop() {

            }
        });
        initUser();
        registerBluetoothReceiver();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts the loading ring's animation on return to the page, but only while the ring is
        // shown, which happens once weighing has begun.
        if (commonLoading.getVisibility() == View.VISIBLE){
            commonLoading.start();
        }
    }


    @Override
    public void accept(View view) throws Exception {
        // Retry from the connection-failure state: restores the wave and prompt, hides the error
        // controls and reconnects to the stored bleDevice without a new scan.
        if (view.getId() == R.id.tv_connect) {
            circleWave.setVisibility(View.VISIBLE);
            tvDesc1.setText(getString(R.string.please_stand_on_fat));
            tvDesc2.setText(getString(R.string.please_stand_on_fat_desc));
            ivError.setVisibility(View.GONE);
            tvConnect.setVisibility(View.GONE);
            getSearchGroups();
        }
    }

    /**
     * Builds the SDK user from height, gender (1 maps to male, anything else to female) and
     * birth_date in seconds, times 1000 for Date's milliseconds. It then starts discovery; without
     * user info it returns and no scan starts.
     */
    private void initUser() {
        if (bodyFatUserInfo == null) {
            return;
        }
        qnUser = qnBleApi.buildUser(MemberManager.getInstance().getUserId(),
                bodyFatUserInfo.height, bodyFatUserInfo.gender == 1 ? "male" : "female",
                new Date(bodyFatUserInfo.birth_date * 1000L), ScaleScanActivity::onInitUserStatus);
        getPageSource();
    }

    private void getPageSource() {
        // Maps the SDK's start result to the page. 0 shows the stand-on-scale prompt with the
        // wave; each listed nonzero code sets its prompt and icon. Every nonzero code, listed or
        // not, hides the wave and shows the icon.
        qnBleApi.startBleDeviceDiscovery((int code, String msg) -> {
            boolean visible;
            switch (code) {
                case 0:
                    tvDesc1.setText(getString(R.string.please_stand_on_fat));
                    tvDesc2.setText(getString(R.string.please_stand_on_fat_desc));
                    ivScales.setVisibility(View.VISIBLE);
                    tvScaleName.setVisibility(View.VISIBLE);
                    visible = true;
                    break;
                case 1101:
                case 1103:
                case 1107:
                case 1110:
                    tvDesc1.setText(getString(R.string.please_open_bluetooth));
                    tvDesc2.setText(getString(R.string.please_open_bluetooth_desc));
                    ivIcon.setImageResource(R.drawable.icon_no_bluetooth);
                    visible = false;
                    break;
                case 1108:
                    tvDesc1.setText(getString(R.string.no_can_use_bluetooth));
                    tvDesc2.setText(getString(R.string.no_can_use_bluetooth_device));
                    ivIcon.setImageResource(R.drawable.icon_no_bluetooth);
                    visible = false;
                    break;
                case 1109:
                    tvDesc1.setText(getString(R.string.bluetooth_permission_fail));
                    tvDesc2.setText(getString(R.string.bluetooth_permission_fail_desc));
                    ivIcon.setImageResource(R.drawable.icon_no_bluetooth);
                    visible = false;
                    break;
                case 1112:
                    tvDesc1.setText(getString(R.string.please_open_bluetooth));
                    tvDesc2.setText(getString(R.string.please_open_bluetooth_desc));
                    ivIcon.setImageResource(R.drawable.icon_no_bluetooth);
                    visible = false;
                    break;
                default:
                    visible = false;
            }
            // Handle scanning state
            setScanningVisible(visible);
        });
    }

    /**
     * Connects to bleDevice with qnUser, first building the user if initUser has not done so.
     * onMeasureStatus resets the prompt when the connect call reports 0.
     */
    private void getSearchGroups() {
        if (qnUser == null) {
            qnUser = qnBleApi.buildUser(MemberManager.getInstance().getUserId(),
                    bodyFatUserInfo.height, bodyFatUserInfo.gender == 1 ? "male" : "female",
                    new Date(bodyFatUserInfo.birth_date * 1000L), ScaleScanActivity::onCreateUserStatus);
        }
        qnBleApi.connectDevice(bleDevice, qnUser, this::onMeasureStatus);
    }

    /**
     * Result callback for user creation; its code and message are not acted on.
     */
    private static void onCreateUserStatus(int code, String msg) {
    }

    private static void onInitUserStatus(int code, String msg) {
    }

    private static void onStopScanStatus(int code, String msg) {
    }

    private void onMeasureStatus(int code, String msg) {
        if (code == 0) {
            tvDesc1.setText(getString(R.string.please_stand_on_fat));
            tvDesc2.setText(getString(R.string.please_stand_on_fat_desc));
        }
    }

    private static void onDestroyStatus(int code, String msg) {
    }

    /**
     * Wave and icon are shown one at a time. When not scanning the wave is INVISIBLE, so it keeps
     * its layout space.
     */
    private void setScanningVisible(boolean scanning) {
        if (scanning) {
            circleWave.setVisibility(View.VISIBLE);
            ivIcon.setVisibility(View.GONE);
        } else {
            circleWave.setVisibility(View.INVISIBLE);
            ivIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Skipped while the adapter is known to be off.
     */
    private void stopScan() {
        if (isBluetoothEnabled){
            qnBleApi.stopBleDeviceDiscovery(ScaleScanActivity::onStopScanStatus);
        }
    }

    @Override
    protected void onDestroy() {
        // Teardown order: unregister the receiver, stop the wave and discovery, disconnect
        // bleDevice, then detach all three SDK listeners so the client stops calling into this
        // page.
        super.onDestroy();
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
        }
        circleWave.stop();
        stopScan();
        qnBleApi.disconnectDevice(bleDevice,(int code, String msg) -> {
            onDestroyStatus(code, msg);
        });
        qnBleApi.setDataListener(null);
        qnBleApi.setBleConnectionChangeListener(null);
        qnBleApi.setBleDeviceDiscoveryListener(null);
        commonLoading.pause();
    }

    /**
     * One receiver is registered under three filters. The ACL connect and disconnect broadcasts
     * reach onReceive but match no case there.
     */
    private void registerBluetoothReceiver() {
        IntentFilter stateChangeFilter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        IntentFilter connectedFilter = new IntentFilter(BluetoothDevice.ACTION_ACL_CONNECTED);
        IntentFilter disconnectedFilter = new IntentFilter(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        if (mReceiver == null) {
            return;
        }
        registerReceiver(mReceiver, stateChangeFilter);
        registerReceiver(mReceiver, connectedFilter);
        registerReceiver(mReceiver, disconnectedFilter);
    }
}
