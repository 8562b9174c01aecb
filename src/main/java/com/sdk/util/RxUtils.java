package com.sdk.util;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class RxUtils<T> {

    /**
     * Subscribes on the io scheduler and observes on the main thread.
     */
    public static <T> void subscribe(Observable<T> source, Observer<T> observer) {
        source.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }
}
