package com.rendalor.cn.module.course.practice;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

/**
 * Consumer that ignores every value it receives.
 */
final class LocalDataErrorConsumer implements Consumer {
    final /* synthetic */ MySessionAndPlanFragment this$0;

    LocalDataErrorConsumer(MySessionAndPlanFragment fragment) {
        this.this$0 = fragment;
    }

    @Override
    public final void accept(@NonNull Object o) throws Exception {
    }
}
