/*
 * Answers whether the app may draw over other apps. From Android 6.0 the platform's own check
 * decides. On 4.4 and 5.x the app-op is read through reflection, but only on devices where isMiui
 * finds one of three build properties. Everywhere else, and whenever a check throws, the answer is
 * true.
 */
package com.brabedor.hibernateapps.logic;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Binder;
import android.os.Build;
import android.provider.Settings;

import app.util.Logger;

import com.nornenex.coolermaster.coolerapp.cpucooler.cooler.ApplicationClass;

import java.io.IOException;
import java.lang.reflect.Method;

import system.info.BuildProperties;

public class OverlayPermissionChecker {

    // drawing over other apps permission check methods
    public static boolean canDrawOverlays() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                return Settings.canDrawOverlays(ApplicationClass.getContext());
            else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
                if (isMiui())
                    return isOpAllowed(ApplicationClass.getContext());
            return true;
        } catch (Exception e) {
            Logger.reportException(e);
            return true;
        }
    }

    /**
     * Any one of the three properties being present counts; if the properties cannot be loaded the
     * result is false.
     */
    public static boolean isMiui() {
        try {
            BuildProperties props = BuildProperties.load();
            return props.getPropertyOr("ro.miui.ui.version.code", null) != null ||
                    props.getPropertyOr("ro.miui.ui.version.name", null) != null ||
                    props.getPropertyOr("ro.miui.internal.storage", null) != null;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * The int-op form of checkOp is reached by reflection. A missing method makes getMethod throw,
     * and that, like any other failure, gives false.
     */
    public static boolean isOpAllowed(Context context) {
        AppOpsManager mAppOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        try {
            Method checkOp = mAppOpsManager.getClass().getMethod("checkOp", int.class, int.class, String.class);
            if (checkOp == null)
                return false;
            // op code 24 is OP_SYSTEM_ALERT_WINDOW
            int mode = (Integer) checkOp.invoke(mAppOpsManager, 24, Binder.getCallingUid(), context.getPackageName());
            return mode == AppOpsManager.MODE_ALLOWED;
        } catch (Exception e) {
        }
        return false;
    }
}
