/*
 * Abstract holder of one private static string field and no methods.
 */
package com.youzan.jsbridge.registry;

public abstract class BridgeConstants {

    private static String emptyString = "";
}
