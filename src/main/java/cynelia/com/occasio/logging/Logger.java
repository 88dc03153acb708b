/*
 * Sends breadcrumbs, errors and exceptions to the application's OccasioLoggerCallback, looked up
 * again on every call, and writes them to the Android log under the "Occasio" tag whenever there
 * is no application or it supplies no callback. The tagged debug, verbose and console-exception
 * methods always write straight to the Android log, under the caller's tag.
 */
package cynelia.com.occasio.logging;

import android.util.Log;

import cynelia.com.occasio.BaseOccasioApplication;

import java.util.Map;

/**
 * Static entry to the application's logger; before the application exists, messages only go to
 * the Android log.
 */
public final class Logger {

    private static final String TAG = "Occasio";

    private Logger() {
    }

    /**
     * Null both before the application exists and when it returns no logger, so each caller needs
     * one null check for both cases.
     */
    private static OccasioLoggerCallback callback() {
        BaseOccasioApplication application = BaseOccasioApplication.getApplicationOrNull();
        return application == null ? null : application.getOccasioLogger();
    }

    public static void leaveBreadcrumb(String message) {
        leaveBreadcrumb(message, null);
    }

    public static void leaveBreadcrumb(String message, Map parameters) {
        OccasioLoggerCallback callback = callback();
        if (callback != null) {
            callback.leaveBreadcrumb(message, parameters);
        } else {
            // The parameters are appended with the map's own toString, e.g. "opened {id=3}".
            Log.d(TAG, message + (parameters == null ? "" : " " + parameters));
        }
    }

    public static void logError(String message) {
        OccasioLoggerCallback callback = callback();
        if (callback != null) {
            callback.logError(message);
        } else {
            Log.e(TAG, String.valueOf(message));
        }
    }

    public static void logException(Throwable throwable) {
        OccasioLoggerCallback callback = callback();
        if (callback != null) {
            callback.logException(throwable);
        } else {
            Log.e(TAG, "exception", throwable);
        }
    }

    public static void logDebugWithTag(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void logVerboseWithTag(String tag, String message) {
        Log.v(tag, String.valueOf(message));
    }

    public static void printExceptionToConsole(String tag, Throwable throwable) {
        Log.e(tag, String.valueOf(throwable.getMessage()), throwable);
    }
}
