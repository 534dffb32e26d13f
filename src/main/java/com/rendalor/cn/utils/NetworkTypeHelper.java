package com.rendalor.cn.utils;

/** NetWorkUtil under the name that some screens import. */
public class NetworkTypeHelper extends NetWorkUtil {
}
