/*
 * Error consumer for the local data pipeline that ignores every error: nothing is logged and the
 * fragment's views stay as they were.
 */
package com.rendalor.cn.module.course.practice;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

final class LocalDataErrorConsumer implements Consumer {
    final MySessionAndPlanFragment fragment;

    LocalDataErrorConsumer(MySessionAndPlanFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void accept(@NonNull Object o) throws Exception {
    }
}
