package com.dravanex.qnble.scanner;

/**
 * Holds the scan config that the SDK set at init; null before.
 */
public class ScanManager {

    private ScanConfig scanConfig;

    private ScanManager() {
    }

    private static class InstanceHolder {
        private static final ScanManager INSTANCE = new ScanManager();
    }

    public static ScanManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public ScanConfig getScanConfig() {
        return scanConfig;
    }

    public void setScanConfig(ScanConfig scanConfig) {
        this.scanConfig = scanConfig;
    }
}
