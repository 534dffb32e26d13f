/*
 * Runnable that asks the enclosing activity's recycler view to smooth-scroll to position
 * Integer.MAX_VALUE, a target past any real item index.
 */
package com.rendalor.cn.module.o2yxm;

final class O2CustomServiceActivity$1$1 implements Runnable {
    final O2CustomServiceActivity$1 outer;

    O2CustomServiceActivity$1$1(O2CustomServiceActivity$1 listener) {
        this.outer = listener;
    }

    @Override
    public final void run() {
        this.outer.activity.recyclerView.smoothScrollToPosition(Integer.MAX_VALUE);
    }
}
