package com.fenlavo.common.async.task;

import com.fenlavo.core.api.callback.LoadCallback;

/**
 * Runs BackgroundTasks that are valid and due, and hands their results to a callback.
 */
public class TaskController {

    public <T> void execute(BackgroundTask<T> task, LoadCallback<T> callback) {
        if (task.isValid() && task.shouldRun()) {
            task.callback = callback;
            task.doWork();
        }
    }
}
