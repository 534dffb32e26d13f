/*
 * Runnable that carries a code and a message. When run with code 1, it passes 1 and the message to
 * one detail-activity helper and then calls another. Any other code does nothing.
 */
package com.rendalor.cn.module.course.yogaschool;

public final class YogaSchoolDetailActivity$5 implements Runnable {
    final YogaSchoolDetailActivity this$0;
    final int val$code;
    final String val$message;

    public YogaSchoolDetailActivity$5(final YogaSchoolDetailActivity this$0, final int val$code, final String val$message) {
        this.this$0 = this$0;
        this.val$code = val$code;
        this.val$message = val$message;
    }

    @Override
    public final void run() {
        if (this.val$code == 1) {
            YogaSchoolDetailActivity.access$2200(this.this$0, 1, this.val$message);
            YogaSchoolDetailActivity.access$2700(this.this$0);
        }
    }
}
