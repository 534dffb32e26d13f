/*
 * Runs the scale-binding screen. It finds nearby body-fat scales over Bluetooth LE, lets the user
 * pick one, and connects to it with an SDK user built from the stored member profile. It shows the
 * measuring state and collects offline records the scale reports. After a completed measurement it
 * opens the health center with the result. initData must run first: it fills userBindInfo and
 * uploads it. bindListeners then registers the SDK listeners before getSearchGroups builds the
 * user and starts discovery, and after that it registers the Bluetooth receiver. The callbacks
 * share the mutable fields scaleDevices, selectedDevice, pendingFirstConnect, uploadDataList and
 * bluetoothEnabled, and all of them rewrite the same description texts and view visibilities.
 */
package com.rendalor.cn.module.health.scale;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.common.SpacesItemDecoration;
import com.rendalor.cn.components.titlebar.TitleBarActivity;
import com.rendalor.cn.model.bean.BodyFatUserInfo;
import com.rendalor.cn.model.bean.HealthDataBean;
import com.rendalor.cn.model.bean.UploadHealthDataBean;
import com.rendalor.cn.model.bean.UserBindBean;
import com.rendalor.cn.module.health.HealthCenterActivity;
import com.rendalor.cn.module.health.curve.BaseInfoView;
import com.rendalor.cn.module.health.curve.BodyBaseInfoPresenter;
import com.rendalor.cn.user.MemberManager;
import com.rendalor.cn.utils.AppPrefs;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.utils.HealthDataConverter;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.cn.widget.circleview.CircleWaveView;
import com.rendalor.cn.widget.circleview.CommonCircleView;
import com.google.gson.reflect.TypeToken;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.evvavo.http.exception.ApiException;
import com.evvavo.http.model.HttpParams;
import com.evvavo.http.utils.GsonUtil;
import com.yolanda.health.qnblesdk.listener.DeviceCallback;
import com.yolanda.health.qnblesdk.listener.DeviceListener;
import com.yolanda.health.qnblesdk.listener.MeasureListener;
import com.yolanda.health.qnblesdk.listener.ResultListener;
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
 * Implements the presenter's view callbacks, where only onBaseInfoUpdated does any work. It also
 * implements the click callback that serves both the retry button and the single scale icon.
 */
public class ScaleBindingActivity extends TitleBarActivity implements BaseInfoView, ViewClickHelper.ClickCallback<View> {
  private TextView descText1, descText2;
  private TextView connectButton;
  private ImageView statusIcon;
  private ImageView errorIcon;
  private ImageView scalesIcon;
  private TextView scaleNameText;
  private RecyclerView scalesRecycler;
  private CircleWaveView waveView;
  private CommonCircleView loadingView;
  private TextView measureText;
  private TextView scoreText;
  private ScalesAdapter scalesAdapter;
  /**
   * Discovered scales, kept unique by MAC address in discovery order. When only one is listed, the
   * standalone scale icon stands for element 0.
   */
  private List<QNBleDevice> scaleDevices = new ArrayList<>();
  /**
   * The scale that connectDevice, the retry button and onDestroy's disconnect act on. It is set
   * from a grid click or from the first discovered scale.
   */
  private QNBleDevice selectedDevice;
  /**
   * Profile passed to the SDK on connect and attached to offline records. getSearchGroups builds
   * it, and connectDevice rebuilds it only if it is still null.
   */
  private QNUser qnUser;
  private BleSdkClient bleManager;
  private BodyBaseInfoPresenter bindPresenter;
  /**
   * Holds height, gender and birth date in seconds. It feeds both the server upload and the SDK
   * user.
   */
  private UserBindBean userBindInfo;
  private boolean pendingFirstConnect = true;  // 是否还未选择要连接的秤
  /**
   * Offline records received in onBodyItemsReady, unique by measure time in seconds. They are
   * handed to the health center together with the live result.
   */
  private ArrayList<UploadHealthDataBean> uploadDataList = new ArrayList<>();
  /**
   * Cleared only by the receiver on STATE_OFF and set again on STATE_ON. stopScan checks it before
   * calling the SDK.
   */
  private boolean bluetoothEnabled = true;  // 蓝牙是否已开启

