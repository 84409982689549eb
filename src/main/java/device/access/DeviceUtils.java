package device.access;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

import app.util.AccessibilityChecker;
import app.util.Logger;

import com.brabedor.hibernateapps.logic.AppAccessibilityService;
import com.nornenex.coolermaster.coolerapp.cpucooler.cooler.ApplicationClass;

/**
 * Utility helper class providing device capability checks.
 * <p>
 * This class centralizes access-related environment checks such as:
 * <ul>
 *     <li>Accessibility service status</li>
 *     <li>Low RAM device detection</li>
 * </ul>
 */
public class DeviceUtils {

    /**
     * Checks whether the application's accessibility service
     * is enabled by the user.
     *
     * @return true if accessibility service is enabled,
     *         false otherwise.
     */
    public static boolean isAccessibilityServiceEnabled() {

        // Any exception from the checker, such as a missing context, is reported and counted as
        // disabled.
        try {

            boolean checker;
            Context context =
                    ApplicationClass.getAppContext();

            // The check is made for AppAccessibilityService specifically, so another enabled
            // service of this app would not count.
            checker =
                    AccessibilityChecker
                            .isAccessibilityServiceEnabled(
                                    context,
                                    AppAccessibilityService.class
                            );

            Logger.log(
                    "isAccessibilityServiceEnabled : "
                            + checker
            );

            return checker;

        } catch (Exception e) {

            Logger.reportException(e);

            return false;
        }
    }

    /**
     * Checks whether the current device is classified
     * as a low RAM device.
     *
     * <p>
     * Only checked on API 29 and above.
     * </p>
     *
     * @return true if device is low RAM,
     *         false otherwise or API < 29
     */
    public static boolean isLowRamDevice() {

        // ActivityManager.isLowRamDevice exists from API 19, but this method only consults it from
        // Q (API 29); older devices always report false.
        if (Build.VERSION.SDK_INT
                >= Build.VERSION_CODES.Q) {

            ActivityManager manager =
                    (ActivityManager)
                            ApplicationClass.getAppContext()
                                    .getSystemService(
                                            Context.ACTIVITY_SERVICE
                                    );

            return manager
                    .isLowRamDevice();
        }

        // Reporting false on older devices keeps features such as the progress window turned on
        // there.
        return false;
    }
}
