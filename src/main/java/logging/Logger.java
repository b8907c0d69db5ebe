/*
 * Static pass-throughs to android.util.Log with no filtering. log and debug both write at debug
 * level, so either can be used.
 */
package logging;

import android.util.Log;

/**
 * The app's log: each call writes a tagged message to the Android log.
 */
public class Logger {

    public static void log(String tag, String message) {
        Log.d(tag, message);
    }

    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }

    public static void info(String tag, String message) {
        Log.i(tag, message);
    }

    public static void error(String tag, String message) {
        Log.e(tag, message);
    }
}
