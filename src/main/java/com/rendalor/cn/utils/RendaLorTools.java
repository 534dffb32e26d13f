package com.rendalor.cn.utils;

/** The tools of com.tools.RendaLorTools under the name that some screens import. */
public class RendaLorTools extends com.tools.RendaLorTools {
}
