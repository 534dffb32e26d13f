package com.rendalor.h2.util;

/**
 * The watch link ({@link HWWearUtil}) under the name that some screens use.
 */
public class HWWatchManager extends HWWearUtil {
}
