/*
 * Shares one HandlerThread per name. get creates the thread on first use and keeps it in a static
 * map. post queues a task on that thread's Looper, so tasks under the same name run one at a time
 * in posting order.
 */
package com.qualatec.cloudcampus.image;

import android.os.Handler;
import android.os.HandlerThread;

import java.util.HashMap;
import java.util.Map;

/**
 * 按名称共用的后台线程，同名任务在同一线程上依次执行
 */
public class NamedThread {

    private static final Map<String, NamedThread> threads = new HashMap<String, NamedThread>();

    private final Handler handler;

    private NamedThread(String name) {
        HandlerThread thread = new HandlerThread(name);
        // The thread must be started before getLooper, which waits until the thread's Looper
        // exists.
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    /**
     * Synchronized so that two callers asking for the same new name cannot each start a thread.
     */
    public static synchronized NamedThread get(String name) {
        NamedThread thread = threads.get(name);
        if (thread == null) {
            thread = new NamedThread(name);
            threads.put(name, thread);
        }
        return thread;
    }

    public void post(Runnable task) {
        handler.post(task);
    }
}
