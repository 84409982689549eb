package app.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.ArrayList;
import java.util.List;

public class PackageUtils {

    public static String settingsPackage = "com.android.settings";
    public static boolean isNonSystemActivity(Context context, String packageName, String activityName) {

        try {
            ComponentName componentName = new ComponentName(packageName, activityName);
            PackageManager pm = context.getPackageManager();
            ActivityInfo activityInfo = pm.getActivityInfo(componentName, 0);
            // Packages that are system apps or updated system apps both count as system.
            return (activityInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0
                    && (activityInfo.applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) == 0;
        } catch (PackageManager.NameNotFoundException e) {
            // Any lookup failure, including a missing activity, counts as not non-system.
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    public static String getAppLabel(Context context) {
        // Fails if the label is a plain string rather than a resource, since labelRes is then 0.
        return context.getString(context.getApplicationInfo().labelRes);
    }

    public static List<String> getLauncherPackages(Context context) {
        List<String> availableLaunchers = new ArrayList<>();

        PackageManager pm = context.getPackageManager();
        Intent homeIntent = new Intent(Intent.ACTION_MAIN);
        homeIntent.addCategory(Intent.CATEGORY_HOME);
        List<ResolveInfo> launchers = pm.queryIntentActivities(homeIntent, 0);
        if (launchers.isEmpty()) {

        } else {
            for (ResolveInfo launcher : launchers) {
                // The settings package is left out because it can also answer HOME.
                if (!launcher.activityInfo.packageName.equals(settingsPackage)) {
                    availableLaunchers.add(launcher.activityInfo.packageName);
                }
            }
        }

        return availableLaunchers;
    }


    public static String getAppLabelFor(Context context, String packageName) {
        final PackageManager pm = context.getPackageManager();
        try {
            ApplicationInfo aInfo = pm.getApplicationInfo(packageName, 0);
            if (aInfo != null) {
                String label;
                label = pm.getApplicationLabel(aInfo).toString();
                return label;
            } else {
                return "";
            }
        } catch (Exception e) {
            Logger.reportException(e);
        }
        return "";
    }

    public static String getDefaultLauncher(Context context) {
        PackageManager pm = context.getPackageManager();
        Intent launcherIntent = new Intent(Intent.ACTION_MAIN);
        launcherIntent.addCategory(Intent.CATEGORY_HOME);

        // When several launchers exist and none is default, this can resolve to the chooser rather
        // than a launcher.
        ResolveInfo resolveInfo = pm.resolveActivity(launcherIntent, PackageManager.MATCH_DEFAULT_ONLY);

        if (resolveInfo != null) {
            return resolveInfo.activityInfo.packageName;
        } else {
            return "";
        }
    }
}
