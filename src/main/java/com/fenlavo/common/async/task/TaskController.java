package com.fenlavo.common.async.task;

/**
 * Runner slot for BackgroundTasks; its owner keeps one and calls no member of it.
 */
public class TaskController {
}
