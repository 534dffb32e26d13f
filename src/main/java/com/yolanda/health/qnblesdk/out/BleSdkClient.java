/*
 * Exposes one process-wide client that gates a BLE body-scale SDK behind an initialization check,
 * then drives scanning, connection and measurement for one device and one user at a time. initSdk
 * hands the supplied config file to a background task. That task decrypts and parses the file,
 * checks its app id, package list and update stamp, and may refresh it from the network under a
 * 30-minute cache. On the success paths it ends in verifyPackageName, which sets the static
 * initialized flag. Most later public calls check that flag, report through a ResultListener and
 * record the outcome in the static lastStatus. Listeners are local broadcast receivers:
 * setDataListener must run before connectDevice, setBleDeviceDiscoveryListener must run before
 * startBleDeviceDiscovery, and disconnectDevice stops the service that connectDevice chose by
 * device type.
 */
package com.yolanda.health.qnblesdk.out;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.kitnew.ble.utils.EncryptUtils;
import com.dravanex.heightscale.ble.HeightScaleBleService;
import com.dravanex.qnble.scanner.BleScanService;
import com.dravanex.qnble.scanner.ScanConfig;
import com.dravanex.qnble.scanner.ScanManager;
import com.dravanex.qnble.utils.BleLogger;
import com.dravanex.qnble.utils.BleUtils;
import com.dravanex.scale.config.ScaleConfigHolder;
import com.dravanex.scale.decoder.ScaleDecoder;
import com.dravanex.scale.status.codes.StatusCodes;
import com.dravanex.scale.ble.ScaleBleService;
import com.dravanex.scale.measure.broadcast.BroadcastMeasurer;
import com.dravanex.scale.measure.broadcast.ScaleBroadcastService;
import com.dravanex.scale.model.BleScale;
import com.dravanex.scale.model.BleScaleConfig;
import com.dravanex.scale.model.BleUser;
import com.dravanex.scale.wsp.ble.ScaleWspBleService;
import com.yolanda.health.qnblesdk.config.ConfigHolder;
import com.yolanda.health.qnblesdk.config.UnitConverter;
import com.yolanda.health.qnblesdk.constant.CheckStatus;
import com.yolanda.health.qnblesdk.constant.UserGoal;
import com.yolanda.health.qnblesdk.constant.UserShape;
import com.yolanda.health.qnblesdk.listener.DeviceCallback;
import com.yolanda.health.qnblesdk.listener.DeviceListener;
import com.yolanda.health.qnblesdk.listener.MeasureListener;
import com.yolanda.health.qnblesdk.listener.ResultListener;
import com.yolanda.health.qnblesdk.config.FileData;
import com.yolanda.health.qnblesdk.receiver.BleEventReceiver;
import com.yolanda.health.qnblesdk.receiver.BluetoothStateReceiver;
import com.yolanda.health.qnblesdk.receiver.ScanReceiver;
import com.yolanda.health.qnblesdk.util.AthleteUtils;
import com.yolanda.health.qnblesdk.util.ConfigFactory;
import com.yolanda.health.qnblesdk.util.DateUtils;
import com.yolanda.health.qnblesdk.util.FileUtils;
import com.yolanda.health.qnblesdk.util.NetUtils;
import com.yolanda.health.qnblesdk.util.ScaleConfigParser;
import com.yolanda.health.qnblesdk.util.SdkPreferences;
import com.yolanda.health.qnblesdk.util.WeakAsyncTask;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class BleSdkClient {

    /**
     * Created by setBleDeviceDiscoveryListener and, when that method gets null, stopped,
     * unregistered and dropped; startBleDeviceDiscovery refuses to scan while it is null.
     */
    private ScanReceiver discoveryReceiver;
    /**
     * Built by setDataListener with whatever device and user are current at that moment;
     * connectDevice fails with ERROR_MISS_DATA_LISTENER while it is null and pushes the new device
     * and user into it on success.
     */
    private DataEventReceiver dataReceiver;
    /**
     * Paired with dataReceiver and replaced or removed together with it by setDataListener;
     * connectDevice requires both to be non-null.
     */
    private ScaleEventReceiver scaleReceiver;
    /**
     * Registered once, at the end of initSdk; connectDevice reads its state to refuse a second
     * connection, and setBleConnectionChangeListener only has an effect once it exists.
     */
    private BleEventReceiver connectionReceiver;
    /**
     * Unlike the other receivers, it is registered on the application context for the system
     * adapter-state broadcast rather than through LocalBroadcastManager.
     */
    private BluetoothStateReceiver bluetoothReceiver;

    /**
     * Always the application context, so the singleton keeps no Activity alive.
     */
    private Context appContext;
    private SdkPreferences localStore;
    /**
     * Used to delay the disconnect result by 200 ms and handed to each ScanReceiver; the
     * no-argument Handler constructor binds it to the looper of the thread that first calls
     * getInstance.
     */
    private WeakContextHandler mainHandler;

    /**
     * Stored by initSdk before the background task starts, so decodeFileData and verifyPackageName
     * can compare the file and ConfigFactory against it.
     */
    private String appId;

    private QNUser currentUser; // 当前称重用户
    /**
     * Assigned by connectDevice once its receiver and environment checks pass, and cleared by the
     * delayed runnable in disconnectDeviceById; while it is set, stopBleDeviceDiscovery does not
     * stop the scan.
     */
    private QNBleDevice connectedDevice; // 当前连接的设备

    /**
     * Static, so it is shared by every caller; only verifyPackageName sets it true, and
     * checkPackageName resets it to false first. buildUser, setBleConnectionChangeListener,
     * startBleDeviceDiscovery, disconnectDevice and connectDevice all refuse to work while it is
     * false.
     */
    static boolean initialized = false;

    /**
     * Filled by decodeFileData from the file's comma-separated package list; an empty list lets
     * checkPackageName accept any package name.
     */
    private List<String> allowedPackages = new ArrayList<>();
    /**
     * Holds the initSdk listener only while InitFileTask runs; onPostTarget clears it afterwards.
     */
    private ResultListener initCallback;

    /**
     * Static record of the last outcome, starting as ERROR_NOT_INIT_SDK. Most methods set it
     * before calling back, but buildUser reports OK without touching it, and
     * stopBleDeviceDiscovery reports whatever it already holds.
     */
    static CheckStatus lastStatus = CheckStatus.ERROR_NOT_INIT_SDK;
    /**
     * Set together with a new discoveryReceiver; startBleDeviceDiscovery needs it, and
     * stopBleDeviceDiscovery calls its onStop directly for some connected device types.
     */
    private DeviceCallback discoveryListener;
    private String lastInfo = "";
    private String lastError= "";
    private List<String> blockedPackages=new ArrayList<>();


    /**
     * Runs once per process through SingletonHolder and installs a fresh ScaleConfig in
     * ConfigHolder; later code reads that config for the unit, the broadcast switch and the
     * location option.
     */
    private BleSdkClient(Context context) {
        appContext = context.getApplicationContext();
        mainHandler = new WeakContextHandler(context.getApplicationContext());
        localStore = SdkPreferences.getInstance(context.getApplicationContext());
        ScaleConfig scaleConfig = new ScaleConfig();
        ConfigHolder.getInstance().setConfig(scaleConfig);
    }

    /**
     * Only the context from the first call is used; every later call returns the same instance and
     * ignores its argument.
     */
    public static BleSdkClient getInstance(Context context) {
        SingletonHolder.create(context.getApplicationContext());
        return SingletonHolder.instance;
    }

    /**
     * Creates the instance lazily in create rather than in a static initializer, because
     * construction needs a Context.
     */
    private static class SingletonHolder {

        private static BleSdkClient instance;

        private static void create(Context context) {
            if (instance == null) {
                instance = new BleSdkClient(context);
            }
        }

    }


    /**
     * The null checks let initSdk be called repeatedly while registering each receiver only once.
     * Connection events come in-process through LocalBroadcastManager, while adapter on/off
     * changes arrive through the system broadcast.
     */
    private void registerConnectionReceivers() {
        if (connectionReceiver == null) {
            connectionReceiver = new BleEventReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.dravanex.ble.BROADCAST_CONNECTION_STATE");
            filter.addAction("com.dravanex.ble.BROADCAST_ERROR");
            filter.addAction("com.dravanex.ble.BROADCAST_SERVICES_DISCOVERED");
            filter.addAction("com.dravanex.ble.DEVICE_READY");
            filter.addAction("com.dravanex.ble.BROADCAST_CONNECT_OUTTIME");
            LocalBroadcastManager.getInstance(appContext).registerReceiver(connectionReceiver, filter);
        }

        if (bluetoothReceiver == null) {
            bluetoothReceiver = new BluetoothStateReceiver();
            IntentFilter btFilter = new IntentFilter();
            btFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
            appContext.registerReceiver(bluetoothReceiver, btFilter);
        }
    }


    /**
     * Does nothing below API 21. Otherwise it starts BroadcastMeasurer with a decoder whose
     * callbacks are empty, passing the configured unit after converting it to a scale unit and
     * then to a status code.
     */
    private void startBroadcastService(ScaleConfig config) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            BroadcastMeasurer.getInstance(new ScaleDecoder() {
                @Override
                public void onStart() {
                }

                @Override
                public void onStop() {
                }

            }).start(this.appContext, "00:00:00:00:00:00", "0000", StatusCodes.mapStateToCode(UnitConverter.toScaleUnit(config.getUnit())));
        }

    }


    /**
     * Writes only lastStatus and leaves initialized false; verifyPackageName reads the result. The
     * app id must equal ConfigFactory.appId exactly. If allowedPackages is non-empty, this app's
     * package must also equal one entry in full: with the list ["a.b","c.d"], the package "c.d"
     * passes and "c.d.e" fails with ERROR_PACKAGE_NAME.
     */
    private void checkPackageName(String appId) {
        initialized = false;
        String str = ConfigFactory.appId;
        if (appId == null || !appId.equals(str)) {
            lastStatus = CheckStatus.ERROR_INVALIDATE_APP_ID;
            return;
        }
        // Stays true when the list is empty, so a file without a package list accepts any package.
        boolean bool = true;

        if (!this.allowedPackages.isEmpty()) {
            String str1 = this.appContext.getPackageName();
            Iterator<String> iterator = this.allowedPackages.iterator();
            // Leaves bool false only when the iterator runs out without an exact match; the first
            // match breaks out with bool still true.
            while (true) {
                if (!iterator.hasNext()) {
                    bool = false;
                    break;
                }

                if (iterator.next().equals(str1))
                    break;

            }
        }
        if (!bool) {
            lastStatus = CheckStatus.ERROR_PACKAGE_NAME;
            return;
        }
        lastStatus = CheckStatus.OK;
    }

    /**
     * SdkPreferences keeps the time of the last successful fetch under the app id as key. A call
     * within 1,800,000 ms (30 minutes) of that fetch rereads the stored SDK file instead of going
     * to the network: after a fetch at time t, a call at t+10 min reads the file, while one at
     * t+31 min requests again.
     */
    private void loadRemoteConfig(String appId, ResultListener resultListener) {
        long timeStamp = localStore.getLong(appId, 0);
        // The default of 0 makes the difference huge when no fetch has been stored, so the first
        // call always goes to the network.
        if (System.currentTimeMillis() - timeStamp < 1800000) {
            // 缓存未过期，直接读取本地SdkFile文件
            String sdkPath = FileUtils.getSdkFilePath(appContext);
            initFromFileData(sdkPath, true, resultListener);
            return;
        }
        try {
            String result = NetUtils.requestSdkInit(appId);

            // The response is decrypted here only to read its code; the still-encrypted text is
            // what gets written to the SDK file, and decodeFileData decrypts it again when the
            // file is read.
            String decryptedResult = EncryptUtils.decrypt(result);
            BleLogger.logSilent("QNBleApi", "请求结果:", decryptedResult);
            JSONObject jsonObject = new JSONObject(decryptedResult);
            String status = jsonObject.getString("code");
            // A code of "50000" is reported as an invalid app id straight away, without updating
            // the timestamp or the stored file.
            if (status.equalsIgnoreCase("50000")) {
                lastStatus = CheckStatus.ERROR_INVALIDATE_APP_ID;
                resultListener.onResult(lastStatus.getCode(), lastStatus.getMessage());
                return;
            }
            // A code of "20001", which the code logs as the server rejecting too-frequent
            // requests, is thrown so that the catch block falls back to the stored file or the
            // package check.
            if (status.equalsIgnoreCase("20001")) {
                String message = "请求服务器数据时，服务器提示频繁";
                BleLogger.logAndWrite("QNBleApi", message);
                throw new Exception(message);
            }

            // The timestamp is stored before the file is written, so a write that fails below
            // still starts a new 30-minute window.
            localStore.putLong(appId, System.currentTimeMillis());
            boolean writeResult = FileUtils.writeToSdkFile(appContext, result);
            if (!writeResult) {
                String message = "写文件到本地时出错";
                BleLogger.logAndWrite("QNBleApi", message);
                throw new Exception(message);
            }

            String sdkPath = FileUtils.getSdkFilePath(appContext);
            boolean isLocalFile = true;
            // Reading the stored file as a local file sends decodeFileData down its offline
            // branch, so this path does not fetch again.
            initFromFileData(sdkPath, isLocalFile, resultListener);
        } catch (Exception e) {
            e.printStackTrace();
            String msg = "请求异常" + e.getLocalizedMessage();
            BleLogger.logAndWrite("QNBleApi", msg);
            boolean hasSdkFile = FileUtils.hasSdkFile(appContext);
            if (!hasSdkFile) {
                // 当前没有本地文件，检查包名是否已经在白名单内
                msg = "在线模式，请求设备信息没有成功过；initSdk--" + e.toString();
                BleLogger.logDebug("QNBleApi", msg);
                verifyPackageName(resultListener);
                return;
            }
            String sdkPath = FileUtils.getSdkFilePath(appContext);
            boolean isLocalFile = true;
            // 当前有本地文件，直接将文件读取完，做对比
            initFromFileData(sdkPath, isLocalFile, resultListener);
        }
    }

    /**
     * The path may name a file or an asset, because reading goes through
     * FileUtils.readFileOrAsset. A path that FileUtils does not accept, or content that is empty
     * after cleanup, both end in ERROR_FIRST_DATA_FILE_URI.
     */
    private void initFromFileData(String firstDataFilePath, boolean isLocalFile, ResultListener resultListener) {
        String firstScaleDataStr;
        if (!FileUtils.isFileAvailable(appContext, firstDataFilePath)) {
            BleLogger.logError("QNBleApi", "initSdk--初始化文件地址错误," + "firstDataFilePath:" + firstDataFilePath);
            lastStatus = CheckStatus.ERROR_FIRST_DATA_FILE_URI;
            resultListener.onResult(lastStatus.getCode(), lastStatus.getMessage());
            return;
        } else {
            firstScaleDataStr = FileUtils.readFileOrAsset(appContext, firstDataFilePath);
            // The regex "\\n" removes every newline and trim drops the outer whitespace before
            // decryption, so "ab\ncd \n" becomes "abcd".
            firstScaleDataStr = firstScaleDataStr.replaceAll("\\n", "").trim();
            BleLogger.logDebug("QNBleApi", "initSdk--初始化文件读取数据:" + firstScaleDataStr + "；isLocal：" + isLocalFile);
            if (firstScaleDataStr == null) {
                BleLogger.logError("QNBleApi", "initSdk--初始化文件地址错误");
                lastStatus = CheckStatus.ERROR_FIRST_DATA_FILE_URI;
                resultListener.onResult(lastStatus.getCode(), lastStatus.getMessage());
                return;
            } else if (firstScaleDataStr.isEmpty()) {
                BleLogger.logError("QNBleApi", "initSdk--初始化文件读取数据异常,数据为空");
                lastStatus = CheckStatus.ERROR_FIRST_DATA_FILE_URI;
                resultListener.onResult(lastStatus.getCode(), lastStatus.getMessage());
                return;
            } else {
                decodeFileData(firstScaleDataStr, isLocalFile, resultListener);
            }
        }
    }


    /**
     * Passes the dataReceiver field itself, so it must run after that field is assigned, as
     * setDataListener does; the receiver hears connection state plus weight, real-time data,
     * stored data and battery broadcasts.
     */
    private void registerDataReceivers() {
        IntentFilter dataFilter = new IntentFilter();
        dataFilter.addAction("com.dravanex.ble.BROADCAST_CONNECTION_STATE");
        dataFilter.addAction("com.dravanex.scale.constant.BROADCAST_GET_REAL_TIME_WEIGHT");
        dataFilter.addAction("com.dravanex.scale.constant.BROADCAST_GET_REAL_TIME_DATA");
        dataFilter.addAction("com.dravanex.scale.constant.BROADCAST_GET_STORE_DATA");
        dataFilter.addAction("com.dravanex.scale.constant.BROADCAST_GET_BATTERY_DATA");
        LocalBroadcastManager.getInstance(appContext)
                .registerReceiver(dataReceiver, dataFilter);
    }


    /**
     * With no connected device it reports OK without stopping anything. A MAC that differs from
     * the connected one gives ERROR_ILLEGAL_ARGUMENT and leaves the service running; the
     * comparison is case-sensitive, so "AA:BB" does not match "aa:bb".
     */
    private void disconnectDeviceById(String deviceMac, ResultListener resultListener) {

        if (connectedDevice == null) {
            String msg = "disconnectDevice--还没有设置连接设备就调用断开连接";
            BleLogger.logAndWrite("QNBleApi", msg);
            lastStatus = CheckStatus.OK;
            resultListener.onResult(lastStatus.getCode(), lastStatus.getMessage());
            return;
        }

        String currentMac = connectedDevice.getMac();
        if (!deviceMac.equals(currentMac)) {
            lastStatus = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
            resultListener.onResult(lastStatus.getCode(), lastStatus.getMessage());
            String msg = "disconnectDevice--设置断开的设备不是当前连接的设备";
            BleLogger.logAndWrite("QNBleApi", msg);
            return;
        }
        
        // The type codes here pick which service to stop: 120 or any broadcast device broadcast,
        // 140 wsp, 160 the height service, anything else ScaleBleService. They must stay in step
        // with the service chosen in connectDevice.
        if (connectedDevice.getDeviceType() == 120 || connectedDevice.isBroadcast()) {
            // 广播秤
            ScaleBroadcastService.stop(appContext);
        } else if (connectedDevice.getDeviceType() == 140) {
            // wsp体脂秤
            ScaleWspBleService.stop(this.appContext);
        } else if (connectedDevice.getDeviceType() == 160) {
            // Stops the service that connectDevice starts for type 160.
            HeightScaleBleService.stop(this.appContext);
        } else {
            // 其他mac地址连接秤
            ScaleBleService.stop(appContext);
        }

        // Reached only after one of the services above has been told to stop.
        String msg = "disconnectDevice方法调用";
        BleLogger.logAndWrite("QNBleApi", msg);

        // The result arrives on mainHandler's thread 200 ms later. Until then connectedDevice
        // still refers to the old device, so stopBleDeviceDiscovery in that window still treats a
        // device as connected.
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Clearing the device lets a later disconnect report OK through the early return,
                // and lets stopBleDeviceDiscovery stop scans again.
                connectedDevice = null;
                lastStatus = CheckStatus.OK;
                resultListener.onResult(lastStatus.getCode(), lastStatus.getMessage());
            }
        }, 200);
    }


    /**
     * Steps run in this order: decrypt and parse, drop a stale or foreign local file, check the
     * app id, check the package list, apply the config, then take the online or offline path. The
     * first failing step reports its status and stops.
     */
    private void decodeFileData(String fileData, boolean isLocalFile, ResultListener resultListener) {
        String str = EncryptUtils.decrypt(fileData);
        BleLogger.logSilent("QNBleApi", "decodeFileData：" + str);
        FileData firstData = ScaleConfigParser.parseScaleConfig(str);
        if (firstData == null) {
            String message = "decodeFileData--解析出来的数据异常：" + str;
            BleLogger.logAndWrite("QNBleApi", message);
            lastStatus = CheckStatus.ERROR_INIT_FILE;
            resultListener.onResult(lastStatus.getCode(), lastStatus.getMessage());
            return;
        }

        BleLogger.logSilent("QNBleApi", "decodeFileData--fileData：" + firstData);
        // A local file older than ConfigFactory.updateTimeStamp, or one written for another app
        // id, is not applied; only the package check runs, against the current ConfigFactory
        // values. For example, a current stamp of 200 and a file stamp of 150 skip applyConfig
        // entirely.
        if (isLocalFile && (ConfigFactory.updateTimeStamp > firstData.getUpdateTimeStamp() || !ConfigFactory.appId.equals(firstData.getAppId()))) {
            // 本地文件比当前配置旧，或appId与当前配置不一致
            verifyPackageName(resultListener);
            return;
        }

        String appId = firstData.getAppId();
        // Compared case-insensitively against the app id given to initSdk, whereas
        // checkPackageName later uses an exact equals against ConfigFactory.appId.
        if (!this.appId.equalsIgnoreCase(appId)) {
            // AppId错误
            lastStatus = CheckStatus.ERROR_INVALIDATE_APP_ID;
            resultListener.onResult(lastStatus.getCode(), lastStatus.getMessage());
            return;
        }

        String packageStr = firstData.getPackageNameArray();
        // This is a substring test on the whole list string, so "com.a.b,com.c.d" accepts
        // "com.c.d" here; checkPackageName later compares whole entries. An empty list skips the
        // test.
        if (!TextUtils.isEmpty(packageStr)&&!packageStr.contains(appContext.getPackageName())) {
            lastStatus = CheckStatus.ERROR_PACKAGE_NAME;
            resultListener.onResult(lastStatus.getCode(), lastStatus.getMessage());
            return;
        }

        // Reached only after the app id and package checks above have passed.
        ConfigFactory.applyConfig(firstData);

        // Per the code's own comment, a check mode of 0 is online mode. isRemote holds only for a
        // file that did not come from local storage, which is the file handed to initSdk through
        // InitFileTask.
        boolean hasOnlineModel = firstData.getCheckMode() == 0;
        boolean isRemote = hasOnlineModel && !isLocalFile;// 是在线模式并且是远程文件
        // Cleared and refilled so that each decoded file replaces the earlier list. split keeps
        // any spaces around the commas, so entries must match the package name exactly as written.
        allowedPackages.clear();
        if (!TextUtils.isEmpty(packageStr)) {
            allowedPackages.addAll(Arrays.asList(packageStr.split(",")));
        }
        if (isRemote) {
            // 联网检查配置文件合法性
            BleLogger.logDebug("decodeFileData--联网检查配置文件合法性");
            // Checks the package against the config just applied, then refreshes from the network
            // or the 30-minute cache. Both refresh outcomes decode a stored file as local, which
            // lands on the offline branch.
            verifyPackageName(resultListener);
            loadRemoteConfig(this.appId, resultListener);
        } else {
            // 离线检查配置文件合法性
            verifyPackageName(resultListener);
            BleLogger.logDebug("decodeFileData--离线检查配置文件合法性");
        }
    }

    /**
     * Same pattern as registerDataReceivers, with scaleReceiver hearing the user register, delete
     * and visit broadcasts; it must run after that field is assigned.
     */
    private void registerScaleReceivers() {
        IntentFilter scaleFilter = new IntentFilter();
        scaleFilter.addAction("com.dravanex.ble.BROADCAST_CONNECTION_STATE");
        scaleFilter.addAction("com.dravanex.scale.constant.BROADCAST_GET_USER_REGISTER_DATA");
        scaleFilter.addAction("com.dravanex.scale.constant.BROADCAST_GET_USER_DELETE_DATA");
        scaleFilter.addAction("com.dravanex.scale.constant.BROADCAST_GET_USER_VISIT_DATA");
        LocalBroadcastManager.getInstance(appContext)
                .registerReceiver(scaleReceiver, scaleFilter);
    }

    /**
     * The only place initialized becomes true. On success it also installs a default ScanConfig in
     * ScanManager before reporting; a null listener is tolerated on both outcomes.
     */
    private void verifyPackageName(ResultListener resultListener) {
        checkPackageName(appId);
        if (lastStatus.equals(CheckStatus.OK)) {
            ScanManager.getInstance().setScanConfig(ScanConfig.newBuilder().build());
            initialized = true;
            if (resultListener != null) {
                resultListener.onResult(lastStatus.getCode(), lastStatus.getMessage());
            }
            BleLogger.logDebug("QNBleApi", "包名校验成功");
        } else {
            initialized = false;
            if (resultListener != null) {
                resultListener.onResult(lastStatus.getCode(), lastStatus.getMessage());
            }
            BleLogger.logDebug("QNBleApi", "包名校验失败：" + lastStatus.getMessage());
        }
    }


    /**
     * Mirrors startBroadcastService, including the API 21 guard, and stops BroadcastMeasurer for
     * the application context.
     */
    private void stopBroadcastService() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            BroadcastMeasurer.getInstance(new ScaleDecoder() {
                @Override
                public void onStart() {
                }

                @Override
                public void onStop() {
                }

            }).stop(this.appContext);
        }

    }


    /**
     * 检测蓝牙环境
     */
    private boolean checkBleEnvironment(ResultListener callback) {
        // Checks run in a fixed order: BLE support, adapter on, then location permission. The
        // first failure reports its status and returns false.
        if (!BleUtils.isBleSupported(appContext)) {
            lastStatus = CheckStatus.ERROR_BLUETOOTH_UNSUPPORTED;
            callback.onResult(lastStatus.getCode(), lastStatus.getMessage());
            BleLogger.logAndWrite("QNBleApi", "checkBle--不支持蓝牙BLE");
            return false;
        }
        if (!BleUtils.isBluetoothEnabled(appContext)) {
            lastStatus = CheckStatus.ERROR_BLUETOOTH_CLOSED;
            callback.onResult(lastStatus.getCode(), lastStatus.getMessage());
            BleLogger.logAndWrite("QNBleApi", "checkBle--没有开启蓝牙");
            return false;
        }
        ScaleConfig config = ConfigHolder.getInstance().getConfig();
        // With no config, location is checked; with a config, it is checked only when
        // isScanWithoutLocation is false.
        boolean checkLocation = config != null ? !config.isScanWithoutLocation() : true;
        if (checkLocation) {
            if (!BleUtils.hasLocationPermission(appContext)) {
                lastStatus = CheckStatus.ERROR_LOCATION_PERMISSION;
                callback.onResult(lastStatus.getCode(), lastStatus.getMessage());
                String message = "checkBle--没有定位权限";
                BleLogger.logAndWrite("QNBleApi", message);
                return false;
            }
            // Location services being off is only logged; the method still returns true.
            if (!BleUtils.isLocationEnabled(appContext)) {
                String message = "checkBle--没有开启定位功能，可能导致扫描不到设备";
                BleLogger.logAndWrite("QNBleApi", message);
            }
        }

        return true;
    }


    /**
     * 构建QNUser用户
     *
     * @param userId       不能为空；string类型，用户id
     * @param height       用户身高(cm)
     * @param gender       [female,male]，传内容之外的值则返回失败；string类型，用户性别
     * @param birthDay     不能为空,不能晚于当前时间；Date类型，用户生日
     * @param athleteType  0->普通模式，1->运动员模式；int类型
     * @param userShape    用户体型，不能为空
     * @param userGoal     用户目标，不能为空
     * @param cloth        衣服重量(kg),不能小于0
     * @param index        不能小于0
     * @param secret       不能小于0
     * @param resultListener 构建结果回调
     * @return 返回成功的用户
     */
    public QNUser buildUser(String userId, int height, String gender, Date birthDay, int athleteType, UserShape userShape, UserGoal userGoal, double cloth, int index, int secret, ResultListener resultListener) {
        // Without a listener there is nothing to report to, so it returns null after logging only.
        if (resultListener == null) {
            String msg = "buildUser--callback==null";
            BleLogger.logAndWrite("QNBleApi", msg);
            return null;
        }

        // Checks run in this order and the first failure wins; for example, an initialized SDK
        // with a null userShape and gender "Male" reports ERROR_ILLEGAL_ARGUMENT, not the gender
        // error.
        if (!initialized) {
            lastStatus = CheckStatus.ERROR_NOT_INIT_SDK;
            String msg = "buildUser--还未初始化SDK就调用了此方法";
            BleLogger.logAndWrite("QNBleApi", msg);
            resultListener.onResult(lastStatus.getCode(), lastStatus.getMessage());
            return null;
        }
        if (userShape == null) {
            String msg = "buildUser--userShape==null";
            BleLogger.logAndWrite("QNBleApi", msg);
            lastStatus = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
            resultListener.onResult(lastStatus.getCode(), lastStatus.getMessage());
            return null;

        }
        if (userGoal == null) {
            String msg = "buildUser--userGoal==null";
            BleLogger.logAndWrite("QNBleApi", msg);
            lastStatus = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
            resultListener.onResult(lastStatus.getCode(), lastStatus.getMessage());
            return null;

        }
        // equals is case-sensitive, so only the exact strings "male" and "female" pass.
        if (gender == null || !(gender.equals("male") || gender.equals("female"))) {
            String message = "buildUser--设置gender异常;gender:" + gender;
            BleLogger.logAndWrite("QNBleApi", message);
            lastStatus = CheckStatus.ERROR_USER_GENDER;
            resultListener.onResult(lastStatus.getCode(), lastStatus.getMessage());
            return null;
        }
        if (userId == null) {
            String msg = "buildUser--userId==null";
            BleLogger.logAndWrite("QNBleApi", msg);
            lastStatus = CheckStatus.ERROR_USER_ID_EMPTY;
            resultListener.onResult(lastStatus.getCode(), lastStatus.getMessage());
            return null;

        }

        if (birthDay == null) {
            String msg = "buildUser--birthDay==null";
            BleLogger.logAndWrite("QNBleApi", msg);
            lastStatus = CheckStatus.ERROR_USER_BIRTHDAY;
            resultListener.onResult(lastStatus.getCode(), lastStatus.getMessage());
            return null;
        }
        // A negative age from DateUtils.getAge is rejected as ERROR_USER_BIRTHDAY.
        int age = DateUtils.getAge(birthDay);
        if (age < 0) {
            String msg = "buildUser--设置birthDay异常;birthDay:" + DateUtils.formatDateTime(birthDay);
            BleLogger.logAndWrite("QNBleApi", msg);
            lastStatus = CheckStatus.ERROR_USER_BIRTHDAY;
            resultListener.onResult(lastStatus.getCode(), lastStatus.getMessage());
            return null;
        }

        if (!(athleteType == 0 || athleteType == 1)) {
            String msg = "buildUser--模式设置参数异常";
            BleLogger.logAndWrite("QNBleApi", msg);
            lastStatus = CheckStatus.ERROR_USER_ATHLETE_TYPE;
            resultListener.onResult(lastStatus.getCode(), lastStatus.getMessage());
            return null;
        }

        // A result of -1 means no body algorithm matches this shape and goal pair; connectDevice
        // repeats the same test on the stored user.
        if (AthleteUtils.getBodyCode(userShape, userGoal) == -1) {
            String msg = "buildUser--算法匹配失败:userShape:" + userShape.getValue() + ";userGoal:" + userGoal.getValue();
            BleLogger.logAndWrite("QNBleApi", msg);
            lastStatus = CheckStatus.ERROR_USER_SHAPE_GOAL_TYPE;
            resultListener.onResult(lastStatus.getCode(), lastStatus.getMessage());
            return null;
        }

        if (cloth < 0) {
            String msg = "buildUser--clothesWeight小于0:" + cloth;
            BleLogger.logAndWrite("QNBleApi", msg);
            lastStatus = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
            resultListener.onResult(lastStatus.getCode(), lastStatus.getMessage());
            return null;
        }

        if (index < 0) {
            String msg = "buildUser--index:" + index;
            BleLogger.logAndWrite("QNBleApi", msg);
            lastStatus = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
            resultListener.onResult(lastStatus.getCode(), lastStatus.getMessage());
            return null;
        }

        if (secret < 0) {
            String msg = "buildUser--secret:" + secret;
            BleLogger.logAndWrite("QNBleApi", msg);
            lastStatus = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
            resultListener.onResult(lastStatus.getCode(), lastStatus.getMessage());
            return null;

        }

        // configure returns the user it fills in, which is the object handed back to the caller.
        QNUser user = new QNUser().configure(userId, height, gender, birthDay, athleteType, userShape, userGoal, cloth, index, secret);
        BleLogger.logDebug("QNBleApi", "构建用户:" + user);
        // Reports OK straight from CheckStatus without writing lastStatus, so lastStatus keeps its
        // previous value.
        resultListener.onResult(CheckStatus.OK.getCode(), CheckStatus.OK.getMessage());
        return user;
    }


    /**
     * Fills in athlete type 0, SHAPE_NONE, GOAL_NONE, and 0 for cloth, index and secret, then runs
     * all the checks of the full overload.
     */
    public QNUser buildUser(String userId, int height, String gender, Date birthDay, ResultListener resultListener) {
        return buildUser(userId, height, gender, birthDay, 0, UserShape.SHAPE_NONE, UserGoal.GOAL_NONE, 0.0, 0, 0, resultListener);
    }

    /**
     * 异步初始化SDK,通过传入的appId和初始化接口返回的加密数据,分析出对应的配置.<br>待初始化成功后,调用其他方法
     *
     * @param appId          合作商申请的appId
     * @param firstDataFile 首次从后台拿到的初始化数据
     * @param resultListener   接受sdk初始化结果的回调
     */
    public void initSdk(final String appId, String firstDataFile, ResultListener resultListener) {
        // With no callback, nothing can be reported, so the method only logs.
        if (resultListener == null) {
            String msg = "initSdk--callback为null";
            BleLogger.logAndWrite("QNBleApi", msg);
            return;
        }
        if (appId == null) {
            String msg = "initSdk--appId为null";
            BleLogger.logAndWrite("QNBleApi", msg);
            lastStatus = CheckStatus.ERROR_INVALIDATE_APP_ID;
            resultListener.onResult(lastStatus.getCode(), lastStatus.getMessage());
            return;
        }
        if (firstDataFile == null) {
            String msg = "initSdk--firstDataFile为null";
            BleLogger.logAndWrite("QNBleApi", msg);
            lastStatus = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
            resultListener.onResult(lastStatus.getCode(), lastStatus.getMessage());
            return;
        }
        // BLE support is checked before appId is stored, so an unsupported phone never starts the
        // background task.
        if (!BleUtils.isBleSupported(appContext)) {
            lastStatus = CheckStatus.ERROR_BLUETOOTH_UNSUPPORTED;
            resultListener.onResult(lastStatus.getCode(), lastStatus.getMessage());
            BleLogger.logAndWrite("QNBleApi", "initSdk--手机设备不支持蓝牙BLE");
            return;
        }

        // Must be stored before the task runs, because decodeFileData and checkPackageName read
        // this field.
        this.appId = appId;

        try {
            // The task reads the listener from this field, not from an argument, and clears it
            // when it finishes.
            initCallback = resultListener;
            InitFileTask task = new InitFileTask(this);
            task.execute(firstDataFile);
        } catch (Exception e) {
            e.printStackTrace();
            BleLogger.logAndWrite("QNBleApi", "读取文件数据异常：" + e.toString());
            lastStatus = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
            resultListener.onResult(lastStatus.getCode(), lastStatus.getMessage());
        }

        // Runs right after the task is handed off, without waiting for the init result, and also
        // after the catch block.
        registerConnectionReceivers();
    }

    /**
     * Reads the init file in the background and applies its config.
     */
    private static class InitFileTask extends WeakAsyncTask<String, Integer, Void, BleSdkClient> {

        /**
         * Passes the client to WeakAsyncTask, which hands it back to each of the hooks below.
         */
        public InitFileTask(BleSdkClient target) {
            super(target);
        }

        @Override
        protected void onPreTarget(BleSdkClient target) {
        }

        /**
         * Treats the string as a path and decodes it with isLocalFile false, so a file in online
         * mode also triggers the network refresh.
         */
        @Override
        protected Void runInBackground(BleSdkClient target, String... datas) {
            String file = datas[0];
            // An empty path or a listener that is already cleared ends the task without any
            // callback.
            if (TextUtils.isEmpty(file) || target.initCallback == null) {
                String msg = "doInBackground中数据异常:" + file;
                BleLogger.logAndWrite("QNAsyncTask", msg);
                return null;
            }
            target.initFromFileData(datas[0], false, target.initCallback);
            return null;
        }

        @Override
        protected void onPostTarget(BleSdkClient target, Void result) {
            // Drops the listener once the background work is finished, so the singleton does not
            // keep holding it.
            target.initCallback = null;
        }

    }


    /**
     * 监听某个具体设备的连接状态
     *
     * @param connectionListener
     *        用于监听设备的连接状态
     */
    public void setBleConnectionChangeListener(DeviceListener connectionListener) {
        // Every early return here is silent, because this method has no result callback.
        if (!BleUtils.isBleSupported(appContext)) {
            BleLogger.logAndWrite("QNBleApi", "setBleConnectionChangeListener--手机设备不支持蓝牙BLE");
            return;
        }
        if (!initialized) {
            String msg = "setBleConnectionChangeListener--还未初始化就调用了此方法";
            BleLogger.logAndWrite("QNBleApi", msg);
            return;
        }
        if (connectionListener == null) {
            String msg = "setBleConnectionChangeListener--listener==null";
            BleLogger.logAndWrite("QNBleApi", msg);
            return;
        }
        BleLogger.logAndWrite("QNBleApi", "setBleConnectionChangeListener--设置连接状态监听");
        // Only has an effect after initSdk has created connectionReceiver. It also passes the
        // current connectedDevice, which is null until connectDevice succeeds.
        if (connectionReceiver != null) {
            connectionReceiver.setConnectionListener(connectionListener);
            connectionReceiver.setDevice(connectedDevice);
        }
    }


    /**
     * 设置扫描监听
     *
     * @param discoveryListener
     *        设置扫描监听，传null时移除设备监听
     */
    public void setBleDeviceDiscoveryListener(DeviceCallback discoveryListener) {
        // Null removes scanning: the old receiver's scan is stopped, it is unregistered and the
        // field is cleared. Unregister errors are caught and printed.
        if (discoveryListener == null) {
            if (discoveryReceiver != null) {
                discoveryReceiver.stopScan();
                try {
                    LocalBroadcastManager.getInstance(appContext)
                            .unregisterReceiver(discoveryReceiver);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                discoveryReceiver = null;
            }
            String msg = "setBleDeviceDiscoveryListener--设置扫描监听QNBleDeviceDiscoveryListener为null";
            BleLogger.logAndWrite("QNBleApi", msg);
            return;
        }

        // Replacing a listener unregisters the old receiver before a new one is built and
        // registered, so only one discovery receiver listens at a time.
        if (discoveryReceiver != null) {
            try {
                LocalBroadcastManager.getInstance(appContext)
                        .unregisterReceiver(discoveryReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        this.discoveryListener = discoveryListener;
        // The receiver gets mainHandler and the app context along with the listener.
        discoveryReceiver = new ScanReceiver(discoveryListener, mainHandler, appContext);
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_device_appear");
        filter.addAction("action_start_scan");
        filter.addAction("action_stop_scan");
        filter.addAction("action_scan_fail");
        LocalBroadcastManager.getInstance(appContext).registerReceiver(discoveryReceiver, filter);
        BleLogger.logAndWrite("QNBleApi", "setBleDeviceDiscoveryListener--设置扫描监听QNBleDeviceDiscoveryListener成功");
    }

    /**
     * 开始扫描BLE设备
     *
     * @param callback 开启结果回调
     */
    public void startBleDeviceDiscovery(ResultListener callback) {
        if (callback == null) {
            BleLogger.logAndWrite("QNBleApi", "startBleDeviceDiscovery--callback为null");
            return;
        }
        if (!initialized) {
            lastStatus = CheckStatus.ERROR_NOT_INIT_SDK;

            String msg = "startBleDeviceDiscovery还未初始化就调用了此方法";
            BleLogger.logAndWrite("QNBleApi", msg);
            callback.onResult(lastStatus.getCode(), lastStatus.getMessage());
            return;
        }
        if (discoveryListener == null || discoveryReceiver == null) {
            lastStatus = CheckStatus.ERROR_MISS_DISCOVERY_LISTENER;
            callback.onResult(lastStatus.getCode(), lastStatus.getMessage());
            String msg = "startBleDeviceDiscovery--但是没有设置扫描监听";
            BleLogger.logAndWrite("QNBleApi", msg);
            return;
        }

        if (!checkBleEnvironment(callback)) {
            BleLogger.logAndWrite("QNBleApi", "startBleDeviceDiscovery--蓝牙检测未通过，未开启扫描");
            return;
        }
        // The scan-without-location flag is passed to BleScanService only when it is true. The
        // broadcast measurer is started alongside when the config enables broadcast scales.
        ScaleConfig scaleConfig = ConfigHolder.getInstance().getConfig();
        boolean scanEnabled = false;
        if (scaleConfig != null) {
            scanEnabled = scaleConfig.isScanWithoutLocation();
            if (scaleConfig.isBroadcastEnabled()) {// 需要支持广播秤
                startBroadcastService(scaleConfig);
            }
        }
        if (scanEnabled) {
            BleScanService.startScan(appContext, "qn-sdk-scan", scanEnabled);
        } else {
            BleScanService.startScan(appContext, "qn-sdk-scan");
        }
        BleLogger.logDebug("QNBleApi", "startBleDeviceDiscovery--开始蓝牙扫描");
        // OK means the scan service was asked to start; found devices and scan events reach the
        // listener through discoveryReceiver.
        lastStatus = CheckStatus.OK;
        callback.onResult(lastStatus.getCode(), lastStatus.getMessage());
    }

    /**
     * 获取并设置从称中返回的数据,通过该回调可以获取对应的秤和人的具体数据
     *
     * @param measureListener
     *        设置设备监听，传null时移除监听
     */
    public void setDataListener(MeasureListener measureListener) {
        // Unlike most entry points, this one does not require initialization, only BLE support.
        if (!BleUtils.isBleSupported(appContext)) {
            BleLogger.logAndWrite("QNBleApi", "setDataListener--手机设备不支持蓝牙BLE");
            return;
        }
        // Null removes both receivers and clears their fields, which makes the next connectDevice
        // fail with ERROR_MISS_DATA_LISTENER.
        if (measureListener == null) {
            String msg = "setDataListener--listener==null";
            BleLogger.logAndWrite("QNBleApi", msg);
            if (dataReceiver != null) {
                LocalBroadcastManager.getInstance(appContext).unregisterReceiver(dataReceiver);
                dataReceiver = null;
            }
            if (scaleReceiver != null) {
                LocalBroadcastManager.getInstance(appContext).unregisterReceiver(scaleReceiver);
                scaleReceiver = null;
            }
            return;
        }
        BleLogger.logDebug("QNBleApi", "setDataListener--设置蓝牙数据监听");
        // Old receivers are unregistered before new ones replace them, so each broadcast reaches
        // one receiver only.
        if (dataReceiver != null) {
            LocalBroadcastManager.getInstance(appContext).unregisterReceiver(dataReceiver);
        }
        if (scaleReceiver != null) {
            LocalBroadcastManager.getInstance(appContext).unregisterReceiver(scaleReceiver);
        }
        // Built with the device and user current right now; connectDevice later overwrites both on
        // each receiver.
        dataReceiver = new DataEventReceiver(connectedDevice, currentUser, measureListener);
        registerDataReceivers();
        BleLogger.logDebug("QNBleApi", "setDataListener--设置秤事件监听");
        scaleReceiver = new ScaleEventReceiver(connectedDevice, currentUser, measureListener);
        registerScaleReceivers();
    }


    /**
     * 断开连接
     *
     * @param device
     *        断开设备
     * @param resultListener
     *        断开结果的回调
     */
    public void disconnectDevice(QNBleDevice device, ResultListener resultListener) {
        // Checks the callback, the init state and the device in that order, then delegates using
        // only the device's MAC.
        if (resultListener == null) {
            BleLogger.logAndWrite("QNBleApi", "disconnectDevice--callback==null");
            return;
        }

        if (!initialized) {
            String msg = "disconnectDevice--未初始化就调用了此方法";
            BleLogger.logAndWrite("QNBleApi", msg);
            lastStatus = CheckStatus.ERROR_NOT_INIT_SDK;
            resultListener.onResult(lastStatus.getCode(), lastStatus.getMessage());
            return;
        }
        if (device == null) {
            lastStatus = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
            resultListener.onResult(lastStatus.getCode(), lastStatus.getMessage());
            String msg = "disconnectDevice--设置断开的设备为Null";
            BleLogger.logAndWrite("QNBleApi", msg);
            return;
        }
        disconnectDeviceById(device.getMac(), resultListener);

    }


    /**
     * 异步连接蓝牙设备
     *
     * @param device
     *        要连接的设备
     * @param user
     *        用户,为null时使用默认用户
     * @param callback
     *        接收连接结果的回调
     */
    public void connectDevice(QNBleDevice device, QNUser user, ResultListener callback) {
        // Without a callback nothing can be reported, so the method returns after logging.
        if (callback == null) {
            BleLogger.logAndWrite("QNBleApi", "connectDevice--callback==null");
            return;
        }
        if (!initialized) {
            lastStatus = CheckStatus.ERROR_NOT_INIT_SDK;
            String msg = "connectDevice还未初始化就调用了此方法";
            BleLogger.logAndWrite("QNBleApi", msg);
            callback.onResult(lastStatus.getCode(), lastStatus.getMessage());
            BleLogger.logAndWrite("QNBleApi", "connectDevice--" + lastStatus.getMessage());
            return;
        }
        // A device without a MAC is rejected the same way as a null device.
        if (device == null || TextUtils.isEmpty(device.getMac())) {
            String message = "connectDevice--device==null";
            BleLogger.logAndWrite("QNBleApi", message);
            lastStatus = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
            callback.onResult(lastStatus.getCode(), lastStatus.getMessage());
            return;
        }
        // The default user has a fixed id, 170 cm height, gender "male", a birthday 30 years
        // before now and no shape or goal. It skips buildUser's checks.
        if (user == null) {
            BleLogger.logAndWrite("QNBleApi", "connectDevice--qnUser==null,构建默认user");
            user = new QNUser();
            Calendar time = Calendar.getInstance();
            time.add(Calendar.YEAR, -30);// 默认30岁
            Date birth = time.getTime();
            user = user.configure("123456789", 170, "male", birth, 0, UserShape.SHAPE_NONE, UserGoal.GOAL_NONE, 0.0, 0, 0);
            BleLogger.logAndWrite("QNBleApi", "构建用户:" + user);
        }

        // Both data receivers must already exist, so setDataListener has to be called before
        // connecting.
        if (dataReceiver == null) {
            BleLogger.logAndWrite("QNBleApi", "connectDevice--mDataEventReceiver==null");
            lastStatus = CheckStatus.ERROR_MISS_DATA_LISTENER;
            callback.onResult(lastStatus.getCode(), lastStatus.getMessage());
            return;
        }
        if (scaleReceiver == null) {
            String message = "connectDevice--mScaleEventReceiver==null";
            BleLogger.logError("QNBleApi", message);
            lastStatus = CheckStatus.ERROR_MISS_DATA_LISTENER;
            callback.onResult(lastStatus.getCode(), lastStatus.getMessage());
            return;
        }
        // Per the logged messages, state 2 is connecting and state 1 is connected. Any other state
        // clears connectedDevice before the remaining checks.
        if (connectionReceiver != null) {
            int status = connectionReceiver.getState();
            if (status == 2) {
                String message = "connectDevice--STATE_CONNECTING";
                BleLogger.logAndWrite("QNBleApi", message);
                lastStatus = CheckStatus.ERROR_CONNECT_WHEN_CONNECTING;
                callback.onResult(lastStatus.getCode(), lastStatus.getMessage());
                return;
            }
            if (status == 1) {
                String message = "connectDevice--STATE_CONNECTED";
                BleLogger.logAndWrite("QNBleApi", message);
                lastStatus = CheckStatus.ERROR_CONNECT_WHEN_HAS_CONNECTED;
                callback.onResult(lastStatus.getCode(), lastStatus.getMessage());
                return;
            }
            connectedDevice = null;
        }

        // The environment check runs after the state check, so a connection in progress is
        // reported ahead of any Bluetooth or location problem.
        if (!checkBleEnvironment(callback)) {
            return;
        }

        // user配置
        BleUser bleUser = user.toBleUser(user);
        // A null BleUser is reported as a gender error.
        if (bleUser == null) {
            String message = "connectDevice--qnUser中的性别设置异常";
            BleLogger.logAndWrite("QNUser", message);
            lastStatus = CheckStatus.ERROR_USER_GENDER;
            callback.onResult(lastStatus.getCode(), lastStatus.getMessage());
            return;
        }
        // Device and user are stored on the client and on each receiver here, before the unit and
        // algorithm steps below run.
        connectedDevice = device;
        currentUser = user;
        if (connectionReceiver != null) {
            connectionReceiver.setDevice(device);
        }
        if (dataReceiver != null) {
            dataReceiver.setDevice(device);
            dataReceiver.setUser(user);
        }
        if (scaleReceiver != null) {
            scaleReceiver.setDevice(device);
            scaleReceiver.setUser(user);
        }


        // 处理称重使用的config
        ScaleConfig scaleConfig = ConfigHolder.getInstance().getConfig();
        // The unit comes from the shared ScaleConfig, or 0 when there is none, and is converted by
        // UnitConverter. It is stored in a new BleScaleConfig that replaces the previous one in
        // ScaleConfigHolder.
        int unit = scaleConfig == null ? 0 : scaleConfig.getUnit();
        unit = UnitConverter.toScaleUnit(unit);
        BleScaleConfig scaleConfig1 = new BleScaleConfig();
        scaleConfig1.setScaleUnit(unit);
        ScaleConfigHolder.getInstance().setConfig(scaleConfig1);

        // device配置
        BleScale bleScale = new BleScale();
        int bodyAlg = -1;
        bodyAlg = AthleteUtils.getBodyCode(user.getShape(), user.getGoal());
        // -1 means no body algorithm matches the user's shape and goal, the same rule buildUser
        // applies.
        if (bodyAlg == -1) {
            lastStatus = CheckStatus.ERROR_USER_SHAPE_GOAL_TYPE;
            callback.onResult(lastStatus.getCode(), lastStatus.getMessage());
            String msg = "connectDevice--匹配算法失败:" + lastStatus.getMessage();
            BleLogger.logAndWrite("QNBleApi", msg);
            return;
        }
        // bodyAlg为0或10时,使用device默认算法
        if (bodyAlg == 0x0a || bodyAlg == 0x00) {
            // An algorithm code of 0 or 10 is replaced by the device's unit type.
            bodyAlg = device.getUnitType();
        }
        BleLogger.logAndWrite("QNBleApi", "connectDevice--使用算法:" + bodyAlg);

        bleScale.setAlgorithm(bodyAlg);
        bleScale.setMac(device.getMac());
        bleScale.setModelId(device.getModelId());
        BleLogger.logAndWrite("QNBleApi", "connectDevice--秤类型:" + device.getDeviceType());
        // Category selection: type 120 gives 120, or 121 when unit change is supported; otherwise
        // a broadcast device gives 124, a legacy one 130 and anything else 100. Type 140 then
        // overwrites it below, so a type-140 device that is neither broadcast nor legacy goes 100
        // → 131.
        if (device.getDeviceType() == 120) {
            if (!device.isSupportUnitChange()) {
                bleScale.setScaleCategory(120);
            } else {
                bleScale.setScaleCategory(121);
            }
        } else if (device.isBroadcast()) {
            bleScale.setScaleCategory(124);
        } else if (device.isLegacy()) {
            bleScale.setScaleCategory(130);
        } else {
            bleScale.setScaleCategory(100);
        }

        // This test matches the one in disconnectDeviceById, so a device started here is stopped
        // through ScaleBroadcastService.
        if (device.getDeviceType() == 120 || device.isBroadcast()) {
            ScaleConfig config = ConfigHolder.getInstance().getConfig();
            boolean scanEnabled = false;
            if (config != null) {
                scanEnabled = config.isScanWithoutLocation();
                if (config.isBroadcastEnabled()) {// 需要支持广播秤
                    startBroadcastService(config);
                }
                // Resets the shared ScaleConfig's unit to 0 after the broadcast measurer has
                // started with the old unit, so later calls read 0.
                config.setUnit(0);
            }

            ScaleBroadcastService.start(appContext, bleScale, bleUser, scanEnabled);
            BleLogger.logAndWrite("QNBleApi", "connectDevice--开启蓝牙广播秤连接服务");
        } else if (device.getDeviceType() == 140) {
            // The wsp path remaps the user's algorithm against the device's unit type and enables
            // resistance disruption, user-info sync and visitor mode.
            bleScale.setScaleCategory(131);
            bleScale.setResistanceDisrupt(true);
            bleUser.setAlgorithm(AthleteUtils.mapUnitType(bleUser.getAlgorithm(), device.getUnitType()));
            bleUser.setNeedSyncUserInfo(true);
            bleUser.setVisitorMode(true);
            ScaleWspBleService.start(appContext, bleScale, bleUser);
            BleLogger.logAndWrite("QNBleApi", "connectDevice--开启wsp蓝牙体脂秤连接服务");
        } else if (device.isHealthScale()) {
            try {
                // This branch only logs: no service is started, and the method still reports OK
                // below.
                BleLogger.logAndWrite("QNBleApi", "connectDevice--开启蓝牙乐福秤连接服务,但是该版本已经屏蔽此功能");
            } catch (Exception e) {
                BleLogger.logAndWrite("QNBleApi", "connectDevice--乐福秤连接服务不存在");
            }

        } else if (device.getDeviceType() == 160) {
            // Type 160 is tested after isHealthScale, so a health-scale device of that type takes
            // the earlier branch instead.
            HeightScaleBleService.start(appContext, bleScale, bleUser);
            BleLogger.logAndWrite("QNBleApi", "connectDevice--开启身高一体机连接服务");
        } else {
            ScaleBleService.start(appContext, bleScale, bleUser);
            BleLogger.logAndWrite("QNBleApi", "connectDevice--开启蓝牙体脂秤连接服务");
        }
        // OK means a service was asked to start; the actual connection result arrives through
        // connectionReceiver.
        lastStatus = CheckStatus.OK;
        callback.onResult(lastStatus.getCode(), lastStatus.getMessage());
        BleLogger.logAndWrite("QNBleApi", "connectDevice--蓝牙连接服务开启成功,开始连接");
    }

    /**
     * 停止扫描
     *
     * @param callback 停止扫描回调
     */
    public void stopBleDeviceDiscovery(ResultListener callback) {
        // Does not require initialization. The broadcast measurer is stopped first whenever the
        // config enables it, even when the code returns early below.
        ScaleConfig scaleConfig = ConfigHolder.getInstance().getConfig();
        if (scaleConfig != null && scaleConfig.isBroadcastEnabled()) {// 需要支持广播秤
            stopBroadcastService();
        }
        // While a device is connected, the scan is not stopped. For types 120, 121, 123 and 124
        // the listener's onStop and the callback are called; other types return without calling
        // back.
        if (connectedDevice != null) {
            if (discoveryListener != null && (connectedDevice.getDeviceType() == 124 || connectedDevice.getDeviceType() == 121 || connectedDevice.getDeviceType() == 120 || connectedDevice.getDeviceType() == 123)) {
                discoveryListener.onStop();
                if (callback != null) {
                    callback.onResult(lastStatus.getCode(), lastStatus.getMessage());
                }
            }
            return;
        }
        if (discoveryReceiver != null) {
            discoveryReceiver.stopScan();
            BleLogger.logAndWrite("QNBleApi", "stopBleDeviceDiscovery--停止蓝牙扫描");
        }
        // A null callback is only logged here, after the scan has already been stopped.
        if (callback == null) {
            BleLogger.logAndWrite("QNBleApi", "stopBleDeviceDiscovery--callback==null");
        } else {
            callback.onResult(lastStatus.getCode(), lastStatus.getMessage());
        }
    }


    /**
     * Posts delayed work for disconnect and is handed to ScanReceiver; it keeps its Context only
     * through a WeakReference.
     */
    private static class WeakContextHandler extends Handler {

        private final WeakReference<Context> contextRef;

        public WeakContextHandler(Context context) {
            this.contextRef = new WeakReference<>(context);
        }

        @Override
        public void handleMessage(Message msg) {
            Context context = this.contextRef.get();
        }
    }

}
