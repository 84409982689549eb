package app.ui.task;

import android.content.Context;

/**
 * Lightweight holder for an application-level Context.
 * <p>
 * This class stores a Context instance so it can be accessed
 * from components that do not automatically receive one.
 * </p>
 */
public class AppContextHolder {

    /** Stores the globally accessible Context instance */
    static Context context;

    /**
     * Assigns the Context instance.
     *
     * @param ctx Application or UI Context
     */
    public static void setContext(Context ctx) {
        // Must be set before any TaskStage or TaskStep is built, because they read it in their
        // field initializers.
        context = ctx;
    }

    /**
     * Retrieves the stored Context instance.
     *
     * @return stored Context reference
     */
    public static Context getContext() {
        return context;
    }
}
