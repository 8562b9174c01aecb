package com.fenlavo.core.api.callback;

/**
 * LoadCallback that ignores every step; override the ones needed.
 */
public class LoadCallbackAdapter<T> implements LoadCallback<T> {

    @Override
    public void onStarted() {
    }

    @Override
    public void onResult(T result) {
    }

    @Override
    public void onError(Throwable error) {
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onCancelled() {
    }
}
