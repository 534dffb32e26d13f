/*
 * Links a dual-mode WSP Bluetooth scale to the rest of the app in both directions. Commands arrive
 * as local broadcasts with action action_send_wsp_cmd and a numeric type, and the receiver turns
 * each one into a WspCommandSender call. Raw characteristic values go the other way into
 * WspDoubleDecoderImpl, whose WspCallback methods here pass decoded results to the
 * WspBroadcastSender. connect sets the user, scale and broadcast sender, while onStart builds the
 * decoder and command sender, so onConnected and the command paths need onStart to have run first.
 * onDestroy tears all of this down and clears the shared instance.
 */
package com.dravanex.scale.wsp.ble;

import android.bluetooth.BluetoothGattCharacteristic;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dravanex.qnble.blemanage.profile.BleManager;
import com.dravanex.qnble.blemanage.profile.BleProfileServiceManager;
import com.dravanex.qnble.utils.BleLogger;
import com.dravanex.scale.config.ScaleConfigHolder;
import com.dravanex.scale.decoder.DecoderManager;
import com.dravanex.scale.decoder.ScaleDecoderInterface;
import com.dravanex.scale.manager.VisitUserCache;
import com.dravanex.scale.model.BleScale;
import com.dravanex.scale.model.BleScaleConfig;
import com.dravanex.scale.model.BleUser;
import com.dravanex.scale.model.ScaleMeasuredBean;
import com.dravanex.scale.wsp.command.WspCommandSender;
import com.dravanex.scale.wsp.decoder.WspCallback;
import com.dravanex.scale.wsp.decoder.WspBroadcastSender;
import com.dravanex.scale.wsp.decoder.WspDoubleDecoderImpl;
import com.dravanex.scale.wsp.model.recieve.UserDefinedDeleteResult;
import com.dravanex.scale.wsp.model.recieve.UserDeleteResult;
import com.dravanex.scale.wsp.model.recieve.UserRegisterResult;
import com.dravanex.scale.wsp.model.recieve.UserVisitResult;
import com.dravanex.scale.wsp.model.send.SyncTime;
import com.dravanex.scale.wsp.model.send.UserInfo;
import com.dravanex.scale.wsp.model.send.VisitUser;
import com.dravanex.scale.wsp.util.WeightRatioUtils;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * wsp连接服务管理
 */
public class ScaleWspBleServiceManager extends BleProfileServiceManager implements WspCallback, WspBleManager.CharacteristicCallback {

    private static final String TAG = "ScaleWspBleServiceManager";

    /**
     * User index for the visitor-mode slot. syncUsersToScale uses it either to visit that slot or
     * to write the user info into it.
     */
    private static final int WEIGHT_ROW_USER_INDEX = 170;

    /**
     * User key paired with WEIGHT_ROW_USER_INDEX in visitor mode.
     */
    private static final int DEFAULT_USER_KEY = 9999;

    /**
     * Shared instance built by getInstance and reset to null at the end of onDestroy.
     */
    private static ScaleWspBleServiceManager instance;

