/*
 * Decides whether the app may draw overlay windows. On API 23 and above the platform setting
 * answers. On API 19 to 22 the app op is checked only on MIUI builds, which are detected through
 * build.prop. Every other case, and any exception, reports true.
 */
package system.info;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Binder;
import android.os.Build;
import android.provider.Settings;

import app.util.Logger;

import com.nornenex.coolermaster.coolerapp.cpucooler.cooler.ApplicationClass;

import java.io.IOException;
import java.lang.reflect.Method;

public class OverlayPermission {
    public static boolean canShowOverlay() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                return Settings.canDrawOverlays(ApplicationClass.getAppContext());
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                if (isMiui()) {
                    return hasOverlayOp(ApplicationClass.getAppContext());
                }
            }
        } catch (Exception e) {
            Logger.reportException(e);
            return true;
        }
        return true;
    }

    /**
     * MIUI is assumed when any of the three ro.miui properties is present. An unreadable
     * build.prop gives false, which leaves canShowOverlay at its default of true.
     */
    public static boolean isMiui() {
        try {
            BuildProperties prop = BuildProperties.load();
            return prop.getPropertyOr("ro.miui.ui.version.code", null) != null
                    || prop.getPropertyOr("ro.miui.ui.version.name", null) != null
                    || prop.getPropertyOr("ro.miui.internal.storage", null) != null;
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean hasOverlayOp(Context ctx) {
        AppOpsManager manager = (AppOpsManager) ctx.getSystemService(Context.APP_OPS_SERVICE);
        try {
            // checkOp is looked up by reflection with the signature (int op, int uid, String
            // package). Only MODE_ALLOWED counts as granted, and any failure in the lookup or the
            // call falls into the catch and returns false.
            Method m = manager.getClass().getMethod("checkOp", int.class, int.class, String.class);
            if (m == null) {
                return false;
            } else {
                // 24 is the system alert window app op
                Object result = m.invoke(manager,
                        24, Binder.getCallingUid(), ctx.getPackageName());
                return (int) result == AppOpsManager.MODE_ALLOWED;
            }
        } catch (Exception e) {
            return false;
        }
    }
}
