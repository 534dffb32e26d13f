package com.rendalor.cn.components.stat;

import android.content.Context;

import com.tendcloud.tenddata.TCAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * The screens' analytics events, sent to the statistics service (TCAgent): an event, an event
 * with a label, an event with parameters, and operation (banner, ad) events with where and what.
 */
public class StatTracker {

    public static void onEvent(Context context, String id) {
        TCAgent.onEvent(context, id);
    }

    /** The event with one parameter, whose name is also the event's label. */
    public static void onEvent(Context context, String id, String key, String value) {
        Map<String, String> params = new HashMap<>();
        params.put(key, value);
        TCAgent.onEvent(context, id, key, params);
    }

    public static void onLabelEvent(Context context, String id, String label) {
        TCAgent.onEvent(context, id, label);
    }

    public static void onEventValue(Context context, String id, String label) {
        onLabelEvent(context, id, label);
    }

    public static void onEventParams(Context context, String id, String key, String value) {
        onEvent(context, id, key, value);
    }

    public static void track(Context context, String id) {
        onEvent(context, id);
    }

    public static void track(Context context, String id, String key, String value) {
        onEvent(context, id, key, value);
    }

    public static void trackEvent(Context context, String id) {
        onEvent(context, id);
    }

    public static void trackEvent(Context context, String id, String label) {
        onLabelEvent(context, id, label);
    }

    public static void trackEvent(Context context, String id, String key, String value) {
        onEvent(context, id, key, value);
    }

    public static void trackLabel(Context context, String id, String label) {
        onLabelEvent(context, id, label);
    }

    public static void trackParam(Context context, String id, String key, String value) {
        onEvent(context, id, key, value);
    }

    public static void logEvent(Context context, String id, String key, String value) {
        onEvent(context, id, key, value);
    }

    public static void logEventValue(Context context, String id, String label) {
        onLabelEvent(context, id, label);
    }

    public static void trackEventWithAttributes(Context context, String id, String key1, String value1,
                                                String key2, String value2) {
        Map<String, String> params = new HashMap<>();
        params.put(key1, value1);
        params.put(key2, value2);
        TCAgent.onEvent(context, id, key1, params);
    }

    /**
     * An operation event: the placement, the resource's type and id, its position in the list, the
     * event's name (as its label), and what else the caller knows of it, in order.
     */
    public static void onOperationEvent(Context context, String placement, int resourceType, Object resourceId,
                                        int position, String event, Object... extra) {
        Map<String, String> params = new HashMap<>();
        params.put("resource_type", String.valueOf(resourceType));
        params.put("resource_id", String.valueOf(resourceId));
        params.put("position", String.valueOf(position));
        for (int i = 0; i < extra.length; i++) params.put("extra_" + i, String.valueOf(extra[i]));
        TCAgent.onEvent(context, placement, event, params);
    }

    public static void onOperationClick(Context context, String placement, int resourceType, Object resourceId,
                                        int position, String event, Object... extra) {
        onOperationEvent(context, placement, resourceType, resourceId, position, event, extra);
    }

    public static void track(Context context, String placement, int resourceType, Object resourceId,
                             int position, String event, Object... extra) {
        onOperationEvent(context, placement, resourceType, resourceId, position, event, extra);
    }

    public static void onEvent(Context context, String placement, int resourceType, Object resourceId,
                               int position, String event, Object... extra) {
        onOperationEvent(context, placement, resourceType, resourceId, position, event, extra);
    }

    public static void trackEvent(Context context, String placement, int resourceType, Object resourceId,
                                  int position, String event, Object... extra) {
        onOperationEvent(context, placement, resourceType, resourceId, position, event, extra);
    }

    public static void logAdEvent(Context context, String placement, int resourceType, Object resourceId,
                                  int position, String event, Object... extra) {
        onOperationEvent(context, placement, resourceType, resourceId, position, event, extra);
    }
}
