package app.util;

import android.content.Context;
import android.os.Build;
import android.os.PowerManager;

public class DeviceState {

    public static boolean isScreenInteractive(Context context) {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        boolean interactive = false;
        // isInteractive exists from API 20; older versions use isScreenOn.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            interactive = powerManager.isInteractive();
        } else {
            interactive = powerManager.isScreenOn();
        }

        return interactive;
    }
}
