/*
 * Every public method funnels into write with a priority, a pattern, its arguments and an optional
 * throwable. write formats the text, appends the stack trace, prints to Logcat and appends a
 * timestamped line to the file. init and disable switch the shared volatile state that write
 * reads.
 */
package log;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The app's one static logger. Messages with arguments are String.format patterns. Lines go to
 * android.util.Log under one tag, and, once init has named a log folder, also to app.log there.
 */
public class Logger {

    private static final String TAG = "Linkus";

    /**
     * Volatile so a change from init or disable is seen by logging threads at once.
     */
    private static volatile boolean enabled = true;
    private static volatile File logFile;

    public static void init(boolean enable, String logFolder) {
        enabled = enable;
        // A null folder keeps logging to Logcat only.
        logFile = logFolder == null ? null : new File(logFolder, "app.log");
    }

    public static void disable() {
        // Stops both Logcat and file output until init is called again.
        enabled = false;
        logFile = null;
    }

    public static void debug(String msg, Object... args) {
        write(Log.DEBUG, msg, args, null);
    }

    /**
     * The short and long names are aliases; each pair maps to the same priority.
     */
    public static void d(String msg, Object... args) {
        write(Log.DEBUG, msg, args, null);
    }

    public static void logDebug(String msg, Object... args) {
        write(Log.DEBUG, msg, args, null);
    }

    public static void trace(String msg, Object... args) {
        write(Log.VERBOSE, msg, args, null);
    }

    public static void info(String msg, Object... args) {
        write(Log.INFO, msg, args, null);
    }

    /**
     * Logs any object's string form without formatting, so a '%' in it is printed as is.
     */
    public static void info(Object msg) {
        write(Log.INFO, String.valueOf(msg), null, null);
    }

    public static void i(String msg, Object... args) {
        write(Log.INFO, msg, args, null);
    }

    public static void log(String msg, Object... args) {
        write(Log.INFO, msg, args, null);
    }

    public static void logInfo(String msg, Object... args) {
        write(Log.INFO, msg, args, null);
    }

    public static void logFormat(String msg, Object... args) {
        write(Log.INFO, msg, args, null);
    }

    public static void infoFormat(String msg, Object... args) {
        write(Log.INFO, msg, args, null);
    }

    public static void logWithArgs(String msg, Object... args) {
        write(Log.INFO, msg, args, null);
    }

    public static void logDetail(String msg, Object... args) {
        write(Log.INFO, msg, args, null);
    }

    public static void print(String msg, Object... args) {
        write(Log.INFO, msg, args, null);
    }

    public static void warn(String msg, Object... args) {
        write(Log.WARN, msg, args, null);
    }

    public static void warn(Throwable e, String msg, Object... args) {
        write(Log.WARN, msg, args, e);
    }

    public static void error(String msg, Object... args) {
        write(Log.ERROR, msg, args, null);
    }

    public static void error(Throwable e, String msg, Object... args) {
        write(Log.ERROR, msg, args, e);
    }

    public static void e(String msg, Object... args) {
        write(Log.ERROR, msg, args, null);
    }

    public static void e(Throwable e, String msg, Object... args) {
        write(Log.ERROR, msg, args, e);
    }

    public static void logError(String msg, Object... args) {
        write(Log.ERROR, msg, args, null);
    }

    public static void logError(Throwable e, String msg, Object... args) {
        write(Log.ERROR, msg, args, e);
    }

    public static void logException(Throwable e, String msg, Object... args) {
        write(Log.ERROR, msg, args, e);
    }

    private static void write(int priority, String msg, Object[] args, Throwable e) {
        if (!enabled) {
            return;
        }
        // Formatting happens before the stack trace is added, so the trace never passes through
        // String.format.
        String text = format(msg, args);
        if (e != null) {
            text = text + '\n' + Log.getStackTraceString(e);
        }
        Log.println(priority, TAG, text);
        // Copied to a local so a concurrent disable cannot null it between the check and the
        // write.
        File file = logFile;
        if (file != null) {
            // Locking on the class keeps lines from different threads whole in the file.
            synchronized (Logger.class) {
                try (FileWriter writer = new FileWriter(file, true)) {
                    // The level letter is taken at priority minus VERBOSE. For example, WARN (5)
                    // minus VERBOSE (2) gives index 3, 'W'.
                    writer.write(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date())
                            + ' ' + "VDIWE".charAt(Math.max(0, priority - Log.VERBOSE)) + ' ' + text + '\n');
                } catch (IOException ignored) {
                    // the log folder is gone; Logcat still has the line
                }
            }
        }
    }

    static String format(String msg, Object[] args) {
        // Without arguments the message is used verbatim, so a lone '%' cannot throw.
        if (msg == null || args == null || args.length == 0) {
            return String.valueOf(msg);
        }
        try {
            // Locale.US keeps numbers formatted the same on every device locale.
            return String.format(Locale.US, msg, args);
        } catch (RuntimeException badPattern) {
            // On a pattern the arguments don't fit, they are appended after spaces. For example,
            // "n=%d" with "x" gives "n=%d x".
            StringBuilder sb = new StringBuilder(msg);
            for (Object arg : args) {
                sb.append(' ').append(arg);
            }
            return sb.toString();
        }
    }
}
