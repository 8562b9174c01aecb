package com.sdk.util;

import a.b.f_2;
import a.b.j;

public class RxUtils<T> {

    /**
     * Subscribes on the io scheduler and observes on the main thread.
     */
    public static <T> void subscribe(f_2<T> source, j<T> observer) {
        source.b(a.b.h.a_2.b())
                .a(a.b.a.b.a_2.a())
                .a(observer);
    }
}
