/*
 * Maps Wi-Fi setup states and WSP user visit, register and delete results from broadcasts to
 * numeric codes passed through MeasureListener.onMeasureError. It acts only when the intent,
 * device and user are all non-null, and its setters rebind device and user between broadcasts. A
 * successful registration also writes the scale's user index into the bound user and hands that
 * user to a listener that implements UserListener.
 */
package com.yolanda.health.qnblesdk.out;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dravanex.qnble.utils.BleLogger;
import com.dravanex.scale.wsp.model.recieve.UserDeleteResult;
import com.dravanex.scale.wsp.model.recieve.UserRegisterResult;
import com.dravanex.scale.wsp.model.recieve.UserVisitResult;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.yolanda.health.qnblesdk.listener.MeasureListener;
import com.yolanda.health.qnblesdk.listener.UserListener;

public class ScaleEventReceiver extends BroadcastReceiver {

    private QNBleDevice device;
    private MeasureListener listener;
    private QNUser user;

    public ScaleEventReceiver(QNBleDevice device, QNUser user, MeasureListener listener) {
        this.device = device;
        this.user = user;
        this.listener = listener;
    }

    public void setDevice(QNBleDevice device){
        this.device = device;
    }

    public void setUser(QNUser user){
        this.user = user;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Runs before the null checks, so it sees every delivered broadcast.
        PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
        if (intent == null) {
            return;
        }
        // Device and user must both be bound, even for results that the listener receives with
        // only the device.
        if(device == null){
            BleLogger.logAndWrite("ScaleEventReceiver","当前绑定的设备为null");
            return;
        }
        if(user == null){
            BleLogger.logAndWrite("ScaleEventReceiver","当前绑定的用户为null");
            return;
        }
        switch (intent.getAction()) {
            case "com.dravanex.ble.BROADCAST_CONNECTION_STATE":
                int state = intent.getIntExtra("com.dravanex.ble.EXTRA_CONNECTION_STATE", 0);
                // Wi-Fi states 20, 22 and 21 become codes 1, 2 and 3. Any other state, including 0
                // for a missing extra, is ignored, so measurement states sent with the same action
                // produce nothing here.
                switch (state) {
                    case 20:
                        if (listener != null) {
                            listener.onMeasureError(device, 1);
                        }
                        BleLogger.logAndWrite("ScaleEventReceiver","蓝牙秤正在设置WIFI");
                        break;
                    case 22:
                        if (listener != null) {
                            listener.onMeasureError(device, 2);
                        }
                        BleLogger.logAndWrite("ScaleEventReceiver","蓝牙秤设置WIFI成功");
                        break;
                    case 21:
                        if (listener != null) {
                            listener.onMeasureError(device, 3);
                        }
                        BleLogger.logAndWrite("ScaleEventReceiver","蓝牙秤设置WIFI失败");
                        break;
                    default:
                        break;
                }
                break;
            case "com.dravanex.scale.constant.BROADCAST_GET_USER_VISIT_DATA":
                // A missing result object is logged and ends handling without a callback.
                UserVisitResult userVisitResult = intent.getParcelableExtra("com.dravanex.scale.constant.EXTRA_USER_VISIT_DATA");
                if(userVisitResult == null){
                    BleLogger.logAndWrite("ScaleEventReceiver","WSP秤注册用户结果: userVisitResult 对象为null");
                    return;
                }

                if(this.listener != null){
                    // Result 1 yields code 6; every other result value yields 7.
                    if(userVisitResult.getResult() == 1){
                        listener.onMeasureError(device,6);
                    }else{
                        listener.onMeasureError(device,7);
                    }
                }
                BleLogger.logAndWrite("ScaleEventReceiver","WSP秤用户访问结果: " + userVisitResult.getResult());
                break;
            case "com.dravanex.scale.constant.BROADCAST_GET_USER_REGISTER_DATA":
                UserRegisterResult userRegisterResult = intent.getParcelableExtra("com.dravanex.scale.constant.EXTRA_USER_REGISTER_DATA");
                if(userRegisterResult == null){
                    BleLogger.logAndWrite("ScaleEventReceiver","WSP秤注册用户结果: userRegisterResult对象为null");
                    return;
                }
                // Success yields code 4 and failure yields 5, reported before the user-index step
                // below.
                if(this.listener != null){
                    if(userRegisterResult.isSuccess()){
                        listener.onMeasureError(device,4);
                    }else{
                        listener.onMeasureError(device,5);
                    }

                    // Applies only on success and only for a listener that also implements
                    // UserListener. The bound QNUser is changed in place with the index assigned
                    // by the scale, then passed to onUserInfoRequired.
                    if(this.listener instanceof UserListener && userRegisterResult.isSuccess() && this.device != null && this.user != null){
                        user.setUserIndex(userRegisterResult.getUserIndex());
                        ((UserListener)this.listener).onUserInfoRequired(device,user);
                    }
                }
                BleLogger.logDebug("ScaleEventReceiver","WSP秤注册用户结果: "+ userRegisterResult.isSuccess());
                break;
            case "com.dravanex.scale.constant.BROADCAST_GET_USER_DELETE_DATA":
                // Same pattern as the visit result: result 1 gives code 8 and anything else gives
                // 9.
                UserDeleteResult userDeleteResult = intent.getParcelableExtra("com.dravanex.scale.constant.EXTRA_USER_DELETE_DATA");
                if(userDeleteResult == null){
                    BleLogger.logAndWrite("ScaleEventReceiver","WSP秤注册用户结果: UserDeleteResult 对象为null");
                    return;
                }
                if(this.listener != null) {
                    if (userDeleteResult.getResult() == 1) {
                        listener.onMeasureError(device,8);
                    } else {
                        listener.onMeasureError(device,9);
                    }
                }
                BleLogger.logAndWrite("ScaleEventReceiver","WSP秤删除用户结果: "+userDeleteResult.getResult());
                break;
            default:
                break;
        }
    }
}
