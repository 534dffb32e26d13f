/*
 * Callback for the exit prompt's answer: true when submit is tapped, false for cancel.
 */
package com.rendalor.cn.module.course.play;

public interface ExitListener {
    void onExitResult(boolean result);
}
