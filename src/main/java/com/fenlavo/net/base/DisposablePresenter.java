/*
 * Holds one RxJava subscription for a presenter and disposes of it when the presenter is
 * destroyed, before the base onDestroy runs.
 */
package com.fenlavo.net.base;

import com.fenlavo.common.mvp.presenter.BasePresenter;

import io.reactivex.disposables.Disposable;

public abstract class DisposablePresenter<T> extends BasePresenter<T> {

    /**
     * Subclasses store their current subscription here. Only the one held at that moment is
     * disposed.
     */
    protected Disposable disposable;

    @Override
    public void onDestroy() {
        disposeSubscription();
        super.onDestroy();
    }

    /**
     * Called in presenter to remove loading
     */
    public void disposeSubscription() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }
}
