/*
 * Remembers, for each page id, which action-id strings have been seen, so markFirstShown returns
 * true only on the first call for a given page and action pair. The map is static and is never
 * cleared.
 */
package com.rendalor.cn.components.analytics;

import java.util.HashMap;
import java.util.Map;

public class FirstShowFilter {

    private static Map<Integer,Map<String,Boolean>> seenActions = new HashMap<>();

    public static boolean markFirstShown(int pageId, String actionIds) {
        Map<String, Boolean> actions = seenActions.get(pageId);
        // When a page id is first seen, its inner map is created with this action already in it,
        // which counts as a first showing.
        if (actions == null) {
            actions = new HashMap<>();
            actions.put(actionIds, true);
            seenActions.put(pageId, actions);
            return true;
        }

        if (!actions.containsKey(actionIds)) {
            actions.put(actionIds, true);
            return true;
        }

        return false;
    }

}
