package com.fenlavo.common.loader.core;

import com.fenlavo.core.task.executor.TaskExecutor;
import com.fenlavo.net.base.DownloadPresenter;

/**
 * Runs presenters on the calling thread; their loads move off the main thread by themselves.
 */
public class CoreModule implements TaskExecutor {

    /**
     * prepare runs first, because isReady reads what it sets. A presenter that is not ready or
     * not expired loads nothing and its callbacks are told it was cancelled.
     */
    @Override
    public void execute(DownloadPresenter<?> presenter) {
        presenter.prepare();
        if (presenter.isReady() && presenter.isExpired()) {
            presenter.start();
        } else {
            presenter.cancel();
        }
    }

    @Override
    public void cancel(DownloadPresenter<?> presenter) {
        presenter.onDestroy();
    }
}
