package com.rendalor.h2.components.toast;

/**
 * The toasts of {@link ToastUtil} under the name that some screens use.
 */
public class ToastUtils extends ToastUtil {
}
