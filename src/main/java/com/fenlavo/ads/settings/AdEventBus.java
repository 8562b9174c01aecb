/*
 * Process-wide event bus built on one PublishSubject: post pushes any object to current
 * subscribers, and observe narrows the stream to one type, including its subtypes. A
 * PublishSubject replays nothing, so only events posted after subscribing arrive.
 */
package com.fenlavo.ads.settings;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

public class AdEventBus {

    private static volatile AdEventBus instance;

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

    private final PublishSubject<Object> subject;

    private AdEventBus() {
        subject = PublishSubject.create();
    }

    public void post(Object obj) {
        subject.onNext(obj);
    }

    public <T> Observable<T> observe(Class<T> eventType) {
        return subject.ofType(eventType);
    }
}
