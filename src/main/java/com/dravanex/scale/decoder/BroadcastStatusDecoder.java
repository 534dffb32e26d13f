/*
 * Decodes status broadcasts received through scanning, parsed by buildData with 123, into peel,
 * negative, overload and stable flags plus weight. Every parsed frame goes, with its ScanResult,
 * to BroadcastCallback.onBroadcastData. Characteristic data is ignored, since decode has no body.
 * The device-type bit is stored in ScaleInfo, and the raw unit code is pushed to the shared
 * ScaleInfoListener when it changes.
 */
package com.dravanex.scale.decoder;

import android.content.Context;

import com.dravanex.qnble.scanner.ScanResult;
import com.dravanex.scale.config.ScaleInfoHolder;
import com.dravanex.scale.config.ScaleInfoListener;
import com.dravanex.scale.decoder.BroadcastBaseDecoder;
import com.dravanex.scale.decoder.BroadcastCallback;
import com.dravanex.scale.model.BaseBroadcastData;
import com.dravanex.scale.model.BleScale;
import com.dravanex.scale.model.BleUser;
import com.dravanex.scale.model.ScaleInfo;

import java.util.UUID;

public class BroadcastStatusDecoder extends BroadcastBaseDecoder {

    public static final String TAG = "b";

    private Context context;
    private ScaleInfo scaleInfo;
    private BroadcastCallback callback;

    public BroadcastStatusDecoder(Context context, BleScale scale, BleUser user, BroadcastCallback cb) {
        super(scale, user, cb);
        this.context = context;
        scaleInfo = new ScaleInfo();
        scaleInfo.setScaleCategory(scale.getScaleCategory());
        this.callback = cb;
    }

    @Override
    public void decode(UUID characteristicUuid, byte[] bytes) {

    }

    @Override
    public void decodeBroadcast(byte[] bytes, ScanResult scanResult) {
        // 解析广播数据
        BaseBroadcastData data = BaseBroadcastData.buildData(bytes, 123);
        if (data == null) {
            return;
        }

        boolean isStable;
        boolean isPeel;
        boolean isNegative;
        boolean isOverload;

        isStable = data.isSteady();
        isPeel = data.isPeel();
        isNegative = data.isNegative();
        isOverload = data.isOverload();

        // 器具类型
        int deviceType = (bytes[10] >> 4) & 0x01;
        scaleInfo.setBroadCastDeviceType(deviceType);

        double weight = data.getWeight();
        int unit = data.getUnitType();

        ScaleInfoListener scaleInfoListener = ScaleInfoHolder.getInstance().getListener();
        if (null != scaleInfoListener && null != scaleInfo) {
            // The raw unit code is compared and stored without StatusCodes mapping, unlike the
            // other broadcast decoders.
            boolean isNeedSetFat = scaleInfo.getScaleUnit() != unit;
            if (isNeedSetFat) {
                scaleInfo.setScaleUnit(unit);
                scaleInfoListener.onScaleInfo(scaleInfo);
            }
        }

        // scaleVersion is the inherited field; this class never assigns it from the frame.
        callback.onBroadcastData(isPeel, isNegative, isOverload, weight, scaleVersion, isStable, scanResult);
    }
}