    /**
     * Registered for action_send_wsp_cmd when the instance is constructed and unregistered in
     * onDestroy, so commands are accepted only while this instance is live.
     */
    private BroadcastReceiver syncReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, final Intent intent) {
            // Reports every broadcast to the analytics helper before any filtering, including
            // intents that are rejected below.
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            if (TextUtils.isEmpty(action)) {
                return;
            }
            // Only the one action is handled. Any other action falls through the switch and does
            // nothing.
            switch (action) {
                case "action_send_wsp_cmd": //发送双模秤交互命令
                    // A missing type extra gives 0, which matches no case below, so the intent is
                    // ignored after the connection check.
                    int cmd = intent.getIntExtra("extra_wsp_cmd_type", 0);
                    //如果双模秤未连接
                    if (!connected || wspCommandSender == null || wspDataHandler == null) {
                        BleLogger.info(TAG, "发送双模称交互命令，但是双模称未连接");
                    } else {
                        switch (cmd) {
                            case 800: //同步时间
                                SyncTime syncTime = intent.getParcelableExtra("extra_type_sync_time");
                                if (null != syncTime) {
                                    wspCommandSender.syncTime(syncTime.getTime());
                                } else {
                                    BleLogger.info(TAG, "设置时间，但是传递的对象为空");
                                }
                                break;
                            case 801: //注册用户
                                // -1 marks a missing key.
                                int userKey = intent.getIntExtra("extra_type_user_register", -1);
                                if (userKey != -1) {
                                    wspCommandSender.sendRegisterUser(userKey);
                                    // The key is also stored on bleUser, so onUserDefinedDelete
                                    // can later re-register with it.
                                    bleUser.setUserKey(userKey);
                                } else {
                                    BleLogger.info(TAG, "注册用户，但是传递参数为空");
                                }
                                break;
                            case 808: //删除用户
                                VisitUser user = intent.getParcelableExtra("extra_type_user_delete");
                                if (user != null) {
                                    // The scale deletes the user by both slot index and key, taken
                                    // from the parcelled VisitUser.
                                    wspCommandSender.deleteUser(user.getUserIndex(), user.getUserKey());
                                } else {
                                    BleLogger.info(TAG, "删除用户，但是传递对象为空");
                                }
                                break;
                            case 814: //修改用户信息
                                UserInfo userInfo = intent.getParcelableExtra("extra_type_user_info_modify");
                                if (userInfo != null) {
                                    wspCommandSender.setUserInfo(userInfo);
                                } else {
                                    BleLogger.info(TAG, "修改用户信息，但是传递对象为空");
                                }
                                break;
                            case 802://访问用户
                                VisitUser visitUser = intent.getParcelableExtra("extra_type_user_visit");
                                if (visitUser != null) {
                                    wspCommandSender.sendVisitUser(visitUser.getUserIndex(), visitUser.getUserKey());
                                } else {
                                    BleLogger.info(TAG, "访问用户，但是传递参数为空");
                                }
                                break;
                            case 809: //读取用户体重特征值
                                wspCommandSender.readWeightSupportFeatures();
                                BleLogger.info(TAG, "读取用户体重特征值");
                                break;
                            case 810: //读取人体成分特征值
                                wspCommandSender.readBodyCompositionSupport();
                                BleLogger.info(TAG, "读取人体成分特征值");
                                break;
                            case 813: //删除多个用户
                                // The untyped list is passed to the sender unchanged. An empty
                                // list is treated the same as a missing extra.
                                ArrayList userArrayList = intent.getParcelableArrayListExtra("extra_type_user_list_delete");
                                if (userArrayList != null && !userArrayList.isEmpty()) {
                                    BleLogger.info(TAG, "删除多个用户，userArrayList=" + userArrayList.toString());
                                    wspCommandSender.deleteUsers(userArrayList);
                                } else {
                                    BleLogger.info(TAG, "删除多个用户，但是传递对象为空");
                                }
                                break;
                            case 816: //自定义删除多个用户
                                ArrayList deleteUserArrayList = intent.getParcelableArrayListExtra("EXTRA_TYPE_USER_DEFINED_LIST_DELETE");
                                if (deleteUserArrayList != null && !deleteUserArrayList.isEmpty()) {
                                    BleLogger.info(TAG, "自定义删除多个用户，deleteUserArrayList=" + deleteUserArrayList.toString());
                                    wspCommandSender.sendUserDefinedDelete(deleteUserArrayList);
                                } else {
                                    BleLogger.info(TAG, "自定义删除多个用户，但是传递对象为空");
                                }
                                break;
                            // 815 and 817 carry no extras and go straight to the OTA commands.
                            case 815:
                                wspCommandSender.enterOta();
                                break;
                            case 817:
                                wspCommandSender.queryOta();
                                break;
                            case 818://自定义更新用户最新测量记录
                                // 0 counts as absent. For example, a missing extra reads as 0.0
                                // and is only logged.
                                double musleWeight = intent.getDoubleExtra("EXTRA_TYPE_UPDATE_MEASURE_RECORD", 0);
                                if (0D != musleWeight) {
                                    // The user index comes from the connected bleUser, not from
                                    // the intent.
                                    int userIdIndex = bleUser.getUserIndex();
                                    wspCommandSender.updateLatestMeasurement(userIdIndex, musleWeight);
                                } else {
                                    BleLogger.info(TAG, "自定义更新用户最新测量记录，但是传递体重为0");
                                }
                                break;
                        }
                    }
                    break;
            }
        }
    };
    /**
     * Created in onStart and set to null in onStop. Several methods below use it without a null
     * check.
     */
    private WspCommandSender wspCommandSender;
    /**
     * Created lazily by createBleManager. The same manager is reused until the singleton is
     * destroyed.
     */
    private WspBleManager bleManager;
    /**
     * Created on the first connect with a valid user and scale, and repointed to a new MAC on
     * later connects. Every forwarding callback skips its work while this is null.
     */
    private WspBroadcastSender wspController;
    private BleScale bleScale;
    /**
     * Decodes incoming characteristic values. Built in onStart, cleared in onDestroy.
     */
    private WspDoubleDecoderImpl wspDataHandler;
    /**
     * Replaced on each connect that has non-null arguments. Many callbacks read it directly.
     */
    private BleUser bleUser;

    /**
     * Registering the receiver here ties command handling to the lifetime of the instance, not to
     * a connection.
     */
    private ScaleWspBleServiceManager(Context context) {
        super(context);
        //注册交互命令监听
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_send_wsp_cmd");
        LocalBroadcastManager.getInstance(context).registerReceiver(syncReceiver, intentFilter);
    }

    private ScaleWspBleServiceManager() {

    }

    /**
     * A lazy singleton that is not synchronized. The context of the first call is kept until
     * onDestroy clears the instance.
     */
    protected static ScaleWspBleServiceManager getInstance(Context context) {
        if (null == instance) {
            instance = new ScaleWspBleServiceManager(context);
        }
        return instance;
    }

    @Override
    protected BleManager createBleManager() {
        // Returns the same WspBleManager on every call, so the manager and the command sender
        // built on it share one object.
        if (bleManager == null) {
            bleManager = new WspBleManager(context);
        }
        return bleManager;
    }

    @Override
    public void onWeightChanged(double weight, double leftWeight) {
        // Live pressure readings are forwarded only in visitor mode.
        if (bleUser.isVisitorMode() && wspController != null) {
            wspController.sendPressure(weight, leftWeight);
        }
    }

    @Override
    public void onFeatureReceived() {
        BleLogger.info(TAG, "读取到人体成分支持属性");
    }

    @Override
    public void onConnectionState(int state) {
        // Passes the raw state code, together with the kept context, to the shared notifier.
        com.dravanex.qnble.blemanage.profile.ConnectionStateNotifier.notifyState(context, state);
    }

    @Override
    public void onCharacteristicValue(BluetoothGattCharacteristic characteristic, int status) {
        if (characteristic == null) {
            return;
        }
        final byte[] data = characteristic.getValue();
        // Empty values are dropped before any logging or decoding.
        if (null == data || data.length == 0) {
            return;
        }
        // Without a decoder, before onStart or after onDestroy, values are discarded silently.
        if (wspDataHandler != null) {
            BleLogger.info(TAG, "收到秤数据:" + BleLogger.bytesToHexString(data));
            wspDataHandler.handleCharacteristic(characteristic, status);
        }
    }

    public void connect(Context context, BleScale bleScale, BleUser bleUser) {
        // A null user or scale means disconnect instead of connect. onDestroy is used only when no
        // manager has been created yet.
        if (bleUser == null || bleScale == null) {
            if (bleManager == null) {
                onDestroy();
            } else {
                bleManager.disconnect();
            }
        } else {
            this.bleUser = bleUser;
            this.bleScale = bleScale;
            // The scale's MAC becomes the shared deviceAddress, which both the broadcast sender
            // and super.connect use.
            deviceAddress = bleScale.getMac();
            BleLogger.info(TAG, "wsp连接传入的用户信息：" + bleUser.toString());
            // The sender is kept across connects, and only its MAC is updated after the first one.
            if (wspController == null) {
                wspController = new WspBroadcastSender(deviceAddress, this.context);
            } else {
                wspController.setMac(deviceAddress);
            }
            super.connect(deviceAddress);
        }
    }

    /**
     * 多个数据接收 实体数据
     */
    @Override
    public void onStoredData(List<ScaleMeasuredBean> beans) {
        if (wspController != null) {
            wspController.sendStoredData(beans);
        }
    }

    /**
     * 秤数据
     */
    @Override
    public void onMeasureComplete(ScaleMeasuredBean bean) {
        if (wspController != null) {
            wspController.sendMeasuredData(bean);
        }
    }

    /**
     * 用户接收删除结果
     */
    @Override
    public void onUserDelete(UserDeleteResult deleteResult) {
        if (wspController != null) {
            wspController.sendUserDelete(deleteResult);
        }
    }

    /**
     * 用户接收删除结果
     */
    @Override
    public void onUserDefinedDelete(UserDefinedDeleteResult defineDeleteResult) {
        if (wspController != null) {
            wspController.sendUserDefinedDelete(defineDeleteResult);
        }
        //用户key有效时，走正常的注册流程
        if (bleUser.getUserKey() != -1) {
            wspCommandSender.sendRegisterUser(bleUser.getUserKey());
        }
    }

    /**
     * 用户接收注册结果
     */
    @Override
    public void onUserRegister(UserRegisterResult registerResult) {
        if (wspController != null) {
            wspController.sendUserRegister(registerResult);
        }
    }

    /**
     * 用户接收访问结果
     */
    @Override
    public void onUserVisit(UserVisitResult visitResult) {
        if (wspController != null) {
            wspController.sendUserVisit(visitResult);
        }
    }

    /**
     * 稳定决
     */
    @Override
    public void onStableWeight(double weightKg) {
        if (wspController != null) {
            wspController.sendStableWeight(weightKg);
        }
    }

    @Override
    public void sendCommand(byte[] handshakePacket) {
        // The Wi-Fi handshake packet goes to the scale unchanged through the command sender.
        wspCommandSender.sendWifiConfig(handshakePacket);
    }

    @Override
    public void onScaleReady() {
        // Weight and body-composition data are enabled before any user sync.
        wspCommandSender.enableWeightData();
        wspCommandSender.enableBodyComposition();
        if (bleUser.isNeedSyncUserInfo()) {
            // sendUserInfo only reports completion to the broadcast sender, with the user's id and
            // index.
            sendUserInfo();
        }
    }

    @Override
    public void onMeasureStateChange(int newState) {
        BleLogger.debug(TAG, "onMeasureStateChange--newState:" + newState);
        // State changes that arrive while not connected are not broadcast.
        if (!connected) return;
        if (wspController != null) {
            wspController.sendMeasureState(newState);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The decoder holds the scale and user set by the latest connect, so connect must run
        // before onStart.
        wspDataHandler = new WspDoubleDecoderImpl(bleScale, bleUser, this);
        wspCommandSender = new WspCommandSender(bleManager);
        // Registers the decoder as the shared one. onDestroy clears it again.
        DecoderManager.getInstance().setDecoder(wspDataHandler);
    }

    @Override
    public void onStop() {
        // Only the command sender is dropped, so incoming data is still decoded while the receiver
        // rejects commands.
        wspCommandSender = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (wspDataHandler != null) {
            // Measurements the decoder buffered are sent as stored data, then its list is cleared
            // so they are not sent twice.
            List<ScaleMeasuredBean> measuredBeans = wspDataHandler.getMeasuredBeans();
            if (!measuredBeans.isEmpty()) {
                onStoredData(measuredBeans);
                wspDataHandler.getMeasuredBeans().clear();
            }
        }
    }

    @Override
    public void onConnected() {
        super.onConnected();
        // The time is synced first, then the user, then the unit if a config exists.
        wspCommandSender.syncTime(new Date());
        syncUsersToScale();
        BleScaleConfig config = ScaleConfigHolder.getInstance().getConfig();
        if (config != null) {
            sendUnit(mapScaleUnit(config.getScaleUnit()));
        }
    }

    //配置单位8在秤上按3发送
    private int mapScaleUnit(int appConfigUnit) {
        // For example, unit 8 becomes 3, while 5 stays 5.
        return appConfigUnit == 8 ? 3 : appConfigUnit;
    }

    /**
     * Picks one user command from the visitor flag, the index, the key and the sync flag. Only the
     * visitor path and the known-index path go on to read body-composition support.
     */
    private void syncUsersToScale() {
        // Visitor mode always uses the fixed slot. The index and key are written onto bleUser
        // before its user info is built.
        if (bleUser.isVisitorMode()) {
            if (!bleUser.isNeedSyncUserInfo()) {
                wspCommandSender.sendVisitUser(WEIGHT_ROW_USER_INDEX, DEFAULT_USER_KEY);
            } else {
                bleUser.setUserIndex(WEIGHT_ROW_USER_INDEX);
                bleUser.setUserKey(DEFAULT_USER_KEY);
                wspCommandSender.setUserInfo(WeightRatioUtils.createUserInfo(bleUser));
            }
        } else {
            // A known index with a key either visits the slot or pushes fresh info. A known index
            // with key -1 sends no user command but still reads features.
            if (bleUser.getUserIndex() != -1) {
                if (bleUser.getUserKey() != -1) {
                    if (!bleUser.isNeedSyncUserInfo()) {
                        wspCommandSender.sendVisitUser(bleUser.getUserIndex(), bleUser.getUserKey());
                    } else {
                        wspCommandSender.setUserInfo(WeightRatioUtils.createUserInfo(bleUser));
                    }
                }
            } else {
                // With no index, nothing happens unless a key exists. The method returns here in
                // every case.
                if (bleUser.getUserKey() != -1) {
                    List<VisitUser> visitorUsers = VisitUserCache.getInstance().getVisitUsers();
                    if (null != visitorUsers && !visitorUsers.isEmpty()) {
                        //进行自定义删除
                        ArrayList<VisitUser> visitUserList = new ArrayList<>();
                        // The cached users are copied, then both the list and the cache are
                        // cleared, so this delete is sent only once. Registration then follows in
                        // onUserDefinedDelete.
                        visitUserList.addAll(visitorUsers);
                        visitorUsers.clear();
                        VisitUserCache.getInstance().setVisitUsers(null);
                        wspCommandSender.sendUserDefinedDelete(visitUserList);
                        return; //不再向下走读取特征值，一并加在自定义删除中
                    } else { //得到sn，不存在未绑定的用户，走正常注册逻辑
                        wspCommandSender.sendRegisterUser(bleUser.getUserKey());
                    }
                }
                return;
            }
        }
        // Reached only by the visitor branch and the known-index branch.
        wspCommandSender.readBodyCompositionSupport();
    }

    @Override
    public void syncUserInfo() {
        // Runs the same selection logic that onConnected uses.
        syncUsersToScale();
    }

    @Override
    public void onError(int errorCode) {
        BleLogger.info(TAG, "wsp秤出错:" + errorCode);
        // Errors go out as a local broadcast that carries only the numeric code.
        Intent intent = new Intent("com.dravanex.ble.BROADCAST_ERROR");
        intent.putExtra("com.dravanex.ble.EXTRA_ERROR_CODE", errorCode);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    @Override
    public void onWifiConnectStatus(boolean isConnected) {
        if (wspController != null) wspController.sendWifiConnectStatus(isConnected);
    }

    @Override
    public void onSendComplete() {
        // Tells listeners that weight and body data are ready once a send completes.
        if (wspController != null) wspController.sendReadyWeightBody();
    }

    /**
     * 更新单位
     */
    public void sendUnit(int unit) {
        // The value is sent unmapped. onConnected maps it through mapScaleUnit first, and this
        // needs onStart to have built the sender.
        wspCommandSender.setWeightUnit(unit);
    }

    /**
     * Drops the decoder and the shared decoder reference first, so late data is discarded. The
     * controller is then given state 0 before it is cleared. The receiver is unregistered and the
     * singleton reset, so getInstance builds a fresh one. bleManager is only closed when it has
     * been created.
     */
    @Override
    public void onDestroy() {
        wspDataHandler = null;
        DecoderManager.getInstance().setDecoder((ScaleDecoderInterface) null);
        if (bleManager != null) {
            // close runs before disconnect, and disconnect runs only while the connected flag is
            // still true. The flag is reset just after.
            bleManager.close();
            if (connected) {
                bleManager.disconnect();
            }
        }
        connected = false;
        if (wspController != null) wspController.sendMeasureState(0);
        deviceAddress = null;
        wspController = null;
        LocalBroadcastManager.getInstance(context).unregisterReceiver(syncReceiver);
        BleLogger.info("秤连接服务onDestroy");
        super.onDestroy();
        instance = null;
    }

    /**
     * 更新用户到秤上
     */
    public void sendUserInfo() {
        // Skipped when there is no broadcast sender. The user id and index come from the current
        // bleUser.
        if (wspController != null)
            wspController.sendSyncUserInfoComplete(bleUser.getUserId(), bleUser.getUserIndex());
    }

    public void disconnect() {
        // Destroys the whole singleton. connect with a null user or scale instead only disconnects
        // an existing manager.
        onDestroy();
    }
}