  public static Intent getStartIntent(Context context) {
    return new Intent(context, ScaleBindingActivity.class);
  }

  @Override
  public int getContentLayout() {
    return R.layout.act_scale_binding;
  }

  @Override
  public void initViews() {
    setRootBackgroundRes(R.drawable.shape_rectangle_bg_scan);
    setTitleBarBackgroundColor(R.color.cn_black_0_color);
    setBackIconRes(R.drawable.icon_menu_back_white);
    descText1 = findViewById(R.id.tv_desc_1);
    descText2 = findViewById(R.id.tv_desc_2);
    connectButton = findViewById(R.id.tv_connect);
    statusIcon = findViewById(R.id.iv_icon);
    errorIcon = findViewById(R.id.iv_error);
    waveView = findViewById(R.id.circle_wave);
    scalesIcon = findViewById(R.id.iv_scales);
    scaleNameText = findViewById(R.id.tv_scale_name);
    scalesRecycler = findViewById(R.id.scales_recycler);
    loadingView = findViewById(R.id.common_loading);
    measureText = findViewById(R.id.tv_measure);
    scoreText = findViewById(R.id.tv_score);
  }

  @Override
  public void initData() {
    scalesAdapter = new ScalesAdapter();
    bleManager = BleSdkClient.getInstance(this);
    bindPresenter = new BodyBaseInfoPresenter(this,
        getLifecycleTransformer(), lifecycle());
    // Defaults from the member profile come first, so userBindInfo and its me are non-null before
    // saved JSON (if any) replaces them and before uploadBindParams reads them.
    initUserBindInfo();
    String bindInfoJson = AppPrefs.getStringFromFile(context, "bind_user_info",
        MemberManager.getInstance().getUserId(), "");
    if (!TextUtils.isEmpty(bindInfoJson)) {
      userBindInfo = (UserBindBean) GsonUtil.parseJson(bindInfoJson, new TypeToken<UserBindBean>() {
      }.getType());
    }
    uploadBindParams();
    // Two-column grid, shown only once more than one scale has been found.
    GridLayoutManager gridManager = new GridLayoutManager(context, 2);
    scalesRecycler.setLayoutManager(gridManager);
    final SpacesItemDecoration itemDecoration = new SpacesItemDecoration(context, 20f, 20f);
    itemDecoration.setMode(2);
    scalesRecycler.addItemDecoration(itemDecoration);
    scalesRecycler.setAdapter(scalesAdapter);

    // Wave geometry is given in dp and converted to pixels.
    waveView.setWaveInterval(CommonUtil.dpToPx(context, 87f));
    waveView.setFirstWidth(CommonUtil.dpToPx(context, 4f));
    waveView.setSecondWidth(CommonUtil.dpToPx(context, 2f));
    waveView.setThirdWidth(CommonUtil.dpToPx(context, 1f));
    waveView.setCenterCircleRadius(CommonUtil.dpToPx(context, 75f));

    waveView.setVisibility(View.INVISIBLE);  // 初始化时先隐藏，等状态确定后再显示
    statusIcon.setVisibility(View.GONE);    // 初始化时先隐藏，等状态确定后再显示
  }

