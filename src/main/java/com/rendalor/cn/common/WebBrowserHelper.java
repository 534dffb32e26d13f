package com.rendalor.cn.common;

/** ActivityRouter under the name that the discover screen opens web pages by (openWebBrowser). */
public class WebBrowserHelper extends ActivityRouter {
}
