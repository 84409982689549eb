package app.debug;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import java.lang.ref.WeakReference;

/**
 * Process-wide debug flags set once through init and read by Logger; all state is static, so every
 * caller sees the same values.
 */
public class DebugState {
    private static boolean debuggable = false;
    private static boolean appDebuggable = false, forceDebug = false;
    private static WeakReference<Context> appContext;

    public static void init(Context context) {
        if (context != null) {
            // Holds the application context weakly, so getAppContext can return null once it is
            // collected.
            appContext = new WeakReference<>(context.getApplicationContext());
            appDebuggable = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        }
    }

    public static boolean isDebugEnabled() {
        return isLoggingEnabled() && debuggable;
    }

    public static boolean isLoggingEnabled() {
        // Logging is on if any one of the three flags is set.
        return forceDebug || appDebuggable || debuggable;
    }

    public static Context getAppContext() {
        return (appContext==null)? null : appContext.get();
    }

    public static void setForceDebug(boolean b) {
        forceDebug = b;
    }
}
