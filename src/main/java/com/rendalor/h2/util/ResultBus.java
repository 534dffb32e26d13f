package com.rendalor.h2.util;

import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * Hands a screen's result (such as whether the user joined) to whoever subscribes before the
 * screen closes.
 */
public class ResultBus {
    private static final Subject<Object> SUBJECT = PublishSubject.<Object>create().toSerialized();

    public static Subject<Object> subject() {
        return SUBJECT;
    }
}
