// Stand-in for Fabric and Crashlytics: nothing is sent anywhere; reports go to the device log.
package io.fabric.sdk.android.services.common;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicLong;

public class ExecutorUtils {

    /**
     * One daemon worker thread named after name.
     */
    public static ScheduledExecutorService buildSingleThreadScheduledExecutorService(final String name) {
        final AtomicLong count = new AtomicLong();
        return Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable runnable) {
                Thread thread = new Thread(runnable, name + count.getAndIncrement());
                thread.setDaemon(true);
                return thread;
            }
        });
    }
}
