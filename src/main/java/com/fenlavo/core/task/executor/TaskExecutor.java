package com.fenlavo.core.task.executor;

import com.fenlavo.net.base.DownloadPresenter;

/**
 * Runs and cancels download presenters.
 */
public interface TaskExecutor {

    void execute(DownloadPresenter<?> presenter);

    void cancel(DownloadPresenter<?> presenter);
}
