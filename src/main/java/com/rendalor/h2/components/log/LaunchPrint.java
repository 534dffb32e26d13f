/*
 * Collects per-class startup timings and writes them once, together with device information, as a
 * JSON log record. Callers get a LaunchPrintBuilder per class name from getBuilder and record
 * named events and dispatcher spans into it. The first start call schedules printLog on the IO
 * scheduler; it fills the device fields, serializes the whole LaunchPrintTime and passes it to
 * LogWriter with 3, then flushes.
 */
package com.rendalor.h2.components.log;

import com.rendalor.cn.YogaApp;
import com.rendalor.cn.utils.WebUtils;
import com.rendalor.h2.model.Tuple;
import com.rendalor.h2.util.DeviceUtil;
import com.evvavo.http.scheduler.RxScheduler;
import com.evvavo.http.utils.GsonUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class LaunchPrint {
    /**
     * Created lazily on the first getInstance call.
     */
    private static LaunchPrint instance;

    private LaunchPrintTime launchPrintTime;

    public LaunchPrint() {
        launchPrintTime = new LaunchPrintTime();
    }

    public static LaunchPrint getInstance() {
        if (instance == null) {
            instance = new LaunchPrint();
        }
        return instance;
    }

    public LaunchPrintBuilder getBuilder(String className) {
        // Reuses an existing builder for the class name or creates one. Because the map is a
        // LinkedHashMap, putting an existing key again keeps its first position, so the output
        // follows the order in which names were first requested.
        LaunchPrintBuilder builder = launchPrintTime.launchTime.get(className);
        if (builder == null) {
            builder = new LaunchPrintBuilder();
        }
        launchPrintTime.launchTime.put(className, builder);

        return builder;
    }

    private boolean started;

    public void start() {
        // Only the first call schedules a write. Later calls do nothing, so data added after
        // printLog has run is never written.
        if (started) {
            return;
        }
        started = true;
        RxScheduler.io().scheduleDirect(()-> LaunchPrint.this.printLog());
    }

    private void printLog() {
        // Device fields must be filled before serialization, or they would be missing from the
        // JSON.
        launchPrintTime.println();
        LogWriter.write(GsonUtil.toJson(launchPrintTime), 3);
        LogWriter.flush();
    }

    private static class LaunchPrintTime {
        private Map<String, LaunchPrintBuilder> launchTime;
        private String device_id;
        private boolean is_root;
        private String screen_size;
        private String battery;
        private String cpu_abis;
        private String cpu_size;
        private String cpu_name;
        private String cpu_use;
        private long freeMemory;
        private long totalMemory;
        private String app_version;
        private String brand;
        private String model;
        private String os_version;
        private long log_time;

        public LaunchPrintTime() {
            launchTime = new LinkedHashMap<>();
            // The timestamp is taken when LaunchPrint is constructed, not when the log is written.
            log_time = System.currentTimeMillis();
        }

        private void println() {
            model = WebUtils.getModel();
            brand = WebUtils.getBrand();
            os_version = WebUtils.getOsVersion();
            app_version = "8.0.0.1";
            device_id = WebUtils.getDeviceId(YogaApp.getContext());
            is_root = DeviceUtil.isRoot();
            screen_size = DeviceUtil.getScreenSize();
            battery = DeviceUtil.getBattery();
            cpu_abis = DeviceUtil.getCpuAbis();
            cpu_size = DeviceUtil.getCpuSize();
            cpu_name = DeviceUtil.getCpuName();
            cpu_use = DeviceUtil.getCpuUse();
            long[] memory = MemoryUtil.getMemoryInfo();
            // Sums entries 1 to 3 of the memory array, with entry 0 as the total, so getMemoryInfo
            // must return at least four values.
            freeMemory = memory[1] + memory[2] + memory[3];
            totalMemory = memory[0];
        }
    }

    public static class LaunchPrintBuilder {
        private List<Tuple> eventList;
        private List<DispatcherTime> dispatcherTimes;

        public LaunchPrintBuilder() {
            eventList = new ArrayList<>();
            dispatcherTimes = new ArrayList<>();
        }

        public void putEvent(String name, long timeMillis) {
            eventList.add(new Tuple(name, timeMillis));
        }

        /**
         * Returns this so several spans can be chained, unlike putEvent, which returns nothing.
         */
        public LaunchPrintBuilder dispatcherTime(String name, long start_time, long end_time, boolean wait) {
            dispatcherTimes.add(new DispatcherTime(name, start_time, end_time, wait));
            return this;
        }
    }

    private static class DispatcherTime {
        private String name;
        private long start_time;
        private long end_time;
        private boolean wait;

        public DispatcherTime(String name, long start_time, long end_time, boolean wait) {
            this.name = name;
            this.start_time = start_time;
            this.end_time = end_time;
            this.wait = wait;
        }
    }
}
