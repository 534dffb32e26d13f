package com.yolanda.health.qnblesdk.out;

/**
 * Measurement state of one scale. Only progress, status and unit have setters here; the other fields
 * keep their defaults, with a timeout of 10*1000 = 10,000 ms.
 */
public class ScaleConfig {

    /**
     * 连接状态
     */
    private boolean connected;

    /**
     * 配对成功
     */
    private boolean paired;

    /**
     * 测量中

     */
    private boolean measuring;

    /**
     * 测量完成

     */
    private boolean finished;

    /**
     * 测量进度

     */
    private int progress;

    /**
     * 测量状态

     */
    private int status;

    /**
     * 上一次测量时间
     */
    private long lastTime = 0;

    /**
     * 有效时长(10s)

     */
    private long timeoutMs = 10*1000;

    /**
     * 测量单位（0 kg, 1 lb, 2 斤, 3 st）
     */
    private int unit;

    /**
     * 是否支持广播秤
     */
    private boolean broadcastEnabled = true;

    /**
     * 扫描时是否不需要定位权限
     */
    private boolean scanWithoutLocation;

    /**
     * The constructor is package-private, so instances can only be created inside this package.
     */
    ScaleConfig() {
    }

    /**
     * 设置进度

     *
     * @param progress 进度数值
     */
    public void setProgress(int progress) {
        // Any int is accepted; there is no range check.
        this.progress = progress;
    }

    /**
     * 是否配对

     *
     * @return paired true/false
     */
    public boolean isPaired() {
        return paired;
    }

    public int getProgress() {
        return progress;
    }

    /**
     * 设置当前状态

     *
     * @param status 状态
     */
    public void setStatus(int status) {
        this.status = status;
    }


    /**
     * 是否连接
     *
     * @return connected true/false
     */
    public boolean isConnected() {
        return connected;
    }

    /**
     * 是否测量中

     *
     * @return measuring true/false
     */
    public boolean isMeasuring() {
        return measuring;
    }

    /**
     * 获取状态

     *
     * @return status
     */
    public int getStatus() {
        return status;
    }

    /**
     * 是否完成
     *
     * @return finished true/false
     */
    public boolean isFinished() {
        return finished;
    }

    public int getUnit() {
        return unit;
    }

    public void setUnit(int unit) {
        this.unit = unit;
    }

    public boolean isBroadcastEnabled() {
        return broadcastEnabled;
    }

    public boolean isScanWithoutLocation() {
        return scanWithoutLocation;
    }
}
