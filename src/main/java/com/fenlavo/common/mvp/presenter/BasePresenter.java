/*
 * Base of a load that a TaskExecutor drives: prepare, then either start (which tells the callbacks
 * and calls load) or cancel. The subclass reports through onDataLoaded, onError and complete, and
 * each of these fans out to every registered callback on the thread that called it.
 */
package com.fenlavo.common.mvp.presenter;

import com.fenlavo.core.api.callback.LoadCallback;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * A load run by a TaskExecutor: prepare, then start (which calls load) or cancel. The subclass
 * reports through onDataLoaded, onError and complete; each step is passed to the callbacks.
 */
public abstract class BasePresenter<T> {

    /**
     * A copy-on-write set drops duplicate callbacks, and each loop walks a snapshot, so a callback
     * may remove itself while being told without a ConcurrentModificationException.
     */
    private final Set<LoadCallback<T>> callbacks = new CopyOnWriteArraySet<>();

    public void addCallback(LoadCallback<T> callback) {
        callbacks.add(callback);
    }

    public void removeCallback(LoadCallback<T> callback) {
        callbacks.remove(callback);
    }

    public void prepare() {
    }

    public abstract boolean isReady();

    /**
     * Defaults to true, so unless a subclass overrides it, only isReady decides whether CoreModule
     * starts the load.
     */
    public boolean isExpired() {
        return true;
    }

    public abstract String getTaskName();

    /**
     * Callbacks hear onStarted before load runs, so anything load reports comes after it.
     */
    public void start() {
        for (LoadCallback<T> callback : callbacks) {
            callback.onStarted();
        }
        load();
    }

    protected abstract void load();

    public void onDataLoaded(T data) {
        for (LoadCallback<T> callback : callbacks) {
            callback.onResult(data);
        }
    }

    public void onError(Throwable error) {
        for (LoadCallback<T> callback : callbacks) {
            callback.onError(error);
        }
    }

    public void complete() {
        onComplete();
    }

    public void onComplete() {
        for (LoadCallback<T> callback : callbacks) {
            callback.onCompleted();
        }
    }

    public void cancel() {
        for (LoadCallback<T> callback : callbacks) {
            callback.onCancelled();
        }
    }

    /**
     * Destroying is treated as cancelling, so callbacks get onCancelled.
     */
    public void onDestroy() {
        cancel();
    }
}
