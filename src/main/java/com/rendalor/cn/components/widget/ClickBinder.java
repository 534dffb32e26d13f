package com.rendalor.cn.components.widget;

import com.rendalor.cn.widget.ViewClickHelper;

/** The click binding of ViewClickHelper under the name that some views import. */
public class ClickBinder extends ViewClickHelper {
}
