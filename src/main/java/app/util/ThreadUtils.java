package app.util;

public class ThreadUtils {

    /**
     * The interrupt is swallowed and the thread's interrupt flag is not restored.
     */
    public static void sleepQuietly(long miliSeconds) {
        try {
            Thread.sleep(miliSeconds);
        } catch (InterruptedException e) {
        }
    }

}
