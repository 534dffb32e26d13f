package com.dravanex.scale.decoder;

import android.os.Handler;
import android.os.Looper;

import com.dravanex.scale.model.BleScale;
import com.dravanex.scale.model.BleScaleData;
import com.dravanex.scale.model.BleUser;
import com.dravanex.scale.model.ScaleMeasuredBean;

import java.util.Date;
import java.util.UUID;

/**
 * Base of the decoders: the scale and user being measured, the measuring state and the firmware
 * versions the scale reported. Timers run on the main thread.
 */
public abstract class BaseScaleDecoder {

    protected final Handler handler = new Handler(Looper.getMainLooper());
    protected BleScale scale;
    protected BleUser user;
    protected BaseCallback baseCallback;
    protected int state = 1;
    protected int scaleVersion;
    protected int bleVersion;

    public BaseScaleDecoder(BleScale scale, BleUser user, BaseCallback callback) {
        this.scale = scale;
        this.user = user;
        this.baseCallback = callback;
    }

    /**
     * Decodes one value that the scale sent (a characteristic's value, or an advertisement).
     */
    public abstract void decode(UUID uuid, byte[] data);

    /**
     * Moves to a measuring state and reports it.
     */
    protected void setState(int newState) {
        state = newState;
        if (baseCallback != null) {
            baseCallback.onMeasureStateChange(newState);
        }
    }

    /**
     * A measurement of the given weight and resistances. Only a complete measurement (the scale
     * measured the resistance to its end) keeps them as the true resistances.
     */
    protected BleScaleData buildScaleData(double weight, Date measureTime, int resistance50, int resistance500, boolean complete) {
        BleScaleData data = new BleScaleData();
        data.setWeight(weight);
        data.setMeasureTime(measureTime);
        data.setResistance50(resistance50);
        data.setResistance500(resistance500);
        if (complete) {
            data.setTrueResistance50(resistance50);
            data.setTrueResistance500(resistance500);
        }
        return data;
    }

    protected ScaleMeasuredBean buildMeasuredBean(BleScaleData data, BleUser user) {
        ScaleMeasuredBean bean = new ScaleMeasuredBean();
        bean.setData(data);
        bean.setUser(user);
        return bean;
    }
}
