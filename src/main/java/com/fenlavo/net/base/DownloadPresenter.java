/*
 * Gives subclass presenters an ApiDownloader to load data with and an enabled flag they can
 * consult.
 */
package com.fenlavo.net.base;

import com.fenlavo.net.ApiDownloader;

public abstract class DownloadPresenter<T> extends DisposablePresenter<T> {

    protected ApiDownloader loader;
    protected boolean enabled;

    /**
     * Once a non-null loader is set, later calls are ignored. A null argument leaves the field
     * null, so a later call can still set one.
     */
    public void setLoader(ApiDownloader loader) {
        if (this.loader == null) {
            this.loader = loader;
        }
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
