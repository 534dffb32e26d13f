package com.rendalor.cn.module.course.practice;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

/**
 * Consumer that ignores every value it receives.
 */
final class MySessionAndPlanFragment$26 implements Consumer {
    final /* synthetic */ MySessionAndPlanFragment this$0;

     MySessionAndPlanFragment$26(MySessionAndPlanFragment fragment) {
        this.this$0 = fragment;
    }

    @Override
    public final void accept(@NonNull Object o) throws Exception {
    }
}
