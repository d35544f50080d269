/*
 * Reads a whole file as UTF-8 text with Guava, turning any IOException into an unchecked
 * RuntimeException that wraps it.
 */
package com.qualatec.cloudcampus.module.debug;

import com.google.common.base.Charsets;
import com.google.common.io.Files;

import java.io.File;
import java.io.IOException;

/**
 * 读取日志文件的全部内容
 */
public class LogFileReader {

    /**
     * 读失败时抛出 RuntimeException，交给订阅者的出错回调
     */
    public static String readFile(String path) {
        try {
            return Files.toString(new File(path), Charsets.UTF_8);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
}
