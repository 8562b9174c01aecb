package com.fenlavo.ads.settings;

import a.b.f_2;

public class AdEventBus {

    private static volatile AdEventBus instance;

    /**
     * Lazily created once with double-checked locking; the volatile field keeps publication safe
     * across threads.
     */
    public static AdEventBus getInstance() {
        AdEventBus result = instance;
        if (result == null) {
            synchronized (AdEventBus.class) {
                result = instance;
                if (result == null) {
                    instance = result = new AdEventBus();
                }
            }
        }
        return result;
    }

    private final a.b.i.a_2<Object> subject;

    private AdEventBus() {
        subject = a.b.i.a_2.d();
    }

    /**
     * Accepts any object; AdOptions posts AdFailure instances here.
     */
    public void post(Object obj) {
        subject.a(obj);
    }

    public <T> f_2<T> observe(Class<T> eventType) {
        return subject.b(eventType);
    }
}
