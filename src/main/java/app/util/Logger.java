package app.util;

import android.util.Log;

import app.debug.DebugState;

public class Logger {
    public interface LogListener {
        void onLog(String log);
    }

    public interface ExceptionListener {
        void onException(Exception e);
    }

    private static LogListener logListener;
    private static ExceptionListener exceptionListener;

    public static void setLogListener(LogListener listener) {
        logListener = listener;
    }

    /**
     * Splits output into 4000-character chunks; for example, 9000 characters gives chunkCount 2
     * and chunks 0 to 2, the last holding 1000.
     */
    public static void printLong(String str) {
        int max_str_length = 4000;
        if (str.length() > max_str_length) {
            System.out.println("sb.length = " + str.length());
            int chunkCount = str.length() / max_str_length;     // integer division
            for (int i = 0; i <= chunkCount; i++) {
                int max = max_str_length * (i + 1);
                // The last chunk takes the rest of the string so substring stays in bounds.
                if (max >= str.length()) {
                    System.out.println("chunk " + i + " of " + chunkCount + ": " + str.substring(max_str_length * i));
                } else {
                    System.out.println("chunk " + i + " of " + chunkCount + ": " + str.substring(max_str_length * i, max));
                }
            }
        } else {
            // Only short strings also go to Log.d here; long ones go to stdout only.
            System.out.println(str);
            Log.d("APPLOGS", str);
        }
    }

    public static void reportException(Exception e) {
        if (exceptionListener != null) exceptionListener.onException(e);
        logException(e);
    }

    public static String stackTraceToString(Exception e) {
        String stTrace = "";
        for (StackTraceElement tr : e.getStackTrace()) {
            stTrace += tr.toString() + "\n";
        }
        return stTrace;
    }

    public static void setExceptionListener(ExceptionListener listener) {
        exceptionListener = listener;
    }

    public static void log(String str) {
        if (logListener != null) logListener.onLog(str);
        // Log.d below runs no matter what, so short strings are logged twice when logging is
        // enabled.
        if (DebugState.isLoggingEnabled()) {
            printLong(str);
        }
        Log.d("APPLOGS", str);
    }

    public static void logPair(String key, String value) {
        log(key + " : " + value);
    }

    public static void logException(Exception e) {
        logExceptionDetails(e, true);
    }

    public static void logExceptionDetails(Exception e, boolean crashOutEnabled) {
        log("Exception : " + e.getMessage());

        if (DebugState.isLoggingEnabled()) {
            e.printStackTrace();

            if (DebugState.isDebugEnabled()) {
                for (StackTraceElement tr : e.getStackTrace()) {
                    log(tr.toString() + "\n");
                }
            }

            // Only reportException passes true; recordException passes false and skips the debug
            // report.
            if (crashOutEnabled)
                DebugReporter.reportDebugState(DebugState.getAppContext());
        }
    }

    public static void recordException(Exception e) {
        if (exceptionListener != null) exceptionListener.onException(e);
        logExceptionDetails(e, false);
    }
}