  @Override
  public void bindListeners() {
    ViewClickHelper.setClickListener(this, connectButton, scalesIcon);
    // Picking from the grid clears pendingFirstConnect, so a later tap on the single icon does not
    // connect again. It then swaps the grid for the icon and animates it.
    scalesAdapter.setOnItemClickListener(new ScalesAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(QNBleDevice device, int position) {
        pendingFirstConnect = false;
        selectedDevice = device;
        scalesIcon.setVisibility(View.VISIBLE);
        scaleNameText.setVisibility(View.VISIBLE);
        scalesRecycler.setVisibility(View.GONE);
        connectDevice();
        getPageSource();
      }
    });
    // Every status callback is treated as a connection failure: the failure prompt and retry
    // button appear. The retry branch in accept shows the wave again and reconnects
    // selectedDevice.
    bleManager.setBleConnectionChangeListener(new DeviceListener() {
      @Override
      public void onDeviceStatus(QNBleDevice device, int error) {
        descText1.setText(getString(R.string.connect_fail));
        descText2.setText(getString(R.string.connect_fail_desc));
        statusIcon.setVisibility(View.GONE);
        waveView.setVisibility(View.INVISIBLE);
        scalesIcon.setVisibility(View.GONE);
        scaleNameText.setVisibility(View.GONE);
        errorIcon.setVisibility(View.VISIBLE);
        connectButton.setVisibility(View.VISIBLE);
      }

      @Override
      public void onDeviceDisconnected(QNBleDevice device) {
        // Discovery stops and the user is asked again to stand on the scale; the retry UI is
        // hidden.
        stopScan();
        descText1.setText(getString(R.string.please_keep_stand_on_fat));
        descText2.setText(getString(R.string.please_stand_on_fat_desc));
        errorIcon.setVisibility(View.GONE);
        connectButton.setVisibility(View.GONE);
      }

      @Override
      public void onDeviceConnected(QNBleDevice device) {

      }

      @Override
      public void onDeviceFound(QNBleDevice device) {

      }

      @Override
      public void onDeviceSaved(QNBleDevice device) {

      }

      @Override
      public void onDeviceUpdated(QNBleDevice device) {
        // An updated device triggers a reconnect to selectedDevice, not to the device passed in.
        connectDevice();
      }
    });
    bleManager.setDataListener(new MeasureListener() {
      @Override
      public void onWeightChanged(QNBleDevice device, double weight) {
        // The first weight reading switches the page to the measuring state and starts the loading
        // animation. onResume restarts it if it is still visible.
        loadingView.setVisibility(View.VISIBLE);
        loadingView.start();
        descText1.setText(getString(R.string.measure_now_des1));
        descText2.setText(getString(R.string.measure_now_des2));
        scalesIcon.setVisibility(View.GONE);
        scaleNameText.setVisibility(View.GONE);
        scalesRecycler.setVisibility(View.GONE);
        measureText.setVisibility(View.VISIBLE);
        measureText.setTextSize(24f);
        measureText.setText(getString(R.string.now_measure));
      }

      @Override
      public void onStatusChanged(QNBleDevice device, int state) {

      }

      @Override
      public void onMeasureError(QNBleDevice device, int state) {

      }

      @Override
      public void onMeasureCompleted(QNBleDevice device, QNScaleData data) {
        // The live result is converted twice: once for display, with its score shown in
        // measureText, and once as the upload record for the health center.
        HealthDataBean item = HealthDataConverter.toHealthDataBean(data, 0);
        UploadHealthDataBean uploadBean = HealthDataConverter.toUploadBean(device, data, 0);
        loadingView.setVisibility(View.VISIBLE);
        loadingView.complete();
        measureText.setTextSize(42f);
        measureText.setText(String.valueOf(item.score));
        measureText.setVisibility(View.VISIBLE);
        descText1.setVisibility(View.GONE);
        descText2.setVisibility(View.GONE);
        scalesIcon.setVisibility(View.GONE);
        scaleNameText.setVisibility(View.GONE);
        scoreText.setVisibility(View.VISIBLE);
        // 跳转到健康中心展示数据
        AndroidSchedulers.mainThread().createWorker().schedule(() -> {
          // Runs one second later on the main thread. The member profile and the bound birth date,
          // still in seconds, go to the health center along with the live record and every offline
          // record collected so far, and then this screen finishes.
          BodyFatUserInfo bodyFatUserInfo = new BodyFatUserInfo();
          bodyFatUserInfo.image_url = MemberManager.getInstance().getAvatar2();
          bodyFatUserInfo.account_name = MemberManager.getInstance().getNickName();
          bodyFatUserInfo.height = MemberManager.getInstance().getHeight();
          bodyFatUserInfo.body_info_id = "0";
          bodyFatUserInfo.gender = MemberManager.getInstance().getGender();
          bodyFatUserInfo.birth_date = userBindInfo.me.birth_date;
          startActivity(HealthCenterActivity.createIntentWithData(context,
              item, uploadBean, uploadDataList, bodyFatUserInfo,
              true));
          finish();
        }, 1000, TimeUnit.MILLISECONDS);
      }

      @Override
      public void onBodyItemsReady(QNBleDevice device, List<ScaleStoreData> data) {
        // 离线数据上传
        for (ScaleStoreData dataItem : data) {
          // Records without scale data or a measure time are skipped. A record is new only if no
          // collected bean has the same measure time in whole seconds, e.g. 1,700,000,123,456 ms
          // becomes 1,700,000,123. Beans are appended inside the loop, so repeats within one batch
          // are dropped too.
          if (dataItem.generateScaleData() != null && dataItem.generateScaleData().getMeasureTime() != null) {
            boolean isNewData = true;
            for (UploadHealthDataBean uploadedData : uploadDataList) {
              if (uploadedData.measure_time == (dataItem.generateScaleData().getMeasureTime().getTime() / 1000)) {
                isNewData = false;
              }
            }
            if (isNewData) {
              // The record gets the current SDK user before it is converted.
              dataItem.setUser(qnUser);
              UploadHealthDataBean uploadBean = HealthDataConverter.toUploadBean(device, dataItem.generateScaleData(), -1);
              uploadDataList.add(uploadBean);
            }
          }
        }
      }

      @Override
      public void onMeasureProgress(QNBleDevice device, int state) {

      }
    });
    bleManager.setBleDeviceDiscoveryListener(new DeviceCallback() {
      @Override
      public void onDevice(QNBleDevice items) {
        // Each discovery callback hides the failure UI and appends the scale if its MAC is new.
        // One known scale shows the tappable icon; two or more show the grid with the whole list.
        errorIcon.setVisibility(View.GONE);
        connectButton.setVisibility(View.GONE);
        // 未收录过的体脂秤加入列表
        boolean findScale = false;
        for (QNBleDevice device : scaleDevices) {
          if (items.getMac().equals(device.getMac())) {
            findScale = true;
            break;
          }
        }
        if (!findScale) {
          scaleDevices.add(items);
        }
        if (scaleDevices.size() > 0) {
          descText1.setText(getString(R.string.please_click_fat));
          descText2.setText("");
          if (scaleDevices.size() == 1) {
            scalesIcon.setVisibility(View.VISIBLE);
            scaleNameText.setVisibility(View.VISIBLE);
            scalesRecycler.setVisibility(View.GONE);
          } else {
            scalesIcon.setVisibility(View.GONE);
            scaleNameText.setVisibility(View.GONE);
            scalesRecycler.setVisibility(View.VISIBLE);
            scalesAdapter.setDevices(scaleDevices);
          }
        } else {
          descText1.setText(getString(R.string.please_stand_on_fat));
          descText2.setText("");
          scalesIcon.setVisibility(View.GONE);
          scaleNameText.setVisibility(View.GONE);
          scalesRecycler.setVisibility(View.GONE);
        }
      }

      @Override
      public void onStart() {

      }

      @Override
      public void onError(int code) {

      }

      @Override
      public void onBroadcastDevice(QNBleBroadcastDevice device) {

      }

      @Override
      public void onKitchenDevice(QNBleKitchenDevice device) {

      }

      @Override
      public void onStop() {

      }
    });
    getSearchGroups();
    registerReceivers();
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Resumes the loading animation only when it is on screen, since onDestroy and the
    // Bluetooth-off branch pause it.
    if (loadingView.getVisibility() == View.VISIBLE) {
      loadingView.start();
    }
  }

  @Override
  public void accept(View view) throws Exception {
    // Click handling for the two views registered in bindListeners.
    switch (view.getId()) {
      case R.id.tv_connect:
        waveView.setVisibility(View.VISIBLE);
        descText1.setText(getString(R.string.please_keep_stand_on_fat));
        descText2.setText(getString(R.string.please_stand_on_fat_desc));
        errorIcon.setVisibility(View.GONE);
        connectButton.setVisibility(View.GONE);
        connectDevice();
        break;
      case R.id.iv_scales:
        // 仅在尚未选择设备时连接第一台秤
        if (pendingFirstConnect) {
          // Only the first tap connects, and it connects whichever scale was found first. Later
          // taps, or taps after a grid choice, do nothing.
          pendingFirstConnect = false;
          selectedDevice = scaleDevices.get(0);
          connectDevice();
          getPageSource();
        }
        break;
    }
  }

  private void getPageSource() {
    scaleNameText.setVisibility(View.GONE);
    // Grows the scale icon from 1x to 1.4x on both axes together over 2000 ms with deceleration.
    // It starts only if the icon is visible; the name label is hidden either way.
    AnimatorSet animatorSet = new AnimatorSet();//动画集合
    ObjectAnimator X = ObjectAnimator.ofFloat(scalesIcon, "scaleX", 1f, 1.4f);
    ObjectAnimator Y = ObjectAnimator.ofFloat(scalesIcon, "scaleY", 1f, 1.4f);
    animatorSet.setDuration(2000);
    animatorSet.setInterpolator(new DecelerateInterpolator());
    animatorSet.play(X).with(Y);//两个动画同时开始
    if (scalesIcon.getVisibility() == View.VISIBLE) {
      animatorSet.start();
    }
  }

  @Override
  public boolean isStatusBarFullScreenEnabled() {
    return true;
  }

  @Override
  public void onLoadingChanged(boolean isLoading) {
  }

  @Override
  public void setLoading(boolean isLoading) {

  }

  @Override
  public void onError2(ApiException e) {

  }

  private void getSearchGroups() {
    // Fills defaults if userBindInfo is missing. The SDK user maps gender 1 to male and any other
    // value to female, and turns seconds back into milliseconds, e.g. 1,500,000,000 s becomes
    // 1,500,000,000,000 ms.
    if (userBindInfo == null) {
      initUserBindInfo();
    }
    qnUser = bleManager.buildUser(MemberManager.getInstance().getUserId(),
        userBindInfo.me.height, userBindInfo.me.gender == 1 ? "male" : "female"
        , new Date(userBindInfo.me.birth_date * 1000l),
        new ResultListener() {
          @Override
          public void onResult(int code, String msg) {
          }
        });
    // Starting discovery also reports the Bluetooth state through its result code.
    checkBluetoothState();
  }

  private void checkBluetoothState() {
    // Maps the discovery result code to the prompt. Code 0 shows the wave, and each listed code
    // shows its message with the no-Bluetooth icon. Any other code leaves the texts unchanged but
    // still hides the wave and shows the status icon, because showWave stays false.
    bleManager.startBleDeviceDiscovery(new ResultListener() {
      @Override
      public void onResult(int code, final String msg) {
        boolean showWave = false;
        switch (code) {
          case 0:
            descText1.setText(getString(R.string.please_keep_stand_on_fat));
            descText2.setText("");
            // 蓝牙已开启，隐藏提示图标
            showWave = true;
            break;
          case 1101:
          case 1103:
          case 1107:
          case 1110:
            descText1.setText(getString(R.string.please_open_bluetooth));
            descText2.setText(getString(R.string.please_open_bluetooth_desc));
            statusIcon.setImageResource(R.drawable.icon_no_bluetooth);
            showWave = false;
            break;
          case 1109:
            descText1.setText(getString(R.string.bluetooth_permission_fail));
            descText2.setText(getString(R.string.bluetooth_permission_fail_desc));
            statusIcon.setImageResource(R.drawable.icon_no_bluetooth);
            showWave = false;
            break;
          case 1108:
            descText1.setText(getString(R.string.no_can_use_bluetooth));
            descText2.setText(getString(R.string.no_can_use_bluetooth_device));
            statusIcon.setImageResource(R.drawable.icon_no_bluetooth);
            showWave = false;
            break;
          case 1112:
            descText1.setText(getString(R.string.please_open_bluetooth));
            descText2.setText(getString(R.string.please_open_bluetooth_desc));
            statusIcon.setImageResource(R.drawable.icon_no_bluetooth);
            showWave = false;
            break;
        }
        updateWaveVisibility(showWave);
      }
    });
  }

  private void connectDevice() {
    // Builds the SDK user lazily, using the same mapping as getSearchGroups. It then connects
    // selectedDevice and passes the result to onConnectResult.
    if (qnUser == null) {
      qnUser = bleManager.buildUser(MemberManager.getInstance().getUserId(), userBindInfo.me.height,
          userBindInfo.me.gender == 1 ? "male" : "female",
          new Date(userBindInfo.me.birth_date * 1000l),
          new ResultListener() {
            @Override
            public void onResult(int code, String msg) {
            }
          });
    }
    bleManager.connectDevice(selectedDevice, qnUser,
        (code, msg) -> onConnectResult(code, msg));
  }

  private void onConnectResult(int code, String msg) {
    // Only code 0 is handled: discovery stops and the stand-on prompt is shown. Other codes leave
    // the page unchanged.
    if (code == 0) {
      stopScan();
      descText1.setText(getString(R.string.please_keep_stand_on_fat));
      descText2.setText(getString(R.string.please_stand_on_fat_desc));
    }
  }

  private void updateWaveVisibility(boolean showWave) {
    // The wave and the status icon are never visible together. INVISIBLE keeps the wave's layout
    // space, while GONE removes the icon.
    if (showWave) {
      waveView.setVisibility(View.VISIBLE);
      statusIcon.setVisibility(View.GONE);
    } else {
      waveView.setVisibility(View.INVISIBLE);
      statusIcon.setVisibility(View.VISIBLE);
    }
  }

  @Override
  public void onBaseInfoUpdated() {
    // Runs after the presenter's update. It copies the bound profile into MemberManager only when
    // height is positive, turning the birth date in seconds into a formatted string.
    if (userBindInfo != null && userBindInfo.me != null && userBindInfo.me.height > 0) {
      MemberManager.getInstance().setHeight(userBindInfo.me.height);
      MemberManager.getInstance().setGender(userBindInfo.me.gender);
      MemberManager.getInstance().setBirthDay(CommonUtil.formatDateSeconds(userBindInfo.me.birth_date));
    }
  }

  /**
   * Skips stopping discovery while the receiver reports the adapter off. The SDK result is
   * ignored.
   */
  private void stopScan() {
    if (bluetoothEnabled) {  // 只有蓝牙开启时才停止扫描
      bleManager.stopBleDeviceDiscovery(new ResultListener() {
        @Override
        public void onResult(int code, String msg) {
        }
      });
    }
  }

  private void uploadBindParams() {
    // Sends the bound profile to the server through the presenter, with birth date as a seconds
    // string and body_info_id fixed at 0. userBindInfo.me must already be set, which initData
    // ensures.
    HttpParams params = new HttpParams();
    params.put("birth_date", "" + userBindInfo.me.birth_date);
    params.put("height", userBindInfo.me.height);
    params.put("gender", userBindInfo.me.gender);
    params.put("body_info_id", 0);
    bindPresenter.updateBaseInfo(params);
  }

  private void initUserBindInfo() {
    long birthDate;
    int height;
    if (userBindInfo == null || userBindInfo.me == null ||
        userBindInfo.me.height == 0) {
      MemberManager memberManager = MemberManager.getInstance();
      if ((TextUtils.isEmpty(memberManager.getBirthDay()))) {
        birthDate = CommonUtil.parseDayToMillis(getString(R.string.zero_time));
      } else {
        birthDate = CommonUtil.parseDayToMillis(memberManager.getBirthDay());
        if (birthDate > System.currentTimeMillis()) {
          birthDate = System.currentTimeMillis();
        }
      }
      if (memberManager.getGender() != 1) {
        height = memberManager.getHeight() == 0 ? 160 : memberManager.getHeight();
      } else {
        height = memberManager.getHeight() == 0 ? 170 : memberManager.getHeight();
      }
    } else {
      birthDate = CommonUtil.parseDayToMillis(MemberManager.getInstance().getBirthDay());
      height = MemberManager.getInstance().getHeight();
    }
    UserBindBean.Me me = new UserBindBean.Me();
    // Milliseconds become seconds here, e.g. 1,500,000,000,000 ms gives 1,500,000,000, and a
    // gender of -1 is stored as 0.
    me.birth_date = birthDate / 1000;
    me.height = height;
    me.gender = MemberManager.getInstance().getGender() == -1 ? 0 : MemberManager.getInstance().getGender();
    if (userBindInfo == null) {
      userBindInfo = new UserBindBean();
    }
    userBindInfo.me = me;
  }

  @Override
  protected void onDestroy() {
    // Unregisters the receiver, stops the wave and discovery, and disconnects selectedDevice. It
    // then clears the three SDK listeners set in bindListeners so callbacks stop touching this
    // activity's views, and pauses the loading animation.
    super.onDestroy();
    // 注销广播接收器，避免内存泄漏
    if (stateReceiver != null) {
      unregisterReceiver(stateReceiver);
    }
    waveView.stop();
    stopScan();
    bleManager.disconnectDevice(selectedDevice, new ResultListener() {
      @Override
      public void onResult(int code, String msg) {
      }
    });
    bleManager.setDataListener(null);
    bleManager.setBleConnectionChangeListener(null);
    bleManager.setBleDeviceDiscoveryListener(null);
    loadingView.pause();
  }

  /**
   * Registered for three actions but acts only on ACTION_STATE_CHANGED; the ACL connect and
   * disconnect broadcasts match no case.
   */
  private BroadcastReceiver stateReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      // Hands the broadcast to the tracking helper before any handling.
      PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
      String action = intent.getAction();
      if (TextUtils.isEmpty(action)) return;
      switch (action) {
        case BluetoothAdapter.ACTION_STATE_CHANGED:
          // 监听蓝牙开关状态
          int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
          // The default 0 matches neither STATE_ON nor STATE_OFF, and the turning-on and
          // turning-off states are ignored as well.
          switch (state) {
            case BluetoothAdapter.STATE_ON:
              // 蓝牙已开启
              bluetoothEnabled = true;
              // 蓝牙开启后显示waveView
              waveView.setVisibility(View.VISIBLE);
              // Restarts discovery so the prompt and wave follow the new result code.
              checkBluetoothState();
              break;

            case BluetoothAdapter.STATE_OFF:
              // 蓝牙已关闭
              bluetoothEnabled = false;
              // 更新UI显示
              descText1.setText(getString(R.string.please_open_bluetooth));
              // Resets the page to the open-Bluetooth prompt and hides the measuring, retry and
              // scale-selection views.
              descText2.setText(getString(R.string.please_open_bluetooth_desc));
              statusIcon.setImageResource(R.drawable.icon_no_bluetooth);
              statusIcon.setVisibility(View.VISIBLE);
              loadingView.pause();
              loadingView.setVisibility(View.GONE);
              measureText.setVisibility(View.GONE);
              connectButton.setVisibility(View.GONE);

              // 蓝牙关闭时隐藏waveView
              waveView.setVisibility(View.INVISIBLE);

              // 隐藏体脂秤相关UI
              scalesRecycler.setVisibility(View.GONE);
              scalesIcon.setVisibility(View.GONE);
              scaleNameText.setVisibility(View.GONE);

              // bluetoothEnabled is already false here, so this stopScan makes no SDK call.
              stopScan();
              break;
          }
          break;
      }
    }
  };

  /**
   * 注册广播接收器
   */
  private void registerReceivers() {
    IntentFilter bluetoothFilter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
    IntentFilter connectFilter = new IntentFilter(BluetoothDevice.ACTION_ACL_CONNECTED);
    IntentFilter disconnectFilter = new IntentFilter(BluetoothDevice.ACTION_ACL_DISCONNECTED);

    // 注册广播接收器
    registerReceiver(stateReceiver, bluetoothFilter);
    // The same receiver is registered once per action. The single unregisterReceiver in onDestroy
    // removes it for every filter.
    registerReceiver(stateReceiver, connectFilter);
    registerReceiver(stateReceiver, disconnectFilter);
  }
}
