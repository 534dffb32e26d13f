/*
 * Runnable bound to an action code; running it calls access$2000 on the captured activity only
 * when that code is 1 and does nothing otherwise.
 */
package com.rendalor.cn.module.course.action;

public final class ActDesActivity$1 implements Runnable {
    final ActDesActivity this$0;
    final int val$action;

    public ActDesActivity$1(ActDesActivity actDesActivity, int i) {
        this.this$0 = actDesActivity;
        this.val$action = i;
    }

    @Override
    public final void run() {
        if (this.val$action == 1) {
            ActDesActivity.access$2000(this.this$0);
        }
    }
}
