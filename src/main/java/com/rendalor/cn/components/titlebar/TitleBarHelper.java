package com.rendalor.cn.components.titlebar;

/** The status bar helpers under the name that some pages import. */
public class TitleBarHelper extends StatusBarUtil {
}
