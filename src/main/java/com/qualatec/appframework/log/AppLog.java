/*
 * Thin logging facade over Logger. The debug, d and log methods make the same tagged debug call.
 * The error and e methods put the tag into the message text as "tag: msg", and e also passes the
 * throwable.
 */
package com.qualatec.appframework.log;

import logging.core.Logger;

/**
 * 带 tag 的日志，交给 Logger 输出。
 */
public class AppLog {

    public static void debug(String tag, String msg) {
        Logger.tag(tag).debug(msg);
    }

    public static void d(String tag, String msg) {
        Logger.tag(tag).debug(msg);
    }

    public static void log(String tag, String msg) {
        Logger.tag(tag).debug(msg);
    }

    public static void error(String tag, String msg) {
        Logger.error(tag + ": " + msg);
    }

    public static void e(String tag, String msg, Throwable throwable) {
        Logger.error(tag + ": " + msg, throwable);
    }
}
