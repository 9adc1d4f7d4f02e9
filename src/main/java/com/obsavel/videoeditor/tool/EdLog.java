/*
 * Static logging helpers that forward to android.util.Log only while the shared enabled flag is
 * on. initDebug sets that flag from the log-cat helper or from the app's debuggable state. Each
 * log method drops a null message and puts the default tag in place of a null or empty one.
 * getStackTrace turns a throwable's trace into a String for logging.
 */
package com.obsavel.videoeditor.tool;

import android.content.Context;

import com.obsavel.logcat.LogCatHelper;
import com.obsavel.videoeditor.activity.Tools;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;

public class EdLog {

    /**
     * Tag used whenever a caller passes null or an empty tag.
     */
    private static String defaultTag = "videoshow";
    /**
     * Off by default, so nothing is logged until initDebug or a caller sets it; initDebug can only
     * switch it on, never back off.
     */
    public static boolean enabled = false;

    /**
     * Prints the trace through a PrintWriter into a StringWriter and returns the collected text.
     */
    public static String getStackTrace(Throwable throwable) {
        Writer writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        throwable.printStackTrace(printWriter);

        return writer.toString();
    }

    /**
     * 是否开启调试
     * @param context
     */
    public static void initDebug(Context context) {
        // Either check is enough to enable logging; the debuggable check runs only when the
        // log-cat helper declines.
        if (LogCatHelper.isLoggable(context)) {
            enabled = true;
        }
        else {
            if (Tools.isDebuggable(context)) {
                enabled = true;
            }
        }
    }

    /**
     * Error logger
     * @param tag
     * @param message
     */
    public static void logError(String tag, String message) {
        if (message != null && enabled) {
            if (tag == null || tag.length() <= 0) {
                tag = defaultTag;
            }
            android.util.Log.e(tag, message);
        }
    }

    /**
     * logInfoWithError
     * @param tag
     * @param message
     * @param throwable
     */
    public static void logInfoWithError(String tag, String message, Throwable throwable) {
        // Logs nothing unless both message and throwable are non-null, whereas the other methods
        // need only a message.
        if (message != null && throwable != null && enabled) {
            if (tag == null || tag.length() <= 0) {
                tag = defaultTag;
            }
            android.util.Log.i(tag, message, throwable);
        }
    }

    public static void logInfo(String tag, String message) {
        if (message != null && enabled) {
            if (tag == null || tag.length() <= 0) {
                tag = defaultTag;
            }
            android.util.Log.i(tag, message);
        }
    }

    public static void logDebug(String tag, String message) {
        if (message != null && enabled) {
            if (tag == null || tag.length() <= 0) {
                tag = defaultTag;
            }
            android.util.Log.d(tag, message);
        }
    }

    public static void logVerbose(String tag, String message) {
        if (message != null && enabled) {
            if (tag == null || tag.length() <= 0) {
                tag = defaultTag;
            }
            android.util.Log.v(tag, message);
        }
    }

}
