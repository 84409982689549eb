/*
 * isSystemApp answers whether a package is in the stopped state. FLAG_STOPPED is set after a force
 * stop until the app runs again. Lookup failures, such as an unknown package, are reported and
 * also give true.
 */
package com.brabedor.hibernateapps.logic;

import android.content.pm.ApplicationInfo;

import app.util.Logger;

import com.nornenex.coolermaster.coolerapp.cpucooler.cooler.ApplicationClass;

public class SystemAppChecker {
    public static boolean isSystemApp(String packageName) {
        ApplicationInfo info = null;
        try {
            info = ApplicationClass.getContext().getPackageManager().getApplicationInfo(packageName, 0);
        } catch (Exception e) {
            Logger.reportException(e);
            // a package that cannot be looked up counts as stopped
            return true;
        }
        return (info.flags & ApplicationInfo.FLAG_STOPPED) != 0;
    }
}
