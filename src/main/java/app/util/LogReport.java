package app.util;

import android.content.Context;

import app.debug.DebugState;

import java.text.SimpleDateFormat;

public class LogReport extends TrayPreferences {
    public String logKey = "keyLogs";
    /**
     * Lazily created singleton using the context saved by DebugState; it needs DebugState.init to
     * have run first.
     */
    private static LogReport instance;

    public LogReport(Context context) {
        super(context);
        putInteger(logKey, defaultPriority);
    }

    public static LogReport getInstance() {
        synchronized (LogReport.class) {
            synchronized (LogReport.class) {
                if (instance == null) {
                    instance = new LogReport(DebugState.getAppContext());
                }
                return instance;
            }
        }
    }


    public void appendLog(String message) {
        // "hh" is a 12-hour clock with no AM/PM marker and no date, so entries from different
        // times of day can look alike.
        String timeStamp = new SimpleDateFormat("hh:mm:ss:SSS").format(new java.util.Date());
        // Rewrites the whole accumulated log on each append, so every append costs more as the log
        // grows.
        putString(logKey, getLogs() + timeStamp + " > " + message + "\n");
    }

    public String getLogs() {
        return getString(logKey, "");
    }

    @Override
    public String getStoreName() {
        return "logReport";
    }
}
