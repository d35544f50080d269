// Stand-in for the LinkedME deep-link SDK: a link it is given is parsed here and handed to the callbacks; no server is reached.
package com.microquation.linkedme.android.d;

/**
 * The SDK's logger; priorities are those of android.util.Log.
 */
public interface Logger {
    int getLevel();

    void setLevel(int level);

    void log(int priority, String tag, String msg, Throwable tr);

    void logForced(int priority, String tag, String msg, Throwable tr, boolean force);

    boolean isLoggable(int priority);

    void verbose(String msg);

    void verbose(String tag, String msg);

    void verbose(String tag, String msg, Throwable tr);

    void verbose(String msg, Throwable tr);

    void debug(String msg);

    void debug(String tag, String msg);

    void debug(String tag, String msg, Throwable tr);

    void debug(String msg, Throwable tr);

    void info(String msg);

    void info(String tag, String msg);

    void info(String tag, String msg, Throwable tr);

    void info(String msg, Throwable tr);

    void warn(String msg);

    void warn(String tag, String msg);

    void warn(String tag, String msg, Throwable tr);

    void warn(String msg, Throwable tr);

    void error(String msg);

    void error(String tag, String msg);

    void error(String tag, String msg, Throwable tr);

    void error(String msg, Throwable tr);
}
