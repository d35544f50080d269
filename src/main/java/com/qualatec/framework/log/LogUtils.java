package com.qualatec.framework.log;

import logging.core.Logger;

/**
 * 带 tag 的日志，交给 Logger 输出。
 */
public class LogUtils {

    public static void log(String tag, String msg) {
        Logger.tag(tag).debug(msg);
    }
}
