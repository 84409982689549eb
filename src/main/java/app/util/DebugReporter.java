package app.util;

import android.content.Context;

public class DebugReporter {

    /**
     * Has no effect; Logger calls it on exceptions when logging is on.
     */
    public static void reportDebugState(Context context) {
    }
}
