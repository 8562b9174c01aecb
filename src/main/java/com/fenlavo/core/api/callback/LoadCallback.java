package com.fenlavo.core.api.callback;

/**
 * Told of the steps of a load: started, then a result and completed, an error, or cancelled.
 */
public interface LoadCallback<T> {

    void onStarted();

    void onResult(T result);

    void onError(Throwable error);

    void onCompleted();

    void onCancelled();
}
