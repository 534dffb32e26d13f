/*
 * Reads a legacy broadcast frame of at least 17 bytes field by field, taking impedance, device
 * type, unit, stability, weight and measure code from fixed offsets. Unlike the other decoders it
 * sends no reply advertisement. A unit change is pushed to the shared ScaleInfoListener. Unstable
 * frames report live weight and state 6. A stable frame reports a finished measurement and state 9
 * only when its byte 4 differs from the last stable frame's.
 */
package com.dravanex.scale.decoder;

import android.content.Context;

import com.dravanex.scale.config.ScaleInfoHolder;
import com.dravanex.scale.config.ScaleInfoListener;
import com.dravanex.scale.decoder.BaseCallback;
import com.dravanex.scale.decoder.BaseScaleDecoder;
import com.dravanex.scale.status.codes.StatusCodes;
import com.dravanex.scale.model.BleScale;
import com.dravanex.scale.model.BleUser;
import com.dravanex.scale.model.ScaleInfo;
import com.dravanex.scale.model.ScaleMeasuredBean;
import com.dravanex.scale.util.BleByteUtils;
import com.dravanex.scale.util.ScaleMath;

import java.util.Calendar;
import java.util.UUID;

public class BroadcastLegacyDecoder extends BaseScaleDecoder {

    public static final String TAG = "d";

    private int lastMeasureCode;

    private Context context;
    private ScaleInfo scaleInfo;

    public BroadcastLegacyDecoder(Context context, BleScale scale, BleUser user, BaseCallback cb) {
        super(scale, user, cb);
        this.context = context;
        scaleInfo = new ScaleInfo();
        // Unit starts at 0, so the first frame fires the listener only if its mapped unit is not
        // 0.
        scaleInfo.setScaleUnit(0);
        scaleInfo.setScaleCategory(scale.getScaleCategory());
    }

    @Override
    public void decode(UUID characteristicUuid, byte[] bytes) {
        if (bytes == null) {
            return;
        }

        if (bytes.length < 17) {
            return;
        }

        // 阻抗
        int impedance = (bytes[7] & 0xFF) * 10;

        // 器具类型
        scaleInfo.setBroadCastDeviceType((bytes[10] & 0x08) >> 3);

        // 单位，0 按 1 处理
        int unitType = (bytes[10] >> 1) & 0x03;
        if (unitType == 0) {
            unitType = 1;
        }

        ScaleInfoListener scaleInfoListener = ScaleInfoHolder.getInstance().getListener();
        if (null != scaleInfoListener && null != scaleInfo) {
            boolean isNeedSetFat = scaleInfo.getScaleUnit() != StatusCodes.mapCodeToState(unitType);
            if (isNeedSetFat) {
                scaleInfo.setScaleUnit(StatusCodes.mapCodeToState(unitType));
                scaleInfoListener.onScaleInfo(scaleInfo);
            }
        }

        // 稳定标记
        boolean isStable = (bytes[10] & 0x01) == 1;

        double weight = ScaleMath.reduceToRange(BleByteUtils.bytesToUnsignedShort(bytes[5], bytes[6]), 100d);

        if (isStable) {
            // The bean is built for every stable frame, even repeats that are not reported.
            ScaleMeasuredBean scaleBean = buildMeasuredBean(buildScaleData(weight, Calendar.getInstance().getTime(), impedance, 0, false), user);
            // 稳定测量结束
            if (lastMeasureCode != bytes[4]) {
                baseCallback.onMeasureComplete(scaleBean);
                setState(9);
            }

            // Updated on every stable frame, repeated or not; unstable frames leave it unchanged.
            lastMeasureCode = bytes[4];
        } else {
            baseCallback.onWeightChanged(weight, 0);
            setState(6);
        }
    }
}
