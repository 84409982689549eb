package app.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    public static void showToast(final Context context,final String message) {
        MainThreadRunner.runOnMainThread(context, new Runnable() {
            @Override
            public void run() {
                // The toast uses the caller's context on the main thread.
                Toast.makeText(context, message, Toast.LENGTH_LONG).show();
            }
        });
    }

    public static void showToastRes(final Context context, int message_id) {
        // The string is resolved on the calling thread before posting.
        final String message = ResourceUtils.getString(context, message_id);
        MainThreadRunner.runOnMainThread(context, new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, message, Toast.LENGTH_LONG).show();
            }
        });
    }
}
