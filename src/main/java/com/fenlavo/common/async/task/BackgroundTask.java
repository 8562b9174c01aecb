package com.fenlavo.common.async.task;

import com.fenlavo.core.api.callback.LoadCallback;

/**
 * A task that does its work in doWork and reports through setResult and complete, or onError.
 */
public abstract class BackgroundTask<T> {

    protected T result;

    LoadCallback<T> callback;

    public abstract boolean isValid();

    protected abstract void doWork();

    public abstract boolean shouldRun();

    public void cancel() {
    }

    public abstract String getTaskName();

    public void setResult(T result) {
        this.result = result;
    }

    public void onError(Throwable error) {
    }

    public void complete() {
        callback.onResult(result);
    }
}
