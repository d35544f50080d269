package com.qualatec.cloudcampus.manger;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs short background jobs (saving images, refreshing config) off the main thread, one after
 * another.
 */
public class TaskExecutor {

    private static final TaskExecutor instance = new TaskExecutor();

    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    private TaskExecutor() {
    }

    public static TaskExecutor getInstance() {
        return instance;
    }

    public void execute(Runnable task) {
        executor.execute(task);
    }
}
