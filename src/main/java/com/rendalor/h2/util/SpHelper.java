package com.rendalor.h2.util;

/**
 * The settings of {@link SpUtil} under the name that some screens use.
 */
public class SpHelper extends SpUtil {
}
