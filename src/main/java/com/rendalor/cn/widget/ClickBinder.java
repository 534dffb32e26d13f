package com.rendalor.cn.widget;

/** The click binding of ViewClickHelper under the name that some views import. */
public class ClickBinder extends ViewClickHelper {
}
