/*
 * Two-way dialog callback, with one method for the confirming click and one for cancel.
 */
package com.rendalor.cn.inter;

/**
 *
 * 对话框接口
 *
 */
public interface DialogListener{

    public void onclick();

    public void oncancel();

}
