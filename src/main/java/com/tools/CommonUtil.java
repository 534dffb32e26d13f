package com.tools;

/** com.rendalor.cn.utils.CommonUtil under the package that the older screens import. */
public class CommonUtil extends com.rendalor.cn.utils.CommonUtil {
}
