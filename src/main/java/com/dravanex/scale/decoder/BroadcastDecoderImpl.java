/*
 * Turns advertisement frames from a broadcast-only scale into weight events for a BaseCallback.
 * Each frame is parsed by BaseBroadcastData.buildData with the value 121. Its BLE and scale
 * versions are copied into a ScaleInfo, which goes to the shared ScaleInfoListener only when the
 * mapped unit changes. On Lollipop and later, every frame also starts a reply advertisement
 * through the BroadcastMeasurer singleton carrying the configured unit; onStop ends it. Unstable
 * frames report live weight and state 6, and stable frames report a finished measurement and state
 * 9.
 */
package com.dravanex.scale.decoder;

import android.content.Context;

import com.dravanex.qnble.utils.BleLogger;
import com.dravanex.scale.config.ScaleConfigHolder;
import com.dravanex.scale.config.ScaleInfoHolder;
import com.dravanex.scale.config.ScaleInfoListener;
import com.dravanex.scale.decoder.BaseCallback;
import com.dravanex.scale.decoder.BaseScaleDecoder;
import com.dravanex.scale.decoder.ScaleDecoder;
import com.dravanex.scale.status.codes.StatusCodes;
import com.dravanex.scale.measure.broadcast.BroadcastMeasurer;
import com.dravanex.scale.model.BaseBroadcastData;
import com.dravanex.scale.model.BleScale;
import com.dravanex.scale.model.BleScaleConfig;
import com.dravanex.scale.model.BleUser;
import com.dravanex.scale.model.ScaleInfo;
import com.dravanex.scale.model.ScaleMeasuredBean;

import java.util.Calendar;
import java.util.UUID;

public class BroadcastDecoderImpl extends BaseScaleDecoder implements ScaleDecoder {

    private Context context;
    private ScaleInfo scaleInfo;

    /**
     * Starts at 0, so a first stable frame whose measure code is 0 is treated as a repeat and
     * produces no result.
     */
    private int lastMeasureCode;

    public BroadcastDecoderImpl(Context context, BleScale scale, BleUser user, BaseCallback cb) {
        super(scale, user, cb);
        this.context = context;
        scaleInfo = new ScaleInfo();
        scaleInfo.setScaleCategory(scale.getScaleCategory());
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
        stopAdvertise();
    }

    @Override
    public void decode(UUID characteristicUuid, byte[] bytes) {
        // 解析广播数据
        BaseBroadcastData data = BaseBroadcastData.buildData(bytes, 121);
        // Frames that buildData cannot turn into data are dropped without any callback, state
        // change or advertisement.
        if (data == null) {
            return;
        }

        boolean isStable = data.isSteady();
        int unit = data.getUnitType();
        // 设置设备版本号
        bleVersion = data.getBleVersion();
        scaleInfo.setBleVersion(bleVersion);
        scaleVersion = data.getScaleVersion();
        scaleInfo.setScaleVersion(scaleVersion);

        ScaleInfoListener scaleInfoListener = ScaleInfoHolder.getInstance().getListener();
        if (null != scaleInfoListener && null != scaleInfo) {
            // The scale's raw code is mapped before comparing, so the listener fires only when the
            // mapped unit differs from the last one pushed, not on every frame.
            boolean isNeedSetFat = scaleInfo.getScaleUnit() != StatusCodes.mapCodeToState(unit);
            if (isNeedSetFat) {
                scaleInfo.setScaleUnit(StatusCodes.mapCodeToState(unit));
                scaleInfoListener.onScaleInfo(scaleInfo);
            }
        }

        // The advertising call is used only from API 21 on; below that no reply is advertised, but
        // weight decoding still runs.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            BleScaleConfig scaleConfig = ScaleConfigHolder.getInstance().getConfig();
            // 开始广播
            BroadcastMeasurer.getInstance(this).startAdvertise(context, scale.getMac(), scale.getModelId(), StatusCodes.mapStateToCode(scaleConfig.getScaleUnit()));
        }

        double weight = data.getWeight();

        int broadcastStatus;
        if (isStable) {
            int measureCode = data.getMeasureCode();
            // 数据重复过滤
            if (lastMeasureCode == measureCode) {
                // A repeated stable frame returns before setState, so the status 9 is
                // sent once per measure code.
                return;
            }

            lastMeasureCode = measureCode;

            int impedance = data.getResistanceValue();
            // The measurement time is the phone clock at decode time, not a time taken from the
            // frame.
            ScaleMeasuredBean scaleBean = buildMeasuredBean(buildScaleData(weight, Calendar.getInstance().getTime(), impedance, 0, false), user);
            // 稳定测量结束
            baseCallback.onMeasureComplete(scaleBean);
            broadcastStatus = 9;
        } else {
            baseCallback.onWeightChanged(weight, 0);
            broadcastStatus = 6;
        }

        // 广播测量中或测量结束
        setState(broadcastStatus);
    }

    /**
     * 停止广播
     */
    public boolean stopAdvertise() {
        // On platforms below API 21 nothing was advertised, so this reports false without touching
        // BroadcastMeasurer.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            boolean result = BroadcastMeasurer.getInstance(this).stopAdvertise(context);

            BleLogger.logDebug("BroadcastDecoderImpl", "stopAdvertise:" + result);

            return result;
        }

        return false;
    }
}
