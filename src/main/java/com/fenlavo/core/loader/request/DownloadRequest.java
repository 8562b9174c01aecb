/*
 * Base of the work run by RequestQueue. call delegates to execute so that the request can be
 * handed straight to Single.fromCallable. The registered callbacks are read by the queue when it
 * reports the outcome.
 */
package com.fenlavo.core.loader.request;

import com.fenlavo.core.api.callback.LoadCallback;

import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * A request for RequestQueue: execute runs off the main thread, the callbacks hear the outcome.
 */
public abstract class DownloadRequest<T> implements Callable<T> {

    /**
     * A copy-on-write set ignores duplicates and lets callbacks remove themselves while the queue
     * is iterating.
     */
    private final Set<LoadCallback<T>> callbacks = new CopyOnWriteArraySet<>();

    public void addCallback(LoadCallback<T> callback) {
        callbacks.add(callback);
    }

    public void removeCallback(LoadCallback<T> callback) {
        callbacks.remove(callback);
    }

    /**
     * Returns the live set, not a copy.
     */
    public Set<LoadCallback<T>> getCallbacks() {
        return callbacks;
    }

    @Override
    public T call() throws Exception {
        return execute();
    }

    protected abstract T execute() throws Exception;
}
