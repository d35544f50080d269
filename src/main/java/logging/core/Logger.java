/*
 * Writes each log line to logcat and also appends it, with a level letter and a timestamp, to
 * log.txt in the app's files directory. Each logging method, Printer.debug included, ends in
 * print. print builds the text with format, sends it to logcat under the given tag, then hands it
 * to writeFile. Before the application has a context, lines still reach logcat but are left out of
 * the file.
 */
package logging.core;

import android.content.Context;
import android.util.Log;

import com.qualatec.appframework.BaseApplication;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日志：写入 logcat，并追加到日志文件（每条以 "*log_" 开头，级别字母在前），供最近日志页面读取。
 * 消息后跟参数时，含 % 的消息按 String.format 格式化，否则参数依次接在消息后（异常接堆栈）。
 */
public class Logger {

    private static final String TAG = "CloudCampus";
    private static final String LOG_FILE_NAME = "log.txt";

    public static void debug(String msg, Object... args) {
        print(Log.DEBUG, TAG, msg, args);
    }

    public static void d(String msg, Object... args) {
        print(Log.DEBUG, TAG, msg, args);
    }

    public static void log(String msg, Object... args) {
        print(Log.DEBUG, TAG, msg, args);
    }

    public static void info(String msg, Object... args) {
        print(Log.INFO, TAG, msg, args);
    }

    public static void warn(String msg, Object... args) {
        print(Log.WARN, TAG, msg, args);
    }

    public static void error(String msg, Object... args) {
        print(Log.ERROR, TAG, msg, args);
    }

    /**
     * The stack trace becomes the whole message with no args, so format returns it unchanged and
     * any % inside it is never read as a format specifier.
     */
    public static void error(Throwable throwable) {
        print(Log.ERROR, TAG, Log.getStackTraceString(throwable));
    }

    public static void e(String msg, Object... args) {
        print(Log.ERROR, TAG, msg, args);
    }

    public static Printer tag(String tag) {
        return new Printer(tag);
    }

    /**
     * 日志文件路径；应用尚未创建时为 null。
     */
    public static String getLogFilePath() {
        File file = getLogFile();
        return file == null ? null : file.getAbsolutePath();
    }

    /**
     * 带自定义 tag 的日志。
     */
    public static class Printer {
        private final String tag;

        Printer(String tag) {
            this.tag = tag;
        }

        public void debug(String msg, Object... args) {
            print(Log.DEBUG, tag, msg, args);
        }
    }

    /**
     * Returns null while BaseApplication has no context yet. Otherwise the file is log.txt in
     * external app storage, or in internal files when getExternalFilesDir gives null.
     */
    private static File getLogFile() {
        Context context = BaseApplication.getContext();
        if (context == null) {
            return null;
        }
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        return new File(dir, LOG_FILE_NAME);
    }

    /**
     * Example: format("id %s", "7") gives "id 7". format("saved", 3, ex) gives "saved 3", then a
     * newline and the stack trace of ex.
     */
    private static String format(String msg, Object[] args) {
        if (args == null || args.length == 0) {
            return msg;
        }
        if (msg != null && msg.contains("%")) {
            // A message such as "rate 100%" passed with args throws
            // UnknownFormatConversionException here and falls through to plain joining.
            try {
                return String.format(msg, args);
            } catch (RuntimeException ignored) {
                // 不是格式串，按普通拼接
            }
        }
        StringBuilder sb = new StringBuilder(String.valueOf(msg));
        for (Object arg : args) {
            if (arg instanceof Throwable) {
                sb.append('\n').append(Log.getStackTraceString((Throwable) arg));
            } else {
                sb.append(' ').append(arg);
            }
        }
        return sb.toString();
    }

    private static void print(int level, String tag, String msg, Object... args) {
        String text = format(msg, args);
        Log.println(level, tag, String.valueOf(text));
        writeFile(level, tag, text);
    }

    /**
     * synchronized, so lines from several threads are appended one whole line at a time. The file
     * is opened in append mode and closed again for each line.
     */
    private static synchronized void writeFile(int level, String tag, String text) {
        File file = getLogFile();
        if (file == null) {
            return;
        }
        // ERROR and above, ASSERT included, give E; WARN gives W; INFO gives I; anything else,
        // such as VERBOSE or DEBUG, gives D.
        String letter = level >= Log.ERROR ? "E" : level == Log.WARN ? "W" : level == Log.INFO ? "I" : "D";
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.CHINA).format(new Date());
        FileWriter writer = null;
        try {
            writer = new FileWriter(file, true);
            writer.write("*log_" + letter + "/" + time + " " + tag + ": " + text + "\n");
        } catch (IOException e) {
            Log.w(TAG, "write log file failed", e);
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
