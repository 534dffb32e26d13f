/*
 * Turns scale events into in-process broadcasts. Each method builds an Intent with a fixed action
 * string, attaches the inherited device address plus any result object, and posts it through
 * LocalBroadcastManager. Only receivers registered with that manager in the same app see these
 * broadcasts, and they can tell scales apart by the address extra that every Intent here carries.
 * Real-time readings with zero weight are filtered out before broadcasting.
 */
package com.dravanex.scale.wsp.decoder;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dravanex.qnble.utils.BleLogger;
import com.dravanex.scale.measure.BaseMeasureSender;
import com.dravanex.scale.model.ScaleMeasuredBean;
import com.dravanex.scale.wsp.model.recieve.UserDefinedDeleteResult;
import com.dravanex.scale.wsp.model.recieve.UserDeleteResult;
import com.dravanex.scale.wsp.model.recieve.UserRegisterResult;
import com.dravanex.scale.wsp.model.recieve.UserVisitResult;

/** WSP 广播发送 */
public class WspBroadcastSender extends BaseMeasureSender {
  private static final String TAG = "c";

  /**
   * macAddress and context are handed to BaseMeasureSender, which holds the deviceAddress and
   * context fields every method here reads.
   */
  public WspBroadcastSender(String macAddress, Context context) {
    super(macAddress, context);
  }

  /** 设置从秤状态为可以读取体重 */
  public void sendReadyWeightBody() {
    // Carries only the address extra; no measurement data is attached.
    Intent intent = new Intent("com.dravanex.scale.constant.BROADCAST_ON_READY_READ_WEIGHT_BODY_DATA");
    intent.putExtra("com.dravanex.ble.EXTRA_DEVICE_ADDRESS", deviceAddress);
    // sendBroadcast queues delivery to the main thread and returns at once, so receivers run after
    // this method has returned.
    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
  }

  /**
   * 发送实时数据
   *
   * @param measuredBean 测量数据
   */
  @Override
  public void sendRealTimeData(ScaleMeasuredBean measuredBean) {
    // A reading whose weight equals zero is logged and dropped, so receivers of the real-time
    // action only see non-zero weights.
    if (measuredBean.getData().getWeight() == 0) {
      BleLogger.logDebug("过滤掉为0的那些体重数据");
      return;
    }
    Intent intent = new Intent("com.dravanex.scale.constant.BROADCAST_GET_REAL_TIME_DATA");
    intent.putExtra("com.dravanex.ble.EXTRA_DEVICE_ADDRESS", deviceAddress);
    // The whole measured bean travels as one extra, so receivers get every field of the reading,
    // not just the weight.
    intent.putExtra("com.dravanex.scale.constant.EXTRA_MEASURED_DATA", measuredBean);
    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
  }

  /**
   * 发送自定义协议删除用户广播
   *
   * @param userDefinedDeleteResult {@link UserDefinedDeleteResult}
   */
  public void sendUserDefinedDelete(UserDefinedDeleteResult userDefinedDeleteResult) {
    Intent intent = new Intent("com.dravanex.scale.constant.BROADCAST_GET_USER_DEFINED_DELETE_DATA");
    intent.putExtra("com.dravanex.ble.EXTRA_DEVICE_ADDRESS", deviceAddress);
    // Each result object rides as an extra under a key named for its event, alongside the address.
    intent.putExtra(
        "com.dravanex.scale.constant.EXTRA_USER_DEFINED_DELETE_DATA", userDefinedDeleteResult);
    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
  }

  public void sendUserDelete(UserDeleteResult userDeleteResult) {
    // Same pattern as the other result broadcasts, with its own action and extra key so receivers
    // can tell a standard delete from the user-defined one.
    Intent intent = new Intent("com.dravanex.scale.constant.BROADCAST_GET_USER_DELETE_DATA");
    intent.putExtra("com.dravanex.ble.EXTRA_DEVICE_ADDRESS", deviceAddress);
    intent.putExtra("com.dravanex.scale.constant.EXTRA_USER_DELETE_DATA", userDeleteResult);
    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
  }

  /**
   * 发送用户注册广播
   *
   * @param userRegisterResult {@link UserRegisterResult}
   */
  public void sendUserRegister(UserRegisterResult userRegisterResult) {
    Intent intent = new Intent("com.dravanex.scale.constant.BROADCAST_GET_USER_REGISTER_DATA");
    intent.putExtra("com.dravanex.ble.EXTRA_DEVICE_ADDRESS", deviceAddress);
    intent.putExtra("com.dravanex.scale.constant.EXTRA_USER_REGISTER_DATA", userRegisterResult);
    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
  }

  /**
   * 发送用户访问广播
   *
   * @param userVisitResult {@link UserVisitResult}
   */
  public void sendUserVisit(UserVisitResult userVisitResult) {
    Intent intent = new Intent("com.dravanex.scale.constant.BROADCAST_GET_USER_VISIT_DATA");
    intent.putExtra("com.dravanex.ble.EXTRA_DEVICE_ADDRESS", deviceAddress);
    intent.putExtra("com.dravanex.scale.constant.EXTRA_USER_VISIT_DATA", userVisitResult);
    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
  }

  /**
   * 发送稳定体重
   *
   * @param weightKg 重量 kg
   */
  public void sendStableWeight(Double weightKg) {
    Intent intent = new Intent("com.dravanex.scale.constant.BROADCAST_GET_STABLE_WEIGHT");
    intent.putExtra("com.dravanex.ble.EXTRA_DEVICE_ADDRESS", deviceAddress);
    // The boxed Double is passed as given; receivers find it under the STABLE_WEIGHT key next to
    // the address.
    intent.putExtra("com.dravanex.scale.constant.STABLE_WEIGHT", weightKg);
    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
  }

  /**
   * 发送是否连接上wifi
   *
   * @param isConnected 是否连接上
   */
  public void sendWifiConnectStatus(boolean isConnected) {
    Intent intent = new Intent("com.dravanex.scale.constant.WIFI_CONNECT_STATUS");
    intent.putExtra("com.dravanex.ble.EXTRA_DEVICE_ADDRESS", deviceAddress);
    // Stored as a boolean extra, so a receiver reading it with a default only gets that default
    // when the extra is absent.
    intent.putExtra("com.dravanex.scale.constant.EXTRA_WIFI_CONNECT_STATUS", isConnected);
    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
  }

  /**
   * 同步用户数据的回调
   *
   * @param userId 同步用户的userId
   * @param index 同步用户的index
   */
  public void sendSyncUserInfoComplete(String userId,int index) {
    Intent intent = new Intent("com.dravanex.scale.constant.BROADCAST_ON_SYNC_USER_INFO_COMPLETE");
    intent.putExtra("com.dravanex.ble.EXTRA_DEVICE_ADDRESS", deviceAddress);
    // Attaches the user id as a string and the index as an int, both beside the address.
    intent.putExtra("com.dravanex.scale.constant.EXTRA_ON_SYNC_USER_ID",userId);
    intent.putExtra("com.dravanex.scale.constant.EXTRA_ON_SYNC_USER_INDEX",index);
    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
  }
}
