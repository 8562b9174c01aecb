package com.sdk.settings;

import com.fenlavo.core.api.callback.LoadCallback;
import com.fenlavo.core.task.executor.TaskExecutor;
import com.fenlavo.net.ApiDownloader;
import com.fenlavo.net.base.DownloadPresenter;

/**
 * Drives one reusable RemoteSettingsTask. Callbacks attach to that single instance, so they
 * persist across start and stop cycles.
 */
public final class RemoteSettingsManager {

    private final RemoteSettingsTask task = new RemoteSettingsTask();
    private TaskExecutor executor = null;
    private ApiDownloader loader = null;

    public RemoteSettingsManager() {

    }

    /**
     * Set task executor
     *
     * @param executor executor that runs the tasks
     */
    public void setExecutor(final TaskExecutor executor) {
        this.executor = executor;
    }

    /**
     * Set downloader config
     *
     * @param loader init config
     */
    public void setLoader(final ApiDownloader loader) {
        this.loader = loader;
    }

    /**
     * Start loading
     */
    public void start() {
        startTask(task);
    }

    /**
     * Stop loading
     */
    public void stop() {
        stopTask(task);
    }

    /**
     * Add callback
     *
     * @param callback callback to add
     * @return self
     */
    public RemoteSettingsManager addCallback(final LoadCallback callback) {
        task.addCallback(callback);
        return this;
    }

    /**
     * Remove callback
     *
     * @param callback callback to remove
     * @return self
     */
    public RemoteSettingsManager removeCallback(final LoadCallback callback) {
        task.removeCallback(callback);
        return this;
    }

    /**
     * setExecutor and setLoader must be called first, because the executor is used without a null
     * check. The downloader is marked active before it is handed to the executor.
     */
    public void startTask(final DownloadPresenter downloader) {
        downloader.setLoader(loader);
        downloader.setEnabled(true);
        executor.execute(downloader);
    }

    /**
     * Marks the task inactive before cancelling, with the same config attached as on start.
     */
    public void stopTask(final DownloadPresenter downloader) {
        downloader.setLoader(loader);
        downloader.setEnabled(false);
        executor.cancel(downloader);
    }

}
