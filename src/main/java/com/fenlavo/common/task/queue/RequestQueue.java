/*
 * Runs each DownloadRequest's call on an RxJava io thread and delivers the outcome to its
 * callbacks on the Android main thread. onStarted is sent at once on the caller's thread; success
 * then gives onResult followed by onCompleted, and failure gives only onError.
 */
package com.fenlavo.common.task.queue;

import com.fenlavo.core.api.callback.LoadCallback;
import com.fenlavo.core.loader.request.DownloadRequest;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Runs each added request on a background thread and tells its callbacks on the main thread.
 */
public class RequestQueue {

    public <T> void add(final DownloadRequest<T> request) {
        for (LoadCallback<T> callback : request.getCallbacks()) {
            callback.onStarted();
        }
        // A null result from the request reaches the callbacks as an error, because
        // Single.fromCallable does not allow null values.
        Single.fromCallable(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    // The callback set is read at delivery time, so callbacks added after add()
                    // but before the result arrives are told too.
                    for (LoadCallback<T> callback : request.getCallbacks()) {
                        callback.onResult(result);
                        callback.onCompleted();
                    }
                }, error -> {
                    for (LoadCallback<T> callback : request.getCallbacks()) {
                        callback.onError(error);
                    }
                });
    }
}
