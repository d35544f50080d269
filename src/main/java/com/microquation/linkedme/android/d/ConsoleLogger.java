/*
 * Writes SDK log messages to Android's Log, filtered by a minimum priority and by the debug switch
 * read from DebugUtil. Each level has overloads that default the tag to Sdk.TAG and the throwable
 * to null, then funnel into the three-argument form, which checks isLoggable before printing.
 * logForced is the one path that can bypass the filter.
 */
package com.microquation.linkedme.android.d;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import com.microquation.linkedme.android.Sdk;
import com.microquation.linkedme.android.f.DebugUtil;

public class ConsoleLogger implements Logger {

    /**
     * Filled from Sdk.TAG in the static block at the end of the class, and used by every overload
     * that takes no tag.
     */
    private static final String tag;
    private int level;
    private DebugUtil debugConfig;

    /**
     * Leaves debugConfig null, so isLoggable always returns false and only logForced with force
     * set prints anything.
     */
    public ConsoleLogger(int level) {
        this.level = level;
    }

    /**
     * Starts at Log.INFO, so verbose and debug output is dropped until setLevel lowers the level.
     */
    public ConsoleLogger(Context context) {
        this(Log.INFO);
        debugConfig = DebugUtil.getInstance(context);
    }

    @Override
    public int getLevel() {
        return level;
    }

    @Override
    public void setLevel(int level) {
        this.level = level;
    }

    @Override
    public void log(int priority, String tag, String msg, Throwable tr) {
        logForced(priority, tag, msg, tr, false);
    }

    @Override
    public void logForced(int priority, String tag, String msg, Throwable tr, boolean force) {
        // With force set, both the level check and the debug check are skipped; otherwise the same
        // rule as the level methods applies.
        if (force || isLoggable(priority)) {
            Log.println(priority, tag, msg);
        }
    }

    @Override
    public void verbose(String msg) {
        verbose(tag, msg);
    }

    @Override
    public void verbose(String tag, String msg) {
        verbose(tag, msg, null);
    }

    @SuppressLint("LogTagMismatch")
    @Override
    public void verbose(String tag, String msg, Throwable tr) {
        if (isLoggable(Log.VERBOSE)) {
            Log.v(tag, msg, tr);
        }
    }

    @Override
    public void verbose(String msg, Throwable tr) {
        verbose(tag, msg, tr);
    }

    @Override
    public void debug(String msg) {
        debug(tag, msg);
    }

    @Override
    public void debug(String tag, String msg) {
        debug(tag, msg, null);
    }

    @SuppressLint("LogTagMismatch")
    @Override
    public void debug(String tag, String msg, Throwable tr) {
        if (isLoggable(Log.DEBUG)) {
            Log.d(tag, msg, tr);
        }
    }

    @Override
    public void debug(String msg, Throwable tr) {
        debug(tag, msg, tr);
    }

    @Override
    public boolean isLoggable(int priority) {
        // A message passes only if its priority is at least level and debugging is on. Example:
        // with level Log.INFO (4), a Log.DEBUG (3) message gives 4 <= 3, which is false, so it is
        // dropped; a Log.WARN (5) message passes if isDebug() is true.
        return level <= priority && debugConfig != null && debugConfig.isDebug();
    }

    @Override
    public void info(String msg) {
        info(tag, msg);
    }

    @Override
    public void info(String tag, String msg) {
        info(tag, msg, null);
    }

    @SuppressLint("LogTagMismatch")
    @Override
    public void info(String tag, String msg, Throwable tr) {
        if (isLoggable(Log.INFO)) {
            Log.i(tag, msg, tr);
        }
    }

    @Override
    public void info(String msg, Throwable tr) {
        info(tag, msg, tr);
    }

    @Override
    public void warn(String msg) {
        warn(tag, msg);
    }

    @Override
    public void warn(String tag, String msg) {
        warn(tag, msg, null);
    }

    @SuppressLint("LogTagMismatch")
    @Override
    public void warn(String tag, String msg, Throwable tr) {
        if (isLoggable(Log.WARN)) {
            Log.w(tag, msg, tr);
        }
    }

    @Override
    public void warn(String msg, Throwable tr) {
        warn(tag, msg, tr);
    }

    @Override
    public void error(String msg) {
        error(tag, msg);
    }

    @Override
    public void error(String tag, String msg) {
        error(tag, msg, null);
    }

    @SuppressLint("LogTagMismatch")
    @Override
    public void error(String tag, String msg, Throwable tr) {
        if (isLoggable(Log.ERROR)) {
            Log.e(tag, msg, tr);
        }
    }

    @Override
    public void error(String msg, Throwable tr) {
        error(tag, msg, tr);
    }

    static {
        tag = Sdk.TAG;
    }
}
