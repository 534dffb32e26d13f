package com.tools;

/** com.rendalor.cn.utils.PreferenceUitl under the package that the older screens import. */
public class PreferenceUitl extends com.rendalor.cn.utils.PreferenceUitl {
}
