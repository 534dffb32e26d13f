package com.rendalor.cn.utils;

/** The activity stack of ActivityStackUtil under the name that some screens import. */
public class ActivityUtil extends ActivityStackUtil {
}
