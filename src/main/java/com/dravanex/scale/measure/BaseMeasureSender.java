package com.dravanex.scale.measure;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dravanex.qnble.blemanage.profile.ConnectionStateNotifier;
import com.dravanex.scale.model.ScaleMeasuredBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands what a scale measured to the app's receivers as local broadcasts, each carrying the scale's
 * address: the weight while it changes, the finished measurement with its body figures, the stored
 * records and the measuring state.
 */
public class BaseMeasureSender {

    protected String deviceAddress;
    protected Context context;

    public BaseMeasureSender(String deviceAddress, Context context) {
        this.deviceAddress = deviceAddress;
        this.context = context;
    }

    public void setMac(String mac) {
        this.deviceAddress = mac;
    }

    /**
     * The weight on the scale now (the left part's is not reported).
     */
    public void sendPressure(double weight, double leftWeight) {
        Intent intent = new Intent("com.dravanex.scale.constant.BROADCAST_GET_REAL_TIME_WEIGHT");
        intent.putExtra("com.dravanex.ble.EXTRA_DEVICE_ADDRESS", deviceAddress);
        intent.putExtra("com.dravanex.scale.constant.EXTRA_WEIGHT", weight);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * A finished measurement: its body figures are worked out, then it is sent.
     */
    public void sendMeasuredData(ScaleMeasuredBean bean) {
        ScaleMeasuredBean generated = bean.generate();
        if (generated != null) {
            sendRealTimeData(generated);
        }
    }

    public void sendRealTimeData(ScaleMeasuredBean measuredBean) {
        Intent intent = new Intent("com.dravanex.scale.constant.BROADCAST_GET_REAL_TIME_DATA");
        intent.putExtra("com.dravanex.ble.EXTRA_DEVICE_ADDRESS", deviceAddress);
        intent.putExtra("com.dravanex.scale.constant.EXTRA_MEASURED_DATA", measuredBean);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public void sendStoredData(List<ScaleMeasuredBean> beans) {
        if (beans == null || beans.isEmpty()) {
            return;
        }
        ArrayList<Parcelable> list = new ArrayList<Parcelable>(beans);
        Intent intent = new Intent("com.dravanex.scale.constant.BROADCAST_GET_STORE_DATA");
        intent.putExtra("com.dravanex.ble.EXTRA_DEVICE_ADDRESS", deviceAddress);
        intent.putParcelableArrayListExtra("com.dravanex.scale.constant.EXTRA_STORE_DATAS", list);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public void sendMeasureState(int state) {
        ConnectionStateNotifier.notifyState(context, state);
    }
}
