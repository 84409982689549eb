package app.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class MainThreadRunner {
    /**
     * The context is unused, and the runnable always goes on the main looper even when the caller
     * is already on the main thread.
     */
    public static void runOnMainThread(Context context, Runnable runnable) {
        Handler uiHandler = new Handler(Looper.getMainLooper());
        uiHandler.post(runnable);
    }
}
