/*
 * Base for the per-network ad adapters: chaining setters store the unit id, test device id and
 * listener that subclasses read. A lazily made CompositeDisposable collects the RxJava
 * subscriptions that subclasses add and clear with disposeAll. notifyError turns a caught
 * throwable into the listener's failure callbacks.
 */
package com.fenlavo.ads;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import com.fenlavo.ads.config.AdsConfig;

public abstract class AdProvider {

    /**
     * May be null; notifyError checks it before reporting anything.
     */
    protected AdLoadListener listener;

    protected String unitId;

    protected String testDeviceId;

    public AdProvider setUnitId(String unitId) {
        this.unitId = unitId;
        return this;
    }

    public String getUnitId() {
        return unitId;
    }

    public AdProvider setTestDeviceId(String testDeviceId) {
        this.testDeviceId = testDeviceId;
        return this;
    }

    public AdProvider setListener(AdLoadListener listener) {
        this.listener = listener;
        return this;
    }

    private CompositeDisposable disposables;

    protected void addDisposable(Disposable disposable) {
        getDisposables().add(disposable);
    }

    /**
     * A disposed CompositeDisposable would dispose anything added later at once, which is why
     * getDisposables replaces it.
     */
    protected void disposeAll() {
        getDisposables().dispose();
    }

    /**
     * A disposed container is replaced, so disposables added after disposeAll() go into a fresh one.
     */
    private CompositeDisposable getDisposables() {
        if (disposables == null || disposables.isDisposed()) {
            disposables = new CompositeDisposable();
        }
        return disposables;
    }

    /**
     * Reports the throwable's text as UNKNOWN_CODE, then onAdFailed. Without a listener nothing
     * happens.
     */
    protected void notifyError(AdsConfig.AdNetwork network, Throwable t) {
        if (listener != null) {
            AdError error = new AdError(network, AdError.UNKNOWN_CODE, t.toString());
            listener.onError(error);
            listener.onAdFailed();
        }
    }
}
